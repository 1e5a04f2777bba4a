/*
 * Bundles many unrelated deferred actions into one Runnable: the integer a, fixed at construction,
 * picks the branch run executes, and b is the object that branch casts and acts on. A mismatched a
 * and b fails with ClassCastException at run time, not at construction. Branches cover pause and
 * stop dispatch for p0_2, soft-keyboard command batching, camera open and close follow-ups,
 * content-capture diffing and one-shot completions that clear their reference after firing. Any a
 * above 28 falls to the else branch, which cancels b as a ResultFuture.
 */
package androidx.lifecycle

import activity.DeferredTask
import activity.RunnableHolder
import android.hardware.camera2.CameraDevice
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import camera.CallbackQueue
import camera.CameraImpl
import camera.CameraListener
import camera.CameraStates
import camera.DeferredAction
import camera.OpenRetry
import camera.ReopenMonitor
import camera.ScheduledReopen
import camera.SessionCloser
import cameracompat.AvailabilityCallbackWrapper
import capture.CaptureEvent
import capture.CaptureEventType
import capture.ContentCaptureHelper
import checks.Checks
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.zx.signed.faceverify.H5Activity
import concurrent.ResultFuture
import futures.CompletionTracker
import holders.DelegateHolder
import pager.PageController
import platform.AccessibilityBridge
import platform.PendingCallback
import refs.Ref
import tasks.ClearableQueue
import tasks.TaskRunner
import text.SelectionController
import textinput.InputCommand
import textinput.TextInputSession
import threads.ThreadChecks
import ui.ViewHolderRef
import values.LazyValue
import values.Token

// Runnable whose action is selected by a.
class m0(val a: Int, val b: Any) : Runnable {
    override fun run() {
        when (a) {
            // Used as p0_2.g: when counter b is 0 it emits ON_PAUSE and records that in c; then,
            // if counter a is also 0 and a pause is recorded, it emits ON_STOP and sets d. Both
            // checks run in one pass, so a single run can emit both events.
            0 -> {
                val owner = b as p0_2
                val registry = owner.f
                if (owner.b == 0) {
                    owner.c = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            1 -> {
                val session = b as TextInputSession
                val bridge = session.inputMethod
                // pendingFrame is cleared up front, whichever path follows.
                session.pendingFrame = null
                val commands = session.commands
                val view = session.view
                // If focus sits on another text editor in the same window, the queued commands are
                // dropped unapplied, so this view neither restarts input nor toggles the keyboard
                // under that editor.
                if (!view.isFocused) {
                    val focused = view.rootView.findFocus()
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        commands.clear()
                        return
                    }
                }
                val content = commands.content
                val size = commands.size
                var startInput: Boolean? = null
                var showKeyboard: Boolean? = null
                // Commands fold into two tri-state flags, the later command winning: ordinal 0
                // sets both true, ordinal 1 sets both false, and ordinals 2 and 3 change only
                // showKeyboard, and only while input hasn't been stopped. Example: ordinal 1
                // followed by ShowKeyboard leaves both false, so the keyboard is hidden.
                for (i in 0..<size) {
                    val command = content[i] as InputCommand
                    when (command.ordinal) {
                        0 -> {
                            startInput = true
                            showKeyboard = startInput
                        }
                        1 -> {
                            startInput = false
                            showKeyboard = startInput
                        }
                        2, 3 -> {
                            if (startInput != false) {
                                showKeyboard = command == InputCommand.ShowKeyboard
                            }
                        }
                    }
                }
                commands.clear()
                // Input restarts before the keyboard is shown when input starts, but after it is
                // hidden when input stops; a null flag means no command touched it, so that step
                // is skipped.
                if (startInput == true) {
                    ((bridge.imm as LazyValue).value as InputMethodManager).restartInput(bridge.view as View)
                }
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((bridge.softInput as Ref).value as DelegateHolder).showSoftInput()
                    } else {
                        ((bridge.softInput as Ref).value as DelegateHolder).hideSoftInput()
                    }
                }
                if (startInput == false) {
                    ((bridge.imm as LazyValue).value as InputMethodManager).restartInput(bridge.view as View)
                }
            }
            2 -> (b as com.google.android.material.textfield.c_2).s(true)
            3 -> {
                val dropdown = b as com.google.android.material.textfield.j_2
                val isPopupShowing = dropdown.h.isPopupShowing
                // Passes the popup's current visibility to s and stores the same value in m.
                dropdown.s(isPopupShowing)
                dropdown.m = isPopupShowing
            }
            4 -> (b as TextInputLayout).d.requestLayout()
            5 -> (b as com.google.android.material.timepicker.e_2).e()
            6 -> (b as H5Activity).handleDelayedTask()
            7 -> {
                // Both config flags are cleared before branching on the state ordinal: 1 or 4
                // closes, requiring that no config sessions remain; 6 either reports the stored
                // error code or, when it is 0, retries open; any other state only logs.
                val cameraImpl = b as CameraImpl
                cameraImpl.closeAfterConfig = false
                cameraImpl.configInProgress = false
                cameraImpl.debugLog("OpenCameraConfigAndClose is done, state: ${CameraStates.nameOf(cameraImpl.state)}", null)
                when (CameraStates.ordinalOf(cameraImpl.state)) {
                    1, 4 -> {
                        Checks.checkState(null, cameraImpl.configSessions.isEmpty())
                        cameraImpl.closeInternal()
                    }
                    6 -> {
                        val errorCode = cameraImpl.errorCode
                        if (errorCode != 0) {
                            cameraImpl.debugLog("OpenCameraConfigAndClose in error: ${CameraImpl.errorName(errorCode)}", null)
                            cameraImpl.errorHandler.handleError()
                        } else {
                            cameraImpl.tryOpen(false)
                        }
                    }
                    else ->
                        cameraImpl.debugLog("OpenCameraConfigAndClose finished while in state: ${CameraStates.nameOf(cameraImpl.state)}", null)
                }
            }
            8 -> (b as CameraDevice).close()
            9 -> {
                val reopen = b as ScheduledReopen
                // A cancelled reopen does nothing; otherwise the camera state must be 7 or 6, and
                // the monitor chooses between forced and normal open.
                if (!reopen.cancelled) {
                    Checks.checkState(
                        null,
                        (reopen.monitor as ReopenMonitor).camera.state == 7 || (reopen.monitor as ReopenMonitor).camera.state == 6,
                    )
                    if ((reopen.monitor as ReopenMonitor).useForcedOpen()) {
                        (reopen.monitor as ReopenMonitor).camera.tryForceOpen(true)
                    } else {
                        (reopen.monitor as ReopenMonitor).camera.tryOpen(true)
                    }
                }
            }
            10 -> (b as SessionCloser).listener.notifyClosed()
            11 -> (b as ClearableQueue).clear()
            12 -> {
                val queue = b as CallbackQueue
                // Dispatch and clear both run under queue.lock, and the finally clears pending
                // even when dispatch throws, so a failing batch is not dispatched again.
                synchronized(queue.lock) {
                    if (!queue.pending.isEmpty()) {
                        try {
                            queue.dispatch(queue.pending)
                        } finally {
                            queue.pending.clear()
                        }
                    }
                }
            }
            13 -> {
                // Each listener in the set is passed to its own dispatchTo.
                for (listener in b as LinkedHashSet<CameraListener>) {
                    listener.dispatchTo(listener)
                }
            }
            14 -> (b as DeferredAction).perform()
            15 -> (b as com.hjq.permissions.d_2).c()
            16 -> (b as AvailabilityCallbackWrapper).callback.onCameraAccessPrioritiesChanged()
            17 -> {
                val settle = b as com.google.android.material.bottomsheet.f_2
                // c is cleared before the drag helper is checked; while the helper still reports
                // settling, a is called with b, otherwise w is called with b, but only when
                // behavior.h is 2.
                settle.c = false
                val behavior = settle.e as SideSheetBehavior<*>
                val dragHelper = behavior.i
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    settle.a(settle.b)
                } else {
                    if (behavior.h == 2) {
                        behavior.w(settle.b)
                    }
                }
            }
            18 -> {
                val actionMode = (b as SelectionController).actionMode
                actionMode?.finish()
            }
            19 -> (b as PendingCallback).execute()
            20 -> {
                val bridge = b as AccessibilityBridge
                // Each Trace section closes in a finally, so sections stay paired if a call
                // throws; checkPending is reset only after both steps return, so an exception
                // leaves it true.
                Trace.beginSection("measureAndLayout")
                try {
                    bridge.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    bridge.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                bridge.checkPending = false
            }
            21 -> {
                val tracker = b as CompletionTracker
                // Completes with null once, then drops the completer so later runs do nothing.
                val completer = tracker.completer
                if (completer != null) {
                    completer.set(null)
                    tracker.completer = null
                }
            }
            22 -> {
                val helper = b as ContentCaptureHelper
                // While capture is disabled nothing runs, and changeCheckPending keeps its value.
                if (!helper.isEnabled()) {
                    return
                }
                Trace.beginSection("ContentCapture:changeChecker")
                try {
                    val view = helper.view
                    view.measureAndLayout(true)
                    // Walks the occupied slots of the id set's table and reports ids that are no longer present.
                    val ids = helper.previousIds
                    val elements = ids.elements
                    val metadata = ids.metadata
                    // lastIndex is metadata.size minus 2; with fewer than 2 words the scan is
                    // skipped entirely.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // Groups that fail the mask test are skipped whole; in the others each
                            // byte is checked from the low end, and a byte below 128 selects slot
                            // (i * 8 + j) of elements.
                            if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                // count is 8 for every group before lastIndex and 7 at lastIndex,
                                // because (i - lastIndex).inv() ushr 31 is 0 when i is below
                                // lastIndex and 1 when equal; with lastIndex 2, groups 0 and 1
                                // check 8 bytes and group 2 checks 7.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0..<count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val id = elements[(i shl 3) + j]
                                        // An id from the previous set that is missing from
                                        // currentNodes yields a VIEW_DISAPPEAR event stamped with
                                        // snapshotTime, plus a signal on changeSignal.
                                        if (!helper.currentNodes().contains(id)) {
                                            val disappearEvent =
                                                CaptureEvent(id, helper.snapshotTime, CaptureEventType.VIEW_DISAPPEAR, null)
                                            helper.events.add(disappearEvent)
                                            helper.changeSignal.signal(Token.instance)
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                // A group shorter than 8 occurs only at lastIndex, so the scan
                                // ends there.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    Trace.beginSection("ContentCapture:sendAppearEvents")
                    try {
                        val root = view.semanticsOwner.rootNode()
                        helper.sendAppearEvents(root, helper.previousSnapshot)
                    } finally {
                        Trace.endSection()
                    }
                    // Snapshots are replaced only after disappear and appear events were computed
                    // against the old ones; then queued events are sent and the pending flag is
                    // cleared.
                    helper.updateSnapshots(helper.currentNodes())
                    helper.sendPendingEvents()
                    helper.changeCheckPending = false
                } finally {
                    Trace.endSection()
                }
            }
            23 -> (b as TaskRunner).runPending()
            24 -> {
                val controller = ((b as ViewHolderRef).holder as androidx.recyclerview.widget.b_2).b as PageController?
                if (controller != null) {
                    val state = controller.state
                    ThreadChecks.assertMainThread()
                    // Marks the page state dirty once; a disposed or already dirty state is left
                    // alone, and the main-thread assertion runs before its flags are read.
                    if (!state.isDisposed && !state.isDirty) {
                        state.isDirty = true
                    }
                }
            }
            25 -> {
                val holder = b as RunnableHolder
                // The runnable is cleared only after it returns, so if it throws the holder keeps
                // it.
                val runnable = holder.runnable
                if (runnable != null) {
                    runnable.run()
                    holder.runnable = null
                }
            }
            26 -> DeferredTask.execute(b as DeferredTask)
            27 -> {
                val retry = b as OpenRetry
                // Retries open only if the camera state is still 4 at run time.
                if (retry.camera.state == 4) {
                    retry.camera.tryOpen(false)
                }
            }
            28 -> {
                val holder = b as DelegateHolder
                // Resumes only when the delegate's state is 9 at run time.
                if ((holder.delegate as CameraImpl).state == 9) {
                    (holder.delegate as CameraImpl).resumeFromPending()
                }
            }
            else -> (b as ResultFuture).cancel(true)
        }
    }
}
