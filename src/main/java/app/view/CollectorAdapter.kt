/*
 * A FlowCollector whose emit does different work for each kind, casting target to the type that
 * kind expects. Kind 0 pushes floats into a state holder, and 1 starts stylus handwriting. Kind 2
 * unwraps persistence states into plain values for a downstream collector, 3 re-reads a store, and
 * 4 mirrors interactions into a snapshot list. Any other kind captures the emitted value and
 * aborts the flow.
 */
package app.view

import android.os.Build
import android.view.View
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.t2_2
import androidx.fragment.app.i0_2
import app.evretro.TaggedHolder
import flowcontrol.FlowAbortException
import interaction.BeginInteraction
import interaction.CancelInteraction
import interaction.EndInteraction
import interaction.EnterInteraction
import interaction.ExitInteraction
import interaction.Interaction
import interaction.PressInteraction
import interaction.ReleaseInteraction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import persistence.Empty
import persistence.Failure
import persistence.Idle
import persistence.Pending
import persistence.Store
import persistence.Success

internal class CollectorAdapter(
  private val kind: Int,
  private val target: Any
) : FlowCollector<Any?> {
  override suspend fun emit(p1: Any?) {
    when (kind) {
      // Any Number is narrowed to Float; a value that is not a Number throws ClassCastException.
      0 -> ((target as FloatStateHolder).state as t2_2).j((p1 as Number).toFloat())
      1 -> {
        val h = target as TaggedHolder
        // startStylusHandwriting exists only from API 34, so on older devices this emission does
        // nothing.
        if (Build.VERSION.SDK_INT >= 34) h.inputMethodManager.startStylusHandwriting(h.target as View)
      }
      2 -> {
        val collector = target as FlowCollector<Any?>
        // Only Success reaches the downstream collector. Failure rethrows its stored exception,
        // and Empty, Pending, Idle or any other value throws.
        when (p1) {
          is Failure -> throw p1.exception
          is Success -> collector.emit(p1.value)
          is Empty -> throw IllegalStateException(
              "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
          is Pending -> throw IllegalStateException(
              "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
          is Idle -> throw IllegalStateException(
              "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
          else -> throw i0_2()
        }
      }
      3 -> {
        val store = target as Store
        // A store that is still Idle is not re-read.
        if (store.stateHolder.current() !is Idle) {
          store.readData(true)
        }
      }
      4 -> {
        val c = p1 as Interaction
        val ss = target as SnapshotStateList<Any?>
        // Start events add themselves, and end events remove the start event they carry in origin,
        // so the list holds only interactions still in progress; for example, Press then Release
        // leaves it empty.
        when (c) {
          is EnterInteraction -> ss.add(c)
          is ExitInteraction -> ss.remove(c.origin)
          is BeginInteraction -> ss.add(c)
          is EndInteraction -> ss.remove(c.origin)
          is PressInteraction -> ss.add(c)
          is ReleaseInteraction -> ss.remove(c.origin)
          is CancelInteraction -> ss.remove(c.origin)
        }
      }
      else -> {
        // keep the first value and stop collecting
        (target as Ref.ObjectRef<Any?>).element = p1
        // Throwing is what ends collection after this value; the element stored in the ObjectRef
        // stays set even though the flow aborts.
        throw FlowAbortException(this)
      }
    }
  }
}
