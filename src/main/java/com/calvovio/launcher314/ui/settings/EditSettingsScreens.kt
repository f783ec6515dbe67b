package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.getDefaultHomePage
import com.calvovio.launcher314.data.getDrawerPagedMode
import com.calvovio.launcher314.data.getExtendedGridSize
import com.calvovio.launcher314.data.getExtendedIconSizes
import com.calvovio.launcher314.data.getGridSize
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.data.getReturnToDefaultPage
import com.calvovio.launcher314.data.setDefaultHomePage
import com.calvovio.launcher314.data.setDrawerPagedMode
import com.calvovio.launcher314.data.setExtendedGridSize
import com.calvovio.launcher314.data.setExtendedIconSizes
import com.calvovio.launcher314.data.setGridSize
import com.calvovio.launcher314.data.setHomeGridRows
import com.calvovio.launcher314.data.setHomeGridSize
import com.calvovio.launcher314.data.setReturnToDefaultPage
import com.calvovio.launcher314.ui.components.CollapsibleSection
import com.calvovio.launcher314.ui.components.HorizontalSliderConfig
import com.calvovio.launcher314.ui.components.SliderConfigs
import com.calvovio.launcher314.ui.components.ThumbDragHorizontalSlider
import kotlin.math.roundToInt

@Composable
private fun SettingsSubScreen(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text(title, fontSize = 20.sp, color = MaterialTheme.colorScheme.onBackground)
        }
        content()
    }
}

/** A slider over whole numbers that saves the rounded value when the drag ends. */
@Composable
private fun SavedIntSlider(initial: Int, config: HorizontalSliderConfig, onSave: (Int) -> Unit) {
    val value = remember { mutableFloatStateOf(initial.toFloat()) }
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        ThumbDragHorizontalSlider(
            value = value.floatValue,
            config = config,
            onValueChange = { value.floatValue = it },
            onDragEnd = { onSave(value.floatValue.roundToInt()) }
        )
    }
}

@Composable
private fun SettingsLink(title: String, onClick: () -> Unit) {
    Text(
        text = title,
        fontSize = 16.sp,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)
    )
}

/**
 * Home-screen settings (route "edit_home_settings"): grid size, default page and the home
 * gestures. Drawer mode passes onEditApps and onSelectApp; launcher mode passes the two
 * onNavigateTo* callbacks, called when their section is opened.
 */
@Composable
fun EditHomeScreenSettingsScreen(
    onBack: () -> Unit = EditHomeScreenSettingsBackNoOp,
    onEditApps: () -> Unit = EditHomeScreenSettingsEditAppsNoOp,
    onSelectApp: (GestureId) -> Unit = EditHomeScreenSettingsSelectAppNoOp,
    onNavigateToHomeGestures: () -> Unit = {},
    onNavigateToDefaultScreen: () -> Unit = {},
) {
    val context = LocalContext.current
    val extended = remember { getExtendedGridSize(context) }
    val gesturesExpanded = remember { mutableStateOf(false) }
    val defaultPageExpanded = remember { mutableStateOf(false) }
    val returnToDefault = remember { mutableStateOf(getReturnToDefaultPage(context)) }
    SettingsSubScreen("Home Screen", onBack) {
        SavedIntSlider(getHomeGridSize(context), if (extended) SliderConfigs.gridColumnsExtended else SliderConfigs.gridColumns) {
            setHomeGridSize(context, it)
        }
        SavedIntSlider(getHomeGridRows(context), if (extended) SliderConfigs.gridRowsExtended else SliderConfigs.gridRows) {
            setHomeGridRows(context, it)
        }
        OutlinedButton(onClick = onEditApps, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) { Text("Edit apps") }
        Divider(color = Color.Gray.copy(alpha = 0.2f))
        CollapsibleSection(
            title = "Default Page",
            isExpanded = defaultPageExpanded.value,
            onToggle = {
                defaultPageExpanded.value = !defaultPageExpanded.value
                if (defaultPageExpanded.value) onNavigateToDefaultScreen()
            }
        ) {
            SavedIntSlider(getDefaultHomePage(context), SliderConfigs.defaultHomePage) { setDefaultHomePage(context, it) }
            SettingsToggleItem(
                title = "Return to default page",
                subtitle = "Go back to the default page when Home is pressed",
                checked = returnToDefault.value,
                onCheckedChange = {
                    returnToDefault.value = it
                    setReturnToDefaultPage(context, it)
                }
            )
        }
        Divider(color = Color.Gray.copy(alpha = 0.2f))
        CollapsibleSection(
            title = "Gestures",
            isExpanded = gesturesExpanded.value,
            onToggle = {
                gesturesExpanded.value = !gesturesExpanded.value
                if (gesturesExpanded.value) onNavigateToHomeGestures()
            }
        ) {
            HomeScreenGestureSettings(onPickApp = onSelectApp)
        }
    }
}

/**
 * App-drawer settings (route "edit_drawer_settings"): columns and paged mode, with links to the
 * pinned apps and the drawer itself. Drawer mode passes onEditApps / onPinnedAppsClick, launcher
 * mode onOpenLauncher / onOpenPinnedApps.
 */
@Composable
fun EditDrawerSettingsScreen(
    onBack: () -> Unit,
    onEditApps: () -> Unit = {},
    onPinnedAppsClick: () -> Unit = {},
    onOpenLauncher: () -> Unit = onEditApps,
    onOpenPinnedApps: () -> Unit = onPinnedAppsClick,
) {
    val context = LocalContext.current
    val extended = remember { getExtendedGridSize(context) }
    val paged = remember { mutableStateOf(getDrawerPagedMode(context)) }
    SettingsSubScreen("App Drawer", onBack) {
        SavedIntSlider(getGridSize(context), if (extended) SliderConfigs.gridColumnsExtended else SliderConfigs.gridColumns) {
            setGridSize(context, it)
        }
        SettingsToggleItem(
            title = "Paged drawer",
            subtitle = "Swipe between pages instead of scrolling",
            checked = paged.value,
            onCheckedChange = {
                paged.value = it
                setDrawerPagedMode(context, it)
            }
        )
        Divider(color = Color.Gray.copy(alpha = 0.2f))
        SettingsLink("Pinned apps", onOpenPinnedApps)
        OutlinedButton(onClick = onOpenLauncher, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) { Text("Edit apps") }
    }
}

/** Experimental switches (route "experimental_settings"). */
@Composable
fun ExperimentalSettingsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val extendedGrid = remember { mutableStateOf(getExtendedGridSize(context)) }
    val extendedIcons = remember { mutableStateOf(getExtendedIconSizes(context)) }
    SettingsSubScreen("Experimental", onBack) {
        SettingsToggleItem(
            title = "Extended grid sizes",
            subtitle = "Allow up to 20 columns and rows",
            checked = extendedGrid.value,
            onCheckedChange = {
                extendedGrid.value = it
                setExtendedGridSize(context, it)
            }
        )
        SettingsToggleItem(
            title = "Extended icon sizes",
            subtitle = "Allow icons up to 200%",
            checked = extendedIcons.value,
            onCheckedChange = {
                extendedIcons.value = it
                setExtendedIconSizes(context, it)
            }
        )
    }
}
