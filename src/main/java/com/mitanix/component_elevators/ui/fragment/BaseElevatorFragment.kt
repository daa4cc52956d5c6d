/*
 * Shared base for the elevator screens. It installs the layout's toolbar as the support action bar
 * with an up arrow and a blank title, and sends taps on that arrow to the activity's back
 * handling. Subclasses call setupElevatorToolbar once their view exists, and onDestroyView
 * detaches view-lifetime observers from the three floor lists.
 */
package com.mitanix.component_elevators.ui.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.component_elevators.ui.viewmodel.BaseElevatorViewModel
import kotlin.reflect.KClass
import eu.dralania.swp.park125.R

abstract class BaseElevatorFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseElevatorViewModel>(
    classType: KClass<VIEW_MODEL>,
    layoutId: Int
) : BaseSwpFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {
    

    /**
     * This looks up R.id.toolbar in the fragment's view, so it must run after the view is created,
     * for example from onViewCreated.
     */
    protected fun setupElevatorToolbar() {
        (activity as? AppCompatActivity)?.let {
            it.setSupportActionBar(view?.findViewById<View>(R.id.toolbar) as Toolbar)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.supportActionBar?.title = " "
        }
        (view?.findViewById<View>(R.id.toolbar) as Toolbar).apply {
            setNavigationOnClickListener(::onNavigateBack)
        }

    }

    

    private fun onNavigateBack(view: View) {
        activity?.onBackPressed()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.floorsA.removeObservers(viewLifecycleOwner)
        viewModel.floorsB.removeObservers(viewLifecycleOwner)
        viewModel.floorsC.removeObservers(viewLifecycleOwner)

    }


}
