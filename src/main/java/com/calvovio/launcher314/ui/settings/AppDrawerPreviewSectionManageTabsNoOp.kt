package com.calvovio.launcher314.ui.settings

// No-op callback used by the app drawer preview section.
internal object AppDrawerPreviewSectionManageTabsNoOp : () -> Unit { override fun invoke() {} }
