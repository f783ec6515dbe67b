/*
 * Shows a small chooser for where a folder's custom icon comes from: two options and a Cancel
 * button, all driven through shared Compose booleans. Each option first hides the chooser by
 * setting showIconSourceChooser to false. The first option then launches the system photo picker,
 * limited to images, and the second sets showIconPackBrowser to true so the caller can show the
 * icon pack browser. Any picked image's Uri reaches the callback that was registered with
 * imagePickerLauncher.
 */
package com.calvovio.launcher314.ui.home

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Lets the user pick where a folder's custom icon comes from: a picture or an icon pack. */
@Composable
fun IconSourceSection(
    showIconSourceChooser: MutableState<Boolean>,
    showIconPackBrowser: MutableState<Boolean>,
    imagePickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) {
    Column(
        modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 16.dp),
    ) {
        Text("Change icon", color = Color(0xFFE2E2E2), fontSize = 20.sp)
        Spacer(Modifier.height(12.dp))
        IconModeChip(
            "Choose a picture",
            false,
            Modifier.fillMaxWidth(),
        ) {
            // The chooser is closed before the picker opens, so it is not left showing behind the
            // system picker.
            showIconSourceChooser.value = false
            imagePickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
        Spacer(Modifier.height(8.dp))
        IconModeChip(
            "Choose from an icon pack",
            false,
            Modifier.fillMaxWidth(),
        ) {
            // Setting both flags in one click swaps the chooser for the icon pack browser.
            showIconSourceChooser.value = false
            showIconPackBrowser.value = true
        }
        Spacer(Modifier.height(16.dp))
        Divider(thickness = 1.dp, color = Color(0xFF444444))
        Spacer(Modifier.height(12.dp))
        // Cancel changes only the chooser flag; it opens neither the picker nor the browser.
        OutlinedButton(
            onClick = { showIconSourceChooser.value = false },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = Color(0xFFDDDDDD),
            ),
            border = BorderStroke(1.dp, Color(0xFF444444)),
        ) {
            Text("Cancel")
        }
    }
}
