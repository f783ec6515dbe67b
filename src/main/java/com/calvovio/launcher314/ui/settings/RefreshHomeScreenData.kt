/*
 * Reloads each home-screen data set from the context and passes it to the setter for its own state
 * holder, covering apps, dock, folders, placed widgets and customizations. The loads run one after
 * another on the calling thread, with nothing cached between them.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager

fun refreshHomeScreenData(
    context: Context,
    homeScreenApps: MutableState<List<HomeScreenAppData>>,
    dockApps: MutableState<List<HomeDockAppData>>,
    allApps: MutableState<List<PreviewAppInfo>>,
    homeFolders: MutableState<List<HomeFolderData>>,
    placedWidgets: MutableState<List<PlacedWidget>>,
    appCustomizations: MutableState<AppCustomizations?>
) {
    // Each result goes to its setter before the next load starts, so a load that throws partway
    // leaves the earlier states updated and the later ones untouched.
    setHomeScreenApps(homeScreenApps, loadHomeScreenApps(context))
    setDockApps(dockApps, loadDockApps(context))
    setAllApps(allApps, loadPreviewApps(context))
    setHomeFolders(homeFolders, loadHomeFolders(context))
    setPlacedWidgets(placedWidgets, WidgetManager.loadPlacedWidgets(context))
    setAppCustomizationsState(appCustomizations, loadAppCustomizations(context))
}
