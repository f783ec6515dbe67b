/*
 * Holds one shared set of slider presets, grouped by the settings screen each serves, for callers
 * to pass to their horizontal or vertical slider components. Each preset fixes a value range and
 * lists of integer positions for stops, labels and snapping. Most also set a title, whether the
 * current value shows beside it, and a unit suffix. All presets are built together the first time
 * the object is touched, so every caller reading a property gets the same instance. Presets that
 * leave out labelValues, snapValues, showTitleValue or unit take whatever defaults the config
 * classes give those parameters.
 */
package com.calvovio.launcher314.ui.components

/**
 * Shared slider configs for horizontal and vertical sliders.
 * Numeric labels are shown by default, but can be replaced with custom text (e.g., "Left", "Right").
 */
object SliderConfigs {

    // ===== SCROLLBAR =====

    val scrollbarWidth = HorizontalSliderConfig(
        min = 50f,
        max = 150f,
        stops = (50..150 step 5).toList(),
        labelValues = listOf(50, 75, 100, 125, 150),
        snapValues = (50..150 step 5).toList(),
        title = "Width (%)",
        showTitleValue = true,
        unit = "%"
    )

    /**
     * Same range and lists as scrollbarWidth. The list (50..150 step 5) yields 21 values, 50, 55,
     * and so on up to 150, and is used for both stops and snap points. Only five of those values,
     * one every 25, get labels, and all listed values fall between min and max.
     */
    val scrollbarHeight = HorizontalSliderConfig(
        min = 50f,
        max = 150f,
        stops = (50..150 step 5).toList(),
        labelValues = listOf(50, 75, 100, 125, 150),
        snapValues = (50..150 step 5).toList(),
        title = "Height (%)",
        showTitleValue = true,
        unit = "%"
    )

    // ===== FOLDERS =====

    val colorIntensity = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = listOf(0, 25, 50, 75, 100),
        labelValues = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100 step 5).toList(),
        title = "Color Intensity",
        showTitleValue = true,
        unit = "%"
    )

    /** Variant of colorIntensity without a title. */
    val iconColorIntensity = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = listOf(0, 25, 50, 75, 100),
        labelValues = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100 step 5).toList(),
        title = "",
        showTitleValue = true,
        unit = "%"
    )

    // ===== GENERAL PAGE =====

    val defaultHomePage = HorizontalSliderConfig(
        min = 1f,
        max = 9f,
        stops = (1..9).toList(),
        labelValues = (1..9).toList(),
        snapValues = (1..9).toList(),
        title = "Default page",
        showTitleValue = false,
        unit = ""
    )

    // ===== DRAWER SETTINGS =====

    val drawerNoise = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = listOf(0, 25, 50, 75, 100),
        labelValues = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100 step 5).toList(),
        title = "Drawer noise",
        showTitleValue = true,
        unit = "%"
    )

    /**
     * Stops and labels are the five quarter marks, while snapping uses the finer 5-step list of 21
     * values. The value can therefore settle on 35 even though 35 is not among the stops.
     */
    val tintIntensity = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = listOf(0, 25, 50, 75, 100),
        labelValues = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100 step 5).toList(),
        title = "Tint Intensity",
        showTitleValue = true,
        unit = "%"
    )

    /**
     * The range ends at 125, so (50..125 step 5) gives 16 snap values from 50 through 125, and the
     * four stops and labels sit 25 apart. The variant below widens the same layout to 200 with
     * stops every 50.
     */
    val perAppIconSize = HorizontalSliderConfig(
        min = 50f,
        max = 125f,
        stops = listOf(50, 75, 100, 125),
        labelValues = listOf(50, 75, 100, 125),
        snapValues = (50..125 step 5).toList(),
        title = "Icon Size",
        showTitleValue = true,
        unit = "%"
    )

    /** Per-app icon size extended to 200%. */
    val perAppIconSizeExtended = HorizontalSliderConfig(
        min = 50f,
        max = 200f,
        stops = listOf(50, 100, 150, 200),
        labelValues = listOf(50, 100, 150, 200),
        snapValues = (50..200 step 5).toList(),
        title = "Icon Size",
        showTitleValue = true,
        unit = "%"
    )

    /**
     * Unlike tintIntensity, the stops here are the full 5-step list, so stops and snapValues are
     * equal 21-value lists. Only the labels are thinned to the quarter marks 0, 25, 50, 75 and
     * 100.
     */
    val drawerTransparency = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = (0..100 step 5).toList(),
        labelValues = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100 step 5).toList(),
        title = "Drawer Transparency",
        showTitleValue = true,
        unit = "%"
    )

    /**
     * Same layout as drawerTransparency: 21 stops and snaps every 5 from 0 to 100, labels every
     * 25. This preset fixes only the 0 to 100 percent scale; how a percentage is applied is left
     * to the code reading the value.
     */
    val searchFuzziness = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = (0..100 step 5).toList(),
        labelValues = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100 step 5).toList(),
        title = "Search Fuzziness",
        showTitleValue = true,
        unit = "%"
    )

    /**
     * Gives only range, stops and title, so labels, snapping, title-value display and unit come
     * from the defaults of HorizontalSliderConfig. The stops are the five integers 3 through 7,
     * matching the range ends exactly.
     */
    val gridColumns = HorizontalSliderConfig(
        min = 3f,
        max = 7f,
        stops = listOf(3, 4, 5, 6, 7),
        title = "App Grid Columns"
    )

    /** Grid columns extended to 20. */
    val gridColumnsExtended = HorizontalSliderConfig(
        min = 3f,
        max = 20f,
        stops = (3..20).toList(),
        labelValues = listOf(3, 9, 15, 20),
        title = "App Grid Columns"
    )

    /** Grid rows extended to 20. */
    val gridRowsExtended = HorizontalSliderConfig(
        min = 4f,
        max = 20f,
        stops = (4..20).toList(),
        labelValues = listOf(4, 10, 15, 20),
        title = "App Grid Rows"
    )

    /** App drawer rows extended to 20. */
    val drawerRowsExtended = HorizontalSliderConfig(
        min = 4f,
        max = 20f,
        stops = (4..20).toList(),
        labelValues = listOf(4, 10, 15, 20),
        title = "App Drawer Rows"
    )

    /**
     * The snap list is (0..100) with no step, so it holds 101 values, every whole number. The
     * stops stay at the five quarter marks. No labelValues are given, so labels follow the
     * default.
     */
    val homeOuterMargin = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100).toList(),
        title = "Outer Margins"
    )

    /** Dock columns extended to 20. */
    val dockColumnsExtended = HorizontalSliderConfig(
        min = 1f,
        max = 20f,
        stops = (1..20).toList(),
        labelValues = listOf(1, 7, 14, 20),
        title = "Dock Columns"
    )

    /**
     * Same five stops as gridColumns, 3 through 7, but built as a separate instance under its own
     * title.
     */
    val suggestedColumns = HorizontalSliderConfig(
        min = 3f,
        max = 7f,
        stops = listOf(3, 4, 5, 6, 7),
        title = "Suggested Columns"
    )

    /**
     * Range 1 to 4 with one stop per integer, four in all. Like the other compact presets it sets
     * no snap list, so snapping follows the default.
     */
    val suggestedRows = HorizontalSliderConfig(
        min = 1f,
        max = 4f,
        stops = listOf(1, 2, 3, 4),
        title = "Suggested Rows"
    )

    /**
     * The only preset passing text labels. Its two stops, 0 and 1, pair by position with "Left"
     * and "Right", so the value acts as a two-way choice with 0 meaning Left. The labels list has
     * the same length as the stop list.
     */
    val tabAlignment = HorizontalSliderConfig(
        min = 0f,
        max = 1f,
        stops = listOf(0, 1),
        title = "Tab Alignment",
        labels = listOf("Left", "Right")
    )

    // ===== EDITOR =====

    val gridRows = HorizontalSliderConfig(
        min = 4f,
        max = 8f,
        stops = listOf(4, 5, 6, 7, 8),
        title = "App Grid Rows"
    )

    /**
     * Same 4 to 8 range and stops as gridRows just above, differing only in title. The extended
     * variants earlier widen both row presets to 20.
     */
    val drawerRows = HorizontalSliderConfig(
        min = 4f,
        max = 8f,
        stops = listOf(4, 5, 6, 7, 8),
        title = "App Drawer Rows"
    )

    // ===== FOLDER EDITOR =====

    val folderColumns = HorizontalSliderConfig(
        min = 1f,
        max = 8f,
        stops = listOf(1, 2, 3, 4, 5, 6, 7, 8),
        title = "Columns"
    )

    /**
     * Eight stops, one per integer from 1 to 8, identical to folderColumns. Together the two
     * presets allow folder layouts from 1 by 1 up to 8 by 8.
     */
    val folderRows = HorizontalSliderConfig(
        min = 1f,
        max = 8f,
        stops = listOf(1, 2, 3, 4, 5, 6, 7, 8),
        title = "Rows"
    )

    // ===== DOCK SETTINGS =====

    val dockColumns = HorizontalSliderConfig(
        min = 1f,
        max = 7f,
        stops = listOf(1, 2, 3, 4, 5, 6, 7),
        title = "Dock Columns"
    )

    /**
     * Five stops, 1 through 5. For comparison, dockColumns above caps at 7, and
     * dockColumnsExtended earlier raises that column limit to 20.
     */
    val dockPages = HorizontalSliderConfig(
        min = 1f,
        max = 5f,
        stops = listOf(1, 2, 3, 4, 5),
        title = "Dock Pages"
    )

    // ===== WALLPAPER SELECT =====

    val wallpaperPercent = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = (0..100 step 10).toList(),
        labelValues = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100 step 5).toList(),
        title = "",
        showTitleValue = true,
        unit = "%"
    )

    /**
     * The range is centered on zero, -50 to 50, so 0 sits at the middle. Stops every 10 give 11
     * values, snaps every 5 give 21, and labels mark every 25. Both title and unit are empty
     * strings.
     */
    val wallpaperBrightness = HorizontalSliderConfig(
        min = -50f,
        max = 50f,
        stops = (-50..50 step 10).toList(),
        labelValues = listOf(-50, -25, 0, 25, 50),
        snapValues = (-50..50 step 5).toList(),
        title = "",
        showTitleValue = true,
        unit = ""
    )

    /**
     * Twice the brightness span, from -100 to 100. It has 11 stops every 20, 21 snap values every
     * 10, and labels every 50 at -100, -50, 0, 50 and 100. The title is empty, as for the other
     * wallpaper presets.
     */
    val wallpaperEffect = HorizontalSliderConfig(
        min = -100f,
        max = 100f,
        stops = (-100..100 step 20).toList(),
        labelValues = listOf(-100, -50, 0, 50, 100),
        snapValues = (-100..100 step 10).toList(),
        title = "",
        showTitleValue = true,
        unit = ""
    )

    /**
     * Built from the same range and lists as wallpaperEffect, but as a separate instance under its
     * own property.
     */
    val wallpaperSaturation = HorizontalSliderConfig(
        min = -100f,
        max = 100f,
        stops = (-100..100 step 20).toList(),
        labelValues = listOf(-100, -50, 0, 50, 100),
        snapValues = (-100..100 step 10).toList(),
        title = "",
        showTitleValue = true,
        unit = ""
    )

    /** Wallpaper zoom: min 0.5x, max 5x, no snapping */
    val wallpaperZoom = HorizontalSliderConfig(
        min = 0.5f,
        max = 5f,
        stops = listOf(1, 2, 3, 4, 5),
        labelValues = listOf(1, 2, 3, 4, 5),
        snapValues = emptyList(),
        title = "",
        showTitleValue = false,
        unit = "×"
    )

    // ===== ICONS SETTINGS =====

    val iconTextSize = HorizontalSliderConfig(
        min = 50f,
        max = 150f,
        stops = (50..150 step 5).toList(),
        labelValues = listOf(50, 75, 100, 125, 150),
        snapValues = (50..150 step 5).toList(),
        title = "Text Size",
        showTitleValue = true,
        unit = "%"
    )

    /** Icon size as percent (50-125%) for vertical sliders */
    val iconSizePercent = VerticalSliderConfig(
        minValue = 50f,
        maxValue = 125f,
        majorTickValues = listOf(50, 75, 100, 125),
        minorTickValues = (50..125 step 5).toList(),
        snapTickValues = (50..125 step 5).toList(),
        label = "Icon Size"
    )

    /** Icon size as percent (50-200%) for extended vertical sliders */
    val iconSizePercentExtended = VerticalSliderConfig(
        minValue = 50f,
        maxValue = 200f,
        majorTickValues = listOf(50, 100, 150, 200),
        minorTickValues = (50..200 step 5).toList(),
        snapTickValues = (50..200 step 5).toList(),
        label = "Icon Size"
    )

    // SETTINGS
    val cornerRoundness = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = listOf(0, 25, 50, 75, 100),
        labelValues = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100 step 5).toList(),
        title = "Corner Roundness (%)",
        showTitleValue = true,
        unit = "%"
    )

    // WIDGETS
    val widgetTextSize = HorizontalSliderConfig(
        min = 50f,
        max = 150f,
        stops = (50..150 step 5).toList(),
        labelValues = listOf(50, 75, 100, 125, 150),
        snapValues = (50..150 step 5).toList(),
        title = "Widget Text Size (%)",
        showTitleValue = true,
        unit = "%"
    )

    /**
     * The double space before step does not change the list: (0..100 step 5) still gives 21 snap
     * values. The stops and labels are the five quarter marks.
     */
    val widgetPadding = HorizontalSliderConfig(
        min = 0f,
        max = 100f,
        stops = listOf(0, 25, 50, 75, 100),
        labelValues = listOf(0, 25, 50, 75, 100),
        snapValues = (0..100  step 5).toList(),
        title = "Widget Spacing (%)",
        showTitleValue = true,
        unit = "%"
    )

    // Slideshow interval in seconds
    val widgetSlideshowInterval = HorizontalSliderConfig(
        min = 5f,
        max = 65f,
        stops = (5..65 step 5).toList(),
        labelValues = listOf(5, 20, 35, 50, 65),
        snapValues = (5..65 step 5).toList(),
        title = "",
        showTitleValue = true,
        unit = "s"
    )
}
