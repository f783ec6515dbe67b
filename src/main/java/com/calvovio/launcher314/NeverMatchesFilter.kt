package com.calvovio.launcher314

/**
 * Filter passed to SettingsScreen that rejects every string.
 */
internal object NeverMatchesFilter : (String) -> Boolean {
    /**
     * Rejects every query, so no search hint ever passes the filter.
     */
    override fun invoke(query: String): Boolean = false
}
