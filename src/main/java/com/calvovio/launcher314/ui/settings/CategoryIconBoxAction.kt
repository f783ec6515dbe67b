/*
 * A singleton function object, so every use shares one instance and allocates nothing.
 */
package com.calvovio.launcher314.ui.settings

/** No-op callback. */
internal object CategoryIconBoxAction : () -> Unit {
    override fun invoke() {}
}
