/*
 * Hide-apps settings: installed apps load off the main thread into one state, next to the saved
 * hidden set and a set of packages with an unhide pending. The sorted hidden row and the
 * search-filtered checklist are both derived from these states on each composition. Tap handlers
 * such as HideAppToggle and AddPendingRemoval receive the same MutableStates and change the screen
 * by assigning new sets to them.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.calvovio.launcher314.data.getHiddenApps
import com.calvovio.launcher314.data.getScrollbarColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Returns the HideAppToggle object itself as the click handler; the toggle logic lives in that
 * class.
 */
internal fun toggleHide(
    app: HideAppInfo,
    context: Context,
    hiddenApps: MutableState<Set<String>>,
    pendingRemoval: MutableState<Set<String>>
): () -> Unit = HideAppToggle(app, context, hiddenApps, pendingRemoval)

/**
 * One hidden app in the top row. A tap starts its delayed unhide; while it is pending the chip
 * reads "Undo" and a second tap cancels it.
 */
@Composable
internal fun HideAppRowActions(
    itemScope: LazyItemScope,
    pendingRemoval: MutableState<Set<String>>,
    app: HideAppInfo
) {
    // Recomputed on each recomposition, and every change to pendingRemoval causes one, so the
    // click lambda always captures the chip's current state.
    val isPending = app.packageName in pendingRemoval.value
    Column(
        modifier = Modifier
            .width(72.dp)
            .clickable {
                // Assigning the new Set from minus, e.g. {a, b} - a giving {b}, is what Compose
                // notices; changing the old set in place would not recompose.
                if (isPending) pendingRemoval.value = pendingRemoval.value - app.packageName
                else AddPendingRemoval(app, pendingRemoval)()
            }
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Apps with no icon path get no image, leaving a text-only chip.
        if (app.iconPath.isNotEmpty()) {
            AsyncImage(
                model = File(app.iconPath),
                contentDescription = app.name,
                modifier = Modifier.size(48.dp).graphicsLayer { alpha = if (isPending) 0.4f else 1f },
                contentScale = ContentScale.Fit
            )
        }
        Text(
            text = if (isPending) "Undo" else app.name,
            fontSize = 12.sp,
            maxLines = 1,
            textAlign = TextAlign.Center,
            color = Color.White.copy(alpha = 0.9f)
        )
    }
}

/**
 * Hide apps (route "hide_apps"): the hidden apps in a row above the checklist of all apps. Hiding
 * is saved at once; unhiding waits so it can be undone.
 */
@Composable
fun HideAppsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val allApps = remember { mutableStateOf<List<HideAppInfo>>(emptyList()) }
    // Read once on entry; afterwards the handlers that receive this state keep it current.
    val hiddenApps = remember { mutableStateOf(getHiddenApps(context)) }
    val pendingRemoval = remember { mutableStateOf<Set<String>>(emptySet()) }
    val isLoading = remember { mutableStateOf(true) }
    val searchQuery = remember { mutableStateOf("") }

    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { loadInstalledApps(context, allApps, isLoading) }
    }

    // derivedStateOf tracks allApps and hiddenApps, so the hidden row is refiltered and resorted
    // only when those change, not on each search keystroke.
    val hiddenAppsList = remember {
        derivedStateOf {
            allApps.value.filter { it.packageName in hiddenApps.value }.sortedWith(HiddenAppsNameComparator1())
        }
    }
    val query = searchQuery.value
    // A blank query, spaces included, shows every app; otherwise the name must contain the query
    // with case ignored, so "cam" matches "Camera".
    val filteredApps = if (query.isBlank()) allApps.value
    else allApps.value.filter { it.name.contains(query, ignoreCase = true) }

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(modifier = Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text("Hide Apps", fontSize = 20.sp, color = MaterialTheme.colorScheme.onBackground)
        }
        TextField(
            value = query,
            onValueChange = { searchQuery.value = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            placeholder = SettingsSlotContents.HideApps.searchPlaceholder,
            leadingIcon = SettingsSlotContents.HideApps.searchIcon,
            trailingIcon = if (query.isNotEmpty()) {
                { IconButton(onClick = ClearSearchQueryAction(searchQuery), content = SettingsSlotContents.HideApps.clearSearchIcon) }
            } else null,
            singleLine = true
        )
        if (isLoading.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            // Ends the Column content early, so nothing below the search field is composed while
            // loading.
            return@Column
        }
        // Only hidden packages found in the loaded app list count, so a hidden package missing
        // from allApps never shows here.
        if (hiddenAppsList.value.isNotEmpty()) {
            val lazyRowState = rememberLazyListState()
            val scrollbarVisible = remember { mutableStateOf(false) }
            // A scrollbar appears only above four hidden apps; five apps turn it on, four leave it
            // off.
            val hasScrollbar = hiddenAppsList.value.size > 4
            val scrollbarAlpha = animateFloatAsState(if (scrollbarVisible.value) 1f else 0f, label = "hiddenRowScrollbar")
            // The effect restarts, cancelling the previous run, whenever a scroll starts or stops
            // or hasScrollbar flips.
            LaunchedEffect(lazyRowState.isScrollInProgress, hasScrollbar) {
                hideAppsScrollbarFade(lazyRowState.isScrollInProgress, hasScrollbar, scrollbarVisible)
            }
            Text(
                text = "Hidden (tap to unhide)",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp
            )
            LazyRow(
                state = lazyRowState,
                contentPadding = PaddingValues(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                content = HideAppsRowItems(hiddenAppsList, this, pendingRemoval, context, hiddenApps)
            )
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .height(4.dp)
                    .graphicsLayer(HideAppsScrollbarGraphics(scrollbarAlpha))
            ) {
                HideAppsScrollbarThumb(hasScrollbar, lazyRowState, 4f, Color(getScrollbarColor(context)), hiddenAppsList)
            }
        }
        // Rebuilt each composition from the current filtered list, matching the count and keys
        // given to items below.
        val itemContent = HideAppItemContent(filteredApps, hiddenApps, pendingRemoval, context)
        LazyColumn(modifier = Modifier.weight(1f)) {
            // The header is a separate item before the app rows, so the app indexes still start at
            // 0.
            item(content = SettingsSlotContents.HideApps.allAppsHeader)
            items(count = filteredApps.size, key = HideAppItemKey(HideAppsAllKey, filteredApps)) { index ->
                itemContent(this, index)
            }
        }
    }
}
