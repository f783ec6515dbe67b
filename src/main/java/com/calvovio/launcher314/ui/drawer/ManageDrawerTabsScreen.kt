package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.DrawerAppCache
import com.calvovio.launcher314.data.getDefaultDrawerTabId
import com.calvovio.launcher314.data.getGlobalIconBgColor
import com.calvovio.launcher314.data.getGlobalIconShape
import com.calvovio.launcher314.data.getHidePlusChip
import com.calvovio.launcher314.data.getHideTabbedAppsFromAll
import com.calvovio.launcher314.data.getInstalledApps
import com.calvovio.launcher314.data.getSelectedDrawerTabId
import com.calvovio.launcher314.data.getShowTabCounts
import com.calvovio.launcher314.data.getSwipeTabsEnabled
import com.calvovio.launcher314.data.getTabsAtBottom
import com.calvovio.launcher314.data.loadDrawerData
import com.calvovio.launcher314.data.loadDrawerTabs

/**
 * "Manage tabs": the five tab switches, the default tab, and the tab list with add, edit and
 * delete.
 */
@Composable
fun ManageDrawerTabsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val hidePlus = remember { mutableStateOf(getHidePlusChip(context)) }
    val hideTabbedFromAll = remember { mutableStateOf(getHideTabbedAppsFromAll(context)) }
    val showCounts = remember { mutableStateOf(getShowTabCounts(context)) }
    val swipeTabs = remember { mutableStateOf(getSwipeTabsEnabled(context)) }
    val tabsBottom = remember { mutableStateOf(getTabsAtBottom(context)) }
    val tabs = remember { mutableStateOf(loadDrawerTabs(context)) }
    val selectedTabId = remember { mutableStateOf(getSelectedDrawerTabId(context)) }
    val defaultTabId = remember { mutableStateOf<String?>(getDefaultDrawerTabId(context)) }
    val showDefaultTabPicker = remember { mutableStateOf(false) }
    val editingTab = remember { mutableStateOf<DrawerTab?>(null) }
    val allApps = remember { mutableStateOf<List<AppInfo>>(DrawerAppCache.diskApps(context) ?: emptyList()) }
    val folders = remember { loadDrawerData(context).folders }
    val onTabsUpdated = DrawerTabsUpdatedHandler(context, tabs, selectedTabId)
    LaunchedEffect(Unit) { allApps.value = getInstalledApps(context) }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = MaterialTheme.colorScheme.onBackground)
            }
            Text("Manage tabs", fontSize = 20.sp, color = MaterialTheme.colorScheme.onBackground)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            item { HidePlusItem(hidePlus, context)(this) }
            item { HideTabbedFromAllItem(hideTabbedFromAll, context)(this) }
            item { ShowCountsItem(showCounts, context)(this) }
            item { SwipeTabsItem(swipeTabs, context)(this) }
            item { TabsAtBottomItem(tabsBottom, context)(this) }
            item {
                val current = defaultTabId.value
                val label = when {
                    current == null -> "Last used"
                    current.isEmpty() -> "All"
                    else -> tabs.value.find { it.id == current }?.name ?: "All"
                }
                Row(
                    Modifier.fillMaxWidth().clickable(onClick = ShowDefaultTabPickerAction(showDefaultTabPicker))
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    Text("Default tab", fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
                    Text(label, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
                }
            }
            item {
                Text(
                    "Tabs", fontSize = 14.sp, color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp)
                )
            }
            items(tabs.value, key = { it.id }) { tab ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (tab.locked) Icon(Icons.Default.Lock, contentDescription = "Locked", tint = MaterialTheme.colorScheme.onSurface)
                    Text(tab.name, fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f).padding(start = 8.dp))
                    IconButton(onClick = { SetEditingTab(editingTab)(tab) }) {
                        Icon(Icons.Outlined.Edit, contentDescription = "Edit ${tab.name}", tint = MaterialTheme.colorScheme.onSurface)
                    }
                    IconButton(onClick = { onTabsUpdated(tabs.value.filter { it.id != tab.id }) }) {
                        Icon(Icons.Outlined.Delete, contentDescription = "Delete ${tab.name}", tint = MaterialTheme.colorScheme.onSurface)
                    }
                }
            }
            item {
                Row(
                    Modifier.fillMaxWidth().clickable(onClick = ResetEditingTab(editingTab)).padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Default.Add, contentDescription = null, tint = MaterialTheme.colorScheme.onSurface)
                    Text("Add tab", fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
    if (showDefaultTabPicker.value) {
        Dialog(onDismissRequest = { showDefaultTabPicker.value = false }) {
            Box(Modifier.background(Color(0xFF2A2A2A), RoundedCornerShape(20.dp))) {
                DefaultTabPickerContent(tabs, context, defaultTabId, showDefaultTabPicker)()
            }
        }
    }
    val editing = editingTab.value
    if (editing != null) {
        DrawerTabEditorDialog(
            tab = editing,
            allApps = allApps.value,
            folders = folders,
            pickerIconShape = context.getGlobalIconShape(),
            pickerIconBgColor = context.getGlobalIconBgColor(),
            onSave = { saved ->
                val list = tabs.value
                onTabsUpdated(if (list.any { it.id == saved.id }) list.map { if (it.id == saved.id) saved else it } else list + saved)
                editingTab.value = null
            },
            onDismiss = { editingTab.value = null },
        )
    }
}
