/*
 * Shows the user agreement page. It has a title bar whose back icon pops the navigation stack, and
 * a column of three AboutItem rows that each open a web page through GalleTra. Two rows take their
 * targets from H5Path constants, and the third passes a literal path.
 */
package com.welsara.agent.my.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zx.base.widget.BackIcon
import com.zx.base.widget.TitleBar
import com.zx.common.appNavController
import com.zx.common.repository.H5Path
import com.zx.lib_web.GalleTra

@Composable
fun PrivacyScreen() {
    // The controller is read from the appNavController composition local, so this screen must be
    // composed beneath a provider of it.
    val navController = appNavController.current
    Scaffold(
        modifier = Modifier.systemBarsPadding(), topBar = {
            TitleBar(
                navigationIcon = { BackIcon { navController.popBackStack() } },
                titleString = "用户协议",
            )
        }) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Leaves a 10 dp gap between the padded top edge and the first row.
            Spacer(modifier = Modifier.height(10.dp))
            AboutItem(title = "用户服务协议", info = "", showArrow = true) {
                GalleTra.startWeb(navController, H5Path.COMMON_H5_ACCOUNT_AGREEMENT)
            }
            AboutItem(title = "隐私协议", info = "",showArrow = true) {
                GalleTra.startWeb(navController, H5Path.COMMON_H5_ACCOUNT_POLICY)
            }
            // Only this row passes a fourth positional argument to AboutItem, set to true.
            AboutItem(title = "专业用工合作服务协议", info = "",showArrow = true, true) {
                GalleTra.startWeb(navController, "cooperAgreement")
            }
        }
    }
}
