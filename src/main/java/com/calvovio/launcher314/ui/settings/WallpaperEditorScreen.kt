package com.calvovio.launcher314.ui.settings

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.calvovio.launcher314.R
import com.calvovio.launcher314.data.DeviceWallpaperEdit
import com.calvovio.launcher314.data.WallpaperPreviewBus
import com.calvovio.launcher314.data.getDeviceWallpaperEdit
import com.calvovio.launcher314.data.getWallpaperDim
import com.calvovio.launcher314.helpers.rememberHapticFeedback
import kotlinx.coroutines.CoroutineScope

/**
 * Pages of the crop carousel; the list order is the page order.
 */
private val cropKeys = listOf("rotate_left", "rotate_right", "flip_h", "flip_v", "reset_crop")
/**
 * Keys carry a "filter_" prefix that the stored filter value lacks, which is why the preview looks
 * up the matrix with "filter_" + filter.value.
 */
private val filterKeys = listOf(
    "filter_none", "filter_mono", "filter_sepia", "filter_vivid", "filter_warm", "filter_cool",
    "filter_faded", "filter_vintage", "filter_polaroid", "filter_kodachrome", "filter_teal_orange", "filter_night",
)
/**
 * The first entry, "brightness", is the effect selected when the editor opens; indexOf on this
 * list gives the effects pager its first page.
 */
private val effectKeys = listOf(
    "brightness", "exposure", "contrast", "highlights", "shadows", "saturation",
    "tint", "temperature", "sharpness", "blur", "dim",
)

/**
 * Full-screen wallpaper editor over [sourceBitmap]: crop (rotate, flip, reset), filters and effects
 * carousels with undo/redo, "Preview" on the launcher and "Save" as the home, lock or both wallpaper.
 */
@Composable
fun WallpaperEditorScreen(
    sourceBitmap: Bitmap?,
    onDismiss: () -> Unit,
    onApplied: () -> Unit = {},
    onRequestPreviewLauncher: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A pending edit on WallpaperPreviewBus wins over the device's stored edit; remember reads
    // this only at first composition, so later changes to either source do not reset the editor.
    val start = remember { WallpaperPreviewBus.pendingResumeEdit ?: context.getDeviceWallpaperEdit() }
    val scale = remember { mutableFloatStateOf(start.scale) }
    val offsetX = remember { mutableFloatStateOf(start.offsetX) }
    val offsetY = remember { mutableFloatStateOf(start.offsetY) }
    val rotation = remember { mutableIntStateOf(start.rotationDegrees) }
    val flipH = remember { mutableStateOf(start.flipH) }
    val flipV = remember { mutableStateOf(start.flipV) }
    val cropL = remember { mutableFloatStateOf(start.cropLeft) }
    val cropT = remember { mutableFloatStateOf(start.cropTop) }
    val cropR = remember { mutableFloatStateOf(start.cropRight) }
    val cropB = remember { mutableFloatStateOf(start.cropBottom) }
    val brightness = remember { mutableIntStateOf(start.brightness) }
    val contrast = remember { mutableIntStateOf(start.contrast) }
    val saturation = remember { mutableIntStateOf(start.saturation) }
    val exposure = remember { mutableIntStateOf(start.exposure) }
    val highlights = remember { mutableIntStateOf(start.highlights) }
    val shadows = remember { mutableIntStateOf(start.shadows) }
    val tint = remember { mutableIntStateOf(start.tint) }
    val temperature = remember { mutableIntStateOf(start.temperature) }
    val sharpness = remember { mutableIntStateOf(start.sharpness) }
    val blur = remember { mutableIntStateOf(start.blur) }
    val vignette = remember { mutableIntStateOf(start.vignette) }
    val filter = remember { mutableStateOf(start.filter) }
    // History starts with the single starting edit at index 0, so both undo and redo begin
    // disabled; with three entries and index 1, both would be enabled.
    val history = remember { mutableStateListOf(start) }
    val historyIdx = remember { mutableIntStateOf(0) }
    val canUndo = remember { derivedStateOf { historyIdx.intValue > 0 } }
    val canRedo = remember { derivedStateOf { historyIdx.intValue < history.size - 1 } }
    // Read once; drawn over the preview as a black layer whose alpha is this value divided by 100.
    val dimEffect = remember { mutableIntStateOf(getWallpaperDim(context)) }
    val currentSection = remember { mutableStateOf("crop") }
    // Kept outside the pager so that leaving the effects section and coming back restores the same
    // slider page.
    val activeCategoryShared = remember { mutableStateOf(effectKeys.first()) }
    // Pending crop rectangle as fractions of the displayed image; (0, 0, 1, 1) means nothing is
    // pending, and any narrower span shows the outline and the "Save crop" button.
    val editCropL = remember { mutableFloatStateOf(0f) }
    val editCropT = remember { mutableFloatStateOf(0f) }
    val editCropR = remember { mutableFloatStateOf(1f) }
    val editCropB = remember { mutableFloatStateOf(1f) }
    // Copies of the pending rectangle handed to the save animation layer, along with the preview's
    // pixel size.
    val preSaveEcL = remember { mutableFloatStateOf(0f) }
    val preSaveEcT = remember { mutableFloatStateOf(0f) }
    val preSaveEcR = remember { mutableFloatStateOf(1f) }
    val preSaveEcB = remember { mutableFloatStateOf(1f) }
    val saveAnim = remember { Animatable(0f) }
    val saveAnimPhase = remember { mutableIntStateOf(0) }
    val aspectOverride = remember { mutableStateOf<Float?>(null) }
    val previewSizePx = remember { mutableStateOf(IntSize.Zero) }
    val saveDialogOpen = remember { mutableStateOf(false) }
    // Wallpaper target code; 3 matches "Home and lock screens" in the save dialog.
    val saveTarget = remember { mutableIntStateOf(3) }
    val isApplying = remember { mutableStateOf(false) }
    val statusMessage = remember { mutableStateOf("") }
    val filterThumbnailSrc = remember(sourceBitmap) {
        // Thumbnail 96 px wide with the source aspect kept: a 1080 x 2400 bitmap gives 96 * 2400 /
        // 1080 = 213 px high in integer maths; the guards stop a zero width dividing by zero and
        // keep at least one pixel of height.
        sourceBitmap?.let { Bitmap.createScaledBitmap(it, 96, (96 * it.height / it.width.coerceAtLeast(1)).coerceAtLeast(1), true) }
    }
    // Built once and shared by the thumbnails and the live preview, so these matrices must not be
    // mutated in place.
    val filterThumbnailMatrices = remember { filterKeys.associateWith { wallpaperFilterMatrix(filterKeyToString(it)) } }

    // Recomputed each composition; every section other than "crop" and "filters" falls through to
    // the effects list.
    val categoryKeys = when (currentSection.value) {
        "crop" -> cropKeys
        "filters" -> filterKeys
        else -> effectKeys
    }
    // key on the section makes rememberPagerState create a fresh state on every section switch, so
    // the initial page is worked out again each time.
    val pagerState = key(currentSection.value) {
        // The filters page is the one whose stored name matches the current filter, the effects
        // page is the active category, and crop starts at page 0; indexOf and indexOfFirst give -1
        // when nothing matches, which coerceAtLeast turns into page 0.
        val first = when (currentSection.value) {
            "filters" -> filterKeys.indexOfFirst { filterKeyToString(it) == filter.value }
            "effects" -> effectKeys.indexOf(activeCategoryShared.value)
            else -> 0
        }.coerceAtLeast(0)
        rememberPagerState(initialPage = first) { categoryKeys.size }
    }
    // Remembered per pager state, so each section gets its own derived page.
    val visualPage = remember(pagerState) { derivedStateOf(VisualPageProvider(pagerState)) }
    val pickerHaptics = rememberHapticFeedback()
    // Reset to false whenever a new pager state is created.
    val hapticPrimed = remember(pagerState) { mutableStateOf(false) }
    // Restarts with every new pager state and cancels the old collector; snapshotFlow emits only
    // when the visual page value actually changes, so the sync runs once per page change.
    LaunchedEffect(pagerState) {
        val sync = HapticPageSync(pickerHaptics, categoryKeys, hapticPrimed, visualPage, currentSection, activeCategoryShared, filter)
        snapshotFlow { visualPage.value }.collect { sync() }
    }

    // Recomputed on every composition from the sliders and the filter; highlights, shadows,
    // sharpness, blur and vignette do not enter it, and an unknown filter name yields a null
    // matrix, which previewColorMatrix treats as identity.
    val previewMatrix = previewColorMatrix(
        brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, tint.intValue,
        temperature.intValue, filterThumbnailMatrices["filter_" + filter.value],
    )
    val previewColorFilter = ColorFilter.colorMatrix(previewMatrix)

    // usePlatformDefaultWidth = false lets the dialog fill the whole screen width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        val view = LocalView.current
        // Keyed on the dialog's view, so the effect is disposed and set up again if the view
        // changes, and disposed when the dialog leaves composition.
        DisposableEffect(view) { WallpaperEditorDisposableEffect(view).invoke(this) }
        Column(Modifier.fillMaxSize().background(Color.Black)) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onDismiss) { Icon(Icons.Outlined.Close, "Close", tint = Color.White) }
                Spacer(Modifier.weight(1f))
                // Enabled only while canUndo is true; the action gets the history, its index and
                // every edit state it may write.
                IconButton(
                    onClick = WallpaperEditorUndoAction(history, canUndo, historyIdx, scale, offsetX, offsetY, rotation, flipH, flipV,
                        cropL, cropT, cropR, cropB, brightness, contrast, saturation, exposure, highlights, shadows, tint,
                        temperature, sharpness, blur, vignette, filter),
                    enabled = canUndo.value,
                ) { Icon(painterResource(R.drawable.ic_undo_spectrum), "Undo", tint = if (canUndo.value) Color.White else Color.Gray) }
                IconButton(
                    onClick = WallpaperEditorRedoAction(history, canRedo, historyIdx, scale, offsetX, offsetY, rotation, flipH, flipV,
                        cropL, cropT, cropR, cropB, brightness, contrast, saturation, exposure, highlights, shadows, tint,
                        temperature, sharpness, blur, vignette, filter),
                    enabled = canRedo.value,
                ) { Icon(painterResource(R.drawable.ic_redo_spectrum), "Redo", tint = if (canRedo.value) Color.White else Color.Gray) }
                TextButton(onClick = ResetEditAction(scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB,
                    brightness, contrast, saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette,
                    filter, history, historyIdx)) { Text("Reset", color = Color.White) }
                TextButton(onClick = PreviewAndDismissAction(sourceBitmap, previewColorFilter, onRequestPreviewLauncher, onDismiss,
                    scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB, brightness, contrast, saturation,
                    exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter)) { Text("Preview", color = Color.White) }
                // Only opens the target dialog; disabled while an apply is running.
                TextButton(onClick = { saveDialogOpen.value = true }, enabled = !isApplying.value) { Text("Save", color = Color.White) }
            }
            Box(Modifier.fillMaxWidth().weight(1f).padding(16.dp), contentAlignment = Alignment.Center) {
                if (sourceBitmap != null) {
                    // Aspect of the cropped pixels: a 1000 x 2000 bitmap cropped to full width and
                    // the top half gives 1000 / (2000 * 0.5) = 1.0; the denominator is held at 1
                    // or more so a zero-height crop cannot divide by zero.
                    val cropAspect = sourceBitmap.width * (cropR.floatValue - cropL.floatValue) /
                        (sourceBitmap.height * (cropB.floatValue - cropT.floatValue)).coerceAtLeast(1f)
                    // True for 90 and 270 degrees, and for negative quarter turns too, since -90 %
                    // 180 is -90.
                    val quarterTurn = rotation.intValue % 180 != 0
                    // An override replaces the crop aspect; a quarter turn then inverts it so the
                    // box matches the rotated image, e.g. 0.5 becomes 2.
                    val aspect = (aspectOverride.value ?: cropAspect).let { if (quarterTurn) 1f / it else it }
                    val image = remember(sourceBitmap) { sourceBitmap.asImageBitmap() }
                    // Draws only the crop rectangle in source pixels: a left edge of 0.25 on a
                    // 1000 px wide image starts at x = 250; each size is held at one pixel or
                    // more.
                    val cropped = BitmapPainter(
                        image,
                        IntOffset((cropL.floatValue * image.width).toInt(), (cropT.floatValue * image.height).toInt()),
                        IntSize(
                            ((cropR.floatValue - cropL.floatValue) * image.width).toInt().coerceAtLeast(1),
                            ((cropB.floatValue - cropT.floatValue) * image.height).toInt().coerceAtLeast(1),
                        ),
                    )
                    // The aspect is clamped to 0.05..20 so extreme crops still lay out; the
                    // measured size is stored for the save animation layer.
                    BoxWithConstraints(
                        Modifier.aspectRatio(aspect.coerceIn(0.05f, 20f))
                            .onSizeChanged { previewSizePx.value = it }
                            .graphicsLayer(SaveAnimGraphicsLayer(saveAnim, saveAnimPhase, preSaveEcR, preSaveEcL, preSaveEcB, preSaveEcT, previewSizePx)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Holds the drag origin between drag events.
                        val cropStart = remember { mutableStateOf(Offset.Zero) }
                        // Receives the four fractions computed by the drag handler and writes the
                        // pending crop state.
                        val setEditCrop = remember { EditCropClamp(editCropL, editCropT, editCropR, editCropB) }
                        // When rotated a quarter turn, width and height are swapped so the image
                        // fills the box once the rotation layer turns it; requiredSize lets that
                        // swapped size exceed the incoming constraints.
                        Image(
                            painter = cropped,
                            contentDescription = "Wallpaper preview",
                            contentScale = ContentScale.FillBounds,
                            colorFilter = previewColorFilter,
                            modifier = Modifier.requiredSize(if (quarterTurn) maxHeight else maxWidth, if (quarterTurn) maxWidth else maxHeight)
                                .graphicsLayer(RotationScaleOffsetLayer(rotation, scale, flipH, flipV, offsetX, offsetY))
                                .graphicsLayer(BlurGraphicsLayerBlock(LocalDensity.current, blur))
                                .pointerInput(currentSection.value) {
                                    // The pointerInput key is the section, so gesture handling
                                    // restarts on a section switch; outside crop it returns
                                    // without detecting drags.
                                    if (currentSection.value != "crop") return@pointerInput
                                    // The rectangle spans the drag start and the current point, so
                                    // dragging up or left works: from (300, 400) to (100, 600) on
                                    // a 400 x 800 image gives left 0.25, top 0.5, right 0.75,
                                    // bottom 0.75.
                                    detectDragGestures(onDragStart = { cropStart.value = it }) { change, _ ->
                                        val a = cropStart.value
                                        val b = change.position
                                        setEditCrop(minOf(a.x, b.x) / size.width, minOf(a.y, b.y) / size.height,
                                            maxOf(a.x, b.x) / size.width, maxOf(a.y, b.y) / size.height)
                                    }
                                }
                                .drawWithContent {
                                    // The image is drawn first, then the dim layer, e.g. a dim of
                                    // 40 gives black at alpha 0.4, then a 2 dp outline of the
                                    // pending crop, drawn only when it is narrower than the full
                                    // image on either axis.
                                    drawContent()
                                    drawRect(Color.Black.copy(alpha = dimEffect.intValue / 100f))
                                    if (editCropR.floatValue - editCropL.floatValue < 1f || editCropB.floatValue - editCropT.floatValue < 1f) {
                                        drawRect(
                                            Color.White,
                                            topLeft = Offset(editCropL.floatValue * size.width, editCropT.floatValue * size.height),
                                            size = Size((editCropR.floatValue - editCropL.floatValue) * size.width, (editCropB.floatValue - editCropT.floatValue) * size.height),
                                            style = Stroke(2.dp.toPx()),
                                        )
                                    }
                                },
                        )
                    }
                    // Same test as the outline.
                    val cropPending = editCropR.floatValue - editCropL.floatValue < 1f || editCropB.floatValue - editCropT.floatValue < 1f
                    // Shown only in the crop section, with a crop pending and the save animation
                    // idle at phase 0.
                    if (currentSection.value == "crop" && cropPending && saveAnimPhase.intValue == 0) {
                        TextButton(
                            onClick = WallpaperEditorSaveAnimation(scope, saveAnim, sourceBitmap, editCropL, preSaveEcL, editCropT, preSaveEcT,
                                editCropR, preSaveEcR, editCropB, preSaveEcB, saveAnimPhase, cropR, cropL, cropB, cropT, history, scale,
                                offsetX, offsetY, rotation, flipH, flipV, brightness, contrast, saturation, exposure, highlights, shadows,
                                tint, temperature, sharpness, blur, vignette, filter, historyIdx, aspectOverride),
                            modifier = Modifier.align(Alignment.TopEnd),
                        ) { Text("Save crop", color = Color.White) }
                    }
                }
                // The message is handed to ApplyButton and shown only when non-empty.
                if (statusMessage.value.isNotEmpty()) {
                    Text(statusMessage.value, color = Color.White, fontSize = 12.sp, modifier = Modifier.align(Alignment.BottomCenter))
                }
            }
            // The transform row appears only in the crop section.
            AnimatedVisibility(currentSection.value == "crop", modifier = Modifier.align(Alignment.CenterHorizontally)) {
                TransformRowContent(rotation, scale, offsetX, offsetY, flipH, flipV, cropL, cropT, cropR, cropB, brightness,
                    contrast, saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter,
                    history, historyIdx)
            }
            // The effects section passes the active slider key, crop passes "crop", and filters
            // pass "__nonslider__".
            WallpaperEditorCategoryContent(
                cat = if (currentSection.value == "effects") activeCategoryShared.value else if (currentSection.value == "crop") "crop" else "__nonslider__",
                brightness = brightness, scale = scale, offsetX = offsetX, offsetY = offsetY, rotation = rotation,
                flipH = flipH, flipV = flipV, cropL = cropL, cropT = cropT, cropR = cropR, cropB = cropB,
                contrast = contrast, saturation = saturation, exposure = exposure, highlights = highlights, shadows = shadows,
                tint = tint, temperature = temperature, sharpness = sharpness, blur = blur, vignette = vignette,
                filter = filter, history = history, historyIdx = historyIdx, dimEffect = dimEffect, context = context,
            )
            // Always visible; AnimatedEditorContent returns a content lambda, which is invoked
            // here with the AnimatedVisibilityScope.
            AnimatedVisibility(true) {
                AnimatedEditorContent(
                    72.dp, categoryKeys, pagerState, filter, scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT,
                    cropR, cropB, brightness, contrast, saturation, exposure, highlights, shadows, tint, temperature, sharpness,
                    blur, vignette, history, historyIdx, visualPage, currentSection, dimEffect, scope, context,
                    filterThumbnailSrc, filterThumbnailMatrices,
                ).invoke(this)
            }
            Row(
                Modifier.fillMaxWidth().padding(bottom = 24.dp, top = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // The selected section's label is white, the others grey.
                listOf("crop" to "Crop", "filters" to "Filters", "effects" to "Effects").forEach { (sectionKey, label) ->
                    TextButton(onClick = SectionSelectAction(sectionKey, currentSection)) {
                        Text(label, color = if (currentSection.value == sectionKey) Color.White else Color(0xFF888888))
                    }
                }
            }
        }
        if (saveDialogOpen.value) {
            AlertDialog(
                onDismissRequest = CloseSaveDialogAction(saveDialogOpen),
                title = { Text("Set wallpaper") },
                text = {
                    Column {
                        // Target codes: 1 is home, 2 is lock, 3 is both; the whole row and its
                        // radio button each select the target.
                        listOf(1 to "Home screen", 2 to "Lock screen", 3 to "Home and lock screens").forEach { (target, label) ->
                            Row(
                                Modifier.fillMaxWidth().clickable { saveTarget.intValue = target },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                RadioButton(selected = saveTarget.intValue == target, onClick = { saveTarget.intValue = target })
                                Text(label)
                            }
                        }
                    }
                },
                confirmButton = {
                    ApplyButton(context, sourceBitmap, scope, saveDialogOpen, scale, offsetX, offsetY, rotation, flipH, flipV,
                        cropL, cropT, cropR, cropB, brightness, contrast, saturation, exposure, highlights, shadows, tint,
                        temperature, sharpness, blur, vignette, filter, saveTarget, isApplying, statusMessage, onApplied,
                        onDismiss).invoke()
                },
                dismissButton = { TextButton(onClick = CloseSaveDialogAction(saveDialogOpen)) { Text("Cancel") } },
            )
        }
    }
}

/** The carousel of one section: five pages across, the first and last able to rest in the centre. */
@Composable
internal fun BoxWithConstraintsScope.BoxWithConstraintsContent(
    categoryKeys: List<String>,
    pagerState: PagerState,
    filterState: MutableState<String>,
    scaleState: MutableFloatState,
    offsetXState: MutableFloatState,
    offsetYState: MutableFloatState,
    rotationState: MutableIntState,
    flipHState: MutableState<Boolean>,
    flipVState: MutableState<Boolean>,
    cropLState: MutableFloatState,
    cropTState: MutableFloatState,
    cropRState: MutableFloatState,
    cropBState: MutableFloatState,
    brightnessState: MutableIntState,
    contrastState: MutableIntState,
    saturationState: MutableIntState,
    exposureState: MutableIntState,
    highlightsState: MutableIntState,
    shadowsState: MutableIntState,
    tintState: MutableIntState,
    temperatureState: MutableIntState,
    sharpnessState: MutableIntState,
    blurState: MutableIntState,
    vignetteState: MutableIntState,
    history: SnapshotStateList<DeviceWallpaperEdit>,
    historyIdxState: MutableIntState,
    visualPageState: State<Int>,
    currentSectionState: MutableState<String>,
    dimEffectState: MutableIntState,
    scope: CoroutineScope,
    context: android.content.Context,
    filterThumbnailSrc: Bitmap?,
    filterThumbnailMatrices: Map<String, ColorMatrix>,
) {
    // Each page is one fifth of the width, and the two-item padding on each side lets the first
    // and last pages rest in the centre: at 400 dp wide, pages are 80 dp with 160 dp padding per
    // side.
    val itemWidthDp = maxWidth / 5
    // Built from the last page index and rebuilt only when the number of keys changes.
    val velocitySnap = remember(categoryKeys.size) { VelocitySnapDistance(categoryKeys.size - 1) }
    // Built on each composition and called once per page with the pager's item scope.
    val pageContent = WallpaperEditorPageContent(
        categoryKeys, pagerState, filterState, scaleState, offsetXState, offsetYState, rotationState, flipHState,
        flipVState, cropLState, cropTState, cropRState, cropBState, brightnessState, contrastState, saturationState,
        exposureState, highlightsState, shadowsState, tintState, temperatureState, sharpnessState, blurState,
        vignetteState, history, historyIdxState, visualPageState, currentSectionState, dimEffectState, scope, context,
        filterThumbnailSrc, filterThumbnailMatrices,
    )
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = itemWidthDp * 2),
        pageSize = PageSize.Fixed(itemWidthDp),
        flingBehavior = PagerDefaults.flingBehavior(state = pagerState, pagerSnapDistance = velocitySnap),
    ) { page -> pageContent(this, page) }
}

/**
 * Round category button drawing a vector icon.
 */
@Composable
internal fun CategoryIcon(
    icon: ImageVector, label: String, isCurrent: Boolean, isActive: Boolean, value: Int,
    onTap: () -> Unit, onDoubleTap: (() -> Unit)?,
) {
    CategoryIconBox(isCurrent, isActive, value, onTap, onDoubleTap) {
        Icon(icon, label, tint = Color.White, modifier = Modifier.size(22.dp))
    }
}

/**
 * Round category button drawing a painter icon.
 */
@Composable
internal fun CategoryIconPainter(
    painter: Painter, label: String, isCurrent: Boolean, isActive: Boolean, value: Int,
    onTap: () -> Unit, onDoubleTap: (() -> Unit)?,
) {
    CategoryIconBox(isCurrent, isActive, value, onTap, onDoubleTap) {
        Icon(painter, label, tint = Color.White, modifier = Modifier.size(22.dp))
    }
}

/**
 * 40 dp circle: a translucent fill marks the current page, a white border marks an active setting
 * and grey marks an inactive one, and a non-zero value shows as a small badge.
 */
@Composable
private fun CategoryIconBox(
    isCurrent: Boolean, isActive: Boolean, value: Int, onTap: () -> Unit, onDoubleTap: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    Box(
        Modifier.size(40.dp)
            .clip(CircleShape)
            .background(if (isCurrent) Color.White.copy(alpha = 0.2f) else Color.Transparent)
            .border(1.dp, if (isActive) Color.White else Color(0xFF555555), CircleShape)
            .pointerInput(onTap, onDoubleTap) {
                // The detector restarts when either callback changes; with a null onDoubleTap,
                // detectTapGestures does not wait for a second tap before calling onTap.
                detectTapGestures(onTap = { onTap() }, onDoubleTap = onDoubleTap?.let { d -> { d() } })
            },
        contentAlignment = Alignment.Center,
    ) {
        content()
        // A value of 0 hides the badge.
        if (value != 0) {
            Text(value.toString(), color = Color.White, fontSize = 7.sp, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

/**
 * Filter preview tile: the thumbnail drawn through the preset matrix, with a 2 dp border when
 * current or active and white only when active.
 */
@Composable
internal fun FilterThumbnail(
    source: Bitmap?, matrix: ColorMatrix?, isCurrent: Boolean, isActive: Boolean, name: String,
    onTap: () -> Unit, onDoubleTap: () -> Unit,
) {
    // Null when there is no source, leaving an empty bordered tile.
    val image = remember(source) { source?.asImageBitmap() }
    Box(
        Modifier.size(44.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(if (isCurrent || isActive) 2.dp else 1.dp, if (isActive) Color.White else Color(0xFF555555), RoundedCornerShape(8.dp))
            .pointerInput(onTap, onDoubleTap) { detectTapGestures(onTap = { onTap() }, onDoubleTap = { onDoubleTap() }) },
    ) {
        if (image != null) {
            Image(image, name, contentScale = ContentScale.Crop, colorFilter = matrix?.let { ColorFilter.colorMatrix(it) },
                modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * Icon button whose tint turns light blue when selected.
 */
@Composable
internal fun FloatingTransformIcon(icon: ImageVector, label: String, selected: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(40.dp)) {
        Icon(icon, label, tint = if (selected) Color(0xFF8AB4F8) else Color.White)
    }
}

/**
 * Icon button for a painter icon, always tinted white.
 */
@Composable
internal fun FloatingTransformIconPainter(painter: Painter, label: String, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(40.dp)) {
        Icon(painter, label, tint = Color.White)
    }
}

/** Colour matrix of one filter preset, as stored ("none", "mono", "sepia", ...). */
internal fun wallpaperFilterMatrix(filter: String): ColorMatrix = when (filter) {
    "mono" -> ColorMatrix().apply { setToSaturation(0f) }
    "sepia" -> ColorMatrix(floatArrayOf(
        0.393f, 0.769f, 0.189f, 0f, 0f,
        0.349f, 0.686f, 0.168f, 0f, 0f,
        0.272f, 0.534f, 0.131f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f))
    "vivid" -> ColorMatrix().apply { setToSaturation(1.6f) }
    "warm" -> scaleMatrix(1.1f, 1.0f, 0.85f, 0f)
    "cool" -> scaleMatrix(0.85f, 1.0f, 1.1f, 0f)
    "faded" -> ColorMatrix().apply { setToSaturation(0.6f) }.also { it.timesAssign(scaleMatrix(0.85f, 0.85f, 0.85f, 30f)) }
    "vintage" -> ColorMatrix().apply { setToSaturation(0.7f) }.also { it.timesAssign(scaleMatrix(1.05f, 0.95f, 0.8f, 15f)) }
    "polaroid" -> ColorMatrix(floatArrayOf(
        1.438f, -0.062f, -0.062f, 0f, 0f,
        -0.122f, 1.378f, -0.122f, 0f, 0f,
        -0.016f, -0.016f, 1.483f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f))
    "kodachrome" -> ColorMatrix(floatArrayOf(
        1.1285f, -0.3967f, -0.0399f, 0f, 63.7f,
        -0.1640f, 1.0835f, -0.0550f, 0f, 24.7f,
        -0.1679f, -0.5603f, 1.6015f, 0f, 35.1f,
        0f, 0f, 0f, 1f, 0f))
    "teal_orange" -> scaleMatrix(1.15f, 0.95f, 0.9f, 0f).also { it.timesAssign(ColorMatrix().apply { setToSaturation(1.2f) }) }
    "night" -> scaleMatrix(0.6f, 0.7f, 0.9f, -10f)
    else -> ColorMatrix()
}

/**
 * Multiplies each of red, green and blue by its own factor and adds the same constant to all
 * three, leaving alpha untouched: r = 1.1 with add = 0 turns a red of 200 into 220.
 */
private fun scaleMatrix(r: Float, g: Float, b: Float, add: Float) = ColorMatrix(floatArrayOf(
    r, 0f, 0f, 0f, add,
    0f, g, 0f, 0f, add,
    0f, 0f, b, 0f, add,
    0f, 0f, 0f, 1f, 0f))

/** The live preview's colour matrix: the filter preset, then brightness, exposure, contrast, saturation, tint and temperature. */
private fun previewColorMatrix(
    brightness: Int, contrast: Int, saturation: Int, exposure: Int, tint: Int, temperature: Int, filter: ColorMatrix?,
): ColorMatrix {
    // The filter's values are copied so that timesAssign below cannot change the cached matrix
    // used by the thumbnails.
    val m = filter?.let { ColorMatrix(it.values.copyOf()) } ?: ColorMatrix()
    // Contrast and exposure both scale the channels: contrast 20 and exposure 10 give 1.2 * 1.1 =
    // 1.32.
    val gain = (1f + contrast / 100f) * (1f + exposure / 100f)
    // Brightness maps ±100 to ±128 in channel units; the contrast term keeps mid-grey fixed, as
    // contrast 20 adds 128 * (1 - 1.2) = -25.6 and 128 * 1.2 - 25.6 = 128.
    val offset = brightness * 1.28f + 128f * (1f - (1f + contrast / 100f))
    // Temperature raises red and lowers blue by the same amount, and tint raises green:
    // temperature 40 shifts those gains by ±0.1.
    m.timesAssign(scaleMatrix(gain + temperature / 400f, gain + tint / 400f, gain - temperature / 400f, offset))
    // Saturation -100 gives 0 (grayscale), 0 leaves colours as they are, and 100 gives 2.
    m.timesAssign(ColorMatrix().apply { setToSaturation(1f + saturation / 100f) })
    return m
}
