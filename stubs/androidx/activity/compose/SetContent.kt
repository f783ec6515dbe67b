// Stand-in (stubs/): part of the Android window that hosts Compose, which no registry serves for the desktop Compose build.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.lifecycle.compose.LocalLifecycleOwner

/** Stand-in for androidx.activity.compose.setContent: the content goes into an offscreen scene the size of the display. */
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    val dm = resources.displayMetrics
    // The content view stands where Android's ComposeView would: a View of this activity, attached to its window.
    val hostView = android.widget.FrameLayout(this).also { setContentView(it) }
    composeScene?.close()
    composeScene = OffscreenComposeScene(
        width = dm.widthPixels,
        height = dm.heightPixels,
        density = Density(dm.density, resources.configuration.fontScale),
    ) {
        CompositionLocalProvider(
            LocalContext provides this,
            LocalView provides hostView,
            LocalConfiguration provides resources.configuration,
            LocalLifecycleOwner provides this, // NavHost reads it; desktop's default throws "not present"
            content = content,
        )
    }
}
