/*
 * Shows one switch per notification permission from the view model's permissions LiveData and
 * sends each toggle back to the view model. Each emission rebuilds the container, so the switches
 * follow the latest list.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import databinding.FragmentNotificationConfigBinding
import com.mitanix.feature_profile.domain.entity.NotificationPermission
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import eu.dralania.swp.park125.R.layout as ViewTypes

class NotificationConfigFragment : BaseSwpFragment<FragmentNotificationConfigBinding, NotificationConfigViewModel>(
    NotificationConfigViewModel::class,
    ViewTypes.fragmentNotificationConfig
) {

    override val screenName: String? = null

    private fun renderPermissions(permissions: List<NotificationPermission>?) {
        // Clearing first stops a re-emitted list from stacking duplicate switches; a null list
        // leaves the container empty.
        binding.notificationsContainer.removeAllViews()
        permissions?.forEach { permission ->
            val switch = layoutInflater.inflate(ViewTypes.itemNotificationSwitch, null) as SwitchMaterial
            switch.isChecked = permission.enabled
            permission.title?.let { label -> switch.text = label }
            // The listener is attached after isChecked is set, so setting the initial state does
            // not call back into the view model.
            switch.onCheckedChange { _, isChecked ->
                viewModel.onNotificationPermissionChanged(permission, isChecked)
            }
            binding.notificationsContainer.addView(switch)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.permissions.observe(viewLifecycleOwner) {
            renderPermissions(it)
        }
    }
}
