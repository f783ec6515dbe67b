package com.calvovio.launcher314.ui.settings

// No-op (Int) callback used by the app drawer preview section.
internal object AppDrawerPreviewSectionIntLambda : (Int) -> Unit { override fun invoke(i: Int) {} }
