package com.calvovio.launcher314.ui.settings

// No-op callback used by the app drawer preview section.
internal object AppDrawerPreviewSectionEditDrawerSettingsNoOp : () -> Unit { override fun invoke() {} }
