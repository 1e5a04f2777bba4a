package app.selection

import androidx.lifecycle.y0_2
import app.geometry.Bounds
import app.menu.MenuData
import app.text.SelectionBoundsSource

/**
 * Supplies, chosen by [variant], the menu data (0), the toolbar bounds (1)
 * or the bounds of the attached layout (2) of a [SelectionToolbar].
 */
class MenuDataSupplier(
    private val owner: SelectionToolbar,
    private val param: SelectionBoundsSource,
    private val variant: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                val toolbar = owner
                val onDataChanged = toolbar.dataCallback
                val builder = y0_2(13, param)
                lateinit var result: MenuData
                // result is assigned inside the observed block
                toolbar.observer.observeReads("dataBuilder", onDataChanged) { result = builder.invoke() as MenuData }
                // Reading result throws UninitializedPropertyAccessException if observeReads did
                // not run the block.
                return result
            }
            1 -> {
                val toolbar = owner
                val onPositionChanged = toolbar.positionCallback
                // Variant 2 computes the bounds, so the reads it makes are recorded under
                // "positioner" and report to positionCallback.
                val positioner = MenuDataSupplier(toolbar, param, 2)
                lateinit var result: Bounds
                // result is assigned inside the observed block
                toolbar.observer.observeReads("positioner", onPositionChanged) { result = positioner.invoke() as Bounds }
                return result
            }
            else -> {
                // Absent or detached coordinates give Bounds.EMPTY; otherwise the layout-local
                // bounds are shifted by the window position of the layout origin.
                val coordinates = owner.coordinatesProvider.invoke().takeIf { x -> x.isAttached() }
                return if (coordinates == null) Bounds.EMPTY
                       else param.boundsIn(coordinates).translate(coordinates.toWindowPosition(0L))
            }
        }
    }
}
