/*
 * Names the two kinds of entry that a GridItem can hold.
 */
package com.calvovio.launcher314.data

enum class GridItemType {
    APP,
    WIDGET
}
