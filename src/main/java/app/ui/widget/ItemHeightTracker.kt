/*
 * Layout callback that converts the measured height to dp and stores it in itemHeight, logging
 * each update. It does so while the stored value is still threshold, or when the new height is
 * larger.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.LogUtils

class ItemHeightTracker(
    private val density: Density,
    private val threshold: Dp,
    private val itemHeight: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        val heightDp = with(density) { layoutCoordinates.size.height.toDp() }
        // A zero height returns here, so it never overwrites the stored height or the threshold.
        if (heightDp <= 0.dp) return
        // Replace the stored height while it is still the threshold value, or when the item grew.
        if (itemHeight.value == threshold || heightDp > itemHeight.value) {
            itemHeight.value = heightDp
            LogUtils.d("item高度更新->", itemHeight.value)
        }
    }

}
