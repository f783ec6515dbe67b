package com.calvovio.launcher314.ui.settings

// selector for app package name
private val PackageNameSelector = fun(it: HideAppInfo): Any? = it.packageName
