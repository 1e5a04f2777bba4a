/*
 * Wraps a one-argument function as a LiveData Observer. kind picks the cast applied to delegate
 * before it is invoked or returned. Equality and hash depend only on the delegate, so two adapters
 * over the same function are equal whatever their kind.
 */
package faceauth

import action.ChangeHandler
import androidx.lifecycle.Observer
import app.functions.OneArgFunction
import kotlin.jvm.internal.FunctionAdapter
import app.launch.CallbackDispatcher
import app.popup.NoticeReducer

class FunctionObserverAdapter(
    @JvmField val kind: Int,
    @JvmField val delegate: OneArgFunction,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        when (kind) {
            // A delegate that is not the type cast for its kind throws ClassCastException. Kinds 0
            // and 1 both expect ChangeHandler, and kind 2 calls the delegate as given.
            0 -> (delegate as ChangeHandler).invoke(value)
            1 -> (delegate as ChangeHandler).invoke(value)
            2 -> delegate.invoke(value)
            3 -> (delegate as NoticeReducer).invoke(value)
            else -> (delegate as CallbackDispatcher).invoke(value)
        }
    }

    /**
     * Returns the wrapped function so that equals can compare adapters by what they wrap.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> delegate as ChangeHandler
        1 -> delegate as ChangeHandler
        2 -> delegate
        3 -> delegate as NoticeReducer
        else -> delegate as CallbackDispatcher
    }

    override fun equals(other: Any?): Boolean = when (kind) {
        // Every branch is the same test. For example, adapters of kinds 0 and 3 over one delegate
        // are equal, since other only needs to be an Observer and a FunctionAdapter with an equal
        // delegate.
        0 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        1 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        2 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        3 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        else -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = when (kind) {
        // Hashing uses only the delegate, which keeps it consistent with equals.
        0 -> delegate.hashCode()
        1 -> delegate.hashCode()
        2 -> delegate.hashCode()
        3 -> delegate.hashCode()
        else -> delegate.hashCode()
    }
}
