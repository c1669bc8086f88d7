/*
 * Draws a frame over the focused row of a RecyclerView when constructed with enabled true.
 */
package org.mellario.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/**
 * Marks the focused item of a focus-driven list with a frame, when enabled.
 */
class FocusItemDecoration(private val enabled: Boolean) : RecyclerView.ItemDecoration() {
    /**
     * A yellow 4-pixel outline, not a fill, so the item stays visible.
     */
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.YELLOW
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no focused child, nothing is drawn.
        val focused = parent.focusedChild ?: return
        if (enabled) {
            // Drawing in onDrawOver puts the frame above the item's own content.
            c.drawRect(focused.left.toFloat(), focused.top.toFloat(), focused.right.toFloat(), focused.bottom.toFloat(), paint)
        }
    }
}
