/*
 * Shows the settings screen as a navigation destination and maps each of its callbacks to an
 * action. Many callbacks open another route through navigateSafely. Back pops the stack. The two
 * preview actions start MainActivity again with a navigate_to extra. When the screen leaves
 * composition, a DisposableEffect raises the host activity's widget-added counter, if the context
 * is a MainActivity and the counter is present. The close and launcher-name callbacks do nothing,
 * and name submission always reports false.
 */
package com.calvovio.launcher314

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.ui.settings.SettingsScreen

internal class SettingsDestination(
    private val context: Context,
    private val navController: NavHostController,
) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
                    // The safe cast gives null when the context is not a MainActivity, and
                    // disposal then skips the counter.
                    val activity = context as? MainActivity

        // When leaving settings, bump the activity's widget-added trigger.
        DisposableEffect(Unit) {
            // Keying on Unit keeps the effect from restarting on recomposition, so this runs once,
            // when the destination leaves composition.
            onDispose {
                // Each exit from settings adds exactly one to the counter, so 3 becomes 4, and
                // holders of the state see a changed value.
                activity?.widgetAddedTrigger?.let { trigger ->
                    trigger.intValue += 1
                }
            }
        }

                    // The gesture picker route embeds the enum constant's name after
                    // "app_picker/", so the receiving route must accept exactly those names.
                    SettingsScreen(
                        onBackClick = {
                            popBackStackSafely(navController)
                        },
                        onCloseClick = { },
                        onLauncherNameChange = { },
                        onLauncherNameSubmit = { false },
                        onPreviewDrawerClick = {
                            // In non-launcher mode, open as new activity.
                            android.util.Log.d("MainActivity", "Preview drawer clicked (non-launcher mode), startActivity")
                            val intent = android.content.Intent(context, MainActivity::class.java).apply {
                                // The extra names the preview route, and it only takes effect if
                                // the started activity reads it from its intent.
                                putExtra("navigate_to", "launcher_preview_drawer")
                                // Android requires NEW_TASK when starting an activity from a
                                // context that is not an Activity, and this context may not be
                                // one.
                                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        },
                        onPreviewLauncherClick = {
                            // In non-launcher mode, open as new activity.
                            android.util.Log.d("MainActivity", "Preview launcher clicked (non-launcher mode), startActivity")
                            val intent = android.content.Intent(context, MainActivity::class.java).apply {
                                // This is the same launch as the drawer preview, differing only in
                                // the route name.
                                putExtra("navigate_to", "launcher_preview")
                                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        },
                        onFontsClick = {
                            navigateSafely(navController, "fonts")
                        },
                        onIconPacksClick = {
                            navigateSafely(navController, "icon_packs")
                        },
                        onHideAppsClick = {
                            navigateSafely(navController, "hide_apps")
                        },
                        onEditDrawerSettingsClick = {
                            navigateSafely(navController, "edit_drawer_settings")
                        },
                        onEditHomeSettingsClick = {
                            navigateSafely(navController, "edit_home_settings")
                        },
                        onManageTabsClick = {
                            navigateSafely(navController, "manage_tabs")
                        },
                        onExperimentalFeaturesClick = {
                            navigateSafely(navController, "experimental_settings")
                        },
                        onGestureAppPickerClick = { gestureId: GestureId ->
                            navigateSafely(navController, "app_picker/${gestureId.name}")
                        }
                    )
    }
}
