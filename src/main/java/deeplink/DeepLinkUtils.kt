package deeplink

import android.content.Intent
import android.os.Bundle
import com.mitanix.base.domain.BuildingConfig

object DeepLinkUtils {

    fun Bundle.getDeepLinkExtras(): Bundle? {
        // This is the key under which navigation stores the deep-link intent. The result is null
        // when the key is absent or the intent has no extras.
        val deeplinkIntent = getParcelable<Intent>("android-support-nav:controller:deepLinkIntent")
        return deeplinkIntent?.extras;
    }


    fun String.buildDeepLinkUri(): String {
        return "${BuildingConfig.appLink2}://$this"
    }
}
