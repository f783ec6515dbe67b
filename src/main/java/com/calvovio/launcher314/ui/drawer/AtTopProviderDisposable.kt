/*
 * On disposal, passes AlwaysAtTop to DrawerListState.setAtTopProvider, so the provider given there
 * answers true on every call.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.ui.components.DrawerListState

class AtTopProviderDisposable : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        DrawerListState.setAtTopProvider(AlwaysAtTop)
    }
}
