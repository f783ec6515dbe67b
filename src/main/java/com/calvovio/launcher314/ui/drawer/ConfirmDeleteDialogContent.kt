/*
 * Shows the body of a delete confirmation: a title, a message, a divider, and a row of two
 * equal-width outlined buttons, the first calling onConfirm and the second onDismiss. It keeps no
 * state and closes nothing itself, so whatever happens after a button press, including hiding the
 * dialog, is up to the caller's callbacks.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.R

/**
 * Title and message are shown exactly as passed in; only the two button labels are looked up from
 * string resources.
 */
@Composable
fun ConfirmDeleteDialogContent(
    title: String,
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 16.dp)
    ) {
        Text(
            text = title,
            color = Color(0xFFE2E2E2),
            fontSize = 20.sp
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = message,
            color = Color(0xFFAAAAAA),
            fontSize = 14.sp
        )
        Spacer(modifier = Modifier.height(16.dp))
        Divider(thickness = 1.dp, color = Color(0xFF444444))
        Spacer(modifier = Modifier.height(12.dp))
        // Both buttons have weight 1f, so they split the row width evenly; the 3.dp end padding on
        // the first and the 3.dp start padding on the second leave a 6.dp gap between them.
        Row(modifier = Modifier.fillMaxWidth()) {
            OutlinedButton(
                onClick = onConfirm,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 3.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color(0xFFEF9A9A)
                ),
                border = BorderStroke(1.dp, Color(0xFF444444))
            ) {
                // An explicit fontSize of 16.sp replaces the size the button's text style would
                // otherwise supply.
                Text(stringResource(R.string.action_delete), fontSize = 16.sp)
            }
            // Same shape, border and weight as the confirm button; only its content color, padding
            // side and callback differ.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 3.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color(0xFFDDDDDD)
                ),
                border = BorderStroke(1.dp, Color(0xFF444444))
            ) {
                Text(stringResource(R.string.action_cancel), fontSize = 16.sp)
            }
        }
    }
}
