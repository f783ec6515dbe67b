/*
 * Holds Compose-observable snapshots of the drawer and home grid settings, read from storage once
 * at construction; writes to these fields trigger recomposition, and this class never persists
 * them.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.calvovio.launcher314.data.getDrawerPagedMode
import com.calvovio.launcher314.data.getGridSize
import com.calvovio.launcher314.data.getHomeGridRows
import com.calvovio.launcher314.data.getHomeGridSize

/**
 * State holder for preview grid settings.
 */
class PreviewGridState(context: Context) {
    /**
     * Integer grid settings are held as Float state, so a stored 5 becomes 5.0f.
     */
    var drawerColumns by mutableFloatStateOf(getGridSize(context).toFloat())
    var homeColumns by mutableFloatStateOf(getHomeGridSize(context).toFloat())
    var homeRows by mutableFloatStateOf(getHomeGridRows(context).toFloat())
    /**
     * Paged mode keeps its stored type through generic mutableStateOf.
     */
    var drawerPaged by mutableStateOf(getDrawerPagedMode(context))
}
