/*
 * Draws one row of a lazy account list from its item scope, row index and change flags. It
 * recomposes only when the flags call for it, then shows items[index]. Clicking the row runs an
 * AccountSelectCallback, which writes into the selectedIndex and stateRef states that all rows
 * share.
 */
package app.login2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import app.functions.FourArgFunction
import app.ui.lazy.ListItemScope
import com.zx.common.bean.ActListItem
import kotlin.jvm.internal.Ref

class AccountListContent(
    val items: List<ActListItem>,
    val selectedIndex: MutableState<Int>,
    val stateRef: Ref.ObjectRef<MutableState<String>>,
) : FourArgFunction {
    override operator fun invoke(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val scope = scopeArg as ListItemScope
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val composerImpl = composer as ComposerImpl
        // Recompute the dirty mask from the scope and index parameters
        var dirty = if ((changed and 6) == 0) {
            (if (composerImpl.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // Index slot: 32 when the index differs from the last pass, 16 when it is the same.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changed(index)) 32 else 16)
        }
        // Skips only when bits 0x93 read 146. For example, scope unchanged (2), index unchanged
        // (16), bit 128 set and bit 1 clear.
        val shouldRender = (dirty and 0x93) != 146
        if (composerImpl.shouldExecute(shouldRender, dirty and 1)) {
            val item = items[index]
            composerImpl.startReplaceGroup(-760510343)
            val selectedIndex = this.selectedIndex
            // A row is marked selected only while its index equals selectedIndex.value.
            AgentLoginScreens.agentListItem(
                item,
                index == selectedIndex.value,
                false,
                AccountSelectCallback(stateRef, item, index, selectedIndex),
                composer,
                ActListItem.`$stable`,
            )
            composerImpl.end(false)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
