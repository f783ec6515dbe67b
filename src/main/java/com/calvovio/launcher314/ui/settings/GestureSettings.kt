/*
 * Gesture settings UI: per-gesture cards, the home-screen gesture screen that hosts them, and a
 * screen for choosing the app a gesture launches. Every menu choice and switch change on a card
 * goes through GestureCardActionPicker.pick. Each call closes the card's menu, writes the card's
 * MutableState, saves the action and then calls the card's callback. HomeScreenGestureSettings
 * owns one MutableState per card gesture plus the swipe-down mode, and re-reads all of them from
 * storage on each ON_RESUME. That re-read is how an app chosen on AppPickerScreen, which saves its
 * own choices, reaches the cards.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.getGestureAction
import com.calvovio.launcher314.data.getSwipeDownMode
import com.calvovio.launcher314.data.setGestureAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared by the card switch, every action entry in the card menu and the per-entry classes, so a
 * change here changes every pick path at once.
 */
internal object GestureCardActionPicker {
    /** Closes the menu, saves [picked] for [gesture] and reports it. */
    fun pick(
        context: Context,
        gesture: GestureId,
        onActionChanged: (GestureAction) -> Unit,
        action: MutableState<GestureAction>,
        showDropdown: MutableState<Boolean>,
        picked: GestureAction
    ) {
        // Closing comes first so the menu is already collapsed when the state writes below trigger
        // recomposition.
        showDropdown.value = false
        // The card's own state changes before the callback runs, so its label updates even when
        // the callback does nothing, as with the {} passed by HomeScreenGestureSettings.
        action.value = picked
        setGestureAction(context, gesture, picked)
        onActionChanged(picked)
    }
}

/**
 * The when is an expression with no else, so a new GestureId constant will not compile until it
 * gets a title here.
 */
private fun gestureTitle(gesture: GestureId): String = when (gesture) {
    GestureId.SWIPE_UP -> "Swipe up"
    GestureId.SWIPE_DOWN -> "Swipe down"
    GestureId.SWIPE_RIGHT -> "Swipe right"
    GestureId.DOUBLE_TAP -> "Double tap"
}

/**
 * Fixed labels for the plain actions; LaunchApp shows the target app's own label.
 */
private fun actionLabel(context: Context, action: GestureAction): String = when (action) {
    GestureAction.None -> "Nothing"
    GestureAction.OpenDrawer -> "Open app drawer"
    GestureAction.OpenNotifications -> "Open notifications"
    GestureAction.OpenQuickSettings -> "Open quick settings"
    GestureAction.RecentApps -> "Recent apps"
    GestureAction.LockScreen -> "Lock screen"
    is GestureAction.LaunchApp -> try {
        val pm = context.packageManager
        pm.getApplicationInfo(action.packageName, 0).loadLabel(pm).toString()
    } catch (_: Exception) {
        action.packageName
    }
}

@Composable
private fun DropdownTriangle() {
    // The draw object scales to the canvas, so in a 14-pixel canvas the tip lands at (7, 11.2) and
    // the top corners at (2.1, 2.8) and (11.9, 2.8).
    Canvas(modifier = Modifier.size(14.dp), onDraw = GestureCardDropdownTriangleDraw)
}

/**
 * One gesture: its switch (off saves [GestureAction.None]) and the action chosen from the menu;
 * "Pick app" hands the gesture to [onPickApp].
 */
@Composable
fun GestureCard(
    gesture: GestureId,
    action: MutableState<GestureAction>,
    onActionChanged: (GestureAction) -> Unit,
    onPickApp: ((GestureId) -> Unit)?,
) {
    val context = LocalContext.current
    val showDropdown = remember { mutableStateOf(false) }
    // Any action other than None counts as on, including LaunchApp.
    val enabled = action.value !is GestureAction.None
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
            .padding(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(gestureTitle(gesture), fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
            // Switching on always picks OpenDrawer rather than restoring an earlier choice;
            // switching off saves None, which the menu itself never offers.
            Switch(
                checked = enabled,
                onCheckedChange = { on ->
                    GestureCardActionPicker.pick(
                        context, gesture, onActionChanged, action, showDropdown,
                        if (on) GestureAction.OpenDrawer else GestureAction.None
                    )
                }
            )
        }
        Box {
            // The whole label row is the menu's anchor; the Box keeps the DropdownMenu positioned
            // against it.
            Row(
                modifier = Modifier.clickable { showDropdown.value = true }.padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(actionLabel(context, action.value), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
                Spacer(Modifier.width(6.dp))
                DropdownTriangle()
            }
            DropdownMenu(expanded = showDropdown.value, onDismissRequest = { showDropdown.value = false }) {
                // The first five entries apply a fixed action through pick, whether as a named
                // class or an inline lambda.
                DropdownMenuItem(
                    text = { Text("Open notifications") },
                    onClick = GestureCardPickOpenNotifications(context, gesture, onActionChanged, action, showDropdown)
                )
                DropdownMenuItem(
                    text = { Text("Open quick settings") },
                    onClick = GestureCardPickOpenQuickSettings(context, gesture, onActionChanged, action, showDropdown)
                )
                DropdownMenuItem(
                    text = { Text("Open app drawer") },
                    onClick = GestureCardPickOpenDrawer(context, gesture, onActionChanged, action, showDropdown)
                )
                DropdownMenuItem(
                    text = { Text("Recent apps") },
                    onClick = { GestureCardActionPicker.pick(context, gesture, onActionChanged, action, showDropdown, GestureAction.RecentApps) }
                )
                DropdownMenuItem(
                    text = { Text("Lock screen") },
                    onClick = { GestureCardActionPicker.pick(context, gesture, onActionChanged, action, showDropdown, GestureAction.LockScreen) }
                )
                // Pick app only closes the menu and hands off the gesture; it leaves the action
                // unchanged here, so the label changes only once the state is updated from
                // outside, as on resume.
                DropdownMenuItem(
                    text = { Text("Pick app") },
                    onClick = GestureCardPickAppAction(onPickApp, gesture, showDropdown)
                )
            }
        }
    }
}

/**
 * Home-screen gesture settings: swipe-down mode, one card per other gesture and the accessibility
 * disclosure for the lock-screen service. Actions are re-read when the screen resumes, so an app
 * picked in the app picker shows on return.
 */
@Composable
fun HomeScreenGestureSettings(
    onPickApp: (GestureId) -> Unit = HomeScreenGestureSettingsPickAppNoOp,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Read once when first composed; after that, the value changes only through the resume
    // observer and this screen's own menu.
    val swipeDownMode = remember { mutableIntStateOf(getSwipeDownMode(context)) }
    val showSwipeDownDropdown = remember { mutableStateOf(false) }
    val showAccessibilityDisclosure = remember { mutableStateOf(false) }
    // SWIPE_DOWN gets no card because it has its own mode row above.
    val cardGestures = listOf(GestureId.SWIPE_UP, GestureId.SWIPE_RIGHT, GestureId.DOUBLE_TAP)
    // The map is built once and its keys are the three card gestures, so actions.getValue below
    // always finds an entry.
    val actions = remember { cardGestures.associateWith { mutableStateOf(getGestureAction(context, it)) } }

    // Keyed on the lifecycle owner: if the owner changes, the observer is removed from the old
    // lifecycle and added to the new one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                swipeDownMode.intValue = getSwipeDownMode(context)
                actions.forEach { (gesture, state) -> state.value = getGestureAction(context, gesture) }
            }
        }
        // A lifecycle that is already resumed sends the new observer its catch-up events,
        // ON_RESUME among them, so values are re-read once right after the first composition too.
        lifecycleOwner.lifecycle.addObserver(observer)
        HomeScreenGestureObserverDisposable(lifecycleOwner, observer)
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable { showSwipeDownDropdown.value = true }.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Swipe down", fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
                // A mode of 1 shows Quick settings; any other value shows Notifications.
                Text(
                    if (swipeDownMode.intValue == 1) "Quick settings" else "Notifications",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                )
                Spacer(Modifier.width(6.dp))
                Canvas(modifier = Modifier.size(14.dp), onDraw = SwipeDownDropdownTriangleDraw)
            }
            DropdownMenu(expanded = showSwipeDownDropdown.value, onDismissRequest = { showSwipeDownDropdown.value = false }) {
                DropdownMenuItem(
                    text = { Text("Notifications") },
                    onClick = SwipeDownNotificationsModeAction(context, swipeDownMode, showSwipeDownDropdown)
                )
                DropdownMenuItem(
                    text = { Text("Quick settings") },
                    onClick = SwipeDownQuickSettingsModeAction(context, swipeDownMode, showSwipeDownDropdown)
                )
            }
        }
        // The card writes straight into the state it receives from actions, so there is nothing
        // for the callback to do here.
        cardGestures.forEach { gesture ->
            GestureCard(gesture = gesture, action = actions.getValue(gesture), onActionChanged = {}, onPickApp = onPickApp)
        }
        Text(
            text = "Lock screen access",
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.fillMaxWidth().clickable { showAccessibilityDisclosure.value = true }.padding(16.dp)
        )
    }

    // The dialog exists only while the flag is true; Open settings and Cancel both get actions
    // that hold the same flag.
    if (showAccessibilityDisclosure.value) {
        AlertDialog(
            onDismissRequest = AccessibilityDisclosureDismissAction(showAccessibilityDisclosure),
            title = { Text("Accessibility service") },
            text = {
                Text("Locking the screen with a gesture uses an accessibility service. It performs only the lock action and reads no screen content.")
            },
            confirmButton = {
                TextButton(onClick = AccessibilityDisclosureOpenSettingsAction(context, showAccessibilityDisclosure)) { Text("Open settings") }
            },
            dismissButton = {
                TextButton(onClick = AccessibilityDisclosureDismissAction(showAccessibilityDisclosure)) { Text("Cancel") }
            }
        )
    }
}

/** Selects [app] as the only choice and saves it as [gesture]'s action. */
internal fun ToggleSelect(
    app: PickerAppInfo,
    gesture: GestureId,
    selectedPackageState: MutableState<String?>,
    context: Context
): () -> Unit = {
    selectedPackageState.value = app.packageName
    setGestureAction(context, gesture, GestureAction.LaunchApp(app.packageName))
}

/**
 * Single-choice list of the installed apps (this launcher left out) for [gestureId], a
 * [GestureId] name. "Clear" saves [GestureAction.None].
 */
@Composable
fun AppPickerScreen(gestureId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    // An unknown name gives null; the header then reads "Choose app" and no list is shown.
    val gesture = remember(gestureId) { GestureId.entries.firstOrNull { it.name == gestureId } }
    val allApps = remember { mutableStateOf<List<PickerAppInfo>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    // Only a saved LaunchApp yields a package; every other action leaves the selection null, so no
    // row starts selected.
    val selectedPackage = remember(gesture) {
        mutableStateOf(gesture?.let { (getGestureAction(context, it) as? GestureAction.LaunchApp)?.packageName })
    }

    // Keyed on Unit, so the load starts once per entry into the screen and runs off the main
    // thread.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { loadInstalledApps(context, allApps, isLoading) }
    }

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(modifier = Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text(
                text = gesture?.let { "App for ${gestureTitle(it).lowercase()}" } ?: "Choose app",
                fontSize = 20.sp,
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.weight(1f)
            )
            TextButton(onClick = ClearGestureAction(gesture, selectedPackage, context)) { Text("Clear") }
        }
        // A null gesture keeps this branch after loading ends, leaving an empty box with no
        // spinner.
        if (isLoading.value || gesture == null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (isLoading.value) CircularProgressIndicator()
            }
        } else {
            val apps = allApps.value
            val itemContent = AppPickerItemContent(apps, selectedPackage, gesture, context)
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Compose requires lazy item keys to be unique, so the loaded list must not repeat
                // a package name.
                items(count = apps.size, key = { apps[it].packageName }) { index -> itemContent(this, index) }
            }
        }
    }
}
