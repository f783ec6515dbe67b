/*
 * Closes the accessibility disclosure dialog, then asks AppDrawerAccessibilityService to open the
 * system accessibility settings.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.services.AppDrawerAccessibilityService

internal class AccessibilityDisclosureOpenSettingsAction(private val context: Context, private val showAccessibilityDisclosure: MutableState<Boolean>) : Function0<Unit> { override fun invoke() { showAccessibilityDisclosure.value = false
                                                    // The flag is already cleared by this point, so the
                                                    // dialog stays closed even if this call throws.
                                                    AppDrawerAccessibilityService.openAccessibilitySettings(context) } }
