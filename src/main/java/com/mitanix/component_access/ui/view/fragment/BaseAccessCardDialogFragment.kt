/*
 * Gives access-card dialogs a shared AccessCardDialogViewModel built from the fragment arguments,
 * plus a chain of runtime permission requests whose results are written back to that view model
 * through setPermission. Callers start the chain with requestLocationPermissions. On Android Q and
 * later, it asks for background location directly when a foreground location permission is already
 * held; otherwise it asks for foreground location first. The foreground result handler then moves
 * on to the background request when a foreground permission was granted and the view model reports
 * canCheckCard. Each launcher is registered when the fragment is constructed, and its result
 * arrives later through its callback.
 */
package com.mitanix.component_access.ui.view.fragment

import android.Manifest
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.AccessCardDialogViewModel
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import contract.RequestPermission
import ui.extensions.hasPermission
import org.koin.androidx.viewmodel.ext.android.viewModelForClass
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import utils.hasQ as isAtLeastQ

/**
 * Base dialog fragment for the `component_access` feature.
 *
 * This class serves as a base for other dialog fragments in the `component_access` feature.
 * It also handles the requesting of permissions necessary for some features in the `component_access` feature.
 *
 * @param DATA_BINDING The type of the [ViewDataBinding] for this fragment.
 */
public abstract class BaseAccessCardDialogFragment<DATA_BINDING : ViewDataBinding>(
  @LayoutRes layoutResId: Int,
) : BaseDialogFragment<DATA_BINDING, AccessCardDialogViewModel>(AccessCardDialogViewModel::class, layoutResId) {

  /**
   * Koin builds the view model with the fragment's arguments Bundle as its parameter when
   * arguments exist, and with no parameters otherwise; this replaces the view model declared by
   * the supertype.
   */
  override val viewModel: AccessCardDialogViewModel by viewModelForClass(
    clazz = AccessCardDialogViewModel::class,
    parameters = {
      arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }
  )

  /**
   * These are field initializers because the Activity Result API requires registration before the
   * fragment reaches the STARTED state; registering later, for example in a click handler, throws.
   */
  private val foregroundLocationLauncher =
    registerForActivityResult(RequestMultiplePermissions(), ::onForegroundPermissionResult)
  private val bluetoothPermissionLauncher =
    registerForActivityResult(RequestMultiplePermissions(), ::onBluetoothPermissionResult)
  private val backgroundLocationLauncher =
    registerForActivityResult(RequestPermission(), ::onBackgroundPermissionResult)

  /**
   * Only the fine location entry is stored; the coarse entry is read just to decide whether to go
   * on to background location.
   */
  private fun onForegroundPermissionResult(isGranted: Map<String, Boolean>) {
    viewModel.setPermission(
      Manifest.permission.ACCESS_FINE_LOCATION,
      AccessMessageRepository.isPermissionGranted(isGranted, Manifest.permission.ACCESS_FINE_LOCATION),
    )

    // For example, on Q with canCheckCard true, granting only coarse location still triggers the
    // background request; below Q the chain stops here.
    if (
      isAtLeastQ() && viewModel.canCheckCard && (
          AccessMessageRepository.isPermissionGranted(isGranted, Manifest.permission.ACCESS_COARSE_LOCATION) ||
          AccessMessageRepository.isPermissionGranted(isGranted, Manifest.permission.ACCESS_FINE_LOCATION)
      )
    ) {
      backgroundLocationLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }
  }

  /**
   * Requests background location permission if a foreground location permission is already
   * granted, otherwise requests the foreground location permissions first.
   */
  public fun requestLocationPermissions() {
    if (
      isAtLeastQ() &&
        requireContext().hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    ) {
      backgroundLocationLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    } else if (
      isAtLeastQ() &&
        requireContext().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    ) {
      backgroundLocationLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    } else {
      if (isAtLeastQ()) {
        foregroundLocationLauncher.launch(
          arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
          ),
        )
      } else {
        // Below Q only coarse location is requested, so the result map handed to
        // onForegroundPermissionResult holds no fine location entry.
        foregroundLocationLauncher.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
      }
    }
  }

  private fun onBackgroundPermissionResult(isGranted: Boolean) {
    viewModel.setPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, isGranted)
  }

  /**
   * Stores only the BLUETOOTH_CONNECT entry of the result map, using the same lookup helper as the
   * location handler.
   */
  private fun onBluetoothPermissionResult(isGranted: Map<String, Boolean>) {
    viewModel.setPermission(
      Manifest.permission.BLUETOOTH_CONNECT,
      AccessMessageRepository.isPermissionGranted(isGranted, Manifest.permission.BLUETOOTH_CONNECT),
    )
  }
}
