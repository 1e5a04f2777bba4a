/*
 * Draws the account-choice screen. It shows a heading, a scrollable list with one row per entry in
 * agentList, a confirm button whose label follows isConfirmed, and a link for logging in with
 * another account. The caller passes in every piece of state through the constructor as a Compose
 * State holder, so the screen keeps none of its own and recomposes when the caller changes those
 * values. Each row gets two remembered ScreenAction callbacks built from the shared input and
 * dialog states, and the button gets a third. The new-account link uses a ClickAction built from
 * navigator and eventHandler.
 */
package app.login2

import app.action.ClickAction
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.account.ui.ScreenAction

import com.zx.common.bean.AgentLoginResult

import app.util.clickableAction

import app.page.NavCallback

import ka.Navigator

import app.ui3.ScreenActionRow

/**
 * An instance is called like a composable function with the surrounding inner padding;
 * constructing it composes nothing.
 */
class AgentLoginScreen(
    private val isConfirmed: MutableState<Boolean>,
    private val currentAgent: State<AgentLoginResult?>,
    private val navigator: Navigator,
    private val eventHandler: NavCallback,
    private val scrollState: ScrollState,
    private val agentList: State<List<AgentLoginResult>>,
    private val selectHandler: State<(() -> Unit)?>,
    private val inputState: MutableState<String>,
    private val dialogState: MutableState<Boolean>,
    private val editState: MutableState<Boolean>,
    private val confirmState: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(it: PaddingValues) {
        // The given padding is applied to the outer Column, so every child below is offset by it.
        Column(Modifier.padding(it)) {
            Text(
                "请选择您要登录的账号",
                modifier = Modifier.padding(start = 12.dp, top = 20.dp, bottom = 20.dp),
                color = MaterialTheme.colorScheme.f,
                fontSize = 23.sp,
                fontWeight = FontWeight.d,
                fontFamily = FontFamily.b,
                lineHeight = 23.sp,
            )

            // The value is read once into a local so the null check smart-casts it and the same
            // agent is passed to every row.
            val agent = currentAgent.value
            // When no current agent is set, the whole list is skipped even if agentList has
            // entries, while the heading, button and link still show.
            if (agent != null) {
                Column(w1.u_2.a(Modifier.verticalScroll(scrollState))) {
                    // Entries are drawn in list order, and an empty list gives an empty scroll
                    // column.
                    for (agentLoginResult in agentList.value) {
                        // Keyed on navigator and the entry, so this callback is rebuilt only when
                        // either changes, not on every recomposition.
                        val onSelect = remember(navigator, agentLoginResult) {
                            ScreenAction(navigator, agentLoginResult, inputState, dialogState, 6)
                        }
                        // Keyed only on the entry, because the edit, dialog and input holders it
                        // captures are constructor values fixed for this instance.
                        val onEdit = remember(agentLoginResult) {
                            ScreenAction(agentLoginResult, editState, dialogState, inputState, 7, false)
                        }
                        ListRow(agent, agentLoginResult, selectHandler, isConfirmed, onSelect, onEdit)
                    }
                }
            }

            // The button label switches as soon as isConfirmed changes, since reading .value here
            // subscribes this composable to it.
            val k = if (isConfirmed.value) "完成" else "确认更换"
            // Keyed on the currentAgent holder object, not its value, so the same callback
            // survives changes in the selected agent.
            val action = remember(currentAgent) {
                ScreenAction(isConfirmed, inputState, confirmState, currentAgent, 8)
            }
            ScreenActionRow(Modifier.padding(horizontal = 20.dp, vertical = 16.dp), k, onClick = action)
            listOf(Color.f, Color.f)

            // Rebuilt only when navigator or eventHandler is a different object.
            val onNewAccount = remember(navigator, eventHandler) {
                ClickAction(navigator, 17, eventHandler)
            }
            // The Box spans the full width, and clickableAction is attached to the Box rather than
            // to the Text inside it.
            Box(Modifier.clickableAction(onNewAccount).fillMaxWidth(), contentAlignment = Alignment.e) {
                Text("换个新账号登录", color = MaterialTheme.colorScheme.t)
            }
            Spacer(Modifier.height(60.dp))
        }
    }
}
