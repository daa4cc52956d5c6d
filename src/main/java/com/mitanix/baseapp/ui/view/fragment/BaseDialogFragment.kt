/*
 * Serves as a base for dialog fragments that inflate a data-binding layout, bind a Koin-resolved
 * view model into it and react to that view model's state. onCreateView inflates the layout, sets
 * the binding's lifecycle owner and viewModel variable, and starts watching the blocking-loading
 * flag. onViewCreated styles the dialog window, registers the fragment and view model as lifecycle
 * observers and starts watching message events. Blocking state toggles progress views looked up by
 * id, while each message hides the keyboard and shows a recoloured Snackbar on the dialog's
 * content view.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import databinding.BR
import eu.dralania.swp.park125.R
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModelForClass
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.style as StyleIds
import ui.extensions.getFragmentColor
import ui.extensions.setGone
import ui.extensions.setVisible
import kotlin.reflect.KClass

/**
 * Subclasses supply the view model class and the layout resource.
 */
abstract class BaseDialogFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel>(
    classType: KClass<VIEW_MODEL>,
    private val layoutId: Int
) : AppCompatDialogFragment(), LifecycleObserver {
    lateinit var binding: DATA_BINDING
    private lateinit var rootView: View
    /**
     * Resolved lazily on first access. When the fragment has arguments, that Bundle is the single
     * Koin parameter, otherwise no parameters are passed, so the view model's definition must
     * handle whichever form applies.
     */
    open val viewModel: VIEW_MODEL by viewModelForClass(
        clazz = classType,
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )
    val analytics: FirebaseAnalytics by inject()
    /**
     * Subclasses can override this to change the window background set in onViewCreated.
     */
    open val backgroundResId: Int = R.drawable.DEFAULT_BACKGROUND


    override fun getTheme(): Int {
        return StyleIds.THEME
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog adds the returned root itself.
        binding = DataBindingUtil.inflate(
            inflater, layoutId, container,
            false
        )
        // Tying bound LiveData to the view's lifecycle stops layout updates once the view is
        // destroyed, even if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(BR.viewModel, viewModel)
        rootView = binding.root

        observeBlockingState()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.run {
            attributes?.windowAnimations = StyleIds.WINDOW_ANIMATIONS
            setBackgroundDrawableResource(backgroundResId)

        }

        // Add lifecycle observers
        lifecycle.addObserver(this)
        // The view model receives this fragment's lifecycle events, not the view's.
        lifecycle.addObserver(viewModel)
        observeMessages()
    }

    private fun observeBlockingState() {
        // Observed from onCreateView against the fragment's own lifecycle, not the view's. Null
        // values are ignored, and hideProgress tolerates a missing view.
        // Only BaseSwpFragmentViewModel has a blocking state.
        (viewModel as? BaseSwpFragmentViewModel)?.isBlockingLoading?.observe(this) { isLoading ->
            isLoading?.let { handleBlockingState(it) }
        }
    }

    private fun observeMessages() {
        // Observed against the view lifecycle, so no snackbar is attempted after the view is
        // destroyed.
        viewModel.messageEvents.observe(viewLifecycleOwner) { message ->
            showSnackbar(message)
        }
    }

    private fun handleBlockingState(isLoading: Boolean) {
        if (isLoading) {
            showBlockingProgress()
        } else {
            hideProgress()
        }
    }


    // Shows the progress only if blocking is still active after a short delay
    private fun showBlockingProgress(): Job = lifecycleScope.launch {
        // The delay plus re-check filters short blocks. For example, if the flag goes true and
        // then false after 50 ms, the check fails and no spinner appears, while hideProgress still
        // runs for the false value.
        delay(100)
        if ((viewModel as? BaseSwpFragmentViewModel)?.isBlockingLoading?.value == true) {
            lifecycleScope.launch(Dispatchers.Main) {
                // Views that are missing or of another type are skipped without error.
                view?.findViewById<View>(ResourceIds.PROGRESS_BAR)?.let { view ->
                    (view as? ProgressBar)?.let { it.setVisible() }
                }
                view?.findViewById<View>(ResourceIds.PROGRESS_IMAGE)?.let { view ->
                    (view as? ImageView)?.let { it.setVisible() }
                }
            }
        }
    }

    private fun hideProgress() {
        view?.findViewById<View>(ResourceIds.PROGRESS_BAR)?.let { view ->
            (view as? ProgressBar)?.let { it.setGone() }
        }
        view?.findViewById<View>(ResourceIds.PROGRESS_IMAGE)?.let { view ->
            (view as? ImageView)?.let { it.setGone() }
        }
    }

    private fun BaseDialogFragment<*, *>.showSnackbar(message: String) {
        // Nothing is shown when the dialog, its window or its content view is absent.
        dialog?.window?.findViewById<View>(android.R.id.content)?.let { view ->
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isActive) {
                // The keyboard is dismissed using this fragment's view token so it does not cover
                // the snackbar.
                inputMethodManager.hideSoftInputFromWindow(
                    this@BaseDialogFragment.view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
            val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT).apply {
                // Assumes the snackbar's view contains a TextView with this id; the colours come
                // from the app's resources.
                this.view.findViewById<TextView>(ResourceIds.snackbar_text)
                    .setTextColor(getFragmentColor(R.color.SNACKBAR_TEXT_COLOR))
                this.view.setBackgroundColor(getFragmentColor(R.color.SNACKBAR_BACKGROUND))
            }
            snackbar.show()
        }
    }
}
