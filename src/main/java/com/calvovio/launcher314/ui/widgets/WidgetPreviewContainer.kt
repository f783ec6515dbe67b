/*
 * Shows one widget view, the first child, at the widget's own grid size, scaled down to fit this
 * frame. On each layout pass the child is measured at full size, shrunk uniformly from its
 * top-left corner and centered by translation. When the tag holds a positive Float, the child is
 * also clipped to rounded corners.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

internal class WidgetPreviewContainer(
    private val c: Context,
    private val widget: WidgetInfo
) : FrameLayout(c) {
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Find the actual widget view (first child)
        val widgetView = getChildAt(0) ?: return

        val density = c.resources.displayMetrics.density
        // Each grid cell counts as 73 dp, and cell counts below 1 are raised to 1, so a 2x1 widget
        // at density 2 measures 292x146 px.
        val cellPx = 73

        // Measure the widget at its actual size
        val actualW = (widget.cellWidth.coerceAtLeast(1) * cellPx * density).toInt()
        val actualH = (widget.cellHeight.coerceAtLeast(1) * cellPx * density).toInt()
        widgetView.measure(
            View.MeasureSpec.makeMeasureSpec(actualW, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(actualH, View.MeasureSpec.EXACTLY)
        )
        widgetView.layout(0, 0, actualW, actualH)

        // Scale to fit this container
        val scaleX = width.toFloat() / actualW
        val scaleY = height.toFloat() / actualH
        // The smaller ratio keeps the aspect, and the cap at 1 means a widget is shrunk but never
        // enlarged.
        val scale = minOf(scaleX, scaleY).coerceAtMost(1f)
        widgetView.pivotX = 0f
        widgetView.pivotY = 0f
        widgetView.scaleX = scale
        widgetView.scaleY = scale
        // Center after scaling
        widgetView.translationX = (width - actualW * scale) / 2f
        widgetView.translationY = (height - actualH * scale) / 2f

        // Round the widget's corners; the tag holds the corner radius in px
        val cornerPx = tag as? Float ?: 0f
        if (cornerPx > 0f) {
            val maxRadius = kotlin.math.min(actualW, actualH) / 2f
            // The tag's share of 32 dp, clamped to 0..1, times half the shorter side; a tag of 32
            // px at density 2 gives 0.5 of maxRadius.
            val clampedR = (cornerPx / (density * 32f)).coerceIn(0f, 1f) * maxRadius
            widgetView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View, outline: Outline) {
                    outline.setRoundRect(0, 0, v.width, v.height, clampedR)
                }
            }
            widgetView.clipToOutline = true
        } else {
            widgetView.clipToOutline = false
        }
    }
}
