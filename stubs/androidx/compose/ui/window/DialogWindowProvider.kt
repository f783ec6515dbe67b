// Stand-in (stubs/) for Android Compose's DialogWindowProvider, absent from the desktop build:
// a view that hosts dialog content and knows the dialog's Window.
package androidx.compose.ui.window

import android.view.Window

interface DialogWindowProvider {
    val window: Window
}
