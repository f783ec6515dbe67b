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
    val key = model?.toString()
    val image = remember(key) {
        val cache = Coil.imageLoader(context).memoryCache!!.images
        key?.let { k ->
            cache[k] ?: runCatching {
                when (model) {
                    is File -> BitmapFactory.decodeFile(model.path)
                    is Uri -> context.contentResolver.openInputStream(model)?.use { BitmapFactory.decodeStream(it) }
                    is String -> BitmapFactory.decodeFile(model)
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
