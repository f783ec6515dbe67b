/*
 * Shows a dialog that lists the installed icon packs and, once one is picked, a searchable grid of
 * that pack's drawables. IconPackBrowser holds the chosen pack and the search text: a null pack
 * shows the list, a set one shows the grid, and Back clears both. The grid loads the pack's
 * drawables and a suggested name on the IO dispatcher, and each cell loads its own bitmap the same
 * way. A picked name travels back up and is handed, with applyDrawable and onIconApplied, to
 * PerAppIconPackApplier on IO.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.calvovio.launcher314.helpers.IconPackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Browses the installed icon packs: the pack list (with the "System Icons (Default)" reset when
 * [targetPackageName] is an app), then one pack's drawables with the suggested match for the target
 * and a search. A picked drawable goes through [applyDrawable]; [onIconApplied] hears of success.
 */
@Composable
internal fun IconPackBrowser(
    targetPackageName: String?,
    applyDrawable: (String, String) -> Boolean,
    onIconApplied: (String, String?) -> Unit,
    onDismiss: () -> Unit,
    showSystemIconsItem: Boolean = true,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = rememberCoroutineScope()
    // Null until the packs have loaded. This keeps the "No icon packs installed" notice hidden
    // while loading, and the list shows no pack rows in the meantime.
    val packs = remember { mutableStateOf<List<IconPackManager.IconPackInfo>?>(null) }
    val browsingPack = remember { mutableStateOf<IconPackManager.IconPackInfo?>(null) }
    val search = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        packs.value = withContext(Dispatchers.IO) { IconPackManager.getInstalledIconPacks(context) }
    }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFF1E1E1E))
                .padding(16.dp)
        ) {
            val pack = browsingPack.value
            Text(pack?.displayName ?: "Icon packs", color = Color(0xFFE2E2E2), fontSize = 20.sp)
            if (pack == null) {
                LazyColumn(Modifier.heightIn(max = 420.dp)) {
                    if (showSystemIconsItem && targetPackageName != null) {
                        item { PerAppIconPackPickerItem(context, targetPackageName, onIconApplied) }
                    }
                    val list = packs.value.orEmpty()
                    items(list.size) { i ->
                        val p = list[i]
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f) gives the name button whatever width the open button
                            // leaves.
                            TextButton(onClick = SelectBrowsingPackLambda(p, browsingPack), modifier = Modifier.weight(1f)) {
                                with(IconPackButtonContent(p.iconPath, p.displayName)) { Content() }
                            }
                            IconButton(onClick = LaunchIconPackLambda(context, p)) {
                                Icon(Icons.AutoMirrored.Outlined.OpenInNew, contentDescription = "Open ${p.displayName}")
                            }
                        }
                    }
                    if (packs.value?.isEmpty() == true) item { Text("No icon packs installed", color = Color.White.copy(alpha = 0.6f)) }
                }
            } else {
                // The picked name is applied on the IO dispatcher in this composition's scope, so
                // an apply still running is cancelled if the browser leaves the composition.
                IconPackDrawableGrid(context, pack, targetPackageName, search.value, search) { name ->
                    scope.launch(Dispatchers.IO) { PerAppIconPackApplier(applyDrawable, pack, name, context, onIconApplied) }
                }
            }
            Row {
                // Back also clears the query, so the next pack opens unfiltered.
                if (pack != null) TextButton(onClick = { browsingPack.value = null; ClearSearchQuery(search)() }) { Text("Back") }
                TextButton(onClick = onDismiss) { IconPackBrowserCancelLabel() }
            }
        }
    }
}

/**
 * Shows the pack's search field above a grid of its drawables. A loading notice shows until
 * loading ends; then come a Suggested entry when there is no query, a header and the filtered
 * drawables.
 */
@Composable
private fun IconPackDrawableGrid(
    context: Context,
    pack: IconPackManager.IconPackInfo,
    targetPackageName: String?,
    query: String,
    search: androidx.compose.runtime.MutableState<String>,
    onIconPicked: (String) -> Unit,
) {
    // Keyed on the pack, so picking another pack starts from an empty list, no suggestion and
    // loading set. The effect below restarts too, cancelling the old load.
    val drawables = remember(pack) { mutableStateOf<List<IconPackManager.IconPackDrawable>>(emptyList()) }
    val suggested = remember(pack) { mutableStateOf<String?>(null) }
    val loading = remember(pack) { mutableStateOf(true) }
    LaunchedEffect(pack) {
        withContext(Dispatchers.IO) { loadIconPackDrawables(context, pack, targetPackageName, drawables, suggested, loading) }
    }
    OutlinedTextField(
        value = query,
        onValueChange = { search.value = it },
        placeholder = { IconPackSearchPlaceholder() },
        leadingIcon = { IconPackSearchIcon() },
        trailingIcon = { if (query.isNotEmpty()) IconButton(onClick = ClearSearchAction(search)) { IconPackClearSearchIcon() } },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    // Returning early leaves the grid out while loading; the search field above stays and can
    // still be typed into.
    if (loading.value) {
        Text("Loading…", color = Color.White.copy(alpha = 0.6f), modifier = Modifier.padding(vertical = 12.dp))
        return
    }
    // Case-insensitive substring match on the trimmed query: "  clock " matches "ic_Clock_2", and
    // an empty query keeps every drawable.
    val filtered = drawables.value.filter { it.drawableName.contains(query.trim(), ignoreCase = true) }
    LazyVerticalGrid(columns = GridCells.Adaptive(56.dp), modifier = Modifier.heightIn(max = 420.dp)) {
        val match = suggested.value
        // The suggestion shows only while the query is empty, on a full-width label row followed
        // by its own cell.
        if (match != null && query.isEmpty()) {
            item(span = MaxLineSpan) { Text("Suggested", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp, modifier = Modifier.padding(vertical = 6.dp)) }
            item { IconPackGridItemContent(context, pack, match, onIconPicked)(this) }
        }
        item(span = IconPackDrawableGridItemSpan, content = IconPackDrawableGridHeader(drawables))
        items(filtered.size, itemContent = IconPackDrawableItem(filtered, context, pack, onIconPicked))
    }
}

/** One drawable of a pack, loaded off the main thread; its description is the drawable's name. */
@Composable
internal fun IconPackGridCell(context: Context, packPackage: String, drawableName: String, onClick: () -> Unit) {
    // Keyed on pack and name, so a lazy cell that is handed another drawable after filtering falls
    // back to the placeholder. Its old load is cancelled as well.
    val bitmap = remember(packPackage, drawableName) { mutableStateOf<ImageBitmap?>(null) }
    LaunchedEffect(packPackage, drawableName) {
        withContext(Dispatchers.IO) { IconPackGridCellLoader(context, packPackage, drawableName, bitmap) }
    }
    Box(
        Modifier
            .padding(4.dp)
            .size(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The placeholder has the image's 44 dp size, so the cell keeps its size when the bitmap
        // arrives.
        bitmap.value?.let { Image(it, contentDescription = drawableName, modifier = Modifier.size(44.dp)) }
            ?: Box(Modifier.size(44.dp).background(Color.White.copy(alpha = 0.08f)))
    }
}
