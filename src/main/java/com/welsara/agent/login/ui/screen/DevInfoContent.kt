/*
 * Builds BoxScope content that shows the current environment from a MutableState: its key and
 * name, then its app base URL and web URL, stacked and centered.
 */
package com.welsara.agent.login.ui.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.sp
import com.zx.base.baseurl.bean.PreViewBean

/**
 * The state is read inside the lambda, so assigning a new PreViewBean to curDevInfo redraws all
 * three lines.
 */
fun devInfoContent(curDevInfo: MutableState<PreViewBean>): @Composable() BoxScope.() -> Unit = {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {

        // Key and name are joined by an arrow; key dev and name Test give dev->Test.
        Text(
            "当前环境:${curDevInfo.value.key}->${curDevInfo.value.name}",
            fontSize = 14.sp,
            lineHeight = 14.sp,
            color = MaterialTheme.colorScheme.tertiary
        )

        // The two URL lines use 10sp, smaller than the 14sp heading above.
        Text(
            "App地址:${curDevInfo.value.baseUrl}",
            fontSize = 10.sp,
            lineHeight = 10.sp,
            color = MaterialTheme.colorScheme.tertiary
        )

        Text(
            "H5地址:${curDevInfo.value.webUrl}",
            fontSize = 10.sp,
            lineHeight = 10.sp,
            color = MaterialTheme.colorScheme.tertiary
        )

    }
}
