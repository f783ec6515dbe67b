// Stand-in (stubs/) for androidx.activity.compose's result launcher, which no registry serves for this build:
// launch() starts the contract's intent for a result; the activity hands the result back, parsed, to onResult.
package androidx.activity.compose

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import java.util.concurrent.atomic.AtomicInteger

class ManagedActivityResultLauncher<I, O> internal constructor(
    private val context: Context,
    private val contract: ActivityResultContract<I, O>,
    internal val requestCode: Int,
) {
    fun launch(input: I) {
        @Suppress("DEPRECATION")
        (context as android.app.Activity).startActivityForResult(contract.createIntent(context, input), requestCode)
    }
}

private val nextRequestCode = AtomicInteger(0x4000)

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val context = LocalContext.current
    val currentOnResult = rememberUpdatedState(onResult)
    // One request code for the composable's life, as AndroidX keeps one registry key: a contract made anew in a
    // recomposition re-registers under it, so a result still pending reaches the callback.
    val requestCode = remember { nextRequestCode.getAndIncrement() }
    val launcher = remember(contract) { ManagedActivityResultLauncher(context, contract, requestCode) }
    DisposableEffect(launcher) {
        val activity = context as? ComponentActivity
        activity?.resultCallbacks?.put(launcher.requestCode) { code, data ->
            currentOnResult.value(contract.parseResult(code, data))
        }
        onDispose { activity?.resultCallbacks?.remove(launcher.requestCode) }
    }
    return launcher
}
