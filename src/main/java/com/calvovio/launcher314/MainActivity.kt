/*
 * Runs the launcher's compose UI and feeds system events into it through counters that MainScreen
 * reads: a HOME intent bumps homeButtonTrigger, and a placed widget or a saved direct-dial
 * shortcut bumps widgetAddedTrigger. Adding a widget spans several activity results. An id is
 * allocated into pendingWidget, then bound at once or through the system bind screen, then
 * configured if the provider has a configure activity, then placed on the current page.
 * onActivityResult resumes that chain by request code and frees the id on a cancel.
 */
package com.calvovio.launcher314

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.ShortcutApp
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.data.saveShortcutApp
import com.calvovio.launcher314.ui.home.HomePressSignal
import com.calvovio.launcher314.ui.theme.Launcher314Theme
import com.calvovio.launcher314.ui.widgets.AppWidgetHostAccess
import com.calvovio.launcher314.ui.widgets.WidgetInfo
import com.calvovio.launcher314.ui.widgets.WidgetManager
import com.calvovio.launcher314.ui.widgets.findAvailablePosition
import com.calvovio.launcher314.ui.widgets.getWidgetCells

/**
 * The launcher's one activity. As the home activity (a HOME intent) it starts in launcher mode at
 * "launcher"; with a "navigate_to" preview extra it shows the launcher (and its drawer) the same
 * way; otherwise it opens on the settings.
 */
class MainActivity : ComponentActivity() {
    /**
     * MainScreen pops back to "launcher" each time this changes to a value above 0, so its
     * starting 0 does nothing.
     */
    val homeButtonTrigger: MutableIntState = mutableIntStateOf(0)
    val openDrawerTrigger: MutableIntState = mutableIntStateOf(0)
    val widgetAddedTrigger: MutableIntState = mutableIntStateOf(0)

    /**
     * True from onResume until onStop, so a paused but still started activity counts as in front
     * when a HOME intent arrives.
     */
    private var inForeground = false

    /** The widget being bound or configured, with its allocated id, while the system screens ask. */
    private var pendingWidget: Pair<Int, WidgetInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navigateTo = intent?.getStringExtra("navigate_to")
        val asHome = intent?.hasCategory(Intent.CATEGORY_HOME) == true
        // The start route and the mode flag both come from this value, so MainScreen's launcher
        // graph, which needs both, is used exactly when it is true. For example, navigate_to
        // "launcher_preview_drawer" starts at "launcher" with the drawer open, while no HOME
        // category and no preview extra starts at "settings".
        val launcherMode = asHome || navigateTo == "launcher_preview" || navigateTo == "launcher_preview_drawer"
        setContent {
            Launcher314Theme {
                MainScreen(
                    startDestination = if (launcherMode) "launcher" else "settings",
                    isLauncherMode = launcherMode,
                    openDrawerOnStart = navigateTo == "launcher_preview_drawer",
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasCategory(Intent.CATEGORY_HOME)) {
            // Set before the counter is bumped, so whatever reacts to the new count reads whether
            // the launcher was already in front.
            HomePressSignal.launcherWasForeground = inForeground
            HomePressSignal.state.intValue++
            homeButtonTrigger.intValue++
        }
    }

    override fun onStart() {
        super.onStart()
        WidgetManager.startListening(this)
    }

    override fun onResume() {
        super.onResume()
        inForeground = true
    }

    override fun onStop() {
        inForeground = false
        WidgetManager.stopListening(this)
        super.onStop()
    }

    /** Binding is asked for each widget as it is picked (ACTION_APPWIDGET_BIND), so the picker opens at once. */
    fun checkWidgetPermissionAndNavigate(onGranted: () -> Unit) {
        onGranted()
    }

    /** Picks a contact's phone number; the result becomes a direct-dial shortcut on the current home page. */
    fun startDirectDialAdd() {
        // The picker returns one phone row; its URI comes back under REQUEST_PICK_CONTACT, and
        // addDirectDial reads the name and number from it.
        @Suppress("DEPRECATION")
        startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT)
    }

    fun onWidgetSelectedFromPicker(widget: WidgetInfo) {
        val appWidgetId = WidgetManager.allocateAppWidgetId(this)
        // Stored first because both the immediate path and the later result read it. If binding is
        // already allowed the chain goes on at once; otherwise the bind screen answers under
        // REQUEST_BIND_WIDGET.
        pendingWidget = appWidgetId to widget
        if (WidgetManager.bindAppWidgetIdIfAllowed(this, appWidgetId, widget.provider)) {
            configureOrPlaceWidget()
        } else {
            val bind = Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, widget.provider)
            @Suppress("DEPRECATION")
            startActivityForResult(bind, REQUEST_BIND_WIDGET)
        }
    }

    /** Cells taken on [page] by apps, folders and widgets, as row-major indices of a [gridColumns]-wide grid. */
    fun getOccupiedCells(gridColumns: Int, page: Int): Set<Int> {
        val home = loadHomeScreenData(this)
        // Joined as a set, so a cell counted by two sources appears once; e.g. row 2, column 1 of
        // a 4-column grid is index 9.
        return home.apps.filter { it.page == page }.map { it.position }.toSet() +
            home.folders.filter { it.page == page }.map { it.position } +
            WidgetManager.loadPlacedWidgets(this).filter { it.page == page }.flatMap { getWidgetCells(it, gridColumns) }
    }

    private fun currentPage() = getSharedPreferences("launcher_prefs", MODE_PRIVATE).getInt("launcher_current_page", 0)

    private fun configureOrPlaceWidget() {
        val (appWidgetId, widget) = pendingWidget ?: return
        val configure = widget.providerInfo.configure
        // A configure activity gets the id and answers under REQUEST_CONFIGURE_WIDGET.
        if (configure != null) {
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, REQUEST_CONFIGURE_WIDGET)
        } else {
            placePendingWidget()
        }
    }

    private fun placePendingWidget() {
        val (appWidgetId, widget) = pendingWidget ?: return
        // Cleared first, so a repeated call or result finds nothing and stops at the guard above.
        pendingWidget = null
        val columns = getHomeGridSize(this)
        val page = currentPage()
        val placed = WidgetManager.placeWidget(
            this, widget, appWidgetId, { getOccupiedCells(columns, page) }, columns, getHomeGridRows(this), page
        )
        // null means there is no free area on the page; the allocated id is deleted.
        if (placed == null) {
            AppWidgetHostAccess.deleteAppWidgetId(this, appWidgetId)
            Toast.makeText(this, "No space on this page for the widget", Toast.LENGTH_SHORT).show()
        } else {
            widgetAddedTrigger.intValue++
        }
    }

    private fun addDirectDial(contact: Uri) {
        // A missing cursor or row ends quietly; null columns become empty strings.
        val (name, number) = contentResolver.query(
            contact,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, null
        )?.use { c -> if (c.moveToFirst()) c.getString(0).orEmpty() to c.getString(1).orEmpty() else null } ?: return
        val columns = getHomeGridSize(this)
        val page = currentPage()
        // A free 1x1 cell on the current page, as (column, row); e.g. column 2, row 3 with 5
        // columns becomes index 17 below.
        val (col, row) = findAvailablePosition({ getOccupiedCells(columns, page) }, columns, getHomeGridRows(this), 1, 1)
            ?: return Toast.makeText(this, "No space on this page", Toast.LENGTH_SHORT).show()
        // Only digits and '+' stay, so one number written with spaces or dashes gives one id.
        // launchApp treats "shortcut_" packages as stored intents, parsed back from the URI string
        // saved next.
        val packageName = "shortcut_dial_${number.filter { it.isDigit() || it == '+' }}"
        saveShortcutApp(this, ShortcutApp(packageName, name.ifEmpty { number }, "", Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")).toUri(0)))
        val home = loadHomeScreenData(this)
        saveHomeScreenData(this, home.copy(apps = home.apps + HomeScreenApp(packageName, row * columns + col, page)))
        widgetAddedTrigger.intValue++
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val ok = resultCode == Activity.RESULT_OK
        when (requestCode) {
            REQUEST_PICK_CONTACT -> data?.data?.takeIf { ok }?.let { addDirectDial(it) }
            REQUEST_BIND_WIDGET, REQUEST_CONFIGURE_WIDGET -> when {
                // Cancelling the bind or the configure screen deletes the id and ends the chain. A
                // successful bind still passes the configure check, and a successful configure
                // places the widget.
                !ok -> pendingWidget?.let { (id, _) -> AppWidgetHostAccess.deleteAppWidgetId(this, id); pendingWidget = null }
                requestCode == REQUEST_BIND_WIDGET -> configureOrPlaceWidget()
                else -> placePendingWidget()
            }
        }
    }

    private companion object {
        const val REQUEST_PICK_CONTACT = 101
        const val REQUEST_BIND_WIDGET = 102
        const val REQUEST_CONFIGURE_WIDGET = 103
    }
}
