/*
 * Bundles the inputs for one of several suspend actions into a single callable that is built now
 * and run later. Each constructor fixes variant and fills receiver, first, second and packedValue.
 * invoke casts those fields back to the types its branch expects, so fields filled for one branch
 * and read by another throw a ClassCastException. The arg passed to invoke is ignored by branches
 * 0 and 2, must be a TextClassifier for branch 1, and must be a ScrollStepScope otherwise.
 */
package app.dordalio

import android.view.textclassifier.TextClassifier
import animation.animateFloat
import classifier.SelectionClassifier
import handler.SuspendHandler
import interaction.InteractionSink
import interaction.PressEvent
import interaction.ReleaseEvent
import kotlinx.coroutines.Job
import lambdas.ScrollAnimationStep
import scroll.ScrollLogic
import scroll.ScrollStepScope
import kotlin.jvm.internal.Ref

/**
 * Suspend block shared by several launches; [variant] selects which one runs:
 * 0 runs the holder's optional action and then the handler, 1 classifies a text selection,
 * 2 emits a press followed by its release, anything else animates a scroll.
 */
class DordaLioFlow : suspend (Any?) -> Unit {
    /**
     * Set once by the constructor: the first and third constructors fix it to 1 and 0, while the
     * general constructor takes it from the caller.
     */
    val variant: Int
    /**
     * Only the ActionHolder constructor sets this to a non-null value, and only branch 0 reads it.
     */
    val receiver: Any?
    val first: Any?
    val second: Any?
    val packedValue: Long

    constructor(packedValue: Long, text: CharSequence, classifier: SelectionClassifier) {
        variant = 1
        receiver = null
        first = classifier
        second = text
        this.packedValue = packedValue
    }

    /**
     * For variant 2, first must be a Job and second an InteractionSink; for the scroll branch,
     * first must be a ScrollLogic and second a Ref.FloatRef.
     */
    constructor(first: Any?, packedValue: Long, second: Any?, variant: Int) {
        this.variant = variant
        receiver = null
        this.first = first
        this.packedValue = packedValue
        this.second = second
    }

    /**
     * The holder is kept in receiver so that branch 0 can run its beforeAction before the handler.
     */
    constructor(holder: ActionHolder, packedValue: Long, handler: SuspendHandler, event: HandlerEvent) {
        variant = 0
        receiver = holder
        this.packedValue = packedValue
        first = handler
        second = event
    }

    override suspend fun invoke(arg: Any?) {
        when (variant) {
            0 -> {
                val holder = receiver as ActionHolder
                // When beforeAction is null, the branch goes straight to the handler.
                holder.beforeAction?.invoke()
                val handler = first as SuspendHandler
                val event = second as HandlerEvent
                handler.handle(event)
            }

            1 -> {
                val textClassifier = arg as TextClassifier
                val classifier = first as SelectionClassifier
                val text = second as CharSequence
                classifier.classify(text, packedValue, textClassifier)
            }

            2 -> {
                val interactions = second as InteractionSink
                (first as Job).join()
                val press = PressEvent(packedValue)
                // The release wraps its own press, so a consumer can pair the two events.
                val release = ReleaseEvent(press)
                interactions.emit(press)
                interactions.emit(release)
            }

            else -> {
                val logic = first as ScrollLogic
                val scope = arg as ScrollStepScope
                // The packed value becomes the end point along the scroll axis, and the animation
                // runs from 0 to that end point.
                val target = logic.toAxisValue(packedValue)
                val previous = second as Ref.FloatRef
                animateFloat(0f, target, block = ScrollAnimationStep(previous, logic, scope, 14))
            }
        }
    }
}
