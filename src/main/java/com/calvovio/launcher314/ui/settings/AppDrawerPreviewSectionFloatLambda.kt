package com.calvovio.launcher314.ui.settings

// No-op (Float) callback used by the app drawer preview section.
internal object AppDrawerPreviewSectionFloatLambda : (Float) -> Unit { override fun invoke(f: Float) {} }
