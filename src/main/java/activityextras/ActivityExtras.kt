/*
 * Member-less interface pairing an Activity type with a splitties BundleSpec type.
 */
package activityextras

import android.app.Activity
import splitties.bundle.BundleSpec

interface ActivityExtras<in T : Activity, ExtrasSpec : BundleSpec>
