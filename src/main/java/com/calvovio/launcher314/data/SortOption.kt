package com.calvovio.launcher314.data

/**
 * Drawer sort keys; the direction is stored apart (setDrawerSortAscending).
 */
enum class SortOption {
    NAME,
    INSTALL_TIME,
    LAST_UPDATE_TIME,
    SIZE
}
