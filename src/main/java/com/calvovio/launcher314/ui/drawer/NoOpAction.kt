package com.calvovio.launcher314.ui.drawer

/**
 * Singleton callback whose invoke does nothing; private, so only this file sees it.
 */
private object NoOpDrawerAction : Function0<Unit> {
    override fun invoke() {
    }
}
