/*
 * Renders the close_icon mipmap as a 16 dp image, meant as content placed inside a box scope.
 */
package com.zx.permission_interception.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zx.permission_interception.R

// Close icon shown inside a SimpleButton of the notice dialog.
internal class CloseIconContent1 {

    /**
     * The companion's operator invoke lets callers write CloseIconContent1(scope) from a
     * composable without creating an instance.
     */
    companion object{
        @Composable
        operator fun invoke(
            simpleButton: BoxScope,
        ) {
            // The size modifier fixes both width and height at 16 dp.
            Image(
                painter = painterResource(R.mipmap.close_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
            )
        }
    }
}
