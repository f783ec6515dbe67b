/*
 * Builds a settings screen where the user chooses which folders and apps are pinned and in what
 * order, saving every change through setPinnedAppsOrder. PinnedAppsScreen reads the saved order at
 * once, loads apps and folders on an IO coroutine, and derives the resolvable pinned list and the
 * name-filtered folder and app lists from these states. The top card shows pinned entries as chips
 * in a horizontally scrolling row. A long press and drag reorders a local copy of that list and
 * writes it back on release, and a tap marks the entry for removal. The lists below toggle pins,
 * and an unpin first passes through the pendingRemoval set, so the chip can fade out for 200 ms
 * before the entry leaves the saved order, and toggling again in that time keeps the pin.
 * animatePlacement makes chips slide to their new slots when others appear, vanish or swap.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.folderEntry
import com.calvovio.launcher314.data.folderEntryId
import com.calvovio.launcher314.data.getPinnedAppsOrder
import com.calvovio.launcher314.data.getScrollbarColor
import com.calvovio.launcher314.data.getScrollbarIntensity
import com.calvovio.launcher314.data.getScrollbarWidthPercent
import com.calvovio.launcher314.data.isFolderEntry
import com.calvovio.launcher314.data.setPinnedAppsOrder
import com.calvovio.launcher314.helpers.rememberHapticFeedback
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Animates a layout's move to its new position after it has been placed somewhere else
private fun Modifier.animatePlacement(animate: Boolean): Modifier = composed {
    // Scope for the animations started from the offset block, which cannot suspend itself.
    val scope = rememberCoroutineScope()
    // Latest position of this layout inside its parent, rounded to whole pixels; onPlaced
    // refreshes it after each placement.
    var targetOffset by remember { mutableStateOf(IntOffset.Zero) }
    // Null until the first offset pass, then kept across recompositions so a running animation is
    // not restarted.
    var animatable by remember { mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(null) }
    this
        .onPlaced { targetOffset = it.positionInParent().round() }
        .offset {
            // Starting the Animatable at the current target means the layout shows at its first
            // placement without sliding in from the origin.
            val anim = animatable ?: Animatable(targetOffset, IntOffset.VectorConverter).also { animatable = it }
            // A new placement is detected when the target differs from what the Animatable last
            // aimed for; with animate false the layout jumps there instead of sliding.
            if (anim.targetValue != targetOffset) {
                scope.launch {
                    if (animate) anim.animateTo(targetOffset) else anim.snapTo(targetOffset)
                }
            }
            // Returns the gap between the animated and the placed position. Example: the placement
            // moves from x 100 to x 200 while the animation is still at 100, so the offset is -100
            // and the layout stays visually at 100; the offset then shrinks to 0 as the animation
            // reaches 200.
            anim.value - targetOffset
        }
}

/**
 * All state lives in this composable. pinnedOrder is the saved list of entries, each either a
 * package name or a folder entry string told apart by isFolderEntry, and it is written back after
 * every change.
 */
@Composable
fun PinnedAppsScreen(onBack: () -> Unit = {}) {
    val context = LocalContext.current

    // Empty or blank means no filter; the chips, folder list and app list all match names against
    // it without regard to case.
    var searchQuery by remember { mutableStateOf("") }
    // Read synchronously on first composition, so the order is known before apps and folders load;
    // it may hold entries that no longer resolve.
    var pinnedOrder by remember { mutableStateOf(getPinnedAppsOrder(context)) }
    // Entries the user unpinned whose chip is still fading out; the lists already treat them as
    // unpinned, but they stay in pinnedOrder until the chip's effect removes them.
    var pendingRemoval by remember { mutableStateOf<Set<String>>(emptySet()) }
    var apps by remember { mutableStateOf<List<PinAppInfo>>(emptyList()) }
    var folders by remember { mutableStateOf<List<AppFolder>>(emptyList()) }
    // Keeps the spinner up until both loads finish, so pinnedApps is never shown while it is
    // judged against empty lists.
    var isLoading by remember { mutableStateOf(true) }
    val haptic = rememberHapticFeedback()

    // Load data in background
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            // The two loads run one after the other on the IO dispatcher, and isLoading is cleared
            // only after the folders are in.
            apps = PinAppLoader.loadPinApps(context)
            folders = PinAppLoader.loadFolders(context)
            isLoading = false
        }
    }

    // Folder preview apps
    val folderPreviewApps by remember {
        // Recomputed only when apps changes; gives the folder previews the AppInfo form of every
        // loaded app.
        derivedStateOf { apps.map { AppInfo(it.name, it.packageName, it.iconPath) } }
    }

    // An entry resolves when a loaded folder has its id, or when a loaded app has its package
    // name.
    fun isResolvable(entry: String): Boolean =
        if (isFolderEntry(entry)) folders.any { it.id == folderEntryId(entry) }
        else apps.any { it.packageName == entry }

    // Pinned entries whose folder or app still exists
    val pinnedApps by remember {
        // Keeps the saved order but drops entries that do not resolve, such as an app that is no
        // longer loaded; the dropped entries remain in pinnedOrder.
        derivedStateOf { pinnedOrder.filter { entry -> isResolvable(entry) } }
    }
    val filteredFolders by remember {
        derivedStateOf {
            // Folders keep their loaded order; only a non-blank query filters them.
            if (searchQuery.isBlank()) folders
            else folders.filter { it.name.contains(searchQuery, ignoreCase = true) }
        }
    }
    val filteredApps by remember {
        derivedStateOf {
            // Apps are sorted by name whether or not they are filtered, using the natural String
            // order, which is case-sensitive.
            if (searchQuery.isBlank()) apps.sortedBy { it.name }
            else apps.filter { it.name.contains(searchQuery, ignoreCase = true) }.sortedBy { it.name }
        }
    }

    // Gives the folder or app name for an entry, or an empty string when the entry does not
    // resolve.
    fun getAppName(entry: String): String =
        if (isFolderEntry(entry)) folders.find { it.id == folderEntryId(entry) }?.name ?: ""
        else apps.find { it.packageName == entry }?.name ?: ""

    fun removePin(entry: String) {
        // List minus removes the first matching element into a new list, so the state sees a new
        // value, and the order is saved at once.
        pinnedOrder = pinnedOrder - entry
        setPinnedAppsOrder(context, pinnedOrder)
    }

    fun addPin(entry: String) {
        // Appends to the end. The toggle handlers below reach this only when the entry is neither
        // pinned nor pending, so no duplicate is added.
        pinnedOrder = pinnedOrder + entry
        setPinnedAppsOrder(context, pinnedOrder)
    }

    // Dark full-screen backdrop; the column inside keeps clear of the status bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF121212))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars)
        ) {
            // Search bar
            TextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                placeholder = {
                    Text(
                        "Find a pinned folder or app",
                        color = Color.White.copy(alpha = 0.4f),
                        fontSize = 16.sp
                    )
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = "Search",
                        tint = Color.White.copy(alpha = 0.6f)
                    )
                },
                trailingIcon = {
                    if (searchQuery.isNotEmpty()) {
                        // Clearing the query turns drag reordering back on and lets every chip
                        // show again.
                        IconButton(onClick = { searchQuery = "" }) {
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = "Clear search",
                                tint = Color.White.copy(alpha = 0.6f)
                            )
                        }
                    }
                },
                singleLine = true,
                shape = RoundedCornerShape(28.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.White.copy(alpha = 0.15f),
                    unfocusedContainerColor = Color.White.copy(alpha = 0.1f),
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

            // Nothing below is built until loading ends, so the pinned row's remembered state
            // starts from the loaded list.
            if (isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color.White)
                }
            } else {
                // Pinned section (with drag reorder)
                AnimatedVisibility(
                    visible = pinnedApps.isNotEmpty(),
                    enter = expandVertically(animationSpec = tween(300)) + fadeIn(animationSpec = tween(300)),
                    exit = shrinkVertically(animationSpec = tween(300)) + fadeOut(animationSpec = tween(200))
                ) {
                    Column {
                        Text(
                            text = "Pinned (hold and drag to reorder)",
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 14.sp
                        )
                        // Rounded translucent card that holds the chip row and its scrollbar.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(Color.White.copy(alpha = 0.08f))
                                .padding(vertical = 12.dp)
                        ) {
                            // Shared by the chip row and by the scrollbar drawn under it.
                            val scrollState = rememberScrollState()

                            // Drag-to-reorder state
                            // Chip x position and width inside the row, by entry
                            val chipBounds = remember { mutableStateMapOf<String, Pair<Int, Int>>() }
                            // Entry currently held by the finger, or null when no drag is active;
                            // onDrag ignores every event while it is null.
                            var draggedApp by remember { mutableStateOf<String?>(null) }
                            // Local copy of the pinned order that the drag rewrites live;
                            // pinnedOrder changes only when the finger lets go.
                            var visibleApps by remember { mutableStateOf(pinnedApps) }

                            // Copies pinnedApps whenever it changes, except during a drag so the
                            // live swaps are not overwritten. releaseDrag writes pinnedOrder,
                            // which changes pinnedApps and runs this again once no drag is active.
                            LaunchedEffect(pinnedApps) {
                                if (draggedApp == null) {
                                    visibleApps = pinnedApps
                                }
                            }

                            // The gesture handler is set up once by pointerInput(Unit), so it
                            // reads the order and the query through these updated states.
                            val latestOrder by rememberUpdatedState(pinnedOrder)
                            val latestQuery by rememberUpdatedState(searchQuery)
                            // Finger x now and at drag start, plus the dragged chip's slot x at
                            // drag start, all in row pixels; the dragged chip is drawn at its
                            // start x plus the finger's travel.
                            var dragFingerX by remember { mutableFloatStateOf(0f) }
                            var dragStartFingerX by remember { mutableFloatStateOf(0f) }
                            var dragChipStartX by remember { mutableFloatStateOf(0f) }
                            // Chip gliding into its slot after a release and the translation it
                            // still has left; its scale stays lifted until it lands.
                            var settlingApp by remember { mutableStateOf<String?>(null) }
                            val settleOffset = remember { Animatable(0f) }
                            val scope = rememberCoroutineScope()

                            // Lets the dropped chip glide into its slot and saves the new order
                            val releaseDrag: () -> Unit = {
                                val released = draggedApp
                                if (released != null) {
                                    // currentX is the chip's slot after all swaps. Example: the
                                    // chip started at 0, the finger moved 150 px and the slot is
                                    // now 136, so the chip is drawn 14 px right of its slot and
                                    // settles from 14 to 0.
                                    val currentX = chipBounds[released]?.first?.toFloat() ?: 0f
                                    val startOffset = dragChipStartX + (dragFingerX - dragStartFingerX) - currentX
                                    settlingApp = released
                                    draggedApp = null
                                    scope.launch {
                                        settleOffset.snapTo(startOffset)
                                        settleOffset.animateTo(0f)
                                        // Another chip may have been released in the meantime, so
                                        // this coroutine clears the settling mark only if it still
                                        // names the chip it moved.
                                        if (settlingApp == released) {
                                            settlingApp = null
                                        }
                                    }
                                    // Puts the reordered visible entries first and keeps the
                                    // unresolved saved entries after them, so a reorder does not
                                    // drop them from the saved order.
                                    val newOrder = visibleApps + latestOrder.filter { it !in visibleApps }
                                    pinnedOrder = newOrder
                                    setPinnedAppsOrder(context, newOrder)
                                }
                            }

                            // Layout of the chip row, used to turn each chip's position into row
                            // coordinates that match the pointer positions.
                            var rowCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }

                            // Pointer input sits after the scroll and padding modifiers, in the
                            // same place the row coordinates are taken, so finger x and chip
                            // bounds are measured in one space.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .horizontalScroll(scrollState)
                                    .padding(horizontal = 12.dp)
                                    .onGloballyPositioned { rowCoordinates = it }
                                    .pointerInput(Unit) {
                                        // A long press starts a drag. A cancelled gesture also
                                        // goes through releaseDrag, so swaps made before a cancel
                                        // are kept and saved.
                                        detectDragGesturesAfterLongPress(
                                            onDragStart = { start ->
                                                // Reordering is off while the list is filtered
                                                if (latestQuery.isBlank()) {
                                                    // Hit test on the stored bounds: a chip at x 0 with
                                                    // width 56 takes start x from 0 up to, but not
                                                    // including, 56. A press between chips finds nothing
                                                    // and leaves draggedApp null.
                                                    val hit = visibleApps.firstOrNull { entry ->
                                                        val bounds = chipBounds[entry]
                                                        bounds != null && start.x >= bounds.first &&
                                                            start.x < bounds.first + bounds.second
                                                    }
                                                    if (hit != null) {
                                                        draggedApp = hit
                                                        dragStartFingerX = start.x
                                                        dragFingerX = start.x
                                                        dragChipStartX = chipBounds[hit]?.first?.toFloat() ?: 0f
                                                    }
                                                }
                                            },
                                            onDrag = { change, _ ->
                                                val dragged = draggedApp
                                                if (dragged != null) {
                                                    // Consuming each move keeps the row's horizontal
                                                    // scroll from moving along with the drag.
                                                    change.consume()
                                                    dragFingerX = change.position.x
                                                    // Swap with the chip under the finger
                                                    val target = visibleApps.firstOrNull { entry ->
                                                        val bounds = chipBounds[entry]
                                                        // The dragged chip is excluded, so only another chip
                                                        // under the finger causes a move.
                                                        entry != dragged && bounds != null &&
                                                            dragFingerX >= bounds.first &&
                                                            dragFingerX < bounds.first + bounds.second
                                                    }
                                                    if (target != null) {
                                                        // Moves the dragged entry into the target's index.
                                                        // Example: in A, B, C dragging A onto C finds index
                                                        // 2, removing A leaves B, C, and inserting at 2
                                                        // gives B, C, A; dragging C onto A gives C, A, B.
                                                        val nl = visibleApps.toMutableList()
                                                        val to = nl.indexOf(target)
                                                        nl.remove(dragged)
                                                        nl.add(to, dragged)
                                                        visibleApps = nl
                                                    }
                                                }
                                            },
                                            onDragEnd = { releaseDrag() },
                                            onDragCancel = { releaseDrag() }
                                        )
                                    },
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Each chip is keyed by its entry, so its remembered state, fade
                                // and animations follow it when visibleApps is reordered.
                                for (appName in visibleApps) {
                                    key(appName) {
                                        val isFolder = isFolderEntry(appName)
                                        val folder = if (isFolder) folders.firstOrNull { it.id == folderEntryId(appName) } else null
                                        val app = if (!isFolder) apps.firstOrNull { it.packageName == appName } else null
                                        // Entries in visibleApps come from pinnedApps, so one of
                                        // these normally resolves; the empty name is only a
                                        // fallback.
                                        val name = folder?.name ?: app?.name ?: ""
                                        // Chips that do not match the query stay composed and only
                                        // fade out, so their effects keep running while they are
                                        // hidden.
                                        val matchesQuery = searchQuery.isBlank() || name.contains(searchQuery, ignoreCase = true)
                                        val isThisDragged = appName == draggedApp
                                        val isSettling = appName == settlingApp
                                        val chipX = chipBounds[appName]?.first?.toFloat() ?: 0f
                                        val offsetX = when {
                                            // Drawn at the start slot plus the finger's travel,
                                            // relative to the chip's current slot, so it keeps
                                            // following the finger after swaps move the slot.
                                            isThisDragged -> dragChipStartX + (dragFingerX - dragStartFingerX) - chipX
                                            isSettling -> settleOffset.value
                                            else -> 0f
                                        }
                                        // Lifts the held or settling chip to 1.15 times its size
                                        // over 150 ms, and back to 1 once it lands.
                                        val scale by animateFloatAsState(
                                            targetValue = if (!isThisDragged && !isSettling) 1f else 1.15f,
                                            animationSpec = tween(durationMillis = 150),
                                            label = "pinChipLift"
                                        )
                                        val isPendingRemoval = appName in pendingRemoval
                                        // Starts false so the chip fades in on its first
                                        // composition, once the effect below sets it to true.
                                        var appeared by remember { mutableStateOf(false) }

                                        LaunchedEffect(Unit) {
                                            appeared = true
                                        }
                                        // Fade the chip out before it is unpinned
                                        LaunchedEffect(isPendingRemoval) {
                                            // Keyed on the pending flag. Removing the entry from
                                            // pendingRemoval within the 200 ms cancels this
                                            // coroutine, and the restart sets appeared back to
                                            // true, so the unpin is undone and nothing is saved.
                                            if (isPendingRemoval) {
                                                appeared = false
                                                delay(200)
                                                // Runs after the 200 ms exit fade; removePin saves
                                                // the shorter order and the pending mark is then
                                                // cleared.
                                                removePin(appName)
                                                pendingRemoval = pendingRemoval - appName
                                            } else {
                                                appeared = true
                                            }
                                        }

                                        // Snaps instead of sliding while the chip is dragged or
                                        // settling, because the graphicsLayer translation already
                                        // places it then.
                                        AnimatedVisibility(
                                            visible = appeared && matchesQuery,
                                            modifier = Modifier.animatePlacement(!isThisDragged && !isSettling),
                                            enter = fadeIn(animationSpec = tween(250)),
                                            exit = fadeOut(animationSpec = tween(200))
                                        ) {
                                            Column(
                                                modifier = Modifier
                                                    .onGloballyPositioned { coords ->
                                                        val row = rowCoordinates
                                                        if (row != null) {
                                                            // Stores the chip's left edge in row pixels,
                                                            // rounded, with its width. This is recorded before
                                                            // the graphicsLayer, so the drag translation and
                                                            // lift scale do not change it.
                                                            chipBounds[appName] =
                                                                row.localPositionOf(coords, Offset.Zero).x.roundToInt() to coords.size.width
                                                        }
                                                    }
                                                    .graphicsLayer {
                                                        translationX = offsetX
                                                        scaleX = scale
                                                        scaleY = scale
                                                    }
                                                    .clickable(
                                                        interactionSource = remember { MutableInteractionSource() },
                                                        indication = null
                                                    ) {
                                                        // Single tap → unpin
                                                        pendingRemoval = pendingRemoval + appName
                                                    },
                                                horizontalAlignment = Alignment.CenterHorizontally
                                            ) {
                                                if (folder != null) {
                                                    // Folder chips show a 40 dp preview of this one
                                                    // folder with 16 dp icons, taking the icons from all
                                                    // loaded apps.
                                                    PinnedAppFolder(
                                                        folderId = folder.id,
                                                        folderName = name,
                                                        squareSizeDp = 40,
                                                        iconSizeDp = 16,
                                                        drawerFolders = listOf(folder),
                                                        drawerApps = folderPreviewApps
                                                    )
                                                } else if (app != null) {
                                                    // App chips use a 56 dp icon; an entry that resolves
                                                    // to neither kind shows only its label.
                                                    PinnedAppIcon(app = app, sizeDp = 56)
                                                }
                                                Spacer(modifier = Modifier.height(4.dp))
                                                Text(
                                                    text = name,
                                                    color = Color.White.copy(alpha = 0.9f),
                                                    fontSize = 12.sp,
                                                    maxLines = 1,
                                                    textAlign = TextAlign.Center
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            // Scrollbar under the pinned row
                            val scrollbarColor = remember {
                                // Read once on first composition: the saved color's RGB channels
                                // are scaled by the intensity percent and alpha is kept. Example:
                                // intensity 50 turns white into mid grey at full opacity.
                                val base = Color(getScrollbarColor(context))
                                val intensity = getScrollbarIntensity(context) / 100f
                                Color(
                                    red = base.red * intensity,
                                    green = base.green * intensity,
                                    blue = base.blue * intensity,
                                    alpha = base.alpha
                                )
                            }
                            // The width percent scales a 3 dp base, with a 2 dp floor. Example:
                            // 100 gives 3 dp, while 50 gives 1.5 dp, which is raised to 2 dp.
                            val widthFraction = getScrollbarWidthPercent(context) / 100f
                            val scrollbarThickness = (3.dp * widthFraction).coerceAtLeast(2.dp)
                            val isScrolling = scrollState.isScrollInProgress
                            // maxValue is 0 when the chips fit and Int.MAX_VALUE before the
                            // content is measured; either case keeps the bar hidden.
                            val canScroll = scrollState.maxValue in 1 until Int.MAX_VALUE
                            var showScrollbar by remember { mutableStateOf(false) }

                            // Re-evaluated only when scrolling starts or stops, so the bar shows
                            // during a scroll and fades out over 300 ms after it ends.
                            LaunchedEffect(isScrolling) {
                                showScrollbar = isScrolling && canScroll
                            }

                            val scrollbarAlpha by animateFloatAsState(
                                targetValue = if (showScrollbar) 1f else 0f,
                                animationSpec = tween(300),
                                label = "pinnedScrollbarAlpha"
                            )

                            Spacer(modifier = Modifier.height(12.dp))
                            BoxWithConstraints(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 24.dp)
                                    .height(scrollbarThickness)
                                    .graphicsLayer { alpha = scrollbarAlpha }
                            ) {
                                val trackWidthPx = constraints.maxWidth.toFloat()
                                val maxScroll = scrollState.maxValue.toFloat()
                                // The thumb's share of the track equals the visible share of the
                                // content. Example: a 300 px track and a max scroll of 600 give
                                // 1/3, which is a 100 px thumb.
                                val thumbFraction = if (trackWidthPx + maxScroll > 0f) trackWidthPx / (trackWidthPx + maxScroll) else 1f
                                // At scroll 300 of 600 progress is 0.5, so the thumb sits (300 -
                                // 100) × 0.5 = 100 px from the left.
                                val progress = if (maxScroll > 0f) scrollState.value / maxScroll else 0f
                                val thumbWidthPx = trackWidthPx * thumbFraction
                                // The width is set in dp from maxWidth and the same fraction, so
                                // it matches thumbWidthPx.
                                Box(
                                    modifier = Modifier
                                        .offset { IntOffset(((trackWidthPx - thumbWidthPx) * progress).roundToInt(), 0) }
                                        .width(maxWidth * thumbFraction)
                                        .fillMaxHeight()
                                        .clip(RoundedCornerShape(scrollbarThickness / 2))
                                        .background(scrollbarColor)
                                )
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }

                // Folders and apps
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
                ) {
                    // The Folders header and list appear only when some folder matches; the Apps
                    // header below is always shown.
                    if (filteredFolders.isNotEmpty()) {
                        item {
                            Text(
                                text = "Folders",
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                color = Color.White.copy(alpha = 0.6f),
                                fontSize = 14.sp
                            )
                        }
                        // Keyed by folder id so rows keep their state when the filter changes.
                        items(filteredFolders, key = { it.id }) { folder ->
                            val entry = folderEntry(folder.id)
                            // An entry waiting to be removed already shows as unpinned, so the row
                            // reflects the tap at once.
                            val isPinned = entry in pinnedOrder && entry !in pendingRemoval
                            // A toggle has three outcomes: a pinned folder is marked for removal
                            // and its chip fades out, a folder still fading out is kept pinned,
                            // and any other folder is added to the end of the order.
                            FolderListItem(
                                folder = folder,
                                allApps = folderPreviewApps,
                                isPinned = isPinned,
                                onTogglePin = {
                                    when {
                                        isPinned -> pendingRemoval = pendingRemoval + entry
                                        entry in pendingRemoval -> pendingRemoval = pendingRemoval - entry
                                        else -> addPin(entry)
                                    }
                                },
                                onClick = {}
                            )
                        }
                    }

                    item {
                        Text(
                            text = "Apps",
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 14.sp
                        )
                    }
                    // Keyed by package name, which is also the pinned entry for an app.
                    items(filteredApps, key = { it.packageName }) { app ->
                        val isPinned = app.packageName in pinnedOrder && app.packageName !in pendingRemoval
                        AppListItem(
                            name = app.name,
                            iconPath = app.iconPath,
                            isPinned = isPinned,
                            onTogglePin = {
                                when {
                                    // Same three outcomes as the folder rows, using the package
                                    // name as the entry.
                                    isPinned -> pendingRemoval = pendingRemoval + app.packageName
                                    app.packageName in pendingRemoval -> pendingRemoval = pendingRemoval - app.packageName
                                    else -> addPin(app.packageName)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
