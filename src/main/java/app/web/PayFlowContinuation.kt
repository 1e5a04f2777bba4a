package app.web

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Suspend action that calls one of the [SheetState] suspend methods; [variant] selects which one.
 */
@OptIn(ExperimentalMaterial3Api::class)
class PayFlowContinuation(private val source: SheetState, private val variant: Int) {
    suspend fun run() {
        val s = source
        // Variants 0, 3 and 6 hide; 2 and 4 collapse; 5 and 7 expand; 1 and any other value show.
        if (variant == 0 || variant == 3 || variant == 6) {
            s.hide()
        } else if (variant == 1) {
            s.show()
        } else if (variant == 2 || variant == 4) {
            s.partialExpand()
        } else if (variant == 5 || variant == 7) {
            s.expand()
        } else {
            s.show()
        }
    }
}
