package com.calvovio.launcher314.ui.drawer

// No-op handler for (Boolean) -> Unit parameters.
object NoOpBooleanHandler : (Boolean) -> Unit {
    /**
     * Ignores the flag; as an object, one instance serves every caller.
     */
    override fun invoke(p1: Boolean) {}
}
