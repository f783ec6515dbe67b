/*
 * Stores the given pack in the shared browsingPack state when invoked, so Compose code reading
 * that state recomposes with it.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.helpers.IconPackManager

internal class SelectBrowsingPackLambda(
    private val pack: IconPackManager.IconPackInfo,
    private val browsingPack: MutableState<IconPackManager.IconPackInfo?>
) : () -> Unit {
    override fun invoke() { browsingPack.value = pack }
}
