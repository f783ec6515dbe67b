/*
 * Renders the first step of changing an app icon: a titled column with two source choices and a
 * cancel button, all driven by MutableState flags that the caller owns. Choosing a picture closes
 * the chooser and starts the injected image picker. Choosing an icon pack closes the chooser and
 * raises the browser flag. Cancel only closes the chooser. Each action clears the chooser flag
 * first, so the chooser is never left open behind the surface it leads to.
 */
package com.calvovio.launcher314.ui.home

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Content of the icon source chooser: pick a picture, pick from an icon pack, or cancel.
 */
@Composable
internal fun AppCustomizeDialogIconSection(
    showIconSourceChooser: MutableState<Boolean>,
    showIconPackBrowser: MutableState<Boolean>,
    imagePickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) {
    Column(
        modifier = Modifier
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Change icon",
            color = androidx.compose.ui.graphics.Color(0xFFE2E2E2),
            fontSize = 20.sp
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Unlike the two handlers below, this lambda is not remembered, so it is rebuilt on every
        // recomposition.
        val onPickImage: () -> Unit = {
            showIconSourceChooser.value = false
            imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        // Both choices are plain actions, so isSelected stays false and neither chip ever shows as
        // selected.
        IconModeChip(
            text = "Choose a picture",
            isSelected = false,
            modifier = Modifier.fillMaxWidth(),
            onClick = onPickImage
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The handler is keyed on both state holders. If the caller passes different holders, it
        // is rebuilt and never writes into stale ones.
        val onChooseIconPack = remember(showIconSourceChooser, showIconPackBrowser) {
            {
                // The chooser is cleared before the browser is raised, within the same click, so
                // both flags are never true together after this handler runs.
                showIconSourceChooser.value = false
                showIconPackBrowser.value = true
            }
        }
        IconModeChip(
            text = "Choose from an icon pack",
            isSelected = false,
            modifier = Modifier.fillMaxWidth(),
            onClick = onChooseIconPack
        )
        Spacer(modifier = Modifier.height(16.dp))
        Divider(
            modifier = Modifier,
            thickness = 1.dp,
            color = androidx.compose.ui.graphics.Color(0xFF444444)
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Cancel clears only the chooser flag. It leaves the browser flag as it is and launches
        // nothing.
        val onCancel = remember(showIconSourceChooser) { { showIconSourceChooser.value = false } }
        OutlinedButton(
            onClick = onCancel,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = androidx.compose.ui.graphics.Color(0xFFDDDDDD)
            ),
            border = BorderStroke(1.dp, androidx.compose.ui.graphics.Color(0xFF444444))
        ) {
            Text("Cancel")
        }
    }
}
