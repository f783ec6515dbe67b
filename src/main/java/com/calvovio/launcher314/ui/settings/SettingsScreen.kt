/*
 * Lays out the settings hub and the cards and previews it shows. SettingsScreen reads the icon,
 * text size, scroll bar and icon-look settings once into remembered state and hands those holders
 * to the section composables. A LaunchedEffect keyed on each value then saves it, so anything that
 * writes a holder also persists it. The cards and previews take plain values and callbacks, and
 * the drawer preview's column slider reports its size only on release. Lifecycle observers re-read
 * values that can change while the screen is hidden, the default-launcher status and the app
 * customizations, each time the screen resumes.
 */
package com.calvovio.launcher314.ui.settings

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.drawableToBitmap
import com.calvovio.launcher314.data.getDefaultHomePage
import com.calvovio.launcher314.data.getDrawerPagedMode
import com.calvovio.launcher314.data.getGlobalIconBgColor
import com.calvovio.launcher314.data.getGlobalIconBgIntensity
import com.calvovio.launcher314.data.getGlobalIconShape
import com.calvovio.launcher314.data.getGridSize
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.data.getIconSizePercent
import com.calvovio.launcher314.data.getIconTextSizePercent
import com.calvovio.launcher314.data.getScrollbarHeightPercent
import com.calvovio.launcher314.data.getScrollbarWidthPercent
import com.calvovio.launcher314.data.getSettingsSelectedTab
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.setGridSize
import com.calvovio.launcher314.data.setIconSizePercent
import com.calvovio.launcher314.data.setIconTextSizePercent
import com.calvovio.launcher314.data.setScrollbarColor as saveScrollbarColor
import com.calvovio.launcher314.data.setScrollbarHeightPercent
import com.calvovio.launcher314.data.setScrollbarIntensity as saveScrollbarIntensity
import com.calvovio.launcher314.data.setScrollbarWidthPercent
import com.calvovio.launcher314.ui.components.CollapsibleSection
import com.calvovio.launcher314.ui.components.BottomColumnsSlider
import com.calvovio.launcher314.ui.components.SliderConfigs
import com.calvovio.launcher314.ui.components.ThumbDragHorizontalSlider
import com.calvovio.launcher314.ui.components.LazyGridScrollbar
import com.calvovio.launcher314.ui.components.VerticalIconSizeSlider
import com.calvovio.launcher314.ui.drawer.DrawerAppIcon
import com.calvovio.launcher314.ui.drawer.drawerIconShape
import com.calvovio.launcher314.ui.drawer.iconBgColorAt
import com.calvovio.launcher314.ui.drawer.scrollbarColorAt
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Settings hub (route "settings"). Drawer mode passes the on*Click set, launcher mode the onOpen*
 * set; each of the second set falls back to its match in the first.
 */
@Composable
fun SettingsScreen(
    onBackClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
    onLauncherNameChange: (String) -> Unit = { },
    onLauncherNameSubmit: () -> Boolean = { false },
    onPreviewDrawerClick: () -> Unit = {},
    onPreviewLauncherClick: () -> Unit = {},
    onFontsClick: () -> Unit = {},
    onIconPacksClick: () -> Unit = {},
    onHideAppsClick: () -> Unit = {},
    onEditDrawerSettingsClick: () -> Unit = {},
    onEditHomeSettingsClick: () -> Unit = {},
    onManageTabsClick: () -> Unit = {},
    onExperimentalFeaturesClick: () -> Unit = {},
    onGestureAppPickerClick: (GestureId) -> Unit = SettingsScreenGestureNoOp,
    onBack: () -> Unit = onBackClick,
    onCustomize: () -> Unit = onEditHomeSettingsClick,
    onEditDrawer: (String) -> Unit = onLauncherNameChange,
    searchHintsFilter: (String) -> Boolean = { true },
    onOpenRealDrawer: () -> Unit = onPreviewDrawerClick,
    onOpenLauncher: () -> Unit = onPreviewLauncherClick,
    onOpenFonts: () -> Unit = onFontsClick,
    onOpenIconPacks: () -> Unit = onIconPacksClick,
    onOpenScrollbarSettings: () -> Unit = {},
    onOpenAppLaunchSettings: () -> Unit = {},
    onOpenGeneralSettings: () -> Unit = {},
    onOpenIconShapeSettings: () -> Unit = {},
    onOpenExperimentalSettings: () -> Unit = onExperimentalFeaturesClick,
    onOpenWidgetSettings: () -> Unit = {},
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // The states are remembered without a key, so each holds the value read at first composition.
    // Later changes in storage are not picked up, apart from isDefaultLauncher, which the resume
    // observer refreshes.
    val selectedTab = remember { mutableIntStateOf(context.getSettingsSelectedTab()) }
    val iconTextSectionExpanded = remember { mutableStateOf(false) }
    val scrollbarSectionExpanded = remember { mutableStateOf(false) }
    val gesturesSectionExpanded = remember { mutableStateOf(false) }
    val wallpaperSectionExpanded = remember { mutableStateOf(false) }
    // Percent settings are read as Int but held as Float so sliders can move between whole values;
    // they are rounded back to Int when saved.
    val sharedIconSizePercent = remember { mutableFloatStateOf(getIconSizePercent(context).toFloat()) }
    val iconTextSizePercent = remember { mutableFloatStateOf(getIconTextSizePercent(context).toFloat()) }
    val scrollbarWidth = remember { mutableFloatStateOf(getScrollbarWidthPercent(context).toFloat()) }
    val scrollbarHeight = remember { mutableFloatStateOf(getScrollbarHeightPercent(context).toFloat()) }
    // These are called by their full names because this file declares its own getScrollbarColor
    // and getScrollbarIntensity taking state holders. The data setters are imported under save*
    // aliases for the same reason.
    val scrollbarColor = remember { mutableIntStateOf(com.calvovio.launcher314.data.getScrollbarColor(context)) }
    val scrollbarIntensity = remember { mutableFloatStateOf(com.calvovio.launcher314.data.getScrollbarIntensity(context).toFloat()) }
    val globalIconShape = remember { mutableStateOf(context.getGlobalIconShape()) }
    val globalIconBgColor = remember { mutableStateOf(context.getGlobalIconBgColor()) }
    val globalIconBgIntensity = remember { mutableStateOf(context.getGlobalIconBgIntensity()) }
    // Computed once here, then again by the observer on every resume.
    val isDefaultLauncher = remember { mutableStateOf(isDefaultLauncher(context)) }

    // Coming back from the system default-launcher screen refreshes the switch.
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME triggers a re-check. A new lifecycleOwner restarts this effect with a
        // fresh observer.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                isDefaultLauncher.value = isDefaultLauncher(context)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The block's last value is the effect's dispose handle, which runs when lifecycleOwner
        // changes or the screen leaves composition.
        SettingsScreenDisposable(lifecycleOwner, observer)
    }

    // Each effect restarts whenever its key value changes, and it also runs once on first
    // composition, writing back the value just read. Floats are rounded on save, so a slider at
    // 87.6 stores 88.
    LaunchedEffect(sharedIconSizePercent.floatValue) { setIconSizePercent(context, sharedIconSizePercent.floatValue.roundToInt()) }
    LaunchedEffect(iconTextSizePercent.floatValue) { setIconTextSizePercent(context, iconTextSizePercent.floatValue.roundToInt()) }
    LaunchedEffect(scrollbarWidth.floatValue) { setScrollbarWidthPercent(context, scrollbarWidth.floatValue.roundToInt()) }
    LaunchedEffect(scrollbarHeight.floatValue) { setScrollbarHeightPercent(context, scrollbarHeight.floatValue.roundToInt()) }
    LaunchedEffect(scrollbarColor.intValue) { saveScrollbarColor(context, scrollbarColor.intValue) }
    LaunchedEffect(scrollbarIntensity.floatValue) { saveScrollbarIntensity(context, scrollbarIntensity.floatValue.roundToInt()) }
    // Opening a section notifies the caller. Closing it also changes the key, but the guard skips
    // the call. Both flags start false, so nothing fires on first composition.
    LaunchedEffect(iconTextSectionExpanded.value) { if (iconTextSectionExpanded.value) onOpenIconShapeSettings() }
    LaunchedEffect(scrollbarSectionExpanded.value) { if (scrollbarSectionExpanded.value) onOpenScrollbarSettings() }

    // The whole page scrolls as a single column, and the collapsible sections grow it in place.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // onBack defaults to onBackClick, so a caller may set either one, and onBack wins when
            // both are given.
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
            Text(
                text = "Settings",
                fontSize = 20.sp,
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = onCloseClick) {
                Icon(Icons.Filled.Close, contentDescription = "Close")
            }
        }

        // Receives the state holders rather than their values, so edits made through them change
        // the keys watched by the LaunchedEffects above and get saved. The drawer column count is
        // saved directly by setGridSize.
        SettingsScreenCollapsibleContent(
            iconTextSectionExpanded = iconTextSectionExpanded,
            scrollbarSectionExpanded = scrollbarSectionExpanded,
            selectedTab = selectedTab,
            context = context,
            onPreviewDrawer = onOpenRealDrawer,
            onGridSizeChanged = { setGridSize(context, it) },
            sharedIconSizePercent = sharedIconSizePercent,
            onEditDrawerSettingsClick = onEditDrawerSettingsClick,
            onManageTabsClick = onManageTabsClick,
            scrollbarWidth = scrollbarWidth,
            scrollbarHeight = scrollbarHeight,
            scrollbarColor = scrollbarColor,
            scrollbarIntensity = scrollbarIntensity,
            iconTextSizePercent = iconTextSizePercent,
            globalIconShape = globalIconShape,
            globalIconBgColor = globalIconBgColor,
            globalIconBgIntensity = globalIconBgIntensity,
            onPreviewLauncher = SettingsScreenPreviewLauncher(onOpenLauncher),
            onEditHomeSettingsClick = onCustomize,
            onFontsClick = onOpenFonts,
            onIconPacksClick = onOpenIconPacks
        )

        Divider(color = Color.Gray.copy(alpha = 0.2f))

        CollapsibleSection(
            title = "Wallpaper",
            isExpanded = wallpaperSectionExpanded.value,
            onToggle = { wallpaperSectionExpanded.value = !wallpaperSectionExpanded.value }
        ) {
            // The wallpaper card asks for a launcher preview through the same onOpenLauncher used
            // for the home preview.
            WallpaperPersonalizationCard(onRequestPreviewLauncher = onOpenLauncher)
        }

        Divider(color = Color.Gray.copy(alpha = 0.2f))

        CollapsibleSection(
            title = "Home Screen Gestures",
            isExpanded = gesturesSectionExpanded.value,
            onToggle = { gesturesSectionExpanded.value = !gesturesSectionExpanded.value }
        ) {
            // Gesture picks go straight to the caller, and by default that is
            // SettingsScreenGestureNoOp.
            HomeScreenGestureSettings(onPickApp = onGestureAppPickerClick)
        }

        Divider(color = Color.Gray.copy(alpha = 0.2f))

        // The section object is built from the context, the hide-apps callback and the
        // default-launcher state, then invoked inside this column so its content appears here.
        with(LauncherSettingsSection(context, onHideAppsClick, isDefaultLauncher)) { invoke() }

        SettingsLinkRow(title = "Experimental features", onClick = onOpenExperimentalSettings)

        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
private fun SettingsLinkRow(title: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
        Text(text = "›", fontSize = 20.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
    }
}

/**
 * Asks the package manager which activity answers a HOME intent by default and compares its
 * package with this app's. A null at any step compares null with the package name and yields
 * false.
 */
private fun isDefaultLauncher(context: Context): Boolean {
    val home = android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_HOME)
    return context.packageManager.resolveActivity(home, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
        ?.activityInfo?.packageName == context.packageName
}

/** Short hint shown when a settings tab is chosen. */
fun Activity.showSwipeHint(text: String) {
    // The Activity itself is the toast's context, and LENGTH_SHORT keeps the hint brief.
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/** Body of the "Icon Personalization" section. */
@Composable
fun ColumnScope.IconPersonalizationSection(
    iconTextSizePercent: MutableFloatState,
    onFontsClick: () -> Unit,
    onIconPacksClick: () -> Unit,
    globalIconShape: MutableState<String>,
    context: Context,
    globalIconBgColor: MutableState<Int?>,
    globalIconBgIntensity: MutableState<Int>
) {
    // The section object takes the states, and invoke receives this column scope, the current
    // composer and 0 as the changed flags.
    SettingsScreenIconTextSection(
        iconTextSizePercent, onFontsClick, onIconPacksClick, globalIconShape, context,
        globalIconBgColor, globalIconBgIntensity
    ).invoke(this, currentComposer, 0)
}

/**
 * Pairs of stored shape key and button label. The key is what onGlobalIconShapeChange receives and
 * what globalIconShape is compared with.
 */
private val IconShapeChoices = listOf("none" to "None", "circle" to "Circle", "squircle" to "Squircle", "rounded" to "Rounded", "teardrop" to "Teardrop")

/**
 * The leading null means no background colour. It is drawn as a translucent gray swatch and dims
 * and disables the intensity slider below.
 */
private val IconBgColorChoices = listOf<Int?>(null, 0xFFFFFFFF.toInt(), 0xFF000000.toInt(), 0xFF2196F3.toInt(), 0xFF4CAF50.toInt(), 0xFFFF9800.toInt(), 0xFFE91E63.toInt())

/**
 * Icon text size, links to fonts and icon packs, and the global icon shape, background colour and
 * background intensity. The intensity slider is dimmed while no background colour is set.
 */
@Composable
fun IconTextPersonalizationCard(
    iconTextSize: Float,
    onIconTextSizeChange: (Float) -> Unit,
    onFontsClick: () -> Unit = IconTextPersonalizationFontsClickNoOp,
    onIconPacksClick: () -> Unit = IconTextPersonalizationIconPacksClickNoOp,
    globalIconShape: String = "none",
    onGlobalIconShapeChange: (String) -> Unit = IconTextPersonalizationIconShapeChangeNoOp,
    globalIconBgColor: Int? = null,
    onGlobalIconBgColorChange: (Int?) -> Unit = IconTextPersonalizationIconBgColorChangeNoOp,
    globalIconBgIntensity: Int = 100,
    onGlobalIconBgIntensityChange: (Int) -> Unit = IconTextPersonalizationSizeCallback,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        // A double tap resets the size to 100. onDragEnd does nothing, so every change goes out
        // through onIconTextSizeChange while dragging.
        ThumbDragHorizontalSlider(
            value = iconTextSize,
            config = SliderConfigs.iconTextSize,
            onValueChange = onIconTextSizeChange,
            onDragEnd = {},
            onDoubleTap = { onIconTextSizeChange(100f) }
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            OutlinedButton(onClick = onFontsClick, modifier = Modifier.weight(1f)) { Text("Fonts") }
            OutlinedButton(onClick = onIconPacksClick, modifier = Modifier.weight(1f)) { Text("Icon Packs") }
        }
        Text("Icon Shape", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // A shape string not in the list highlights no chip, and tapping the chip already
            // selected does nothing.
            IconShapeChoices.forEach { (shape, label) ->
                val selected = shape == globalIconShape
                Text(
                    text = label,
                    fontSize = 12.sp,
                    color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
                        .clickable { if (!selected) onGlobalIconShapeChange(shape) }
                        .padding(horizontal = 8.dp, vertical = 6.dp)
                )
            }
        }
        Text("Icon Background", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Swatches are compared by value, null to null included; the selected one is 32dp and
            // the rest 28dp. Unlike the shape chips, tapping the selected swatch calls the
            // callback again.
            IconBgColorChoices.forEach { color ->
                val selected = color == globalIconBgColor
                Spacer(
                    modifier = Modifier
                        .size(if (selected) 32.dp else 28.dp)
                        .clip(CircleShape)
                        .background(color?.let { Color(it) } ?: Color.Gray.copy(alpha = 0.3f))
                        .clickable { onGlobalIconBgColorChange(color) }
                )
            }
        }
        // With no colour chosen, the slider sits in a layer and is itself disabled. The intensity
        // value is kept, so it reappears unchanged once a colour is picked.
        Column(modifier = if (globalIconBgColor == null) Modifier.graphicsLayer(IconTextPersonalizationCardAlpha) else Modifier) {
            ThumbDragHorizontalSlider(
                value = globalIconBgIntensity.toFloat(),
                config = SliderConfigs.iconColorIntensity,
                onValueChange = { onGlobalIconBgIntensityChange(it.roundToInt()) },
                onDragEnd = {},
                enabled = globalIconBgColor != null
            )
        }
    }
}

/**
 * [IconTextPersonalizationCard] in its compiled calling form, as [SettingsScreenIconTextSection]
 * calls it with the caller's composer.
 */
@JvmName("IconTextPersonalizationCardWithComposer")
fun IconTextPersonalizationCard(
    iconTextSize: Float,
    onIconTextSizeChange: (Float) -> Unit,
    onFontsClick: () -> Unit,
    onIconPacksClick: () -> Unit,
    globalIconShape: String,
    onGlobalIconShapeChange: (String) -> Unit,
    globalIconBgColor: Int?,
    onGlobalIconBgColorChange: (Int?) -> Unit,
    globalIconBgIntensity: Int,
    onGlobalIconBgIntensityChange: (Int) -> Unit,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    // Wraps the ten values in a composable lambda that calls the card, then runs that lambda with
    // the given composer and changed flags.
    val card: @Composable () -> Unit = {
        IconTextPersonalizationCard(
            iconTextSize, onIconTextSizeChange, onFontsClick, onIconPacksClick, globalIconShape,
            onGlobalIconShapeChange, globalIconBgColor, onGlobalIconBgColorChange,
            globalIconBgIntensity, onGlobalIconBgIntensityChange
        )
    }
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    (card as (Composer, Int) -> Unit)(composer, changed)
}

/** Body of the "Scroll Bar / Navigation" section. */
@Composable
fun ColumnScope.ScrollbarSection(
    scrollbarWidth: MutableFloatState,
    scrollbarHeight: MutableFloatState,
    scrollbarColor: MutableIntState,
    scrollbarIntensity: MutableFloatState
) {
    // Builds the section object from the four state holders and invokes it in this column.
    with(ScrollbarPersonalizationSection(scrollbarWidth, scrollbarHeight, scrollbarColor, scrollbarIntensity)) { invoke() }
}

/**
 * There is no null entry here, so the scroll bar always has a colour. A stored colour not in this
 * list enlarges no swatch.
 */
private val ScrollbarColorChoices = listOf(0xFF9E9E9E.toInt(), 0xFFFFFFFF.toInt(), 0xFF2196F3.toInt(), 0xFF4CAF50.toInt(), 0xFFFF9800.toInt(), 0xFFE91E63.toInt())

/** Width, height, colour and intensity of the drawer scroll bar. */
@Composable
fun ScrollbarPersonalizationCard(
    width: Float,
    height: Float,
    color: Int,
    intensity: Float,
    onWidthChange: (Float) -> Unit,
    onHeightChange: (Float) -> Unit,
    onColorChange: (Int) -> Unit,
    onIntensityChange: (Float) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        // Width and height reset to 100 on a double tap; the intensity slider below has no reset.
        ThumbDragHorizontalSlider(value = width, config = SliderConfigs.scrollbarWidth, onValueChange = onWidthChange, onDragEnd = {}, onDoubleTap = { onWidthChange(100f) })
        ThumbDragHorizontalSlider(value = height, config = SliderConfigs.scrollbarHeight, onValueChange = onHeightChange, onDragEnd = {}, onDoubleTap = { onHeightChange(100f) })
        Text("Color", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Every tap calls onColorChange, even for the colour already current.
            ScrollbarColorChoices.forEach { c ->
                Spacer(
                    modifier = Modifier
                        .size(if (c == color) 32.dp else 28.dp)
                        .clip(CircleShape)
                        .background(Color(c))
                        .clickable { onColorChange(c) }
                )
            }
        }
        ThumbDragHorizontalSlider(value = intensity, config = SliderConfigs.colorIntensity, onValueChange = onIntensityChange, onDragEnd = {})
    }
}

/**
 * Title, description and a switch. The switch mirrors [checked]; a tap calls [onClick], or
 * [onCheckedChange] with the flipped value.
 */
@Composable
fun SettingsToggleItem(
    title: String,
    description: String? = null,
    checked: Boolean,
    onClick: (() -> Unit)? = null,
    subtitle: String? = description,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // onClick wins when it is given; otherwise onCheckedChange gets the opposite of checked. With
    // neither set, a tap does nothing.
    val toggle: () -> Unit = { if (onClick != null) onClick() else onCheckedChange?.invoke(!checked) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = toggle)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface)
            // subtitle defaults to description, and a null or empty subtitle hides the second
            // line.
            if (!subtitle.isNullOrEmpty()) {
                Text(text = subtitle, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The switch's own new value is ignored and the row's toggle runs, so row taps and switch
        // taps behave alike. The switch shows only what checked says, so it stays put unless the
        // caller passes a new value.
        Switch(checked = checked, onCheckedChange = { toggle() })
    }
}

/**
 * Drawer preview: the drawer's apps and folders over the wallpaper, in its columns and the icon look, with
 * its scroll bar; the icon size slider beside it, the column slider and the drawer buttons below.
 */
@Composable
fun AppDrawerPreviewSection(
    onPreviewClick: () -> Unit,
    onGridSizeChanged: (Int) -> Unit = AppDrawerPreviewSectionIntLambda,
    scrollbarWidth: Int,
    scrollbarHeight: Int,
    scrollbarColor: Int,
    scrollbarIntensity: Int,
    iconTextSizePercent: Int,
    sharedIconSizePercent: Float,
    onSharedIconSizeChanged: (Float) -> Unit = AppDrawerPreviewSectionFloatLambda,
    globalIconShape: String,
    globalIconBgColor: Int?,
    globalIconBgIntensity: Int,
    onEditDrawerSettingsClick: () -> Unit = AppDrawerPreviewSectionEditDrawerSettingsNoOp,
    onManageTabsClick: () -> Unit = AppDrawerPreviewSectionManageTabsNoOp,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Holds drawerColumns, which the column slider below writes while dragging, and drawerPaged
    // for the label. It is remembered once, so it is built from context only at first composition.
    val grid = remember { PreviewGridState(context) }
    val previewApps = remember { mutableStateOf<List<PreviewAppInfo>>(emptyList()) }
    val previewFolders = remember { mutableStateOf<List<PreviewFolder>>(emptyList()) }
    val appCustomizations = remember { mutableStateOf(AppCustomizations()) }
    val wallpaperDrawable = remember { mutableStateOf<Drawable?>(null) }
    // Keyed on Unit, so apps, folders, customizations and wallpaper load once, off the main
    // thread. Until they arrive the grid is empty and the box is plain black.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            loadPreviewState(context, previewApps, previewFolders, appCustomizations)
            loadWallpaperDrawable(context, wallpaperDrawable)
        }
    }
    // On each resume only the customizations are reloaded, on the IO dispatcher in this section's
    // scope. Apps, folders and wallpaper keep their first load.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) scope.launch(Dispatchers.IO) { refreshAppCustomizations(context, appCustomizations) }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        AppDrawerPreviewSectionDisposable(lifecycleOwner, observer)
    }
    // Apps inside any folder are left out of the top level, so each app appears once. Folders come
    // first in items, then the loose apps in their loaded order.
    val inFolders = previewFolders.value.flatMap { it.appPackageNames }.toSet()
    // A folder's icons come from its package names matched against the preview apps, and names
    // with no match are dropped. For example, a folder of five with one uninstalled app gets four
    // icon paths.
    val items = previewFolders.value.map { f ->
        PreviewItem.FolderItem(f, f.appPackageNames.mapNotNull { pkg -> previewApps.value.find { it.packageName == pkg }?.iconPath })
    } + previewApps.value.filter { it.packageName !in inFolders }.map { PreviewItem.AppItem(it) }
    val iconShape = drawerIconShape(globalIconShape)
    val iconBgColor = iconBgColorAt(globalIconBgColor, globalIconBgIntensity)
    // The base icon is 52dp scaled by the shared percent, e.g. 150 gives 78dp and 80 gives 41.6dp.
    val iconSize = (52 * sharedIconSizePercent / 100).dp
    val barColor = scrollbarColorAt(scrollbarColor, scrollbarIntensity)
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(
            text = "${grid.drawerColumns.roundToInt()} columns" + if (grid.drawerPaged) ", paged" else "",
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
        )
        Row(modifier = Modifier.fillMaxWidth().height(PreviewHeight)) {
            Box(modifier = Modifier.weight(1f).fillMaxHeight().clip(RoundedCornerShape(16.dp)).background(Color.Black)) {
                wallpaperDrawable.value?.let {
                    // remember(it) converts the drawable to a bitmap only when the drawable
                    // changes, not on every recomposition.
                    Image(remember(it) { drawableToBitmap(it).asImageBitmap() }, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
                val gridState = rememberLazyGridState()
                LazyVerticalGrid(
                    columns = GridCells.Fixed(grid.drawerColumns.roundToInt()),
                    state = gridState,
                    modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp)
                ) {
                    // Custom labels are looked up by package name for apps and by "folder_" plus
                    // the id for folders. A missing entry or a null customLabel falls back to the
                    // plain name.
                    items(items, key = PreviewItemKey) { item ->
                        val label = when (item) {
                            is PreviewItem.AppItem -> appCustomizations.value.customizations[item.app.packageName]?.customLabel ?: item.app.name
                            is PreviewItem.FolderItem -> appCustomizations.value.customizations["folder_${item.folder.id}"]?.customLabel ?: item.folder.name
                        }
                        PreviewIconCell(label, iconTextSizePercent) {
                            when (item) {
                                is PreviewItem.AppItem -> DrawerAppIcon(item.app.iconPath, iconSize, iconShape, iconBgColor)
                                is PreviewItem.FolderItem -> Box(Modifier.size(iconSize).clip(iconShape).background(Color.White.copy(alpha = 0.25f))) {
                                    // Padding of 8% on each side plus two icons of 42% fill the
                                    // tile exactly: 0.08 + 0.42 + 0.42 + 0.08 = 1.0 of iconSize.
                                    Column(Modifier.padding(iconSize * 0.08f)) {
                                        // take(4).chunked(2) gives at most two rows of two, so
                                        // three icons make one full row and a row of one.
                                        item.appIcons.take(4).chunked(2).forEach { row ->
                                            Row { row.forEach { DrawerAppIcon(it, iconSize * 0.42f, iconShape, iconBgColor) } }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Drawn after the grid, so it sits on top at the right edge. It uses the colour
                // from scrollbarColorAt and the width and height percents as passed in.
                LazyGridScrollbar(gridState, Modifier.align(Alignment.CenterEnd).fillMaxHeight(), barColor, scrollbarWidth, scrollbarHeight)
            }
            // Shares PreviewHeight with the preview box. isLinked is false and release does
            // nothing, so size changes leave only through onSharedIconSizeChanged.
            VerticalIconSizeSlider(sharedIconSizePercent, PreviewHeight, isLinked = false, onSizeChange = onSharedIconSizeChanged, onSizeChangeFinished = {})
        }
        // Dragging only updates grid.drawerColumns, which redraws the preview and its label. The
        // rounded count goes to onGridSizeChanged once, on release.
        BottomColumnsSlider(
            currentSize = grid.drawerColumns,
            onSizeChange = { grid.drawerColumns = it },
            onSizeChangeFinished = { onGridSizeChanged(grid.drawerColumns.roundToInt()) }
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
            OutlinedButton(onClick = onPreviewClick, modifier = Modifier.weight(1f)) { Text("Preview drawer") }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
            OutlinedButton(onClick = onEditDrawerSettingsClick, modifier = Modifier.weight(1f)) { Text("Edit drawer") }
            OutlinedButton(onClick = onManageTabsClick, modifier = Modifier.weight(1f)) { Text("Manage tabs") }
        }
    }
}

/**
 * The height of the drawer preview row and of both previews' icon size sliders.
 */
private val PreviewHeight = 320.dp

/** A preview cell: [icon] over its label, at the drawer's text size. */
@Composable
private fun PreviewIconCell(label: String, iconTextSizePercent: Int, icon: @Composable () -> Unit) {
    Column(modifier = Modifier.padding(vertical = 4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        icon()
        // Text scales from 12sp by the percent, and the division is in floats, so 125 gives 15sp
        // and 110 gives 13.2sp.
        Text(
            text = label,
            color = Color.White,
            fontSize = (12 * iconTextSizePercent / 100f).sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 4.dp, start = 2.dp, end = 2.dp)
        )
    }
}

/**
 * Home-screen preview: the default home page's apps in the home grid and the icon look, with the icon size
 * slider beside it and the home buttons below.
 */
@Composable
fun HomeScreenPreviewSection(
    onPreviewClick: () -> Unit,
    onEditHomeSettingsClick: () -> Unit,
    iconTextSizePercent: Int,
    sharedIconSizePercent: Float,
    onSharedIconSizeChanged: (Float) -> Unit,
    globalIconShape: String,
    globalIconBgColor: Int?,
    globalIconBgIntensity: Int,
) {
    val context = LocalContext.current
    // The grid size is read once at first composition and not refreshed afterwards.
    val columns = remember { getHomeGridSize(context) }
    val rows = remember { getHomeGridRows(context) }
    // Cell position to app, on the default home page.
    val homeApps = remember { mutableStateOf<Map<Int, PreviewAppInfo>>(emptyMap()) }
    LaunchedEffect(Unit) {
        homeApps.value = withContext(Dispatchers.IO) {
            // The default home page is lowered by one before it is matched against each app's
            // page, so a default page of 1 selects apps with page 0.
            val page = getDefaultHomePage(context) - 1
            // Installed apps are keyed by package name, and home entries for packages not found
            // are dropped. toMap keeps the last app when two share a position.
            val installed = loadPreviewApps(context).associateBy { it.packageName }
            loadHomeScreenData(context).apps.filter { it.page == page }
                .mapNotNull { app -> installed[app.packageName]?.let { app.position to it } }.toMap()
        }
    }
    val iconShape = drawerIconShape(globalIconShape)
    val iconBgColor = iconBgColorAt(globalIconBgColor, globalIconBgIntensity)
    val iconSize = (52 * sharedIconSizePercent / 100).dp
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(
            text = "$columns × $rows home grid",
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
        )
        Row(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.weight(1f).clip(RoundedCornerShape(16.dp)).background(Color.Black)) {
                // The cell index is row*columns+column, e.g. with 4 columns, row 1 and column 2 is
                // position 6. Positions at or beyond rows*columns are never drawn.
                for (row in 0 until rows) {
                    Row {
                        for (column in 0 until columns) {
                            // Each cell is the icon height plus 40dp for its label, so the grid's
                            // height follows rows and icon size rather than PreviewHeight.
                            Box(modifier = Modifier.weight(1f).height(iconSize + 40.dp), contentAlignment = Alignment.TopCenter) {
                                homeApps.value[row * columns + column]?.let { app ->
                                    PreviewIconCell(app.name, iconTextSizePercent) { DrawerAppIcon(app.iconPath, iconSize, iconShape, iconBgColor) }
                                }
                            }
                        }
                    }
                }
            }
            // The slider keeps the fixed PreviewHeight, while the grid beside it sizes itself from
            // rows and icon size.
            VerticalIconSizeSlider(sharedIconSizePercent, PreviewHeight, isLinked = false, onSizeChange = onSharedIconSizeChanged, onSizeChangeFinished = {})
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
            OutlinedButton(onClick = onPreviewClick, modifier = Modifier.weight(1f)) { Text("Preview launcher") }
            OutlinedButton(onClick = onEditHomeSettingsClick, modifier = Modifier.weight(1f)) { Text("Edit home") }
        }
    }
}

/**
 * Plain get and set wrappers over the settings state holders, each named after the setting its
 * holder carries.
 */
internal fun getIsDefaultLauncher(state: MutableState<Boolean>): Boolean = state.value
internal fun getScrollbarWidth(state: MutableFloatState): Float = state.floatValue
internal fun getScrollbarHeight(state: MutableFloatState): Float = state.floatValue
internal fun getScrollbarColor(state: MutableIntState): Int = state.intValue
internal fun getScrollbarIntensity(state: MutableFloatState): Float = state.floatValue
internal fun setScrollbarWidth(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setScrollbarHeight(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setScrollbarColor(state: MutableIntState, value: Int) { state.intValue = value }
internal fun setScrollbarIntensity(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun getScrollbarSectionExpanded(state: MutableState<Boolean>): Boolean = state.value
internal fun setScrollbarSectionExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Launchable apps other than this launcher, by name, for the drawer preview; their icons are written as the drawer's. */
fun loadPreviewApps(context: Context): List<PreviewAppInfo> =
    com.calvovio.launcher314.data.getInstalledApps(context).filter { it.packageName != context.packageName }
        .map { PreviewAppInfo(it.name, it.packageName, it.iconPath) }.distinctBy { it.packageName }.sortedBy { it.name.lowercase() }

/** The drawer's folders, for the drawer preview. */
fun loadPreviewFolders(context: Context): List<PreviewFolder> =
    com.calvovio.launcher314.data.loadDrawerData(context).folders.map { PreviewFolder(it.id, it.name, it.appPackageNames) }
