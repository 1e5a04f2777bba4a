/*
 * Finds a BackDispatcher for the current composition. It prefers the localDispatcher
 * CompositionLocal, which defaults to null. Otherwise it walks up the View hierarchy, checking
 * each view's navigation-event-dispatcher tag.
 */
package app.navhost

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.core.viewtree.getParentOrViewTreeDisjointParent
import app.back.BackDispatcher
import com.jh.hct.R

object NavDispatcherLookup {

    val localDispatcher = staticCompositionLocalOf<BackDispatcher?> { null }

    /**
     * 先读取 CompositionLocal，没有时沿 View 树向上查找 tag 中最近的分发器
     */
    @Composable
    fun findNavEventDispatcher(): BackDispatcher? {
        localDispatcher.current?.let {
            return it
        }
        var view: View? = LocalView.current
        while (view != null) {
            // A tag that is missing or not a BackDispatcher gives null, so the walk moves on to
            // the parent.
            view.getTag(R.id.view_tree_navigation_event_dispatcher_owner).let {
                (it as? BackDispatcher)
            }?.let {
                return it
            }
            // Falls back to a registered disjoint parent when a view has no direct parent. A
            // parent that is not a View ends the loop.
            val parent = view.getParentOrViewTreeDisjointParent()
            view = parent as? View
        }
        return null
    }
}
