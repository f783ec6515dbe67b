package androidx.compose.ui.platform

// Stand-in for Android Compose's platform CompositionLocals (not in the desktop jars);
// androidx.activity.compose.setContent provides them from the hosting activity.

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.staticCompositionLocalOf

/** Stand-in for Android Compose's LocalContext. */
val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }

/** Stand-in for Android Compose's LocalView: the activity's decor view. */
val LocalView = staticCompositionLocalOf<View> { error("CompositionLocal LocalView not present") }

/** Stand-in for Android Compose's LocalConfiguration: the activity's resources configuration. */
val LocalConfiguration = staticCompositionLocalOf<Configuration> { error("CompositionLocal LocalConfiguration not present") }
