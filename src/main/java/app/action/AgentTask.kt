package app.action

import kotlin.coroutines.Continuation
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

/**
 * A request task run by a view model's launch; [caseIndex] picks the body. Case 7: submits the
 * face-verification order number ([receiver]) and, once the server accepts it, runs [argument].
 */
class AgentTask(
    private val receiver: Any?,
    private val argument: Any?,
    completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            7 -> {
                RxHttp.postForm("agent/agentWillFace/getWillFaceResult")
                    .add("orderNo", receiver as String)
                    .toAwait(BaseRxHttp.wrapResponseParser<Any?>(typeOf<Any?>().javaType))
                    .await()
                @Suppress("UNCHECKED_CAST")
                (argument as () -> Any).invoke()
            }
        }
    }
}
