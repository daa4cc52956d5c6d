package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository

import forum.callback.ForumActionListener

import eu.dralania.swp.park125.R.string as DeveloperMenuMessages

import org.koin.core.component.inject

/**
 * ViewModel de la pantalla "Sobre" de la app.
 *
 * Expone el nombre del desarrollador, el logo del propietario y el easter egg
 * (taps al logo) que habilita el menú de desarrollador.
 */
class AboutAppViewModel : BaseSwpFragmentViewModel() {

    private val analytics: ForumActionListener by inject()
    private val appStateRepository: AppStateRepository by inject()
    private val settingsRepository: SettingsRepository by inject()

    /**
     * Nombre del desarrollador tomado de la configuración general de Settings.
     */
    val developerName: LiveData<String?> = settingsRepository.liveEntity.map { settings ->
        settings?.general?.developerName
    }

    /** URL del logo del propietario. */
    val propertyOwnerLogo: String = BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.PROPERTY_OWNER_LOGO)

    /** Taps restantes al logo. Al llegar a 0 se desbloquea el menú de desarrollador. */
    private var tapCount = 10

    override val screenName = "ContentEvents"

    /**
     * Easter egg: cada tap al logo descuenta tapCount y en algunos pasos muestra un mensaje.
     * Al llegar a 0 activa `developerMenuEnabled` en AppState. No hace nada si ya está activo.
     */
    fun onLogoTap() {
        // Once the flag is set, taps are ignored and tapCount stays where it stopped.
        if (appStateRepository.requireAppState().developerMenuEnabled) return

        // The count drops before the check. The first tap leaves 9, the third shows the seven-left
        // message, and the tenth enables the menu. Taps that leave 9, 8, 6, 5 or 4 show nothing.
        // The count lives in this ViewModel, so a new instance starts again at 10.
        tapCount--
        when (tapCount) {
            7 -> showMessage(DeveloperMenuMessages.SEVEN_TAPS_LEFT)
            3 -> showMessage(DeveloperMenuMessages.THREE_TAPS_LEFT)
            2 -> showMessage(DeveloperMenuMessages.TWO_TAPS_LEFT)
            1 -> showMessage(DeveloperMenuMessages.ONE_TAP_LEFT)
            0 -> {
                showMessage(DeveloperMenuMessages.ENABLED)
                // This re-reads the state and copies it so only developerMenuEnabled changes, and
                // every other field keeps its current value.
                appStateRepository.saveEntity(
                    appStateRepository.requireAppState().copy(developerMenuEnabled = true)
                )
            }
        }
    }

    /**
     * Track screen view vía [ForumActionListener.onRefresh2].
     */
    fun trackScreenView() {
        analytics.onRefresh2()
    }

    /**
     * Track screen exit vía [ForumActionListener.onDismiss2].
     */
    fun trackScreenExit() {
        analytics.onDismiss2()
    }

    /**
     * Registra una acción del usuario con plataforma "app".
     */
    fun trackAction(action: String) {
        track(
            contentType = "app",
            action = action
        )
    }
}
