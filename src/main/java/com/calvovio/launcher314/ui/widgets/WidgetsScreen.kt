/*
 * Builds the widget picker. It reads installed widget providers off the main thread, turns each
 * provider's size into home grid cells, and lets the user search by app or widget name. From there
 * the user adds a widget, or the launcher's own direct-dial entry, to the current home page.
 * WidgetsScreen owns all state in remembered holders: a LaunchedEffect fills the group list once,
 * filterGroups narrows it on each recomposition, and the section composables render it. Choosing
 * an entry sets dialog flags that the dialogs at the end read. A menu edits the stored widget
 * look.
 */
package com.calvovio.launcher314.ui.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.TypedValue
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import com.calvovio.launcher314.data.drawableToBitmap
import com.calvovio.launcher314.data.getWidgetCornerRadiusPercent
import com.calvovio.launcher314.data.getWidgetFontScalePercent
import com.calvovio.launcher314.data.getWidgetPaddingPercent
import com.calvovio.launcher314.data.getWidgetRoundedCornersEnabled
import com.calvovio.launcher314.ui.components.SliderConfigs
import com.calvovio.launcher314.ui.components.ThumbDragHorizontalSlider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.ceil

/** Cells a widget spans for a minimum size in dp: n cells hold 70n - 30 dp. */
private fun cellsForDp(dp: Float): Int = ceil((dp + 30f) / 70f).toInt().coerceAtLeast(1)

/**
 * The installed widget providers, grouped by app and sorted by app name, each widget with its
 * span in home grid cells (the provider's target cells when it names them, else from its minimum
 * size).
 */
suspend fun loadWidgetsGroupedByApp(context: Context): List<AppWidgetGroup> = withContext(Dispatchers.IO) {
    // Runs on Dispatchers.IO because providers, labels and icons all come through the package
    // manager. density converts provider sizes from pixels to dp for cellsForDp.
    val pm = context.packageManager
    val density = context.resources.displayMetrics.density
    // Each package becomes one group, so a package name appears at most once in the result.
    AppWidgetManager.getInstance(context).installedProviders
        .groupBy { it.provider.packageName }
        .map { (pkg, providers) ->
            val appInfo = try { pm.getApplicationInfo(pkg, 0) } catch (_: Exception) { null }
            // Example of the fallback: minWidth 220px at density 2 is 110dp, and cellsForDp gives
            // ceil(140 / 70) = 2 cells; 111dp would need 3.
            val widgets = providers.map { p ->
                WidgetInfo(
                    providerInfo = p,
                    label = p.loadLabel(pm) ?: p.provider.className.substringAfterLast('.'),
                    cellWidth = if (p.targetCellWidth > 0) p.targetCellWidth else cellsForDp(p.minWidth / density),
                    cellHeight = if (p.targetCellHeight > 0) p.targetCellHeight else cellsForDp(p.minHeight / density)
                )
            }.sortedBy { it.label.lowercase() }
            // Widgets are sorted by lowercased label and groups by lowercased app name, so letter
            // case does not change the order.
            AppWidgetGroup(
                packageName = pkg,
                appName = appInfo?.loadLabel(pm)?.toString() ?: pkg,
                appIcon = appInfo?.let { try { drawableToBitmap(it.loadIcon(pm)) } catch (_: Exception) { null } },
                widgets = widgets
            )
        }
        .sortedBy { it.appName.lowercase() }
}

/** Groups matching [query] by app name, or narrowed to their widgets whose label matches. */
private fun filterGroups(groups: List<AppWidgetGroup>, query: String): List<AppWidgetGroup> {
    // A query of spaces returns the list unchanged. Example: "clock" keeps an app named Clock with
    // all its widgets. From an app named Tools with World clock and Timer, it keeps only World
    // clock, and a group with no match is dropped.
    val q = query.trim()
    if (q.isEmpty()) return groups
    return groups.mapNotNull { g ->
        if (g.appName.contains(q, ignoreCase = true)) g
        else g.widgets.filter { it.label.contains(q, ignoreCase = true) }
            .takeIf { it.isNotEmpty() }?.let { g.copy(widgets = it) }
    }
}

/** Preview of an installed widget: its preview image (or icon) scaled into a small card, its name and size. */
@Composable
fun WidgetPreviewCard(widget: WidgetInfo, cornerRadiusPx: Float, onTap: () -> Unit) {
    // The whole 140dp card is clickable, including the label and size text.
    Column(
        modifier = Modifier
            .width(140.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onTap)
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // factory runs only when the view is first created, so the corner radius in tag is set
        // again in update, and requestLayout asks the container for a layout pass with the new
        // value.
        AndroidView(
            factory = { ctx ->
                WidgetPreviewContainer(ctx, widget).apply {
                    tag = cornerRadiusPx
                    val dpi = ctx.resources.displayMetrics.densityDpi
                    val drawable = try {
                        // loadPreviewImage returns null when the provider has no preview, so its
                        // icon is used instead. If loading throws, the ImageView gets a null
                        // drawable and shows nothing.
                        widget.providerInfo.loadPreviewImage(ctx, dpi) ?: widget.providerInfo.loadIcon(ctx, dpi)
                    } catch (_: Exception) {
                        null
                    }
                    addView(ImageView(ctx).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        setImageDrawable(drawable)
                    })
                }
            },
            modifier = Modifier.size(124.dp, 96.dp),
            update = { it.tag = cornerRadiusPx; it.requestLayout() }
        )
        Spacer(Modifier.size(4.dp))
        Text(widget.label, fontSize = 13.sp, maxLines = 2)
        // Shows the span in cells, width first.
        Text("${widget.cellWidth} x ${widget.cellHeight}", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * The icon and its spacer are left out when there is no bitmap. The text column takes the
 * remaining width so the arrow stays at the right edge.
 */
@Composable
private fun AppSectionHeader(title: String, icon: Bitmap?, subtitle: String, isExpanded: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Image(icon.asImageBitmap(), contentDescription = null, modifier = Modifier.size(36.dp))
            Spacer(Modifier.width(12.dp))
        }
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Medium)
            Text(subtitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Icon(
            if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = if (isExpanded) "Collapse" else "Expand"
        )
    }
}

/** One app in the picker: a header that expands to a row of its widget previews. */
@Composable
fun WidgetAppSection(
    appGroup: AppWidgetGroup,
    isExpanded: Boolean,
    onToggleExpand: () -> Unit,
    onAddWidget: (WidgetInfo) -> Unit,
    cornerRadiusPx: Float
) {
    Column(Modifier.fillMaxWidth()) {
        AppSectionHeader(
            appGroup.appName,
            appGroup.appIcon,
            if (appGroup.widgets.size == 1) "1 widget" else "${appGroup.widgets.size} widgets",
            isExpanded,
            onToggleExpand
        )
        if (isExpanded) {
            // The item content comes from WidgetAppSectionRowContent and runs as the LazyRow's
            // content block. While collapsed, the row is not composed at all.
            val rowContent = WidgetAppSectionRowContent(appGroup, cornerRadiusPx, onAddWidget)
            LazyRow(contentPadding = PaddingValues(horizontal = 8.dp)) { rowContent(this) }
        }
    }
}

/** The launcher's own widgets: a 1x1 direct-dial shortcut. */
@Composable
fun LauncherOwnWidgetsSection(
    launcherAppLabel: String,
    launcherAppIcon: Bitmap?,
    contactsAppIcon: Bitmap?,
    isExpanded: Boolean,
    showDialAddDialog: () -> Unit,
    onToggleExpanded: () -> Unit
) {
    // The subtitle is fixed because this section holds the single direct-dial entry.
    Column(Modifier.fillMaxWidth()) {
        AppSectionHeader(launcherAppLabel, launcherAppIcon, "1 widget", isExpanded, onToggleExpanded)
        if (isExpanded) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 8.dp)
                    .width(140.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(onClick = showDialAddDialog)
                    .padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The dialer icon is optional; without it only the two texts show.
                if (contactsAppIcon != null) {
                    Image(contactsAppIcon.asImageBitmap(), contentDescription = null, modifier = Modifier.size(56.dp))
                }
                Text("Direct dial", fontSize = 13.sp)
                Text("1 x 1", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/**
 * A fixed 280dp width lines every slider row up with the rounded corners row in the look menu.
 */
@Composable
private fun LookSliderRow(title: String, onReset: () -> Unit, slider: @Composable () -> Unit) {
    Column(Modifier.width(280.dp).padding(horizontal = 12.dp, vertical = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, modifier = Modifier.weight(1f), fontWeight = FontWeight.Medium)
            TextButton(onClick = onReset) { Text("Reset") }
        }
        slider()
    }
}

/**
 * The widget picker: installed widgets grouped by app with a search, the launcher's own
 * direct-dial widget, and a menu of the global widget look. Picking a widget checks that the
 * current home page has room for it, then hands it to [onWidgetSelect]; the direct-dial entry
 * ends in [onAddWidgetsClick].
 *
 * Callers use either parameter set: ([onWidgetSelected], [onDirectAddClick], [gridColumns],
 * [occupiedCellsProvider]) or ([onWidgetSelect], [onAddWidgetsClick], [gridSize],
 * [calculateOccupiedCells]); the second set defaults to the first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WidgetsScreen(
    onBack: () -> Unit,
    onWidgetSelected: (WidgetInfo) -> Unit = NoOpWidgetInfoCallback,
    onDirectAddClick: () -> Unit = {},
    gridColumns: Int = 4,
    gridRows: Int = 6,
    occupiedCellsProvider: () -> Set<Int> = EmptyOccupiedCells,
    onWidgetSelect: (WidgetInfo) -> Unit = onWidgetSelected,
    onAddWidgetsClick: () -> Unit = onDirectAddClick,
    gridSize: Int = gridColumns,
    calculateOccupiedCells: () -> Set<Int> = occupiedCellsProvider
) {
    val context = LocalContext.current
    // The list is empty until the loader fills it. isLoading starts true, so the spinner shows
    // first.
    val appGroups = remember { mutableStateOf<List<AppWidgetGroup>>(emptyList()) }
    // The launcher's own section and all app sections share this set for their expanded state.
    val expandedApps = remember { mutableStateOf<Set<String>>(emptySet()) }
    val isLoading = remember { mutableStateOf(true) }
    val searchQuery = remember { mutableStateOf("") }
    // selectedWidget, showAddDialog and noSpaceError together decide which add dialog shows at the
    // end, and all three go to the same item content.
    val selectedWidget = remember { mutableStateOf<WidgetInfo?>(null) }
    val showAddDialog = remember { mutableStateOf(false) }
    val noSpaceError = remember { mutableStateOf(false) }
    // The direct-dial dialog has its own flags, apart from the widget dialog state.
    val showDialAddDialog = remember { mutableStateOf(false) }
    val dialNoSpace = remember { mutableStateOf(false) }
    val showMenu = remember { mutableStateOf(false) }
    // Look values are read from storage when the screen enters composition and held here
    // afterwards. The slider and reset callbacks get the context along with these holders.
    val widgetPadding = remember { mutableFloatStateOf(getWidgetPaddingPercent(context).toFloat()) }
    val widgetFontScale = remember { mutableFloatStateOf(getWidgetFontScalePercent(context).toFloat()) }
    val widgetCornerRadius = remember { mutableFloatStateOf(getWidgetCornerRadiusPercent(context).toFloat()) }
    val roundedCornersEnabled = remember { mutableStateOf(getWidgetRoundedCornersEnabled(context)) }

    // These are remembered, so the label and icons are not reloaded on recomposition.
    val launcherAppLabel = remember { context.applicationInfo.loadLabel(context.packageManager).toString() }
    val launcherAppIcon = remember {
        try { drawableToBitmap(context.packageManager.getApplicationIcon(context.packageName)) } catch (_: Exception) { null }
    }
    val contactsAppIcon = remember {
        try {
            // This is the icon of whichever activity handles ACTION_DIAL. It is null when nothing
            // resolves or loading fails.
            context.packageManager.resolveActivity(Intent(Intent.ACTION_DIAL), 0)
                ?.activityInfo?.loadIcon(context.packageManager)?.let { drawableToBitmap(it) }
        } catch (_: Exception) {
            null
        }
    }

    // Keyed on Unit, so loading starts once when the screen enters composition and is not repeated
    // on recomposition. The loader receives the list, the expanded set and the loading flag.
    LaunchedEffect(Unit) {
        loadWidgetsGroups(context, appGroups, expandedApps, isLoading)
    }

    // Preview corners: the percent of a 32dp radius, as WidgetPreviewContainer reads its tag.
    val cornerRadiusPx = if (roundedCornersEnabled.roundedCornersEnabledState) {
        // Example: 50 percent at density 2 gives 0.5 × 64px = 32px. With rounded corners off, the
        // radius is 0.
        widgetCornerRadius.floatValue / 100f * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.resources.displayMetrics)
    } else 0f

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Widgets") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    IconButton(onClick = WidgetsScreenMenuOpen(showMenu)) {
                        // The button sets showMenu, and the Dialog beside it shows while that flag
                        // is true.
                        Icon(Icons.Filled.MoreVert, contentDescription = "Widget look")
                    }
                    if (showMenu.value) Dialog(onDismissRequest = WidgetsScreenMenuClose(showMenu)) { Surface(shape = RoundedCornerShape(24.dp), tonalElevation = 6.dp) { Column(Modifier.verticalScroll(rememberScrollState())) {
                        // Each slider row gets a reset action plus separate handlers for each
                        // value step and for the end of the drag.
                        LookSliderRow("Widget spacing", ResetWidgetPaddingAction(context, widgetPadding)) {
                            ThumbDragHorizontalSlider(
                                value = widgetPadding.floatValue,
                                config = SliderConfigs.widgetPadding,
                                onValueChange = WidgetsScreenPaddingChange(context, widgetPadding),
                                onDragEnd = WidgetsScreenRecreateWidgets(context)
                            )
                        }
                        LookSliderRow("Widget text size", WidgetsScreenResetFontScale(context, widgetFontScale)) {
                            ThumbDragHorizontalSlider(
                                value = widgetFontScale.floatValue,
                                config = SliderConfigs.widgetTextSize,
                                onValueChange = WidgetsScreenFontScaleChange(context, widgetFontScale),
                                onDragEnd = WidgetsScreenRecreateWidgets(context)
                            )
                        }
                        // The whole row toggles the setting, not only the switch.
                        Row(
                            modifier = Modifier
                                .width(280.dp)
                                .clickable(onClick = ToggleRoundedCornersAction(context, roundedCornersEnabled))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("Rounded corners", modifier = Modifier.weight(1f), fontWeight = FontWeight.Medium)
                            RoundedCornersSwitchContent(roundedCornersEnabled, context).invoke()
                        }
                        // The radius slider shows only while rounded corners are on.
                        if (roundedCornersEnabled.roundedCornersEnabledState) {
                            LookSliderRow("Corner radius", CornerRadiusResetAction(context, widgetCornerRadius)) {
                                ThumbDragHorizontalSlider(
                                    value = widgetCornerRadius.floatValue,
                                    config = SliderConfigs.cornerRoundness,
                                    onValueChange = CornerRadiusChangeHandler(context, widgetCornerRadius),
                                    onDragEnd = RefreshWidgetCornersAction(context)
                                )
                            }
                        }
                    } } }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Every keystroke stores the query, and the list below is refiltered on recomposition.
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Search widgets") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                trailingIcon = {
                    if (searchQuery.value.isNotEmpty()) {
                        IconButton(onClick = WidgetsScreenClearSearch(searchQuery)) {
                            Icon(Icons.Filled.Clear, contentDescription = "Clear search")
                        }
                    }
                },
                singleLine = true
            )
            // While loading, only a spinner shows under the search field.
            if (isLoading.value) {
                Row(Modifier.fillMaxWidth().padding(32.dp), horizontalArrangement = Arrangement.Center) {
                    CircularProgressIndicator()
                }
            } else {
                // Filtering runs on every recomposition of this branch, always from the full list
                // kept in appGroups.
                val groups = filterGroups(appGroups.value, searchQuery.value)
                val query = searchQuery.value.trim()
                // The own section shows when the query is blank or matches the launcher's name or
                // its entry title, the same case-insensitive contains test filterGroups uses.
                val showOwn = query.isEmpty() || launcherAppLabel.contains(query, ignoreCase = true) ||
                    "Direct dial".contains(query, ignoreCase = true)
                // This gets the same state and grid inputs as handleWidgetLongPress, with gridSize
                // in the column slot, plus the corner radius and the expanded set.
                val itemContent = WidgetAppSectionItem(
                    groups, selectedWidget, calculateOccupiedCells, gridSize, gridRows,
                    noSpaceError, showAddDialog, cornerRadiusPx, expandedApps
                )
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    if (showOwn) {
                        item {
                            // This gets dialNoSpace, showDialAddDialog and the grid inputs, the
                            // state the direct-dial dialogs below read.
                            LauncherOwnWidgetsItem(
                                launcherAppLabel, launcherAppIcon, contactsAppIcon, context, dialNoSpace,
                                calculateOccupiedCells, gridSize, gridRows, showDialAddDialog, expandedApps
                            ).invoke(this)
                        }
                    }
                    // LazyColumn throws on duplicate keys, so each package may appear only once in
                    // groups. Keying by package keeps an item's state with its app while the
                    // filter changes.
                    items(
                        count = groups.size,
                        key = ItemKeyAt({ (it as AppWidgetGroup).packageName }, groups),
                        contentType = ItemContentTypeAt(NullContentType, groups)
                    ) { index -> itemContent(this, index) }
                    // The empty message shows only when neither the own section nor any app group
                    // is listed.
                    if (groups.isEmpty() && !showOwn) {
                        item {
                            Text(
                                "No widgets found",
                                modifier = Modifier.padding(24.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialogs sit outside the Scaffold. Copying the value to a local lets the non-null smart
    // cast hold inside the text lambdas.
    val widget = selectedWidget.value
    if (showAddDialog.value && widget != null) {
        // noSpaceError chooses between the error and the confirmation. Both ways of closing the
        // error dialog use the same action, which gets all three state holders.
        if (noSpaceError.value) {
            AlertDialog(
                onDismissRequest = WidgetsScreenNoSpaceDismiss(showAddDialog, selectedWidget, noSpaceError),
                title = { Text("No space") },
                text = { Text("There is no free ${widget.cellWidth} x ${widget.cellHeight} space on this home page.") },
                confirmButton = {
                    TextButton(onClick = WidgetsScreenNoSpaceDismiss(showAddDialog, selectedWidget, noSpaceError)) { Text("OK") }
                }
            )
        } else {
            // Confirm hands the dialog state and onWidgetSelect to its action. Dismissing outside
            // the dialog and Cancel share one action.
            AlertDialog(
                onDismissRequest = WidgetsScreenDismissClick(showAddDialog, selectedWidget),
                title = { Text("Add widget") },
                text = { Text("Add ${widget.label} (${widget.cellWidth} x ${widget.cellHeight}) to the home screen?") },
                confirmButton = {
                    TextButton(onClick = WidgetsScreenConfirmClick(showAddDialog, selectedWidget, onWidgetSelect)) { Text("Add") }
                },
                dismissButton = {
                    TextButton(onClick = WidgetsScreenDismissClick(showAddDialog, selectedWidget)) { Text("Cancel") }
                }
            )
        }
    }

    // Direct dial follows the same pattern: dialNoSpace chooses the error dialog.
    if (showDialAddDialog.value) {
        if (dialNoSpace.value) {
            AlertDialog(
                onDismissRequest = DialAddDismissAction(showDialAddDialog, dialNoSpace),
                title = { Text("No space") },
                text = { Text("There is no free cell on this home page.") },
                confirmButton = { TextButton(onClick = DialAddDismissAction(showDialAddDialog, dialNoSpace)) { Text("OK") } }
            )
        } else {
            // Only Choose contact reaches onAddWidgetsClick. Cancel uses an action given only the
            // dialog flag, while an outside dismiss also gets dialNoSpace.
            AlertDialog(
                onDismissRequest = DialAddDismissAction(showDialAddDialog, dialNoSpace),
                title = { Text("Add direct dial") },
                text = { Text("Pick a contact to call with one tap from the home screen.") },
                confirmButton = {
                    TextButton(onClick = DirectDialSelectedAction(onAddWidgetsClick, showDialAddDialog)) { Text("Choose contact") }
                },
                dismissButton = { TextButton(onClick = DialAddCloseAction(showDialAddDialog)) { Text("Cancel") } }
            )
        }
    }
}
