/*
 * Wraps one layout modifier node, modifierNode, around an inner coordinator, wrapped. Measurement
 * and all four intrinsic queries go to modifierNode with this coordinator and wrapped as
 * arguments, and drawing draws wrapped first. A lookahead delegate is created at construction when
 * the layout node has a lookahead root, or later through ensureDelegate. Alignment lines are read
 * from that delegate when it exists. Modifier nodes whose kindSet has bit 0x200 are refused both
 * at construction and on replacement.
 */
package ui.layout

import ui.graphics.Canvas
import ui.graphics.ColorValue
import ui.graphics.GraphicsLayerScope
import ui.graphics.createPaint
import ui.graphics.layer.GraphicsLayer
import ui.measure.AlignmentLine
import ui.measure.Placeable
import ui.modifier.ModifierNode
import ui.platform.Owner

class LayoutModifierNodeCoordinator(
    layoutNode: LayoutNode,
    modifier: SettingsRow
) : LayoutNodeWrapper(layoutNode) {
    @JvmField
    var modifierNode: SettingsRow = modifier

    @JvmField
    var delegate: LayoutModifierLookaheadDelegate? = layoutNode.lookaheadRoot?.let { LayoutModifierLookaheadDelegate(this) }

    companion object {
        @JvmField
        val layoutBoundsPaint = createPaint().apply {
            color = ColorValue.Highlight
            strokeWidth = 1.0f
            style = 1
        }
    }

    init {
        // Nodes whose kind set has the 0x200 flag are rejected
        if ((modifier.getNode().kindSet and 0x200) != 0) {
            throw ClassCastException()
        }
    }

    /**
     * Reassigning the current node skips the 0x200 check, so only a different node can be refused.
     */
    fun setModifierNode(value: SettingsRow) {
        if (value != modifierNode && (value.getNode().kindSet and 0x200) != 0) {
            throw ClassCastException()
        }
        modifierNode = value
    }

    /**
     * Constraints are stored before the modifier measures, and layout bounds are refreshed after
     * the measured size is set, so both reflect this pass.
     */
    override fun measure(constraints: Long): Placeable {
        measurementConstraints = constraints

        setMeasuredSize(modifierNode.measure(this, wrapped!!, constraints))
        updateLayoutBounds()

        return this
    }

    override fun ensureDelegate() {
        if (delegate == null) {
            delegate = LayoutModifierLookaheadDelegate(this)
        }
    }

    override fun getDelegate(): LookaheadDelegate? = delegate

    override fun getNode(): ModifierNode = modifierNode.getNode()

    override fun minIntrinsicWidth(height: Int): Int {
        return modifierNode.minIntrinsicWidth(this, wrapped!!, height)
    }

    override fun maxIntrinsicWidth(height: Int): Int {
        return modifierNode.maxIntrinsicWidth(this, wrapped!!, height)
    }

    override fun minIntrinsicHeight(width: Int): Int {
        return modifierNode.minIntrinsicHeight(this, wrapped!!, width)
    }

    override fun maxIntrinsicHeight(width: Int): Int {
        return modifierNode.maxIntrinsicHeight(this, wrapped!!, width)
    }

    override fun performDraw(canvas: Canvas, graphicsLayer: GraphicsLayer?) {
        wrapped!!.draw(canvas, graphicsLayer)
        // The outline is drawn only when this coordinator's size differs from wrapped's size or
        // wrapped sits at a non-zero position.
        if ((requireOwner(layoutNode) as Owner).showLayoutBounds) {
            val parent = wrapped
            if (parent != null && (size != parent.size || parent.position != 0L)) {
                val current = size
                // size packs the width in the high 32 bits and the height in the low 32 bits. The
                // rectangle is inset by half a pixel, so a 100 by 50 size gives corners (0.5, 0.5)
                // and (99.5, 49.5).
                val width = (current shr 32).toInt()
                val height = (current and 0xffffffffL).toInt()

                val adjustedWidth = width - 0.5f
                val adjustedHeight = height - 0.5f

                canvas.drawRect(0.5f, 0.5f, adjustedWidth, adjustedHeight, layoutBoundsPaint)
            }
        }
    }

    /**
     * When the parent is not placing this coordinator, the delegate is updated first. Then wrapped
     * takes this coordinator's isPlaced value while the layout delegate places, and is reset to
     * false afterwards.
     */
    override fun placeAt(position: Long, zIndex: Float, layerBlock: ((GraphicsLayerScope) -> Unit)?) {
        placeSelf(position, zIndex, layerBlock)

        if (!isPlacedByParent) {
            updateDelegate()
            val parentCoordinator = wrapped!!
            parentCoordinator.isPlaced = isPlaced
            getLayoutDelegate().place()
            parentCoordinator.isPlaced = false
        }
    }

    /**
     * With a lookahead delegate, the value comes from its alignmentLines map, and a missing line
     * yields Int.MIN_VALUE. Without one, the default calculation applies.
     */
    override fun getAlignmentLine(alignmentLine: AlignmentLine): Int {
        val localDelegate = delegate
        if (localDelegate != null) {
            val alignmentLines = localDelegate.alignmentLines
            val indexOf = alignmentLines.findKeyIndex(alignmentLine)
            return if (indexOf >= 0) {
                alignmentLines.values[indexOf]
            } else {
                Int.MIN_VALUE
            }
        }
        return getDefaultAlignmentLine(this, alignmentLine)
    }

}
