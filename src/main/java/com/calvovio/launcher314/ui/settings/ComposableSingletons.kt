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
object ComposableSingletons {
    /**
     * lambda_1 and lambda_2 need a RowScope receiver, so they fit only Row-scoped slots; lambda_3
     * and lambda_4 take none. lambda_7 lays out a 20.dp icon, an 8.dp gap, then 14.sp text. The
     * delete icon is tinted white at 0.6 alpha.
     */
    object FontsScreenKt {
        /** Lambda #1 for property: lambda_1 */
        internal val lambda_1: @Composable (RowScope.() -> Unit) = fontsScreenLambda1()
        /** Lambda #2 for property: lambda_2 */
        internal val lambda_2: @Composable (RowScope.() -> Unit) = fontsScreenLambda2()
        /** Lambda #3 for property: lambda_3 */
        internal val lambda_3: @Composable (() -> Unit) = fontsScreenLambda3()
        /** Lambda #4 for property: lambda_4 */
        internal val lambda_4: @Composable (() -> Unit) = fontsScreenLambda4()
        /** Lambda #5 for property: lambda_5 */
        internal val lambda_5: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = "Search"
            )
        }
        /** Lambda #6 for property: lambda_6 */
        internal val lambda_6: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = "Clear search"
            )
        }
        /** Lambda #7 for property: lambda_7 */
        internal val lambda_7: @Composable RowScope.() -> Unit = {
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
        /** Lambda #8 for property: lambda_8 */
        internal val lambda_8: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Delete,
                contentDescription = "Delete font",
                tint = Color.White.copy(alpha = 0.6f)
            )
        }
    }
    /**
     * lambda_4 takes a LazyItemScope receiver, so it can only be passed as lazy-list item content.
     * Its "All apps" header is padded 16.dp sideways and 8.dp vertically.
     */
    object HideAppsScreenKt {
        /** Lambda #1 for property: lambda_1 */
        internal val lambda_1: @Composable () -> Unit = {
            Text(
                text = "Search Apps",
                color = Color.White.copy(alpha = 0.6f)
            )
        }
        /** Lambda #2 for property: lambda_2 */
        internal val lambda_2: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = "Search"
            )
        }
        /** Lambda #3 for property: lambda_3 */
        internal val lambda_3: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = "Clear search"
            )
        }
        /** Lambda #4 for property: lambda_4 */
        internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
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
    object IconPacksScreenKt {
        /** Lambda #1 for property: lambda_1 */
        internal val lambda_1: @Composable () -> Unit = {
            Text(
                text = "Search Icon Packs",
                color = Color.White.copy(alpha = 0.6f)
            )
        }
    }
}
