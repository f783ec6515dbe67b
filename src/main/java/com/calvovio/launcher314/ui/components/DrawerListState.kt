package com.calvovio.launcher314.ui.components

/**
 * Tells the home screen's drawer swipe whether the drawer list is at its top. The drawer sets
 * the provider for its grid and puts back one that always answers true when it leaves.
 */
object DrawerListState {
    @Volatile
    private var atTopProvider: () -> Boolean = { true }

    fun setAtTopProvider(provider: () -> Boolean) {
        atTopProvider = provider
    }

    fun isAtTopProvider(): Boolean = atTopProvider()
}
