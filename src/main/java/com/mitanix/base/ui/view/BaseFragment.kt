/*
 * Generic base fragment that inflates layoutId with data binding and binds the Koin-resolved view
 * model to the layout's viewModel variable. It wires the view model's loading and refresh LiveData
 * to the view lifecycle. Loading values go into the hosting activity's FlagViewModel, so the host
 * must be a BaseActivity. A subclass may return a bottom sheet that refresh events show or
 * dismiss; it is dismissed when the view is destroyed.
 */
package com.mitanix.base.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import databinding.BR
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.lazyResolveViewModel
import kotlin.reflect.KClass
import org.koin.core.parameter.parametersOf

abstract class BaseFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel>(
    classType: KClass<VIEW_MODEL>,
    private val layoutId: Int
) : Fragment(), LifecycleObserver {

    lateinit var binding: DATA_BINDING
    lateinit var rootView: View
    /**
     * Resolved on first access in this fragment's store; the arguments Bundle, when present, is
     * the single definition parameter, otherwise no parameters are given.
     */
    @OptIn(KoinInternalApi::class)
    val viewModel: VIEW_MODEL by lazyResolveViewModel(classType, { viewModelStore },
        extras = { defaultViewModelCreationExtras }, scope = getKoinScope()) {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    var createdBottomSheetDialog: BottomSheetDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The cast is unchecked, so layoutId must inflate to the DATA_BINDING class.
        binding = (DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            layoutId, container, false
        ) as DATA_BINDING).apply {
            // Using the view lifecycle stops bound LiveData updates after onDestroyView.
            lifecycleOwner = viewLifecycleOwner
            setVariable(BR.viewModel, viewModel)
            rootView = root
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(this)
        lifecycle.addObserver(viewModel)
        observeLoadingState()
        createBottomSheetDialog()?.let {
            createdBottomSheetDialog = it
            // Only true shows the sheet; false or null dismisses it.
            viewModel.refreshEvents.observe(viewLifecycleOwner) { isEnabled ->
                toggleBottomSheet(it, isEnabled)
            }
        }
    }

    override fun onDestroyView() {
        // Dismissed before the view is torn down so the dialog never outlives it.
        createdBottomSheetDialog?.dismiss()
        createdBottomSheetDialog = null
        super.onDestroyView()
    }

    open fun createBottomSheetDialog(): BottomSheetDialog? {
        return null
    }

    private fun toggleBottomSheet(it: BottomSheetDialog, isEnabled: Boolean?) {
        if (isEnabled == true)
            it.show()
        else
            it.dismiss()
    }

    private fun observeLoadingState() {
        viewModel.loading.observe(viewLifecycleOwner) {
            syncLoadingState(it)
        }
    }

    // Forwards the fragment's loading state to the hosting activity
    private fun syncLoadingState(it: Boolean?) {
        // Null values are skipped; a detached fragment makes requireActivity throw.
        if (it != null) {
            (requireActivity() as BaseActivity).getScreenConfig().liveData.value = it
        }
    }
}
