// Stand-in (stubs/) for Coil 2's AsyncImage (see coil/Coil.kt): decodes the File, path or Uri it is given
// with BitmapFactory, keeps it in Coil's memory cache, and shows it; shows nothing when it cannot be decoded.
package coil.compose

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import java.io.File

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
) {
    val context = LocalContext.current
    // As Coil's file keyer does, a file's key carries its modification time, so a file written anew is decoded anew.
    val key = model?.toString()?.let { k -> (model as? File ?: (model as? String)?.let(::File))?.let { "$k:${it.lastModified()}" } ?: k }
    val image = remember(key) {
        val cache = Coil.imageLoader(context).memoryCache!!.images
        key?.let { k ->
            cache[k] ?: runCatching {
                when (model) {
                    // A missing file is not opened: Robolectric's native decoder would create it empty.
                    is File -> model.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
                    is Uri -> context.contentResolver.openInputStream(model)?.use { BitmapFactory.decodeStream(it) }
                    is String -> model.takeIf { File(it).exists() }?.let { BitmapFactory.decodeFile(it) }
                    else -> null
                }
            }.getOrNull()?.asImageBitmap()?.also { cache[k] = it }
        }
    }
    if (image != null) {
        Image(image, contentDescription, modifier, alignment, contentScale, colorFilter = colorFilter)
    } else {
        Box(modifier)
    }
}
