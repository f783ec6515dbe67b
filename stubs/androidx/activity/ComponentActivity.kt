// Stand-in (stubs/): part of the Android window that hosts Compose, which no registry serves for the desktop Compose build.
package androidx.activity

import android.os.Bundle
import androidx.activity.compose.OffscreenComposeScene
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/** Stand-in for androidx.activity.ComponentActivity: an Activity that is a LifecycleOwner and hosts one offscreen scene. */
open class ComponentActivity : android.app.Activity(), LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    /** The scene that setContent made (null before): tests render frames, read semantics and send pointer events through it. */
    var composeScene: OffscreenComposeScene? = null
        internal set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }
    override fun onStart() { super.onStart(); lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START) }
    override fun onResume() { super.onResume(); lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
    override fun onPause() { lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE); super.onPause() }
    override fun onStop() { lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP); super.onStop() }
    /** Results of startActivityForResult, by request code: the activity-result launcher stand-in registers here. */
    internal val resultCallbacks = HashMap<Int, (Int, android.content.Intent?) -> Unit>()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        resultCallbacks[requestCode]?.invoke(resultCode, data) ?: super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        composeScene?.close(); composeScene = null
        super.onDestroy()
    }
}
