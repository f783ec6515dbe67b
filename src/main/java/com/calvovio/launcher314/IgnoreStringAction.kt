/*
 * A shared string callback that discards its argument and does nothing.
 */
package com.calvovio.launcher314

internal object IgnoreStringAction : (String) -> Unit { override fun invoke(@Suppress("UNUSED_PARAMETER") s: String) {} }
