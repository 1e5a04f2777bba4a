/*
 * A single suspending step that takes a p1_2 scope, two Floats and a callback, and resumes through
 * a ResetContinuation.
 */
package coroutine;

import kotlin.jvm.functions.Function1;

import s1.p1_2;

public interface StepAction {
    Object runStep(p1_2 scope, Float f, Float f2, Function1 function, ResetContinuation resetContinuation);
}
