package com.calvovio.launcher314

import android.os.Looper
import androidx.activity.compose.OffscreenComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Drives a hosted Compose scene: frames on a 16 ms clock that the main Looper follows, semantics look-ups and pointer input. */
class SceneDriver(val scene: OffscreenComposeScene) {
    private var nanos = 0L
    private var pointerTime = 0L

    fun frame(): Image {
        // State written since the last frame reaches the recomposer now, not whenever the UI thread gets to it.
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        // Work the app hands to background threads (Dispatchers.IO loads and saves) gets real time to finish.
        Thread.sleep(2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        return scene.render(nanos).also { nanos += 16_000_000L }
    }

    fun frames(n: Int) = repeat(n) { frame() }

    /** Lets [ms] pass on the main Looper (delays, long-press timeouts) rendering as it goes. */
    fun advance(ms: Long) = frames(((ms + 15) / 16).toInt())

    fun nodes(): List<SemanticsNode> = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }
    fun texts(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    fun findText(t: String): SemanticsNode? = nodes().firstOrNull { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == t }
    }
    fun byText(t: String): SemanticsNode = findText(t) ?: error("no node with text '$t'; texts=${texts()}")
    fun byDescription(d: String): SemanticsNode = nodes().firstOrNull { n ->
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(d)
    } ?: error("no node described '$d'")

    /** A new frame's pixels; [pixel] the colour (ARGB) it shows at [at]. */
    fun bitmap(): Bitmap = Bitmap.makeFromImage(frame())
    fun pixel(at: Offset): Int = bitmap().getColor(at.x.toInt(), at.y.toInt())
    /** The style (size, font, colour) the text [t] is laid out in. */
    fun style(t: String): TextStyle = mutableListOf<TextLayoutResult>()
        .also { byText(t).config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput.style

    @OptIn(androidx.compose.ui.InternalComposeUiApi::class)
    private fun send(type: PointerEventType, at: Offset) {
        pointerTime += 16
        scene.scene.sendPointerEvent(type, at, timeMillis = pointerTime)
    }

    fun press(at: Offset) { send(PointerEventType.Enter, at); send(PointerEventType.Move, at); send(PointerEventType.Press, at) }
    fun moveTo(at: Offset) { send(PointerEventType.Move, at); frame() }
    fun release(at: Offset) { send(PointerEventType.Release, at); frames(2) }

    fun tap(at: Offset) { press(at); frame(); release(at) }
    fun click(node: SemanticsNode) = tap(node.boundsInRoot.center)
    fun clickText(t: String) = click(byText(t))

    fun longPress(at: Offset) { press(at); advance(700); release(at) }

    /** Drags from [from] to [to] in [steps] moves; with [holdMs] > 0 it first holds still that long (a long-press drag). */
    fun drag(from: Offset, to: Offset, steps: Int = 20, holdMs: Long = 0) {
        press(from); frame()
        if (holdMs > 0) advance(holdMs)
        for (i in 1..steps) moveTo(from + (to - from) * (i / steps.toFloat()))
        release(to)
    }

    fun savePng(path: String) {
        File(path).parentFile?.mkdirs()
        File(path).writeBytes(frame().encodeToData(EncodedImageFormat.PNG)!!.bytes)
    }
}
