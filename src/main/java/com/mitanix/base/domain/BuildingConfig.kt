package com.mitanix.base.domain

import kotlin.properties.Delegates
import org.joda.time.DateTime

/**
 * Every property must be assigned before its first read; reading an unassigned one throws
 * IllegalStateException.
 */
object BuildingConfig {

    var appVersionName: String by Delegates.notNull()
    var appVersion: String by Delegates.notNull()
    var appName: String by Delegates.notNull()
    var appBuildDate: DateTime by Delegates.notNull()

    var currency: String by Delegates.notNull()
    var timezone: String by Delegates.notNull()

    var appLink: String by Delegates.notNull()
    var dralaniaWebUrl: String by Delegates.notNull()
    var invitationEmail: String by Delegates.notNull()

    var buildingName: String by Delegates.notNull()
    var longBuildingName: String by Delegates.notNull()
    var buildingGpsLat: Double by Delegates.notNull()
    var buildingGpsLng: Double by Delegates.notNull()

    var appFamily: AppFamily by Delegates.notNull()
    var supportedLanguages: List<String> by Delegates.notNull()

    var assetsRoot: String by Delegates.notNull()
    var appDistribution: String by Delegates.notNull()
    var environment: Environment by Delegates.notNull()
    var isSampleApp: Boolean by Delegates.notNull()

    /*For featurte flags*/
    var accessFeatureAvailable: Boolean by Delegates.notNull()
    /** Builds whose access always runs over BLE, whatever the user preference. */
    var isBleAlwaysEnabled: Boolean = false
    var elevatorsFeatureAvailable: Boolean by Delegates.notNull()
    var communityFeatureAvailable: Boolean by Delegates.notNull()
    var gtmDebugEnabled: Boolean by Delegates.notNull()

    /*GuestBook flag*/
    var guestbookFeatureAvailable: Boolean by Delegates.notNull()
    var dashboardHome: Boolean by Delegates.notNull()
    var dashboardAmenities: Boolean by Delegates.notNull()
    var dashboardAbout: Boolean by Delegates.notNull()
    var dashboardProfile: Boolean by Delegates.notNull()
    var dashboardCentralButton: Boolean by Delegates.notNull()
    /** Build flag: the About tab host adds a Neighbourhood page. Off unless a build turns it on. */
    var neighbourhoodEnabled: Boolean = false
    fun isNeighbourhoodEnabled(): Boolean = neighbourhoodEnabled
    /** Whether the app shows its brand logo on the sign-in screen. */
    var hasBrandLogo: Boolean = true
    /** Whether the first tutorial page shows the animated intro instead of the static image. */
    var hasAnimatedIntro: Boolean = false
    /** Build flag: canteen cards leave out their background icon. */
    var backgroundIconDisabled: Boolean = false
    fun isBackgroundIconDisabled(): Boolean = backgroundIconDisabled


    fun isSpecialBuildingApp(): Boolean {
        // Exact, case-sensitive match against the configured app name.
        return appName == "onevanderbilt"
    }

    /** SLG builds wear the family's branded home header; the flagship (the special building) also shows its logo. */
    val isBrandedFamily: Boolean get() = isSlgFamily()
    val isBrandedFlagship: Boolean get() = isSpecialBuildingApp()

    /** The special building's variant of layouts, art and logos. */
    fun isAlternativeLayout(): Boolean = isSpecialBuildingApp()
    val isAlternativeBuilding: Boolean get() = isSpecialBuildingApp()
    val isAlternativeBranding: Boolean get() = isSpecialBuildingApp()
    val hasBorderlessLogo: Boolean get() = isSpecialBuildingApp()

    fun isSlgFamily(): Boolean {
        return appFamily == AppFamily.SLG
    }

    fun getBuildingImageUrl(buildingImageType: BuildingImageType): String {
        return assetsRoot + "/" + buildingImageType.url
    }

    enum class BuildingImageType(val url: String) {
        DASHBOARD("Android/BuildingImage/dashboard@3x.png"),
        BUILDING_ABOUT("Android/BuildingImage/about@3x.png"),
        PROPERTY_OWNER_LOGO("Android/PropertyOwnerLogo/PropertyOwnerLogo@3x.png"),
        BUILDING_LOGO_ABOUT("Android/buildingLogoAbout/buildingLogoAbout@3x.png"),
        GALLERY("Android/GalleryImage/gallery@3x.png")
    }

    enum class Environment {
        DEV, STAGE, PROD
    }
}
