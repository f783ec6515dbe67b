/*
 * Draws the widgets of one home page over the cells they cover, reading the shared placedWidgets
 * list on every composition. Widgets are grouped by stack id. Each group is placed at its first
 * member's top-left cell, whose root position is made local to the layer. A group of two or more
 * becomes a pager; its starting page comes from SharedPreferences, and each page change is passed
 * to saveStackPage. A long-press raises a per-group flag that opens the widget menu. That menu
 * also receives the flag that opens the customize panel for the member now shown. Edits write a
 * new list to placedWidgets, which regroups everything.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.PopupProperties
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetCustomizePanel
import com.calvovio.launcher314.ui.widgets.WidgetResizeState
import kotlin.math.roundToInt

/** The saved stack pages, "id=page,…" under "widget_stack_pages", as [saveStackPage] writes them. */
internal fun loadStackPages(context: Context): Map<String, Int> =
    context.getSharedPreferences("app_drawer_settings", Context.MODE_PRIVATE)
        .getString("widget_stack_pages", null).orEmpty()
        .split(",").mapNotNull { e -> e.split("=").takeIf { it.size == 2 }?.let { (k, v) -> v.toIntOrNull()?.let { k to it } } }
        .toMap()

/**
 * The widgets of home page [page], each laid over the cells it covers ([cellPositions] and [cellSize]
 * are the page's cells in root coordinates, [origin] this layer's root position). Stacked widgets share
 * their cells on a pager whose page is saved; a long-press opens the widget menu.
 */
@Composable
fun HomeWidgetsLayer(
    page: Int,
    placedWidgets: MutableState<List<PlacedWidget>>,
    gridColumns: MutableState<Int>,
    cellPositions: Map<Int, Offset>,
    cellSize: IntSize,
    origin: Offset,
    widgetResizeState: MutableState<WidgetResizeState> = remember { mutableStateOf(WidgetResizeState()) },
    widgetOriginalCells: MutableState<Set<Int>> = remember { mutableStateOf(emptySet()) },
    widgetGestures: @Composable (PlacedWidget, MutableState<Boolean>) -> Modifier = { w, menu ->
        Modifier.pointerInput(w.appWidgetId) { detectTapGestures(onLongPress = { menu.value = true }) }
    },
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Seeded once from the saved "id=page" string. Entries without exactly one "=" or with a
    // non-integer page are dropped, and for a repeated id the later pair wins, so "s1=2,s1=0,s2=x"
    // loads as {s1=0}. As a snapshot map, later writes reach its readers without reloading.
    val stackPageMap = remember { mutableStateMapOf<String, Int>().apply { putAll(loadStackPages(context)) } }
    val widgetViewRefreshKeys = remember { mutableStateOf<Map<Int, Int>>(emptyMap()) }
    val onPage = placedWidgets.value.filter { it.page == page }
    // Widgets with a stack id group under it, and each unstacked widget gets its own key from "#"
    // and its app widget id. Widgets 7 and 9 in stack "s" plus unstacked widget 12 give the groups
    // "s" with [7, 9] and "#12" with [12].
    val groups = onPage.groupBy { it.stackId ?: "#${it.appWidgetId}" }
    for ((key, members) in groups) {
        val stack = members.sortedWith(StackOrderComparator<PlacedWidget>())
        val first = stack.first()
        // Cells are numbered row by row, so with 4 columns a widget at row 2, column 1 looks up
        // cell 9. While that cell has no measured position, the group is skipped in this
        // composition.
        val topLeft = cellPositions[first.startRow * gridColumns.value + first.startColumn] ?: continue
        // Cell positions are root coordinates, so the layer's root position is subtracted. A cell
        // at (100, 400) in a layer at (0, 80) lands at (100, 320).
        val local = topLeft - origin
        val w = with(density) { (cellSize.width * first.columnSpan).toDp() }
        val h = with(density) { (cellSize.height * first.rowSpan).toDp() }
        androidx.compose.runtime.key(key) {
            val showWidgetMenu = remember { mutableStateOf(false) }
            val showWidgetCustomize = remember { mutableStateOf(false) }
            val currentStackPage = remember { mutableIntStateOf(stackPageMap[first.stackId] ?: 0) }
            Box(
                Modifier
                    .offset { IntOffset(local.x.roundToInt(), local.y.roundToInt()) }
                    .size(w, h)
                    .then(widgetGestures(first, showWidgetMenu))
            ) {
                if (stack.size > 1) {
                    // The saved page is clamped to the current member count, so a page saved for a
                    // larger stack still opens a real page. For example, a saved 3 with 2 members
                    // opens page 1.
                    val stackPagerState = rememberPagerState(initialPage = currentStackPage.intValue.coerceIn(0, stack.size - 1)) { stack.size }
                    LaunchedEffect(stackPagerState) {
                        snapshotFlow { stackPagerState.currentPage }.collect {
                            saveStackPage(stackPagerState, first, stackPageMap, context.applicationContext, currentStackPage)
                        }
                    }
                    val slideshowAlpha = remember { Animatable(1f) }
                    // widgetOriginalCells is shared by every widget, so this is true while any
                    // widget's cells are held, not only this stack's.
                    val isDragged = widgetOriginalCells.value.isNotEmpty()
                    LaunchedEffect(first.stackSlideshowEnabled, first.stackSlideshowIntervalSec, stack.size, isDragged) {
                        runStackSlideshow(slideshowAlpha, first.stackSlideshowEnabled, stack, first.stackSlideshowIntervalSec * 1000L, isDragged, stackPagerState, showWidgetMenu)
                    }
                    HorizontalPager(state = stackPagerState, modifier = Modifier.fillMaxSize().graphicsLayer(SlideshowAlphaLayer(slideshowAlpha))) { i ->
                        WidgetHostView(stack[i], viewRefreshKey = widgetViewRefreshKeys.value[stack[i].appWidgetId] ?: 0, isInStack = true, onLongPress = { showWidgetMenu.value = true })
                    }
                } else {
                    WidgetHostView(first, viewRefreshKey = widgetViewRefreshKeys.value[first.appWidgetId] ?: 0, onLongPress = { showWidgetMenu.value = true })
                }
                val shown = stack[currentStackPage.intValue.coerceIn(0, stack.size - 1)]
                DropdownMenu(
                    expanded = showWidgetMenu.value,
                    onDismissRequest = { showWidgetMenu.value = false },
                    properties = PopupProperties(focusable = false),
                ) {
                    WidgetMenuContent(
                        context, shown, showWidgetMenu, gridColumns, widgetOriginalCells, widgetResizeState,
                        showWidgetCustomize, placedWidgets, currentStackPage
                    ).content(this)
                }
                if (showWidgetCustomize.value) {
                    // Remembered when the panel opens and dropped when it closes. The panel
                    // therefore keeps editing the member shown at that moment even if the stack
                    // pages on, and the next opening takes whichever member is shown then.
                    val openedFor = remember { shown }
                    WidgetCustomizePanel(
                        widget = openedFor,
                        onSave = WidgetCustomizeApply(context, openedFor, placedWidgets, widgetViewRefreshKeys, showWidgetCustomize),
                        onSaveSlideshow = { play, seconds ->
                            placedWidgets.value = placedWidgets.value.map {
                                // Every widget sharing the panel's stack id gets the new play flag
                                // and interval. The whole list is replaced, so the layer regroups
                                // with the new values.
                                if (it.stackId == openedFor.stackId) it.copy(stackSlideshowEnabled = play, stackSlideshowIntervalSec = seconds) else it
                            }
                        },
                        onDismiss = ClosePanelAction(showWidgetCustomize)
                    )
                }
            }
        }
    }
}
