/*
 * Reacts to lifecycle events on behalf of seven kinds of targets: the integer a, fixed at
 * construction, selects a branch of onStateChanged, and b is the object that branch casts and
 * updates. Most branches act only on ON_START or ON_STOP and ignore other events, while branches 0
 * and 4 handle every event, passing on the value of event.a(). Any a above 5 is treated as a
 * VisibilityTracker.
 */
package androidx.lifecycle

import activity.ComponentActivity
import android.content.Context
import collections.Lists
import coroutines.Launcher
import entries.Entry
import flows.StateHolder
import jobs.SuspendJob
import monitor.StartJob
import monitor.StartMonitor
import state.StateTracker
import sync.Refresher
import tracking.VisibilityTracker
import units.ColorValue

// Lifecycle observer whose reaction is selected by a.
class n_2(val a: Int, val b: Any) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (a) {
            0 -> {
                val holder = b as StateHolder
                holder.update(null, event.a())
            }
            1 -> {
                val refresher = b as Refresher
                if (event == Lifecycle.Event.ON_START) {
                    refresher.onStarted()
                }
            }
            2 -> {
                val context = b as Context
                // ON_START sets the activity to landscape orientation (0) and ON_STOP returns it
                // to unspecified (-1); b must be a ComponentActivity or the cast fails.
                if (event == Lifecycle.Event.ON_START) {
                    (context as ComponentActivity).requestedOrientation = 0
                } else if (event == Lifecycle.Event.ON_STOP) {
                    (context as ComponentActivity).requestedOrientation = -1
                }
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val colorState = b as androidx.compose.runtime.i1_2<ColorValue>
                // Publishes startedValue once started and stoppedValue once stopped; other events
                // keep the last value.
                if (event == Lifecycle.Event.ON_START) {
                    colorState.value = ColorValue(ColorValue.startedValue)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    colorState.value = ColorValue(ColorValue.stoppedValue)
                }
            }
            4 -> {
                val tracker = b as StateTracker
                // hostLifecycleState changes on every event, but entries receive the new state
                // only when host is set; each entry gets it as both owner parentState and
                // hostState before updateState runs.
                tracker.hostLifecycleState = event.a()
                if (tracker.host != null) {
                    for (entry in Lists.toArrayList(tracker.entries)) {
                        val entryState = (entry as Entry).stateHolder
                        entryState.owner.parentState = event.a()
                        entryState.hostState = event.a()
                        entryState.updateState()
                    }
                }
            }
            5 -> {
                val startMonitor = b as StartMonitor
                // Each ON_START launches both jobs afresh; no earlier job is checked or cancelled
                // here.
                if (event == Lifecycle.Event.ON_START) {
                    Launcher.launch(startMonitor, StartJob(startMonitor, null, 0), null, null, null, 30)
                    Launcher.launch(startMonitor, SuspendJob(startMonitor, null, 17), null, null, null, 30)
                }
            }
            else -> {
                val visibility = b as VisibilityTracker
                // isStarted follows start and stop only; pause, resume and destroy leave it
                // unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    visibility.isStarted = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    visibility.isStarted = false
                }
            }
        }
    }
}
