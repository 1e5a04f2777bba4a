/*
 * Row click handler: it stores the row's username, or an empty string when that is null, into the
 * shared text state, then marks the row's index as selected.
 */
package app.login2

import androidx.compose.runtime.MutableState
import app.functions.ZeroArgFunction
import com.zx.common.bean.ActListItem
import kotlin.jvm.internal.Ref

class AccountSelectCallback(
    val stateRef: Ref.ObjectRef<MutableState<String>>,
    val item: ActListItem,
    val index: Int,
    val selectedIndex: MutableState<Int>,
) : ZeroArgFunction {
    override operator fun invoke(): Any {
        stateRef.element.value = item.username ?: ""
        selectedIndex.value = index
        return Unit
    }
}
