/*
 * Factory that ignores its class and extras, returning a new a1_2 each call.
 */
package androidx.lifecycle

internal class w0 : f1_2 {
    override fun b(modelClass: kotlin.jvm.internal.f_2, extras: d7.d_2): d1_2 {
        return a1_2()
    }
}
