package com.calvovio.launcher314.ui.drawer

/**
 * No-op `(List<String>) -> Unit` for call sites that pass a list callback
 * they don't need.
 */
internal object SelectedNamesIgnorer : (List<String>) -> Unit {
    /**
     * Discards the list; being an object, the same instance is passed every time.
     */
    override fun invoke(names: List<String>) {}
}
