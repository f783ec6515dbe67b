package com.calvovio.launcher314.ui.home

/** Static (non-capturing) formatter used by [saveStackPage]'s joinToString call. */
internal object StackPageEntryFormatter : (Map.Entry<String, Int>) -> CharSequence {
    /**
     * A stack "s1" on page 2 becomes "s1=2".
     */
    override fun invoke(entry: Map.Entry<String, Int>): CharSequence =
        "${entry.key}=${entry.value}"
}
