/*
 * Attach-state listener whose type decides what target is and what is done with it. Types 0 and 1
 * remove a global layout listener on detach. Type 2 adds a touch-exploration listener on attach
 * and removes it on detach. Type 3 disposes a PoolableComposeView's composition on detach unless
 * an ancestor is a pooling container. Type 4 cancels a Job on detach. Any other type registers the
 * holder's component callbacks with the application context on attach and unregisters them on
 * detach.
 */
package app.view.attach

import accessibility.TouchExplorationListener
import android.view.View
import app.view.PoolableComposeView
import callbacks.ComponentCallbackHolder
import com.google.android.material.textfield.EndCompoundLayout
import com.jh.hct.R
import kotlinx.coroutines.Job

class ViewAttachListener(
    val type: Int,
    val target: Any
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        if (type == 0 || type == 1) {
            return
        }

        if (type == 2) {
            val layout = target as EndCompoundLayout
            val accessibilityManager = layout.accessibilityManager
            val listener = layout.touchExplorationStateChangeListener
            if (listener == null || accessibilityManager == null) return

            if (!layout.isAttachedToWindow) return

            accessibilityManager.addTouchExplorationStateChangeListener(TouchExplorationListener(listener))
            return
        }

        if (type == 3 || type == 4) {
            return
        }

        val holder = target as ComponentCallbackHolder
        val context = view.context
        // The registered flag makes repeated attaches register the callbacks only once, and it
        // pairs with the unregister on detach.
        if (!holder.registered) {
            context.applicationContext.registerComponentCallbacks(holder.callbacks)
            holder.registered = true
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        if (type == 0) {
            val holder = target as GlobalLayoutHost
            val observer = holder.treeObserver
            if (observer != null) {
                // Calls on a ViewTreeObserver that is no longer alive throw, so it is swapped for
                // the view's current observer first.
                if (!observer.isAlive) {
                    holder.treeObserver = view.viewTreeObserver
                }
                holder.treeObserver.removeGlobalOnLayoutListener(holder.globalLayoutListener)
            }
            // Removing this listener makes types 0 and 1 act on the first detach only.
            view.removeOnAttachStateChangeListener(this)
            return
        }

        if (type == 1) {
            // Same steps as type 0, for a SecondaryLayoutHost.
            val holder = target as SecondaryLayoutHost
            val observer = holder.treeObserver
            if (observer != null) {
                if (!observer.isAlive) {
                    holder.treeObserver = view.viewTreeObserver
                }
                holder.treeObserver.removeGlobalOnLayoutListener(holder.globalLayoutListener)
            }
            view.removeOnAttachStateChangeListener(this)
            return
        }

        if (type == 2) {
            val layout = target as EndCompoundLayout
            val listener = layout.touchExplorationStateChangeListener
            // Without a listener or manager nothing was added on attach, so nothing is removed.
            if (listener == null) return

            val accessibilityManager = layout.accessibilityManager
            if (accessibilityManager == null) return

            accessibilityManager.removeTouchExplorationStateChangeListener(TouchExplorationListener(listener))
            return
        }

        if (type == 3) {
            val composeView = target as PoolableComposeView
            // Walks every ancestor from the direct parent up until the chain ends.
            val parentSequence = generateSequence(composeView.parent) { it.parent }

            // Skip disposal while any ancestor is tagged as a pooling container
            var isPoolingContainer = false
            for (ancestor in parentSequence) {
                if (ancestor is View) {
                    val tag = ancestor.getTag(R.id.is_pooling_container_tag)
                    val containerTag = tag as? Boolean
                    // Only a Boolean true tag counts; a missing or non-Boolean tag keeps the
                    // search going.
                    if (containerTag != null && containerTag) {
                        isPoolingContainer = true
                        break
                    }
                }
            }

            if (!isPoolingContainer) {
                composeView.disposeComposition()
            }
            return
        }

        if (type == 4) {
            // The listener is removed before cancelling, so the Job is cancelled on the first
            // detach only.
            view.removeOnAttachStateChangeListener(this)
            val job = target as Job
            job.cancel(null)
            return
        }

        // Every other type, negative ones included, lands here, so target must be a
        // ComponentCallbackHolder.
        val holder = target as ComponentCallbackHolder
        val context = view.context
        if (holder.registered) {
            context.applicationContext.unregisterComponentCallbacks(holder.callbacks)
            holder.registered = false
        }
    }

    private fun noOpAttachForLayoutHost(view: View) {}
    private fun noOpAttachForSecondaryHost(view: View) {}
    private fun noOpAttachForPoolingView(view: View) {}
    private fun noOpAttachForJob(view: View) {}
}
