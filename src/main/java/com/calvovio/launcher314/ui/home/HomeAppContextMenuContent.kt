/*
 * Builds the body of a home app's context menu from shared Compose states that the caller owns, so
 * each click writes straight back into the home screen's state. Each action is a small callable
 * class that captures only the states it needs. The remove, uninstall and customize handlers all
 * set showContextMenu to false before doing their own work. Removal also carries the page, the
 * coroutine scope and the dock and folder lists, because it goes through saveHomeApps. The
 * customize handler is remembered across recompositions, while the other handlers are built anew
 * on each one.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the context menu popup for a home-screen app.
 *
 * A header with the app name and a round app-info button at the trailing
 * edge, a divider, then three menu items: remove from home, uninstall and
 * customize.
 */
internal class HomeAppContextMenuContent(
    private val showContextMenu: MutableState<Boolean>,
    private val customizingApp: MutableState<HomeAppInfo?>,
    private val appInfo: HomeAppInfo,
    private val context: Context,
    private val homeApp: HomeScreenApp,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val page: Int,
    private val dropScope: CoroutineScope,
    private val dockApps: MutableState<List<DockApp>>,
    private val homeFolders: MutableState<List<HomeFolder>>,
    private val dockFolders: MutableState<List<DockFolder>>,
) {
    /**
     * The columnScope argument is not read; the children emit into the calling layout, so the
     * header, divider and items stack in the popup's column.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The header is a single Box, and the name and the info button overlap inside it rather
        // than sitting in a Row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Names longer than two lines end in an ellipsis, and the end padding keeps the text
            // clear of most of the trailing area where the info button is aligned.
            Text(
                text = appInfo.name,
                fontWeight = FontWeight.Bold,
                lineHeight = 22.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier.padding(end = 28.dp),
            )

            // clip comes before clickable, so the ripple is drawn inside the 36dp circle.
            // ContextMenuAppInfo builds the click handler from the context, the app and the menu
            // state.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(36.dp)
                    .clip(CircleShape)
                    .clickable(onClick = ContextMenuAppInfo(
                        context, homeApp, showContextMenu
                    )),
                contentAlignment = Alignment.Center,
            ) {
                // The button shows no text, so this description is its only accessibility label;
                // the item icons below pass null because their text already labels them.
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = "App info",
                    modifier = Modifier,
                )
            }
        }

        Divider()

        // A new RemoveHomeAppAction is created on every recomposition, so this onClick is a fresh
        // object each time.
        DropdownMenuItem(
            text = { Text("Remove from home") },
            onClick = RemoveHomeAppAction(
                showContextMenu = showContextMenu,
                homeApps = homeApps,
                homeApp = homeApp,
                page = page,
                dropScope = dropScope,
                context = context,
                dockApps = dockApps,
                homeFolders = homeFolders,
                dockFolders = dockFolders,
            ),
            leadingIcon = {
                Icon(
                    imageVector = Icons.Outlined.Close,
                    contentDescription = null,
                )
            },
        )
        // Uninstall needs only the context, the app's package and the menu state; it does not
        // touch the home list.
        DropdownMenuItem(
            text = { Text("Uninstall") },
            onClick = UninstallHomeAppAction(
                context = context,
                homeApp = homeApp,
                showContextMenu = showContextMenu,
            ),
            leadingIcon = {
                Icon(
                    imageVector = Icons.Outlined.Delete,
                    contentDescription = null,
                )
            },
        )
        DropdownMenuItem(
            text = { Text("Customize app") },
            onClick = remember(showContextMenu, customizingApp, appInfo) {
                CustomizeHomeAppAction(
                    appInfo = appInfo,
                    showContextMenu = showContextMenu,
                    customizingApp = customizingApp,
                )
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Outlined.Edit,
                    contentDescription = null,
                )
            },
        )
    }
}
