// Stand-in (stubs/) for Android Compose's resource readers with R ids, absent from the desktop build:
// painterResource draws the drawable resource, stringResource reads the string, through LocalContext.
package androidx.compose.ui.res

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext

@Composable
fun painterResource(id: Int): Painter {
    val context = LocalContext.current
    return remember(context, id) {
        val drawable = requireNotNull(context.getDrawable(id)) { "no drawable $id" }
        val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: 24
        val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: 24
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(Canvas(bitmap))
        BitmapPainter(bitmap.asImageBitmap())
    }
}

@Composable
fun stringResource(id: Int, vararg formatArgs: Any): String =
    LocalContext.current.resources.getString(id, *formatArgs)
