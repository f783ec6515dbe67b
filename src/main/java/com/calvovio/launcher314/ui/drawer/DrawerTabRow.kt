package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.folderEntry
import com.calvovio.launcher314.data.getDefaultDrawerTabId
import com.calvovio.launcher314.data.getHidePlusChip
import com.calvovio.launcher314.data.getSelectedDrawerTabId
import com.calvovio.launcher314.data.getShowTabCounts
import com.calvovio.launcher314.data.isDefaultDrawerTabSet
import com.calvovio.launcher314.helpers.HapticFeedbackController
import kotlinx.coroutines.launch

/** Key of the "All" chip among the chip positions. */
private const val ALL_CHIP_KEY = ""

/**
 * The tab the drawer opens on: the default tab if one is set ("" = All), else the last used one.
 * A locked tab, or one that no longer exists, opens as All.
 */
internal fun initialDrawerTabId(context: Context, tabs: List<DrawerTab>): String? {
    val default: String? = if (isDefaultDrawerTabSet(context)) getDefaultDrawerTabId(context) else null
    val id = if (default == null) getSelectedDrawerTabId(context) else default.ifEmpty { null }
    return id?.takeIf { tabId -> tabs.any { it.id == tabId && !it.locked } }
}

/**
 * The drawer's tab chips: "All", each tab (with its count when that switch is on, and a lock when
 * locked), then "+" unless hidden. Tapping selects; a long-press drag reorders, saved on release;
 * the selected chip is scrolled into view.
 */
@Composable
fun DrawerTabRow(
    tabs: List<DrawerTab>,
    selectedTabId: String?,
    onTabSelected: (String?) -> Unit,
    onTabsReordered: (List<DrawerTab>) -> Unit,
    onAddTab: () -> Unit,
    allApps: List<AppInfo>,
    folders: List<AppFolder>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val showCounts = remember { getShowTabCounts(context) }
    val hidePlus = remember { getHidePlusChip(context) }
    val haptics = HapticFeedbackController(LocalHapticFeedback.current)
    val chipScroll = rememberScrollState()
    val chipPositions = remember { mutableStateMapOf<String, Pair<Int, Int>>() }
    val liveTabs = remember { mutableStateOf(tabs) }
    val draggingId = remember { mutableStateOf<String?>(null) }
    val settlingId = remember { mutableStateOf<String?>(null) }
    val dragMoved = remember { mutableStateOf(false) }
    val dragStartX = remember { mutableFloatStateOf(0f) }
    val dragFingerX = remember { mutableFloatStateOf(0f) }
    val dragInitialSlotLeft = remember { mutableFloatStateOf(0f) }
    val settleAnim = remember { Animatable(0f) }
    if (draggingId.value == null && liveTabs.value != tabs && settlingId.value == null) liveTabs.value = tabs

    val releaseDrag: () -> Unit = {
        val id = draggingId.value
        if (id != null) {
            val slotLeft = chipPositions[id]?.first?.toFloat() ?: dragInitialSlotLeft.floatValue
            val residual = dragFingerX.floatValue - dragStartX.floatValue + dragInitialSlotLeft.floatValue - slotLeft
            draggingId.value = null
            if (dragMoved.value && liveTabs.value.map { it.id } != tabs.map { it.id }) onTabsReordered(liveTabs.value)
            settlingId.value = id
            scope.launch { settleDrag(settleAnim, residual, id, settlingId) }
        }
    }

    val currentReleaseDrag = rememberUpdatedState(releaseDrag)

    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val viewportWidthPx = constraints.maxWidth
        val selectedKey = selectedTabId ?: ALL_CHIP_KEY
        LaunchedEffect(selectedKey) {
            scrollSelectedChipIntoView(viewportWidthPx, chipScroll, chipPositions, selectedKey, draggingId, settlingId)
        }
        Row(
            modifier = Modifier
                .horizontalScroll(chipScroll)
                .padding(horizontal = 12.dp, vertical = 4.dp)
                .pointerInput(Unit) {
                    drawerTabDragGestures(
                        chipPositions, haptics, liveTabs, draggingId, dragMoved, dragStartX, dragFingerX,
                        dragInitialSlotLeft, { currentReleaseDrag.value() }
                    )
                },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TabChip(
                label = "All",
                count = if (showCounts) allApps.size else null,
                selected = selectedTabId == null,
                locked = false,
                onClick = ClearTabSelection(onTabSelected),
                modifier = Modifier.onGloballyPositioned {
                    chipPositions[ALL_CHIP_KEY] = it.positionInParent().x.toInt() to it.size.width
                }
            )
            liveTabs.value.forEach { tab ->
                val shift = when (tab.id) {
                    draggingId.value -> dragFingerX.floatValue - dragStartX.floatValue + dragInitialSlotLeft.floatValue -
                        (chipPositions[tab.id]?.first?.toFloat() ?: dragInitialSlotLeft.floatValue)
                    settlingId.value -> settleAnim.value
                    else -> 0f
                }
                val count = tab.packages.count { entry ->
                    allApps.any { it.packageName == entry } || folders.any { folderEntry(it.id) == entry }
                }
                TabChip(
                    label = tab.name,
                    count = if (showCounts) count else null,
                    selected = selectedTabId == tab.id,
                    locked = tab.locked,
                    onClick = SelectTabAction(onTabSelected, tab),
                    modifier = Modifier
                        .onGloballyPositioned { chipPositions[tab.id] = it.positionInParent().x.toInt() to it.size.width }
                        .graphicsLayer { translationX = shift }
                )
            }
            if (!hidePlus) {
                Box(
                    modifier = Modifier
                        .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(16.dp))
                        .clickable(onClick = onAddTab)
                        .padding(6.dp)
                ) {
                    Icon(Icons.Default.Add, contentDescription = "Add tab", tint = Color.White, modifier = Modifier.size(18.dp))
                }
            }
        }
    }
}

@Composable
private fun TabChip(label: String, count: Int?, selected: Boolean, locked: Boolean, onClick: () -> Unit, modifier: Modifier) {
    Row(
        modifier = modifier
            .background(Color.White.copy(alpha = if (selected) 0.35f else 0.12f), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        if (locked) Icon(Icons.Default.Lock, contentDescription = "Locked", tint = Color.White, modifier = Modifier.size(14.dp))
        Text(label, color = Color.White, fontSize = 14.sp)
        if (count != null) Text("$count", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
    }
}
