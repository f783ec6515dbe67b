package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each val is created once, when its object is first touched, and then shared by every caller.
 * None of the lambdas capture state, so one instance can serve every use.
 */
object SettingsSlotContents {
    /**
     * deleteDialogConfirmLabel and deleteDialogCancelLabel need a RowScope receiver, so they fit only
     * Row-scoped slots; deleteDialogTitle and searchPlaceholder take none. addCustomFontButtonContent
     * lays out a 20.dp icon, an 8.dp gap, then 14.sp text. The delete icon is tinted white at 0.6 alpha.
     */
    object Fonts {
        /** "Delete" label of the delete-font dialog's confirm button. */
        internal val deleteDialogConfirmLabel: @Composable (RowScope.() -> Unit) = fontsDeleteLabel()
        /** "Cancel" label of the delete-font dialog's dismiss button. */
        internal val deleteDialogCancelLabel: @Composable (RowScope.() -> Unit) = fontsCancelLabel()
        /** "Delete font?" title of the delete-font dialog. */
        internal val deleteDialogTitle: @Composable (() -> Unit) = fontsDeleteDialogTitle()
        /** "Search fonts" placeholder of the search field. */
        internal val searchPlaceholder: @Composable (() -> Unit) = fontsSearchPlaceholder()
        /** Search icon leading the search field. */
        internal val searchIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = "Search"
            )
        }
        /** Clear icon of the search field's clear button. */
        internal val clearSearchIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = "Clear search"
            )
        }
        /** Icon and text of the "Add custom font" button. */
        internal val addCustomFontButtonContent: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = "Add",
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Add custom font (OTF or TTF)",
                fontSize = 14.sp
            )
        }
        /** Delete icon of a font row's delete button. */
        internal val deleteFontIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Delete,
                contentDescription = "Delete font",
                tint = Color.White.copy(alpha = 0.6f)
            )
        }
    }
    /**
     * allAppsHeader takes a LazyItemScope receiver, so it can only be passed as lazy-list item content.
     * Its "All apps" header is padded 16.dp sideways and 8.dp vertically.
     */
    object HideApps {
        /** "Search Apps" placeholder of the search field. */
        internal val searchPlaceholder: @Composable () -> Unit = {
            Text(
                text = "Search Apps",
                color = Color.White.copy(alpha = 0.6f)
            )
        }
        /** Search icon leading the search field. */
        internal val searchIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = "Search"
            )
        }
        /** Clear icon of the search field's clear button. */
        internal val clearSearchIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = "Clear search"
            )
        }
        /** "All apps" header of the app list. */
        internal val allAppsHeader: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = "All apps",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp
            )
        }
    }
    /**
     * This placeholder uses the same 0.6-alpha white as the hide-apps search placeholder.
     */
    object IconPacks {
        /** "Search Icon Packs" placeholder of the search field. */
        internal val searchPlaceholder: @Composable () -> Unit = {
            Text(
                text = "Search Icon Packs",
                color = Color.White.copy(alpha = 0.6f)
            )
        }
    }
}
