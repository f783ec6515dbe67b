package com.calvovio.launcher314.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.calvovio.launcher314.homeCellCenter
import com.calvovio.launcher314.startMainActivity
import com.calvovio.launcher314.ui.widgets.WidgetManager
import com.calvovio.launcher314.ui.widgets.WidgetTouchState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home screen's menu → Widgets → the picker → Add: the widget lands on the home grid. */
@RunWith(RobolectricTestRunner::class)
class WidgetFromHomeTest {
    @get:Rule val eventThread = HoldEventThread()

    @Test fun aWidgetPickedFromTheHomeMenuAppearsOnTheHomeGrid() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val app = ApplicationInfo().apply { packageName = "com.example.clock"; nonLocalizedLabel = "Clock" }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = app.packageName; applicationInfo = app })
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(AppWidgetProviderInfo().apply {
            provider = ComponentName(app.packageName, "com.example.clock.Widget")
            providerInfo = ActivityInfo().apply { packageName = app.packageName; name = "com.example.clock.Widget"; nonLocalizedLabel = "Big clock"; applicationInfo = app }
            minWidth = 110; minHeight = 40
        })
        val (main, d) = startMainActivity(asHome = true)
        val root = d.nodes().first().boundsInRoot
        d.longPress(Offset(root.width / 2, root.height / 3))
        d.frames(10)
        d.click(d.nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Widgets" } })
        repeat(500) { if (d.findText("Clock") == null) { Thread.sleep(20); d.frames(2) } }
        d.frames(40)
        d.clickText("Clock")
        d.frames(5)
        d.clickText("Big clock")
        d.frames(5)
        d.clickText("Add")
        d.frames(5)
        // The launcher may not bind widgets yet: the system's bind screen binds the id and answers yes.
        shadowOf(main).nextStartedActivityForResult?.let {
            shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(
                it.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0), it.intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER)
            )
            shadowOf(main).receiveResult(it.intent, Activity.RESULT_OK, Intent())
        }
        repeat(300) { if (WidgetManager.loadPlacedWidgets(main).isEmpty()) { Thread.sleep(10); d.frame() } }
        val placed = WidgetManager.loadPlacedWidgets(main).single()
        assertEquals(listOf(0, 0, 2, 1), listOf(placed.startColumn, placed.startRow, placed.columnSpan, placed.rowSpan))
        // The home reloads its widgets and shows this one's view.
        repeat(300) { if (WidgetManager.getWidgetView(placed.appWidgetId) == null) { Thread.sleep(10); d.frame() } }
        assertNotNull(d.texts().toString(), WidgetManager.getWidgetView(placed.appWidgetId))
        d.advance(1000)
        // A quick tap on a part of the widget that no child takes, sent through a parent in the window as the window sends
        // it: no long press follows, and the widget holds no touch that would keep the next swipe from opening the drawer.
        val view = WidgetManager.getWidgetView(placed.appWidgetId)!!
        val parent = FrameLayout(main).also { (main.window.decorView as ViewGroup).addView(it) }.apply { addView(view) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        d.advance(1000)
        assertNull(d.findText("Remove widget"))
        assertFalse(WidgetTouchState.isWidgetTouchActive)
        parent.removeView(view); (main.window.decorView as ViewGroup).removeView(parent)
        // Once the route change has settled, a long press on its two cells opens its menu.
        d.longPress((d.homeCellCenter(0, 0) + d.homeCellCenter(1, 0)) / 2f); d.frames(10)
        assertNotNull(d.texts().toString(), d.findText("Remove widget"))
    }
}
