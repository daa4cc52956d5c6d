package deeplink

import android.content.Intent
import android.os.Bundle
import com.mitanix.base.domain.BuildingConfig

object DeepLinkUtils {

    /** Callers reach the helpers through the object itself, or through this. */
    val instance: DeepLinkUtils
        get() = this

    fun getDeepLinkExtras(bundle: Bundle): Bundle? {
        // This is the key under which navigation stores the deep-link intent. The result is null
        // when the key is absent or the intent has no extras.
        val deeplinkIntent = bundle.getParcelable<Intent>("android-support-nav:controller:deepLinkIntent")
        return deeplinkIntent?.extras;
    }


    /** The name some callers use for [getDeepLinkExtras]. */
    fun extractArguments(bundle: Bundle): Bundle? = getDeepLinkExtras(bundle)

    fun buildDeepLinkUri(name: String): String {
        return "${BuildingConfig.appLink}://$name"
    }
}
