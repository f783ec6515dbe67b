/*
 * Shows a list of radio-button rows for choosing the drawer's default tab. The first row is "Last
 * used" (null), the second is "All" (""), and then come the tabs that are not locked. Clicking a
 * row writes its id into defaultTabId, passes the id with the context to setDefaultDrawerTabId,
 * and closes the picker by setting showDefaultTabPicker to false. All state belongs to the caller,
 * and the option list is rebuilt from tabs on each composition.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.setDefaultDrawerTabId

class DefaultTabPickerContent(
    private val tabs: MutableState<List<DrawerTab>>,
    private val context: Context,
    private val defaultTabId: MutableState<String?>,
    private val showDefaultTabPicker: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
                    Column(
                        modifier = Modifier.padding(vertical = 12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Default tab",
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                            color = Color(0xFFE2E2E2),
                            fontSize = 18.sp
                        )
                        // Options: Last used (null), All (""), then each non-locked tab
                        val options: List<Pair<String?, String>> = buildList {
                            add(null to "Last used")
                            add("" to "All")
                            // Locked tabs are skipped, so they cannot be chosen here. If
                            // defaultTabId already holds a locked tab's id, no row shows as
                            // selected.
                            tabs.value.filter { !it.locked }.forEach { add(it.id to it.name) }
                        }
                        for ((id, name) in options) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // The shared state is set first so every reader of
                                        // defaultTabId recomposes with the new choice. After that
                                        // the picker is hidden.
                                        defaultTabId.value = id
                                        setDefaultDrawerTabId(context, id)
                                        showDefaultTabPicker.value = false
                                    }
                                    .padding(horizontal = 24.dp, vertical = 12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // onClick is null so taps are handled only by the row's clickable.
                                // The selection check is plain equality, so a null id marks only
                                // "Last used" and "" marks only "All".
                                RadioButton(
                                    selected = defaultTabId.value == id,
                                    onClick = null
                                )
                                Spacer(Modifier.size(12.dp))
                                Text(
                                    text = name,
                                    color = Color.White.copy(alpha = 0.87f),
                                    fontSize = 15.sp
                                )
                            }
                        }
                    }
                }
}
