// Stand-in (stubs/): part of the Android window that hosts Compose, which no registry serves for the desktop Compose build.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext

val NoOpUpdate: View.() -> Unit = {}

/** Stand-in for AndroidView: makes the View with the composition's Context and lays it out at the composable's size. Not drawn. */
@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = NoOpUpdate) {
    val context = LocalContext.current
    val view = remember(context) { factory(context) }
    SideEffect { update(view) }
    Layout(modifier = modifier, measurePolicy = { _, c ->
        fun spec(min: Int, max: Int, bounded: Boolean) = when {
            min == max -> View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY)
            bounded -> View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(spec(c.minWidth, c.maxWidth, c.hasBoundedWidth), spec(c.minHeight, c.maxHeight, c.hasBoundedHeight))
        val w = view.measuredWidth.coerceIn(c.minWidth, c.maxWidth)
        val h = view.measuredHeight.coerceIn(c.minHeight, c.maxHeight)
        view.layout(0, 0, w, h)
        layout(w, h) {}
    })
}
