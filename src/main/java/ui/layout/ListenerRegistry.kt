/*
 * Serves two roles, chosen by the constructor. Built from a value, it is a listener registry: an
 * AtomicReference holds the value, and each listener maps to one Registration. That Registration
 * is kept both in a HashMap and in a CopyOnWriteArraySet, and both collections change only under
 * lock. Built from two ItemVectors and an offset, it compares elements of the two vectors through
 * areItemsSame.
 */
package ui.layout

import camera.core.ListenerSource
import camera.core.Registration
import camera.core.ValueObserver
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import runtime.collection.ItemVector
import ui.modifier.ModifierElement
import ui.modifier.ModifierNode

class ListenerRegistry : ListenerSource {

    @JvmField
    var offset: Int
    @JvmField
    var valueRef: Any?
    @JvmField
    var isDirty: Boolean
    @JvmField
    var lock: Any
    @JvmField
    var registrations: Any?
    @JvmField
    val registrationSet: Any?

    constructor(value: Any?) {
        this.lock = Any()
        this.offset = 0
        this.isDirty = false
        this.registrations = HashMap<Any?, Any?>()
        this.registrationSet = CopyOnWriteArraySet<Any?>()
        this.valueRef = AtomicReference(value)
    }

    constructor(
        factory: ValueListener?,
        lock: ModifierNode,
        offset: Int,
        valueRef: ItemVector?,
        registrations: ItemVector?,
        isDirty: Boolean
    ) {
        this.registrationSet = factory
        this.lock = lock
        this.offset = offset
        this.valueRef = valueRef
        this.registrations = registrations
        this.isDirty = isDirty
    }

    /**
     * Removing an unregistered listener does nothing. Otherwise its registration is marked
     * inactive and dropped from both collections.
     */
    override fun removeListener(listener: ValueObserver) {
        synchronized(lock) {

            val registration = (registrations as HashMap<Any?, Any?>).remove(listener) as Registration?
            if (registration != null) {
                registration.active.set(false)
                (registrationSet as CopyOnWriteArraySet<Any?>).remove(registration)
            }


        }
    }

    /**
     * Compares the element at offset + newItemPosition in valueRef with the element at offset +
     * oldItemPosition in registrations. Equal elements, including two nulls, match. Otherwise both
     * must be non-null, and they match when their runtime classes are the same.
     */
    fun areItemsSame(newItemPosition: Int, oldItemPosition: Int): Boolean {
        val old = valueRef as ItemVector
        val oldPosition = offset + newItemPosition
        val oldItem = old.content[oldPosition] as ModifierElement?
        val current = registrations as ItemVector
        val newPosition = offset + oldItemPosition
        val newItem = current.content[newPosition] as ModifierElement?

        return when (oldItem) {
            newItem -> true
            else -> oldItem!!.javaClass == newItem!!.javaClass
        }
    }

    /**
     * Re-adding a listener replaces its registration: the old one is deactivated and removed
     * before a new Registration over the shared AtomicReference and the given executor is stored.
     * start(0) runs only after the lock is released.
     */
    override fun addListener(executor: Executor, listener: ValueObserver) {

        var registration: Registration?

        synchronized(lock) {

            val oldRegistration = (registrations as HashMap<Any?, Any?>).remove(listener) as Registration?
            if (oldRegistration != null) {
                oldRegistration.active.set(false)
                (registrationSet as CopyOnWriteArraySet<Any?>).remove(oldRegistration)
            }
            registration = Registration(valueRef as AtomicReference<*>, executor, listener)
            (registrations as HashMap<Any?, Any?>)[listener] = registration!!
            (registrationSet as CopyOnWriteArraySet<Any?>).add(registration!!)
        }
        registration!!.start(0)
    }
}
