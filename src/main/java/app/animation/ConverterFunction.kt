/*
 * Packs seven small converters into one Function1 selected by id, and the companion holds one
 * shared arity-1 instance per id. Ids 0 to 2 return the input unchanged. Ids 3 and 4 convert in
 * opposite directions between u0_2's packed a value and an m pair. Id 5 builds a d_2.q spec
 * whatever the input, and 6 or any unknown id returns TransitionDefaults.defaultSpec.
 */
package app.animation

import kotlin.jvm.internal.Lambda
import face.control.d_2
import face.control.m
import s3.c0_2
import s3.u0_2

class ConverterFunction(arity: Int, @JvmField val id: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? = when (id) {
        0 -> p
        1 -> p
        2 -> p
        3 -> {
            val packed = (p as u0_2).a
            m(u0_2.b(packed), u0_2.c(packed))
        }
        4 -> {
            val vector = p as m
            u0_2(c0_2.i(vector.a, vector.b))
        }
        5 -> d_2.q(0.0f, 0.0f, null, 7)
        else -> TransitionDefaults.defaultSpec
    }

    companion object {
        @JvmField
        val identity = ConverterFunction(1, 0)

        @JvmField
        val booleanIdentity = ConverterFunction(1, 1)

        @JvmField
        val passThrough = ConverterFunction(1, 2)

        @JvmField
        val offsetToVector = ConverterFunction(1, 3)

        @JvmField
        val vectorToOffset = ConverterFunction(1, 4)

        @JvmField
        val springSpec = ConverterFunction(1, 5)

        @JvmField
        val defaultSpec = ConverterFunction(1, 6)
    }
}
