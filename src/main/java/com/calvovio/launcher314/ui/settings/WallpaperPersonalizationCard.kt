package com.calvovio.launcher314.ui.settings

import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.data.getWallpaperCacheVersion
import com.calvovio.launcher314.data.getWallpaperMode
import kotlinx.coroutines.launch

/**
 * Settings card for the wallpaper: a custom image the launcher draws itself (mode "custom"), or a
 * picked image edited in [WallpaperEditorScreen] and set as the device wallpaper.
 */
@Composable
fun WallpaperPersonalizationCard(
    modifier: Modifier = Modifier,
    onRequestPreviewLauncher: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val mode = remember { mutableStateOf(context.getWallpaperMode()) }
    val customPath = remember { mutableStateOf<String?>(null) }
    val deviceSourcePath = remember { mutableStateOf<String?>(null) }
    val cacheVersion = remember { mutableIntStateOf(context.getWallpaperCacheVersion()) }
    val editorOpenForDevice = remember { mutableStateOf(false) }
    val pickCustom = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) scope.launch { wallpaperPersonalizationCardPickCustom(context, uri, customPath, mode, cacheVersion) }
    }
    val pickDeviceSource = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) scope.launch {
            wallpaperPersonalizationCardPickDeviceSource(context, uri, deviceSourcePath, cacheVersion, editorOpenForDevice)
        }
    }
    Card(modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Wallpaper", style = MaterialTheme.typography.titleMedium)
            OutlinedButton(
                onClick = { pickCustom.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (mode.value == "custom") "Change custom image" else "Custom image") }
            OutlinedButton(
                onClick = { pickDeviceSource.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Edit device wallpaper") }
        }
    }
    if (editorOpenForDevice.value) {
        val source = remember(deviceSourcePath.value, cacheVersion.intValue) {
            deviceSourcePath.value?.let { BitmapFactory.decodeFile(it) }
        }
        WallpaperEditorScreen(
            sourceBitmap = source,
            onDismiss = { editorOpenForDevice.value = false },
            onRequestPreviewLauncher = onRequestPreviewLauncher,
        )
    }
}
