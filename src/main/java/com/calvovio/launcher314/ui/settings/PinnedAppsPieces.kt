/*
 * Builds the pieces of the pinned-apps settings screen. A loader runs loadPinnedApps against
 * throwaway state holders and returns the lists they end up with. Icon and folder tiles fill the
 * chip row, and checkbox rows fill the Folders and Apps lists. PinIcon is the shared image and
 * falls back to a blank rounded square. PinnedAppFolder looks a folder up by id and fills a 2×2
 * grid from the drawer apps. PinListRow supplies the checkbox, name, trailing slot and divider
 * that both list items fill in, and pin changes leave only through their onTogglePin callbacks.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.isFolderEntry
import java.io.File

/** The pinned-apps screen's two lists, read through [loadPinnedApps]. */
internal object PinAppLoader {
    /**
     * Runs a full load and keeps only the apps, so calling both this and loadFolders runs
     * loadPinnedApps twice.
     */
    suspend fun loadPinApps(context: Context): List<PinAppInfo> = load(context).first

    suspend fun loadFolders(context: Context): List<AppFolder> = load(context).second

    /**
     * Creates fresh state holders for loadPinnedApps to fill and passes it an extra state already
     * set to true. Both holders are read once the call returns, and if nothing was written to one,
     * its result is the empty list it started with.
     */
    private suspend fun load(context: Context): Pair<List<PinAppInfo>, List<AppFolder>> {
        val apps = mutableStateOf<List<PinAppInfo>>(emptyList())
        val folders = mutableStateOf<List<AppFolder>>(emptyList())
        loadPinnedApps(context, apps, folders, mutableStateOf(true))
        return apps.value to folders.value
    }
}

@Composable
private fun PinIcon(iconPath: String, name: String, sizeDp: Int) {
    // With an empty path the same space holds a translucent rounded square, so rows keep their
    // layout when an icon is missing. The corner radius is a quarter of the side, e.g. 10dp for a
    // 40dp icon.
    if (iconPath.isNotEmpty()) {
        AsyncImage(
            model = File(iconPath),
            contentDescription = name,
            modifier = Modifier.size(sizeDp.dp),
            contentScale = ContentScale.Fit
        )
    } else {
        Box(modifier = Modifier.size(sizeDp.dp).clip(RoundedCornerShape(sizeDp.dp / 4)).background(Color.White.copy(alpha = 0.2f)))
    }
}

/** A pinned app's icon in the chip row. */
@Composable
fun PinnedAppIcon(app: PinAppInfo, sizeDp: Int) {
    PinIcon(app.iconPath, app.name, sizeDp)
}

/** A pinned folder in the chip row: a square holding its first four apps. */
@Composable
fun PinnedAppFolder(
    folderId: String,
    folderName: String,
    squareSizeDp: Int,
    iconSizeDp: Int,
    drawerFolders: List<AppFolder>,
    drawerApps: List<AppInfo>
) {
    // An unknown id leaves folder null, so shown is empty and only the background square is drawn.
    val folder = drawerFolders.firstOrNull { it.id == folderId }
    // Entries flagged by isFolderEntry and package names with no matching drawer app are dropped
    // before take(4), so later apps move up. For example, a folder of six apps with the second one
    // missing from drawerApps shows apps one, three, four and five.
    val shown = folder?.appPackageNames.orEmpty().filter { !isFolderEntry(it) }
        .mapNotNull { pkg -> drawerApps.find { it.packageName == pkg } }.take(4)
    Box(
        modifier = Modifier.size(squareSizeDp.dp).clip(RoundedCornerShape(squareSizeDp.dp / 4)).background(Color.White.copy(alpha = 0.25f)),
        contentAlignment = Alignment.Center
    ) {
        Column {
            for (row in 0..1) {
                Row {
                    for (col in 0..1) {
                        // Slot index row*2+col runs 0, 1, 2, 3 left to right, top to bottom. Slots
                        // past shown.size stay as empty padded boxes, so the square keeps its 2×2
                        // layout with fewer than four apps.
                        val app = shown.getOrNull(row * 2 + col)
                        Box(modifier = Modifier.padding(1.dp).size(iconSizeDp.dp)) {
                            if (app != null) PinIcon(app.iconPath, app.name, iconSizeDp)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun PinListRow(name: String, isPinned: Boolean, onTogglePin: () -> Unit, onClick: () -> Unit, trailing: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox's new value is ignored and it only calls onTogglePin, so what is drawn next
        // depends on the isPinned the caller passes back.
        Checkbox(
            checked = isPinned,
            onCheckedChange = { onTogglePin() },
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colorScheme.primary,
                uncheckedColor = Color(0xFF3A3A3A),
                checkmarkColor = MaterialTheme.colorScheme.onPrimary
            )
        )
        Text(
            text = name,
            color = Color.White.copy(alpha = 0.87f),
            fontSize = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )
        trailing()
    }
    // The Divider is emitted after the Row, not inside it, so it lands below each row in the
    // parent's layout.
    Divider(color = Color.White.copy(alpha = 0.1f))
}

/** A folder in the "Folders" list with its pin checkbox. */
@Composable
fun FolderListItem(folder: AppFolder, allApps: List<AppInfo>, isPinned: Boolean, onTogglePin: () -> Unit, onClick: () -> Unit) {
    PinListRow(folder.name, isPinned, onTogglePin, onClick = onClick) {
        // Passing a one-element list holding this folder means the id lookup in PinnedAppFolder
        // always finds it. The tile is a 40dp square with 16dp icons.
        PinnedAppFolder(folder.id, folder.name, 40, 16, listOf(folder), allApps)
    }
}

/** An app in the "Apps" list with its pin checkbox. */
@Composable
fun AppListItem(name: String, iconPath: String, isPinned: Boolean, onTogglePin: () -> Unit) {
    // The row click is wired to onTogglePin as well, so a tap anywhere on an app row flips its
    // pin, while folder rows take a separate onClick.
    PinListRow(name, isPinned, onTogglePin, onClick = onTogglePin) {
        // An empty path shows nothing here, instead of PinIcon's placeholder square.
        if (iconPath.isNotEmpty()) PinIcon(iconPath, name, 40)
    }
}
