package app.viewmodel

import com.zx.common.ktx.launch
import com.zx.common.user.getUser
import com.zx.common.vm.BaseViewModel
import com.zx.double_recording.bean.PreviewData
import com.zx.double_recording.repository.DRRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The double-record preview: the logged-in agent's signing data, updated by the sign page's "SIGN_KEY" result. */
class NavViewModel : BaseViewModel() {
    private val previewState = MutableStateFlow<PreviewData?>(null)
    val uiState: StateFlow<PreviewData?> = previewState

    /** Loads the preview for the logged-in agent; a null answer leaves the state unchanged. */
    fun load() {
        launch({
            val agentNo = getUser()?.agentNo ?: return@launch
            DRRepository.signPre(agentNo)?.let { previewState.value = it }
        }, loading = loading)
    }

    /** The sign page's result: the submitted signature (a data URL) marks the preview signed. */
    fun onSigned(imageUrl: String) {
        val current = previewState.value ?: return
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        previewState.value = current.copy(sign = true, imageUrl = imageUrl, signTime = time)
    }
}
