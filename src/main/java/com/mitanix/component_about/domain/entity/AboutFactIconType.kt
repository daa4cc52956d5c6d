/*
 * Pairs each fact icon kind with a lowercase string key and a drawable id; JvmName keeps the Java
 * getters named getValue and getIconResId.
 */
package com.mitanix.component_about.domain.entity

import androidx.annotation.DrawableRes
import eu.dralania.swp.park125.R.drawable as Drawables

/**
 * An enum class of icons for `Fact` data items.
 */
enum class AboutFactIconType(
    @get:JvmName("getValue")
    val value: String,
    @DrawableRes
    @get:JvmName("getIconResId")
    val iconResId: Int
) {
    ARROW_UP("arrow_up", Drawables.ic_arrow_up),
    STAIRS("stairs", Drawables.ic_stairs),
    DOUBLE_ARROW("double_arrow", Drawables.ic_double_arrow),
    TENANT_FIGURE("tenant_figure", Drawables.ic_tenant_figure)
}
