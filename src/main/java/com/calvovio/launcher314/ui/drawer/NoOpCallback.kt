package com.calvovio.launcher314.ui.drawer

/**
 * Singleton no-argument callback that ignores every call; private, so visible only here.
 */
private object NoOpCallback : Function0<Unit> {
    override fun invoke() {
    }
}
