/*
 * Supplies the current HomePressSignal.state value as an Int on each call.
 */
package com.calvovio.launcher314.ui.home

internal object HomePressIntValueProvider : Function0<Int> {
    override fun invoke(): Int = HomePressSignal.state.intValue
}
