package com.calvovio.launcher314.ui.settings

// No-op callback used by the drawer preview card.
internal object DrawerPreviewCardEmptyLambda : () -> Unit { override fun invoke() {} }
