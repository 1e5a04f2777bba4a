/*
 * Runs one of two suspendable tasks chosen by variant; invoke builds a fresh copy through create
 * and runs its invokeSuspend once. Variant 0 delays for payload milliseconds, then, if the pager
 * has any pages, launches a PagerScrollLambda in the owner scope to move to the next page. Variant
 * 1 wraps payload as a Velocity and awaits the drag node's onDragStopped, using the receiver
 * passed to invoke as the scope. label records the resume point: 0 on first entry, 1 after a
 * suspension.
 */
package app.webscreen

import async.CoroutineHelper
import async.CoroutineScope
import context.Continuation
import app.functions.TwoArgFunction
import geometry.Velocity
import intrinsics.CoroutineSingletons
import pager.PagerState
import scroll.DragNode
import suspension.SuspendLambda
import app.core.AppUtils

/**
 * Variant 0 waits [payload] milliseconds and then starts a page advance;
 * variant 1 hands the packed [payload] velocity to the drag node's stop handler.
 */
class PagerDelayedScroll : SuspendLambda, TwoArgFunction {
    /**
     * Resume point of the state machine; any value other than 0 or 1 on entry to invokeSuspend
     * raises IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    val variant: Int

    /**
     * Delay in milliseconds for variant 0; packed velocity bits for variant 1.
     */
    @JvmField
    val payload: Long

    /**
     * PagerState for variant 0; for variant 1, the receiver given to invoke, read back later as
     * the CoroutineScope.
     */
    @JvmField
    var target: Any? = null

    /**
     * CoroutineScope where the page scroll is launched for variant 0; the DragNode for variant 1.
     */
    @JvmField
    val owner: Any?

    constructor(dragNode: DragNode, payload: Long, completion: Continuation?) : super(2, completion) {
        variant = 1
        owner = dragNode
        this.payload = payload
    }

    override fun create(value: Any?, completion: Continuation): Continuation {
        return when (variant) {
            0 -> {
                val pagerState = this.target as PagerState
                val scope = this.owner as CoroutineScope
                PagerDelayedScroll(payload, pagerState, scope, completion)
            }
            else -> {
                // The receiver is stored on the copy, not on this instance, so each invocation
                // keeps its own scope.
                val copy = PagerDelayedScroll(this.owner as DragNode, payload, completion)
                copy.target = value
                copy
            }
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val completion = o1 as Continuation
        return when (variant) {
            0 -> (create(o, completion) as PagerDelayedScroll).invokeSuspend(Unit)
            else -> (create(o, completion) as PagerDelayedScroll).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        when (variant) {
            0 -> {
                val pagerState = this.target as PagerState
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    AppUtils.throwOnFailure(o)
                } else {
                    AppUtils.throwOnFailure(o)
                    // label is set before delaying so that a resumption after suspension takes the
                    // label 1 branch and goes straight to the page check.
                    this.label = 1
                    if (CoroutineHelper.delay(payload, this) === suspended) {
                        return suspended
                    }
                }
                val pageCount = pagerState.pageCount()
                // A positive count keeps the modulo in PagerScrollLambda from dividing by zero;
                // with 5 pages and current page 4, the launched scroll goes to page 0.
                if (pageCount > 0) {
                    CoroutineHelper.launch(owner as CoroutineScope, null, PagerScrollLambda(pagerState, pageCount, null, 0), 3)
                }
                return Unit
            }
            else -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    AppUtils.throwOnFailure(o)
                } else {
                    AppUtils.throwOnFailure(o)
                    val scope = this.target as CoroutineScope
                    val onStopped = (owner as DragNode).onDragStopped
                    val velocity = Velocity(payload)
                    // If onDragStopped suspends, COROUTINE_SUSPENDED goes back to the caller; the
                    // later resumption re-enters at label 1 and returns Unit.
                    this.label = 1
                    if (onStopped.invoke(scope, velocity, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }

    constructor(payload: Long, pagerState: PagerState, scope: CoroutineScope, completion: Continuation?) : super(2, completion) {
        variant = 0
        this.payload = payload
        target = pagerState
        owner = scope
    }
}
