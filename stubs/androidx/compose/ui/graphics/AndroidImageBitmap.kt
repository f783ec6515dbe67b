// Stand-in (stubs/) for Android Compose's Bitmap.asImageBitmap(), absent from the desktop build:
// copies the Android bitmap's pixels into a Skia image.
package androidx.compose.ui.graphics

import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder

fun android.graphics.Bitmap.asImageBitmap(): ImageBitmap {
    val w = width.coerceAtLeast(1)
    val h = height.coerceAtLeast(1)
    val pixels = IntArray(w * h)
    if (width > 0 && height > 0) getPixels(pixels, 0, w, 0, 0, w, h)
    val bytes = ByteBuffer.allocate(pixels.size * 4).order(ByteOrder.LITTLE_ENDIAN)
    bytes.asIntBuffer().put(pixels) // ARGB ints, little endian: B, G, R, A bytes
    val info = ImageInfo(w, h, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL)
    return Image.makeRaster(info, bytes.array(), w * 4).toComposeImageBitmap()
}
