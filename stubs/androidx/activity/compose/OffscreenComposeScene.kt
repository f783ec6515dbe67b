// Stand-in (stubs/): part of the Android window that hosts Compose, which no registry serves for the desktop Compose build.
package androidx.activity.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asComposeCanvas
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.platform.PlatformContext
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.scene.CanvasLayersComposeScene
import androidx.compose.ui.scene.ComposeScene
import androidx.compose.ui.scene.ComposeSceneContext
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import org.jetbrains.skia.Color
import org.jetbrains.skia.Image
import org.jetbrains.skia.Surface
import kotlin.coroutines.CoroutineContext

/**
 * What ImageComposeScene is, plus semantics: in Compose Multiplatform 1.7.3 ImageComposeScene has no
 * semanticsOwners (its `roots` throws NotImplementedError), so this builds the same CanvasLayersComposeScene
 * over a Skia raster surface with a PlatformContext that records the SemanticsOwners.
 */
@OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
class OffscreenComposeScene(
    val width: Int,
    val height: Int,
    density: Density,
    coroutineContext: CoroutineContext = MainLooperDispatcher(),
    content: @Composable () -> Unit = {},
) : AutoCloseable {
    private val surface = Surface.makeRasterN32Premul(width, height)
    private val owners = LinkedHashSet<SemanticsOwner>()
    val semanticsOwners: List<SemanticsOwner> get() = owners.toList()

    private val windowInfoImpl = object : WindowInfo { // WindowInfoImpl is internal
        override val isWindowFocused: Boolean get() = true
        override val containerSize: IntSize get() = IntSize(width, height)
    }
    private val platformContext = object : PlatformContext by PlatformContext.Empty {
        override val windowInfo: WindowInfo get() = windowInfoImpl
        override val semanticsOwnerListener = object : PlatformContext.SemanticsOwnerListener {
            override fun onSemanticsOwnerAppended(semanticsOwner: SemanticsOwner) { owners += semanticsOwner }
            override fun onSemanticsOwnerRemoved(semanticsOwner: SemanticsOwner) { owners -= semanticsOwner }
            override fun onSemanticsChange(semanticsOwner: SemanticsOwner) {}
            override fun onLayoutChange(semanticsOwner: SemanticsOwner, semanticsNodeId: Int) {}
        }
    }
    val scene: ComposeScene = CanvasLayersComposeScene(
        density = density,
        size = IntSize(width, height),
        coroutineContext = coroutineContext,
        composeSceneContext = object : ComposeSceneContext {
            override val platformContext: PlatformContext get() = this@OffscreenComposeScene.platformContext
        },
        invalidate = {},
    )

    init { scene.setContent(content) }

    fun setContent(content: @Composable () -> Unit) = scene.setContent(content)
    fun hasInvalidations(): Boolean = scene.hasInvalidations()

    fun render(nanoTime: Long): Image {
        surface.canvas.clear(Color.TRANSPARENT)
        scene.render(surface.canvas.asComposeCanvas(), nanoTime)
        return surface.makeImageSnapshot()
    }

    fun sendPointerEvent(eventType: PointerEventType, position: Offset) =
        scene.sendPointerEvent(eventType, position)

    override fun close() {
        scene.close()
        surface.close()
    }
}

/**
 * Compose effects/recomposition run on Android's main Looper (Robolectric's main thread), never inline.
 * Compose desktop 1.7.3 sends global snapshot apply notifications from the AWT EDT (skiko SwingDispatcher); with an
 * inline dispatcher (Unconfined, ImageComposeScene's default) the EDT then runs scene tasks itself and can deadlock
 * against a render on the main thread (FlushCoroutineDispatcher lock vs SnapshotStateObserver lock).
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class MainLooperDispatcher : CoroutineDispatcher(), Delay {
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
    /** delay() follows the main Looper's clock: Robolectric's shadowOf(mainLooper).idleFor(...) advances it. */
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val r = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        handler.postDelayed(r, timeMillis.coerceAtLeast(0))
        continuation.invokeOnCancellation { handler.removeCallbacks(r) }
    }
}
