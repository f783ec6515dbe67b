/*
 * Lays out the wallpaper pick dialog body as a padded column with two texts, a 1 dp divider and a
 * row of three equal-width outlined buttons. The buttons share shape, border and padding and
 * differ only in label, text colour and click handler. Each handler is given the dialog's
 * visibility state; the custom one also gets the launcher, and the second one the context.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Body of the wallpaper pick dialog: title, description, divider and three picker buttons.
@Composable
fun WallpaperPickBorderStrokeContent(
    state: MutableState<Boolean>,
    context: Context,
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) {
    // The 24 dp side padding puts the texts, divider and button row on one left edge; top and
    // bottom padding differ (20 vs 16 dp).
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 16.dp),
    ) {
        Text("Pick a new wallpaper", color = Color(0xFFE2E2E2), fontSize = 20.sp, modifier = Modifier.padding(bottom = 12.dp))
        Text("Pick a new wallpaper using a default system picker or a custom picker with multiple effects", color = Color(0xFFAAAAAA), fontSize = 14.sp, modifier = Modifier.padding(bottom = 16.dp))
        // Divider drawn as a filled Box in the same grey as the button borders, spanning the
        // column's width inside its side padding.
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color(0xFF444444)))
        Spacer(modifier = Modifier.height(12.dp))
        // spacedBy puts 6 dp only between buttons, not at the ends; with weight(1f) on each, a 300
        // dp row leaves 300 - 12 = 288 dp, so each button is 96 dp wide.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            // The handler is remembered with state as key, so one instance survives recompositions
            // and a new one is built only when a different state object is passed; the reddish
            // text sets this button apart.
            OutlinedButton(
                onClick = remember(state) { HideWallpaperDialogAction(state) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent, contentColor = Color(0xFFEF9A9A)),
                border = BorderStroke(1.dp, Color(0xFF444444)),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            ) { Text("Picker 1", fontSize = 12.sp) }
            // Unlike the first button, this handler and the next are built anew on every
            // recomposition.
            OutlinedButton(
                onClick = OpenWallpaperPickerAction(context, state),
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent, contentColor = Color(0xFFDDDDDD)),
                border = BorderStroke(1.dp, Color(0xFF444444)),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            ) { Text("Picker 2", fontSize = 12.sp) }
            // PickCustomWallpaperClick clears the dialog state and then launches the image-only
            // photo picker through the given launcher.
            OutlinedButton(
                onClick = PickCustomWallpaperClick(launcher, state),
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent, contentColor = Color(0xFFDDDDDD)),
                border = BorderStroke(1.dp, Color(0xFF444444)),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            ) { Text("Custom Picker", fontSize = 12.sp) }
        }
    }
}
