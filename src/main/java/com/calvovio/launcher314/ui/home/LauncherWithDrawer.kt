/*
 * Lays the home screen, a black scrim and the app drawer over one another in a Box, and positions
 * all three from a single vertical offset. That offset, effectiveSwipeY, is the live finger value
 * while the drawer is being dragged and the animated swipeUpY otherwise. drawerRangePx means fully
 * closed and 0 means fully open. Integer triggers from the caller act once per new value, checked
 * against remembered last-consumed holders. Items dragged out of the drawer reach LauncherScreen
 * through shared item, position and drop-counter state, and additions to the home are saved before
 * homeRefreshTrigger is bumped.
 */
package com.calvovio.launcher314.ui.home

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.MainActivity
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.getGestureEnabled
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.ui.drawer.AppDrawerScreen
import com.calvovio.launcher314.ui.widgets.findAvailablePosition
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Launcher mode: the home screen with the app drawer sheet over it, opened by swiping up and
 * closed by swiping down, with the configured home gestures and the recent-apps overlay.
 */
@Composable
fun LauncherWithDrawer(
    onNavigateToSettings: () -> Unit,
    onNavigateToWidgets: () -> Unit,
    openDrawerOnStart: Boolean,
    widgetAddedTrigger: Int,
    homeButtonTrigger: Int,
    openDrawerTrigger: Int,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    // Screen height converted to pixels, for example 800dp at density 2.75 gives 2200px. The
    // drawer is offset by this much when closed, which puts it fully below the screen.
    val drawerRangePx = with(density) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    // Starts at the closed value, so the drawer is hidden on first composition. The remember has
    // no key, so it keeps the first composition's height.
    val swipeUpY = remember { Animatable(drawerRangePx) }
    val showAppDrawer = remember { mutableStateOf(false) }
    val drawerClosing = remember { mutableStateOf(false) }
    val isFolderOpen = remember { mutableStateOf(false) }
    // Holds the finger-driven offset during a drawer drag. It starts at the same closed value as
    // swipeUpY.
    val dragShift = remember { mutableFloatStateOf(drawerRangePx) }
    val isDrawerDragging = remember { mutableStateOf(false) }
    val homeRefreshTrigger = remember { mutableIntStateOf(0) }
    val showRecentAppsOverlay = remember { mutableStateOf(false) }
    val drawerToHomeActive = remember { mutableStateOf(false) }
    // Holds whatever item onDragToHome delivers. It is passed unchanged to LauncherScreen as
    // externalDragItem.
    val drawerToHomeItem = remember { mutableStateOf<Any?>(null) }
    val drawerToHomePosition = remember { mutableStateOf(Offset.Zero) }
    // Incremented by onDragToHomeDrop. LauncherScreen receives each new value as
    // externalDropTrigger.
    val drawerToHomeDrop = remember { mutableIntStateOf(0) }
    val drawerToHomeProgress = remember { Animatable(0f) }
    val isDrawerSearchActive = remember { mutableStateOf(false) }
    val searchDismissed = remember { mutableStateOf(false) }
    // The trigger effects below act only when the incoming value differs from the one stored here,
    // and they store the new value before acting.
    val lastDrawerTrigger = remember { LastConsumedDrawerTrigger() }
    val lastWidgetTrigger = remember { LastConsumedWidgetTrigger() }
    // Picks the source of the offset per read, so the layers follow the finger while dragging and
    // the animation otherwise.
    val effectiveSwipeY = remember { derivedStateOf { if (isDrawerDragging.value) dragShift.floatValue else swipeUpY.value } }
    val actionThreshold = with(density) { 80.dp.toPx() }
    // Read on every recomposition. It also keys the outer pointerInput, so the gesture handler
    // restarts when the setting changes.
    val swipeDownEnabled = getGestureEnabled(context, GestureId.SWIPE_DOWN)
    // remember has no keys, so this object and the opener below keep the scope, states, context
    // and drawerRangePx of the first composition.
    val gestureUiCallbacks = remember {
        LauncherWithDrawerGestureUiCallbacks(coroutineScope, showAppDrawer, drawerRangePx, swipeUpY, context, drawerClosing, showRecentAppsOverlay)
    }
    val openDrawer = remember { LauncherWithDrawerDrawerOpener(coroutineScope, showAppDrawer, drawerRangePx, swipeUpY, context, drawerClosing) }

    // Keyed on Unit, so the drawer opens at most once, on first composition.
    LaunchedEffect(Unit) { if (openDrawerOnStart) openDrawer() }
    // Copies the drawer's open flag into HomePressSignal.drawerWasOpen each time the flag changes.
    LaunchedEffect(showAppDrawer.value) { HomePressSignal.drawerWasOpen = showAppDrawer.value }
    val activity = context as? Activity
    // Looks up setWallpaperZoomOut(IBinder, float) once by reflection. runCatching turns a missing
    // method into null, and the result goes to both BlurCollector and WindowBlurReset.
    val zoomMethod = remember {
        runCatching { WallpaperManager::class.java.getMethod("setWallpaperZoomOut", IBinder::class.java, Float::class.javaPrimitiveType) }.getOrNull()
    }
    val maxWindowBlurPx = with(density) { 30.dp.toPx() }
    // When the context is not an Activity there is no window, and the effect ends without
    // collecting.
    LaunchedEffect(activity) {
        val win = activity?.window ?: return@LaunchedEffect
        val wallpaperMgr = runCatching { context.getSystemService(Context.WALLPAPER_SERVICE) as? WallpaperManager }.getOrNull()
        // snapshotFlow emits each new offset value to BlurCollector. The collector is told whether
        // the device is on API 31 (S) or newer.
        snapshotFlow { effectiveSwipeY.value }.collect(
            BlurCollector(drawerRangePx, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S, this, zoomMethod, win, maxWindowBlurPx, wallpaperMgr)
        )
    }
    DisposableEffect(activity) { WindowBlurReset(activity, this, zoomMethod) }
    LaunchedEffect(openDrawerTrigger) {
        if (openDrawerTrigger != lastDrawerTrigger.intValue) {
            lastDrawerTrigger.intValue = openDrawerTrigger
            openDrawer()
        }
    }
    LaunchedEffect(widgetAddedTrigger) {
        if (widgetAddedTrigger != lastWidgetTrigger.intValue) {
            lastWidgetTrigger.intValue = widgetAddedTrigger
            homeRefreshTrigger.intValue++
        }
    }
    // Only acts on a positive trigger while the drawer is shown. It hides the drawer, then settles
    // the offset back to the closed range.
    LaunchedEffect(homeButtonTrigger) {
        if (homeButtonTrigger > 0 && showAppDrawer.value) {
            setShowAppDrawer(showAppDrawer, false)
            settleDrawer(drawerRangePx, swipeUpY, context, drawerClosing, drawerRangePx, 0f)
        }
    }

    val swipeGesture = LauncherWithDrawerSwipeGesture(
        swipeUpY, drawerRangePx, swipeDownEnabled, context, actionThreshold, coroutineScope, showAppDrawer,
        drawerClosing, isFolderOpen, dragShift, isDrawerDragging, gestureUiCallbacks
    )
    Box(
        Modifier
            .fillMaxSize()
            .pointerInput(swipeDownEnabled) { with(swipeGesture) { invoke() } }
    ) {
        // The graphicsLayer block gets the drag-to-home progress and the shared offset. Because of
        // that, the home's appearance follows the drawer position without separate state.
        LauncherScreen(
            onOpenAppDrawer = openDrawer,
            onOpenSettings = onNavigateToSettings,
            onOpenWidgets = LauncherWithDrawerWidgetsClick(coroutineScope, onNavigateToWidgets, showAppDrawer, swipeUpY, drawerRangePx, homeRefreshTrigger),
            modifier = Modifier.graphicsLayer(LauncherWithDrawerBlurEffect(drawerToHomeProgress.value, drawerRangePx, drawerToHomeActive, effectiveSwipeY)),
            homeRefreshTrigger = homeRefreshTrigger.intValue,
            swipeUpOpensDrawer = false,
            onFolderOpenChanged = LauncherWithDrawerFolderOpenChanged(isFolderOpen),
            gestureUiCallbacks = gestureUiCallbacks,
            externalDragItem = drawerToHomeItem.value,
            externalDragPosition = drawerToHomePosition.value,
            externalDropTrigger = drawerToHomeDrop.intValue,
            onExternalDropDone = {
                coroutineScope.launch {
                    // Resets the progress first and then runs DrawerToHomeReset, in that order
                    // within one coroutine.
                    resetDrawerProgress(drawerToHomeProgress, swipeUpY, drawerRangePx)
                    DrawerToHomeReset(coroutineScope, drawerToHomeActive, drawerToHomeItem, swipeUpY, drawerRangePx, showAppDrawer, homeRefreshTrigger)()
                }
            },
        )
        // A full-screen black layer whose alpha ScrimAlphaLayer computes from the inverted
        // drag-to-home progress and the shared offset.
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer(ScrimAlphaLayer(1f - drawerToHomeProgress.value, 0.5f, drawerRangePx, drawerToHomeActive, effectiveSwipeY))
                .background(Color.Black)
        )
        // The drawer stays composed while it is open, partly pulled up (offset below the closed
        // value) or carrying an item to the home. Otherwise it leaves composition entirely.
        if (showAppDrawer.value || effectiveSwipeY.value < drawerRangePx || drawerToHomeActive.value) {
            Box(
                Modifier
                    .fillMaxSize()
                    .offset { IntOffset(0, effectiveSwipeY.value.roundToInt()) }
                    .graphicsLayer(ContentAlphaLayer(1f - drawerToHomeProgress.value, drawerRangePx, drawerToHomeActive, effectiveSwipeY))
                    .pointerInput(Unit) {
                        drawerSwipeGesture(
                            swipeUpY, drawerRangePx * 0.1f, drawerRangePx, coroutineScope, dragShift, showAppDrawer,
                            homeRefreshTrigger, isDrawerDragging, context, drawerClosing, isDrawerSearchActive
                        )
                    }
            ) {
                AppDrawerScreen(
                    onOpenSettings = onNavigateToSettings,
                    onSearchActiveChanged = DrawerSearchActiveListener(isDrawerSearchActive, searchDismissed),
                    onFolderOpenChanged = LauncherWithDrawerFolderOpenChanged(isFolderOpen),
                    onAddToHome = { app ->
                        addAtFirstFreeCell(context, homeRefreshTrigger) { home, cell, page -> home.copy(apps = home.apps + HomeScreenApp(app.packageName, cell, page, app.userSerial)) }
                    },
                    onAddFolderToHome = { f ->
                        addAtFirstFreeCell(context, homeRefreshTrigger) { home, cell, page ->
                            home.copy(folders = home.folders + HomeFolder(name = f.name, position = cell, page = page, appPackageNames = f.appPackageNames))
                        }
                    },
                    onDragToHome = { item, position ->
                        drawerToHomeItem.value = item
                        drawerToHomePosition.value = position
                        drawerToHomeActive.value = true
                        coroutineScope.launch { animateDrawerToHome(drawerToHomeProgress) }
                    },
                    onDragToHomeMove = { drawerToHomePosition.value = it },
                    onDragToHomeDrop = { drawerToHomeDrop.intValue++ },
                )
            }
        }
        if (showRecentAppsOverlay.value) {
            RecentAppsOverlay(onDismiss = { showRecentAppsOverlay.value = false })
        }
    }
}

/** Saves what [add] makes of the home at the first free cell of the current page, found as the direct-dial add finds it, and refreshes the home. */
private fun addAtFirstFreeCell(context: Context, homeRefreshTrigger: MutableIntState, add: (HomeScreenData, Int, Int) -> HomeScreenData) {
    // The column count is needed both to search for space and to turn the found column and row
    // into a cell index.
    val columns = getHomeGridSize(context)
    // Places the item on the page stored under launcher_current_page, or on page 0 if nothing is
    // stored.
    val page = context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE).getInt("launcher_current_page", 0)
    // Searches for a single free 1×1 cell using MainActivity's occupied-cell list for that page.
    // When none is found, it shows a toast and returns without saving.
    val (col, row) = findAvailablePosition({ (context as MainActivity).getOccupiedCells(columns, page) }, columns, getHomeGridRows(context), 1, 1)
        ?: return Toast.makeText(context, "No space on this page", Toast.LENGTH_SHORT).show()
    // The cell index is row times columns plus column. For example, with 5 columns, column 2 and
    // row 3 give 17.
    saveHomeScreenData(context, add(loadHomeScreenData(context), row * columns + col, page))
    // Bumping the counter passes a new homeRefreshTrigger to LauncherScreen after the save.
    homeRefreshTrigger.intValue++
}
