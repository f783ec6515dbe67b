// Stand-in (stubs/) for Android Compose's Font(File), absent from the desktop build: the desktop build's font
// read from a file.
package androidx.compose.ui.text.font

import java.io.File

fun Font(file: File, weight: FontWeight = FontWeight.Normal, style: FontStyle = FontStyle.Normal): Font =
    androidx.compose.ui.text.platform.Font(file, weight, style)
