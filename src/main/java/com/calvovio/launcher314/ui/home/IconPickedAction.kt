/*
 * Click action that reports the chosen drawable's name to the pick callback.
 */
package com.calvovio.launcher314.ui.home

import com.calvovio.launcher314.helpers.IconPackManager

internal class IconPickedAction(val onIconPicked: (String) -> Unit, val d: IconPackManager.IconPackDrawable) : () -> Unit {

    override operator fun invoke() {
        onIconPicked(d.drawableName)

}
}
