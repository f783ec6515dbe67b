/*
 * Icon-pack settings: the installed packs load once off the main thread, and a search query
 * filters them by display name. The system row always stays first, and each pack gets an
 * IconPackItemRow. Switches apply a pack through ApplyIconPackAction, which shares the
 * selected-pack, loading-flag and loading-message states with this screen. While the flag is set,
 * a dimmed overlay with a spinner and that message covers the list.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.calvovio.launcher314.data.getSelectedIconPack
import com.calvovio.launcher314.helpers.IconPackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Wraps ApplyIconPackAction as a plain () -> Unit so rows can take it as a toggle callback.
 */
internal fun iconPackSelectAction(
    pack: IconPackManager.IconPackInfo,
    context: Context,
    scope: CoroutineScope,
    selectedPackId: MutableState<String>,
    isLoading: MutableState<Boolean>,
    loadingMessage: MutableState<String>
): () -> Unit = ApplyIconPackAction(pack, context, scope, selectedPackId, isLoading, loadingMessage)

/**
 * Same wrapping for OpenIconPackAction, used as a row's tap callback.
 */
internal fun iconPackInfoAction(context: Context, pack: IconPackManager.IconPackInfo): () -> Unit =
    OpenIconPackAction(context, pack)

/** One icon-pack row: icon, name (tap = [onTap]) and the switch that applies it. */
@Composable
fun IconPackItemRow(
    displayName: String,
    iconPath: String?,
    isOn: Boolean,
    onToggleChanged: () -> Unit,
    onTap: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .clickable(onClick = onTap ?: onToggleChanged)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null or empty path draws no icon, and the name moves left to fill the space.
        if (!iconPath.isNullOrEmpty()) {
            AsyncImage(
                model = File(iconPath),
                contentDescription = displayName,
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.Fit
            )
        }
        Text(
            text = displayName,
            fontSize = 16.sp,
            color = Color.White.copy(alpha = 0.87f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )
        // The new checked value is ignored: isOn comes only from the caller, so the switch shows
        // whatever state the callback leaves behind.
        Switch(checked = isOn, onCheckedChange = { onToggleChanged() })
    }
}

/**
 * Icon packs (route "icon_packs"): "System Icons (Default)" and one row per installed pack. The
 * switch applies a pack; tapping its name opens the pack's app.
 */
@Composable
fun IconPacksScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read once; after that, the system row and the pack actions, which share this state, keep it
    // current.
    val selectedPackId = remember { mutableStateOf(getSelectedIconPack(context)) }
    // Starts false, so the overlay shows only while an apply action sets it, not during the
    // initial pack listing.
    val isLoading = remember { mutableStateOf(false) }
    val loadingMessage = remember { mutableStateOf("") }
    val searchQuery = remember { mutableStateOf("") }
    val iconPacks = remember { mutableStateOf<List<IconPackManager.IconPackInfo>>(emptyList()) }

    LaunchedEffect(Unit) {
        // Until this returns the list is empty, so only the system row shows, with no spinner.
        iconPacks.value = withContext(Dispatchers.IO) { IconPackManager.getInstalledIconPacks(context) }
    }

    val query = searchQuery.value
    // The filter applies only to packs; the system row stays whatever the query.
    val packs = if (query.isBlank()) iconPacks.value
    else iconPacks.value.filter { it.displayName.contains(query, ignoreCase = true) }

    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                Text("Icon Packs", fontSize = 20.sp, color = MaterialTheme.colorScheme.onBackground)
            }
            TextField(
                value = query,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = SettingsSlotContents.IconPacks.searchPlaceholder,
                singleLine = true
            )
            val systemItem = SystemIconsItemContent(selectedPackId, context, scope)
            val packItem = IconPackItemContent(packs, selectedPackId, context, scope, isLoading, loadingMessage)
            LazyColumn(modifier = Modifier.weight(1f)) {
                item { systemItem(this) }
                // Compose needs each IconPackKey to be unique within the list.
                items(count = packs.size, key = { IconPackKey(packs[it]) }) { index -> packItem(this, index) }
            }
        }
        // Drawn after the Column inside the same Box, so it sits on top of the whole screen.
        if (isLoading.value) {
            Column(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
                // Shows whatever message the running apply action last wrote.
                Text(loadingMessage.value, color = Color.White, modifier = Modifier.padding(top = 12.dp))
            }
        }
    }
}
