// Stand-in (stubs/) for Coil 2 (io.coil-kt), whose artifacts are Android-only and cannot run on the desktop
// Compose build: an image loader with a memory cache of decoded files, and AsyncImage (coil/compose) that uses it.
package coil

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import java.util.concurrent.ConcurrentHashMap

class MemoryCache {
    internal val images = ConcurrentHashMap<String, ImageBitmap>()
    fun clear() = images.clear()
}

/** Nothing is kept on disk; clear() has nothing to remove. */
class DiskCache {
    fun clear() {}
}

class ImageLoader {
    val memoryCache: MemoryCache? = MemoryCache()
    val diskCache: DiskCache? = DiskCache()
}

object Coil {
    private val loader = ImageLoader()
    fun imageLoader(@Suppress("UNUSED_PARAMETER") context: Context): ImageLoader = loader
}
