/*
 * Supplies a Random by reading randoms.get() and casting the result on every access.
 */
package app.random

import java.util.Random

class ThreadLocalRandomProvider : RandomProvider() {
    val randoms = app.view.IndexedThreadLocal(2)

    override val random: Random
        get() = randoms.get() as Random
}
