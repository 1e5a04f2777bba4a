/*
 * Shows a full-screen white Scaffold with white system bars. It passes the view model's uiState
 * and brandData, the local step, dialog and navigation flags, and the root nav controller to
 * AgreementContent, which renders them.
 */
package app.home3

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.LocalNavController
import app.ui.SettingsRow
import app.ui.SystemBarsColor
import app.viewmodel.AgreementViewModel

private var isAgree: Boolean by SettingsRow("IS_AGREE_KEY", false)

@Composable
fun AgreementGate() {
    val nav = LocalNavController.current
    val vm: AgreementViewModel = viewModel()
    val ctx = LocalContext.current

    // These flags last only as long as this composition: step starts at 1, the dialog starts
    // visible and navigation starts off. AgreementContent receives the MutableState holders, so it
    // can change them.
    val step = remember { mutableStateOf(1) }
    val uiState = vm.uiState.collectAsState()
    val brandData = vm.brandData.collectAsState()
    val showDialog = remember { mutableStateOf(true) }
    val doNavigate = remember { mutableStateOf(false) }

    SystemBarsColor(Color.White, true)
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {},
        containerColor = Color.White
    ) {
        AgreementContent(uiState, brandData, doNavigate, showDialog, step, nav)
    }
}
