/*
 * Suspendable pager moves chosen by variant: variant 0 animates to the page after the current one,
 * wrapping with pageNumber as the page count, while variant 1 waits for the pager's layout and
 * then snaps to pageNumber. invoke builds a fresh instance for the given completion and runs it
 * once. label marks whether the single suspension point has already been passed.
 */
package app.webscreen

import checks.Preconditions
import context.Continuation
import app.functions.TwoArgFunction
import intrinsics.CoroutineSingletons
import pager.PagerState
import suspension.SuspendLambda
import app.core.AppUtils

/** Pager scroll coroutine: variant 0 advances to the next page, otherwise snaps to [pageNumber]. */
class PagerScrollLambda : SuspendLambda, TwoArgFunction {
    /**
     * 0 on first entry and 1 after suspending; any other value on entry raises
     * IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    val variant: Int

    @JvmField
    val pagerState: PagerState

    /**
     * Page count used as the modulus in variant 0, target page in variant 1; variant 0 needs it
     * above zero.
     */
    @JvmField
    val pageNumber: Int

    constructor(pagerState: PagerState, pageNumber: Int, completion: Continuation?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.pagerState = pagerState
        this.pageNumber = pageNumber
    }

    override fun create(value: Any?, completion: Continuation): Continuation {
        return when (variant) {
            0 -> {
                val page = this.pageNumber
                PagerScrollLambda(pagerState, page, completion, 0)
            }
            else -> {
                val page = this.pageNumber
                PagerScrollLambda(pagerState, page, completion, 1)
            }
        }
    }

    /**
     * Both branches end up running a new instance with the same pagerState and pageNumber; variant
     * 0 builds it directly instead of going through create.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        return when (variant) {
            0 -> {
                val completion = o1 as Continuation
                val page = this.pageNumber
                PagerScrollLambda(pagerState, page, completion, 0).invokeSuspend(Unit)
            }
            else -> (create(o, o1 as Continuation) as PagerScrollLambda).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        when (variant) {
            0 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    AppUtils.throwOnFailure(o)
                } else {
                    AppUtils.throwOnFailure(o)
                    val state = this.pagerState
                    // Wraps past the last page: with 5 pages and current page 4, (4 + 1) % 5 gives
                    // 0.
                    val nextPage = (state.currentPageState.intValue() + 1) % this.pageNumber
                    label = 1
                    if (PagerState.animateScrollToPage(state, nextPage, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                val state = this.pagerState
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    AppUtils.throwOnFailure(o)
                } else {
                    AppUtils.throwOnFailure(o)
                    label = 1
                    // The snap below runs only after awaitLayout completes, either directly here
                    // or on resumption at label 1.
                    if (state.awaitLayout(this) === suspended) {
                        return suspended
                    }
                }
                // The fraction is fixed at 0.0, inside the -0.5 to 0.5 range the check requires,
                // which matches the 0.0f offset passed to snapTo.
                val offsetFraction = 0.0
                if (!(-0.5 <= offsetFraction) || !(offsetFraction <= 0.5)) {
                    Preconditions.throwIllegalArgument("pageOffsetFraction 0.0 is not within the range -0.5 to 0.5")
                }
                // The requested page goes through coercePage before snapping.
                state.snapTo(0.0f, state.coercePage(this.pageNumber), true)
                return Unit
            }
        }
    }
}
