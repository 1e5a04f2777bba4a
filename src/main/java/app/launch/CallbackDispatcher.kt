/*
 * Packs several unrelated one-argument callbacks into one class, chosen by kind. target and
 * context are cast to whatever the chosen branch needs, so a kind paired with the wrong arguments
 * throws ClassCastException when invoked. Kinds 0 and 1 launch coroutines in a scope, 2 handles a
 * push payload, 3 removes a posted task, and 4 builds an offset. Kinds 5 and 6 compute grid line
 * constraints, and any other kind formats a time into a string state.
 */
package app.launch

import analytics.AnalyticsConstants
import android.text.TextUtils
import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.SuspendActionTask
import com.zx.common.bean.PushData
import dispatch.HandlerDispatcher
import dispatch.ResumeTask
import app.environment.EnvConfig
import grid.ItemProvider
import grid.ItemSpan
import grid.LineMeasurer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.navigation.LegacyCameraConnector
import app.lifecycle.StickyLiveData
import navigation.NavController
import viewmodel.AgentViewModel
import app.galletra.WebNavigator
import java.text.SimpleDateFormat

class CallbackDispatcher(
    private val target: Any?,
    private val kind: Int,
    private val context: Any?,
) : (Any?) -> Any {

    /**
     * Branches with no natural result return Unit, so every branch fits the Any return type.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            val url = p1 as String
            (target as CoroutineScope).launch(
                block = SuspendActionTask(context as NavController, url, null, 12),
            )
            Unit
        }

        1 -> {
            val data = p1 as WebView
            (target as CoroutineScope).launch(
                block = SuspendActionTask(context as AgentViewModel, data, null, 11),
            )
            Unit
        }

        2 -> {
            val value = p1 as PushData?
            if (value != null) {
                (target as StickyLiveData).value = null
                // For any non-null payload the sticky value is cleared first, whether or not
                // navigation follows. Only a jumpType exactly equal to AUDIT_FAILED_ID opens
                // EnvConfig.webUrl followed by jumpUrl.
                if (TextUtils.isEmpty(value.jumpType).not() && "AUDIT_FAILED_ID" == value.jumpType) {
                    WebNavigator.navigateToUrl(context as NavController, EnvConfig.webUrl + value.jumpUrl)
                }
            }
            Unit
        }

        3 -> {
            val dispatcher = target as HandlerDispatcher
            dispatcher.handler.removeCallbacks(context as ResumeTask)
            Unit
        }

        4 -> {
            val positionX = target as State<*>
            val positionY = context as MutableFloatState
            // positionX is a generic State read as any Number, and positionY is a float state;
            // both are converted with AnalyticsConstants.roundToInt.
            IntOffset(
                AnalyticsConstants.roundToInt((positionX.value as Number).toFloat()),
                AnalyticsConstants.roundToInt(positionY.floatValue),
            )
        }

        5 -> {
            val mView = target as LegacyCameraConnector
            val mUseSingleAnchor = context as LineMeasurer
            val score = mView.lineConfiguration(p1 as Int)
            // Each span gets the next item index, counting from firstItemIndex, and a starting
            // slot that advances by the span's width. For example, spans 1, 2, 1 starting at index
            // 4 give items 4, 5, 6 at slots 0, 1, 3.
            var maxLine = score.firstItemIndex
            val spans = score.spans
            val intList = ArrayList<Pair<Int, Constraints>>(spans.size)
            var startSlot = 0
            for (i in 0 until spans.size) {
                val span = (spans[i] as ItemSpan).packedValue.toInt()
                val a0 = mUseSingleAnchor.childConstraints(startSlot, span)
                intList.add(Pair(maxLine, Constraints(a0)))
                maxLine++
                startSlot += span
            }
            intList
        }

        6 -> {
            val shader = target as LineMeasurer
            val line = context as ItemProvider
            val index = p1 as Int
            val lineBottom = shader.spanProvider.spanOf(index)
            // Measures a single item that starts at slot 0 and covers lineBottom slots, the count
            // returned by the span provider for that index.
            line.measure(index, shader.childConstraints(0, lineBottom), 0, lineBottom, line.spacing)
        }

        else -> {
            // Any kind other than 0 to 6 lands here: the Long is treated as epoch milliseconds and
            // formatted into the string state.
            val format = target as SimpleDateFormat
            val milliseconds = p1 as Long
            (context as MutableState<String>).value = format.format(milliseconds)
            Unit
        }
    }
}
