package com.fenvevo.base.common.util

/**
 * Navigation insets, in pixels.
 */
data class NavigationInsets(
    val bottomInPixels: Int = 0,
)
