/*
 * Runs one of three suspending tasks, chosen by caseIndex, over the captured flow and repository.
 * Branch 0 passes a newly built object to wf.x_2.f, branch 1 passes a t0_2 block with flow to
 * u2_2.e, and the default branch passes four callbacks built from repository to s1.c0_2.d. invoke
 * creates a fresh instance for each call and starts it. Each branch is a two-state machine driven
 * by resumeLabel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.render

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import s1.u2_2

class ScopedSuspendLambda(
    private val flow: f4.c0_2,
    private val repository: w0,
    completion: Continuation<*>?,
    private val caseIndex: Int,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * 0 means not started and 1 means the single suspending call has been made; any other value
     * makes invokeSuspend throw.
     */
    var resumeLabel = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The copy keeps flow, repository and caseIndex but ignores value, so the first argument
        // of invoke is never used.
        return ScopedSuspendLambda(flow, repository, completion, caseIndex)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Starting a copy leaves this instance's resumeLabel untouched; the copy returns either
        // COROUTINE_SUSPENDED or Unit.
        return (create(p1, p2 as Continuation<*>) as ScopedSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (caseIndex) {
            0 -> {
                when (resumeLabel) {
                    0 -> {
                        // getOrThrow rethrows a failure passed in at the start. Once resumeLabel
                        // is 1, a later resumption lands in the second state, which rethrows a
                        // failure or finishes with Unit.
                        result.getOrThrow()
                        resumeLabel = 1
                        val outcome = wf.x_2.f(c.s_2(flow, repository, null, 2), this)
                        if (outcome === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            1 -> {
                when (resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        resumeLabel = 1
                        val block = t0_2(repository, null, 0)
                        val outcome = u2_2.e(flow, block, this)
                        if (outcome === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            else -> {
                when (resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        resumeLabel = 1
                        val observer = repository
                        val onStart = r0_2(observer, 0)
                        val onStop = s0_2(observer, 0)
                        val onCancel = s0_2(observer, 1)
                        val onDrag = ag.u_2(9, observer)
                        val outcome = s1.c0_2.d(flow, onStart, onStop, onCancel, onDrag, this)
                        if (outcome === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
