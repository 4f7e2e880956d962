/*
 * Bundles a toolbar with a flag saying whether it manages its own navigation.
 */
package com.fenvevo.base.common.util

import androidx.appcompat.widget.Toolbar

data class ToolbarConfiguration(
    val toolbar: Toolbar,
    val managesOwnNavigation: Boolean,
)
