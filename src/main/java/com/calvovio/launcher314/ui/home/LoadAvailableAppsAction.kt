package com.calvovio.launcher314.ui.home

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import coil.Coil

import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.loadAvailableApps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reloads the available apps list on IO, then on main updates the state,
// clears Coil caches and shows the reloaded app's icon path.
class LoadAvailableAppsAction(
    private val context: Context,
    private val app: HomeAppInfo,
    private val allAvailableAppsState: MutableState<List<HomeAppInfo>>,
) {
    suspend fun refresh() {
        withContext(Dispatchers.IO) {
            val newList = loadAvailableApps(context)
            // Null if the package is not in the new list; the toast then shows "null".
            val checkApp = newList.find { it.packageName == app.packageName }
            // The state update and the Toast must run on the main thread.
            withContext(Dispatchers.Main) {
                setAllAvailableApps(allAvailableAppsState, newList)
                val imageLoader = Coil.imageLoader(context)
                // Both caches are cleared so icons are reloaded with the new list's paths.
                imageLoader.memoryCache?.clear()
                imageLoader.diskCache?.clear()
                // Only the last 50 characters are shown; shorter paths appear whole.
                Toast.makeText(context, "iconPath: ${checkApp?.iconPath?.takeLast(50)}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
