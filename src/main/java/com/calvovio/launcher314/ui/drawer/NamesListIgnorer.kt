package com.calvovio.launcher314.ui.drawer

/** No-op `(List<String>) -> Unit` for call sites that need a list callback without effect. */
internal object NamesListIgnorer : (List<String>) -> Unit {
    /**
     * Empty body: the names list is accepted and dropped unread.
     */
    override fun invoke(names: List<String>) {}
}
