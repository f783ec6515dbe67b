/*
 * Renders the body of the settings screen inside a caller's Column: a two-button tab toggle, two
 * preview sections of which only the selected one is visible, and two collapsible editing sections
 * separated by dividers. The caller owns every state holder passed in; this function only reads
 * their values or hands the holders on. The editing sections receive the mutable holders and write
 * to them, while the previews receive plain values read here, so each edit recomposes this
 * function and refreshes the previews. Tab index 0 stands for App Drawer and 1 for Launcher.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.ui.components.CollapsibleSection
import kotlin.math.roundToInt

/**
 * Declared on ColumnScope, so it can only be called from a Column's content, and its rows, boxes
 * and sections stack vertically in that Column.
 */
@Composable
internal fun ColumnScope.SettingsScreenCollapsibleContent(
    iconTextSectionExpanded: MutableState<Boolean>,
    scrollbarSectionExpanded: MutableState<Boolean>,
    selectedTab: MutableIntState,
    context: Context,
    onPreviewDrawer: () -> Unit,
    onGridSizeChanged: (Int) -> Unit,
    sharedIconSizePercent: MutableFloatState,
    onEditDrawerSettingsClick: () -> Unit,
    onManageTabsClick: () -> Unit,
    scrollbarWidth: MutableFloatState,
    scrollbarHeight: MutableFloatState,
    scrollbarColor: MutableIntState,
    scrollbarIntensity: MutableFloatState,
    iconTextSizePercent: MutableFloatState,
    globalIconShape: MutableState<String>,
    globalIconBgColor: MutableState<Int?>,
    globalIconBgIntensity: MutableState<Int>,
    onPreviewLauncher: () -> Unit,
    onEditHomeSettingsClick: () -> Unit,
    onFontsClick: () -> Unit,
    onIconPacksClick: () -> Unit
) {
    // Tab Toggle - Switch between App Drawer and Launcher
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The selector call returns a function that is invoked at once. The swipe hint appears
        // only when the context is an Activity, because the safe cast yields null otherwise and
        // skips the call. This button takes primary colors when selectedTab is 0, so exactly one
        // of the two buttons is highlighted.
        Button(
            onClick = {
                SettingsScreenSelectFirstTab(context, selectedTab)()
                (context as? android.app.Activity)?.showSwipeHint("Swipe left")
            },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (selectedTab.value == 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
                contentColor = if (selectedTab.value == 0) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant
            )
        ) {
            Text("App Drawer")
        }
        // Mirrors the first button for index 1, with the hint naming the opposite swipe direction.
        Button(
            onClick = {
                SettingsScreenSelectSecondTab(context, selectedTab)()
                (context as? android.app.Activity)?.showSwipeHint("Swipe right")
            },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (selectedTab.value == 1) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
                contentColor = if (selectedTab.value == 1) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant
            )
        ) {
            Text("Launcher")
        }
    }

    // App Drawer Preview Section (only shown when App Drawer tab is selected)
    Box(
        modifier = if (selectedTab.value == 0) Modifier else Modifier.requiredHeight(0.dp).clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        // The surrounding Box hides this section by forcing zero height and clipping instead of
        // removing it, so it stays in composition and keeps its remembered state across tab
        // switches. The scrollbar floats are rounded for the preview, for example 12.5f becomes 13
        // and 12.4f becomes 12, while sharedIconSizePercent stays unrounded and is written back
        // into the same holder the home preview reads.
        AppDrawerPreviewSection(
            onPreviewClick = onPreviewDrawer,
            onGridSizeChanged = onGridSizeChanged,
            scrollbarWidth = scrollbarWidth.value.roundToInt(),
            scrollbarHeight = scrollbarHeight.value.roundToInt(),
            scrollbarColor = scrollbarColor.value,
            scrollbarIntensity = scrollbarIntensity.value.roundToInt(),
            iconTextSizePercent = iconTextSizePercent.value.roundToInt(),
            sharedIconSizePercent = sharedIconSizePercent.value,
            onSharedIconSizeChanged = { sharedIconSizePercent.value = it },
            globalIconShape = globalIconShape.value,
            globalIconBgColor = globalIconBgColor.value,
            globalIconBgIntensity = globalIconBgIntensity.value,
            onEditDrawerSettingsClick = onEditDrawerSettingsClick,
            onManageTabsClick = onManageTabsClick
        )
    }

    // Home Screen Preview Section (only shown when Launcher tab is selected)
    Box(
        modifier = if (selectedTab.value == 1) Modifier else Modifier.requiredHeight(0.dp).clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        // Hidden the same way unless index 1 is selected. It shares the text size, shared icon
        // size and global icon style with the drawer preview, so a size change made in either
        // preview shows in both.
        HomeScreenPreviewSection(
            onPreviewClick = { onPreviewLauncher() },
            onEditHomeSettingsClick = onEditHomeSettingsClick,
            iconTextSizePercent = iconTextSizePercent.value.roundToInt(),
            sharedIconSizePercent = sharedIconSizePercent.value,
            onSharedIconSizeChanged = { sharedIconSizePercent.value = it },
            globalIconShape = globalIconShape.value,
            globalIconBgColor = globalIconBgColor.value,
            globalIconBgIntensity = globalIconBgIntensity.value
        )
    }

    Divider(
        color = Color.Gray.copy(alpha = 0.2f)
    )

    // The toggle flips a caller-owned flag, so the expanded state survives recomposition and does
    // not depend on the selected tab.
    CollapsibleSection(
        title = "Icon Personalization",
        isExpanded = iconTextSectionExpanded.value,
        onToggle = { iconTextSectionExpanded.value = !iconTextSectionExpanded.value }
    ) {
        // Receives the state holders themselves rather than their values, so its edits change what
        // both previews read above.
        IconPersonalizationSection(
            iconTextSizePercent = iconTextSizePercent,
            onFontsClick = onFontsClick,
            onIconPacksClick = onIconPacksClick,
            globalIconShape = globalIconShape,
            context = context,
            globalIconBgColor = globalIconBgColor,
            globalIconBgIntensity = globalIconBgIntensity
        )
    }

    Divider(
        color = Color.Gray.copy(alpha = 0.2f)
    )

    CollapsibleSection(
        title = "Scroll Bar / Navigation",
        isExpanded = scrollbarSectionExpanded.value,
        onToggle = { scrollbarSectionExpanded.value = !scrollbarSectionExpanded.value }
    ) {
        // Writes width, height, color and intensity, which only the drawer preview displays; the
        // home preview receives none of these values.
        ScrollbarSection(
            scrollbarWidth = scrollbarWidth,
            scrollbarHeight = scrollbarHeight,
            scrollbarColor = scrollbarColor,
            scrollbarIntensity = scrollbarIntensity
        )
    }
}
