/*
 * Composes one piece of animated content by giving its targetValue an alpha of 1 or 0 from both
 * the transition's current state and its target state. It animates between the two with o1.d_2.l
 * and lays out content inside a node whose layer block reads that alpha. The state reads, the
 * segment reader and the layer block are cached in composer slots keyed on the transition or on
 * the alpha. They are rebuilt only when f reports a change or P() returns the empty marker.
 * Example: while moving from A to B, the instance for B animates from 0 to 1 and the one for A
 * from 1 to 0.
 */
package app.animation

import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.s1_2
import androidx.compose.runtime.u_2
import androidx.fragment.app.r_2
import compose.runtime.f_2
import j4.q0_2
import j4.z
import kotlin.jvm.internal.Lambda
import l3.p_2
import face.control.o1_2
import face.control.r1_2
import face.control.y

class AnimatedContentLambda(
    @JvmField val state: r1_2,
    @JvmField val spec: y,
    @JvmField val targetValue: Any?,
    @JvmField val content: f_2,
) : Lambda<Unit>(2), Function2<o_2, Int, Unit> {
    override fun invoke(composer: o_2, changed: Int) {
        val composerImpl = composer as n0_2
        // The body runs only when S accepts the low bits of changed; otherwise V() is called and
        // nothing is emitted.
        if (composerImpl.S(changed and 1, (changed and 3) != 2)) {
            val segmentSpec = z(2, spec)
            val transition = state
            // When g() is false, the current state is read once and cached until f(transition)
            // reports a change; when it is true, the state is read directly on every call.
            val seeking = transition.g()
            val currentStateHolder = transition.a
            val empty = androidx.compose.runtime.n_2.a
            var currentState: Any?
            if (!seeking) {
                // Each b0 call in this method is closed by a p(false) on every path, so the group
                // calls stay balanced.
                composerImpl.b0(1666573488)
                val transitionChanged = composerImpl.f(transition)
                currentState = composerImpl.P()
                if (transitionChanged || currentState === empty) {
                    val snapshot = j3.q_2.f()
                    val readObserver = snapshot?.e()
                    // The read of k() sits between j3.q_2.k and j3.q_2.n, with n in a finally
                    // block so it runs even if k() throws.
                    val previous = j3.q_2.k(snapshot)
                    try {
                        currentState = currentStateHolder.k()
                    } finally {
                        j3.q_2.n(snapshot, previous, readObserver)
                    }
                    composerImpl.m0(currentState)
                }
                composerImpl.p(false)
            } else {
                composerImpl.b0(1666827533)
                composerImpl.p(false)
                currentState = currentStateHolder.k()
            }
            composerImpl.b0(1378811975)
            val initialAlpha = if (currentState == targetValue) 1.0f else 0.0f
            composerImpl.p(false)
            val stateChanged = composerImpl.f(transition)
            var targetStateHolder = composerImpl.P()
            if (stateChanged || targetStateHolder === empty) {
                // The target state is read through a cached TransitionStateLambda with id 0, and
                // its value alone decides targetAlpha.
                targetStateHolder = u_2.q(TransitionStateLambda(0, transition))
                composerImpl.m0(targetStateHolder)
            }
            val targetState = (targetStateHolder as d3_2).getValue()
            composerImpl.b0(1378811975)
            val targetAlpha = if (targetState == targetValue) 1.0f else 0.0f
            composerImpl.p(false)
            val segmentChanged = composerImpl.f(transition)
            var segmentHolder = composerImpl.P()
            if (segmentChanged || segmentHolder === empty) {
                segmentHolder = u_2.q(TransitionStateLambda(1, transition))
                composerImpl.m0(segmentHolder)
            }
            val alpha: o1_2 = o1.d_2.l(
                transition,
                initialAlpha,
                targetAlpha,
                segmentSpec.invoke((segmentHolder as d3_2).getValue(), composer, 0) as y,
                composer,
                0
            )
            val alphaChanged = composerImpl.f(alpha)
            var layerBlock = composerImpl.P()
            if (alphaChanged || layerBlock === empty) {
                layerBlock = r_2(21, alpha)
                composerImpl.m0(layerBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val modifier: p_2 = s3.c0_2.q(l3.m.a, layerBlock as Function1<Any?, Any?>)
            val measurePolicy: q0_2 = w1.l_2.d(l3.b_2.a, false)
            val compoundKeyHash = composerImpl.T.hashCode()
            val localMap: s1_2 = composerImpl.l()
            val materialized: p_2 = l3.a_2.c(composer, modifier)
            val factory = l4.f_2.b
            composerImpl.f0()
            // The I, v and E calls that follow take measurePolicy, localMap, compoundKeyHash and
            // the materialized modifier in a fixed order; content then runs with targetValue
            // before p(true).
            if (composerImpl.S) {
                composerImpl.k(factory)
            } else {
                composerImpl.p0()
            }
            u_2.I(composer, measurePolicy, l4.f_2.e)
            u_2.I(composer, localMap, l4.f_2.d)
            u_2.v(composer, compoundKeyHash, l4.f_2.f)
            u_2.E(composer, l4.f_2.g)
            u_2.I(composer, materialized, l4.f_2.c)
            content.invoke(targetValue, composer, 0)
            composerImpl.p(true)
        } else {
            composerImpl.V()
        }
    }
}
