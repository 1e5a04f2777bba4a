/*
 * Draws a toolbar row whose navigation icon and action button appear only while showDialog is
 * true. The back icon clears the page, file chooser and capture states before popping the back
 * stack, while the action button only pops. Both click lambdas are remembered, so recomposition
 * reuses them.
 */
package app.web2

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.components.ActionButton
import app.components.NavigationIcon
import app.graphics.ColorValue
import app.graphics.WebPermissionBackground
import app.navigation.NavController

@Composable
fun WebScreenContent(
    pageState: MutableState<Any?>,
    showDialog: State<Boolean>,
    permissionState: State<ColorValue?>,
    fileChooserState: MutableState<Any?>,
    captureState: MutableState<Any?>,
    webViewFactory: NavController
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (showDialog.value) {
            val background = if (permissionState.value == null) null
            else WebPermissionBackground(permissionState.value!!.value, 9)
            // Keyed only on pageState and webViewFactory, so the lambda is rebuilt when either of
            // them changes. fileChooserState and captureState are taken from the composition that
            // last built it.
            val onBack = remember<() -> Unit>(pageState, webViewFactory) {
                {
                    pageState.value = null
                    fileChooserState.value = null
                    captureState.value = null
                    webViewFactory.popBackStack()
                }
            }
            NavigationIcon(background, onBack)
        }
        if (showDialog.value) {
            val onClose = remember<() -> Unit>(webViewFactory) {
                { webViewFactory.popBackStack() }
            }
            ActionButton(onClick = onClose) {
                ButtonLabelContent(permissionState)
            }
        }
    }
}
