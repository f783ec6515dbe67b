package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.ui.widgets.PlacedWidget

/** Turns the slideshow of the widget's stack on or off with the given mode. */
internal class StackSlideshowToggle(
    private val widget: PlacedWidget,
    private val context: Context,
    private val placedWidgets: MutableState<List<PlacedWidget>>
) : Function2<Boolean, Int, Unit> {

    override fun invoke(shouldPlay: Boolean, mode: Int) {
        // A widget without a stack has no slideshow to change, so the call does nothing.
        val stackId = widget.stackId ?: return
        // Unlike Local Slideshow, this leaves each member's slideshow mode and the stack timer
        // untouched.
        placedWidgets.value = com.calvovio.launcher314.ui.widgets.WidgetManager.setStackSlideshow(
            context, placedWidgets.value, stackId, shouldPlay, mode
        )
    }
}
