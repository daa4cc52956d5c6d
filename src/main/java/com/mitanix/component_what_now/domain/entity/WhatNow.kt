/*
 * Lists the dashboard actions, each with a string resource for its label; none of the three
 * constants uses the null default.
 */
package com.mitanix.component_what_now.domain.entity

import androidx.annotation.StringRes
import eu.dralania.swp.park125.R.string as WhatNowStrings

enum class WhatNow(
    @StringRes
    val labelResId: Int? = null
) {
    INVITE(WhatNowStrings.what_now_invite),
    FACILITY_REPORT(WhatNowStrings.what_now_facility_report),
    NAVIGATION(WhatNowStrings.what_now_navigation)
}
