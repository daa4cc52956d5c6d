package com.mitanix.component_access

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.mitanix.component_access.databinding.AccessBinderMapper
import com.mitanix.component_access.databinding.UpdatedAppBinding
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.ui.view.adapter.LicensePlatePagerAdapter
import eu.dralania.swp.park125.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Manage license plates: one page per plate; layouts bind through the area's binder mapper. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicensePlatePagerAdapterTest {

    @Test
    fun platesArePagesAndATapSelectsThePlate() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Swp)
        val root = LayoutInflater.from(context).inflate(R.layout.updatedApp, null)
        val binding = AccessBinderMapper().getDataBinder(null, root, R.layout.updatedApp) as UpdatedAppBinding
        assertNotNull(binding.btnContinue)

        var clicked: LicensePlate? = null
        val adapter = LicensePlatePagerAdapter("p2") { clicked = it }
        val plates = listOf(LicensePlate("AB-123", false, "p1"), LicensePlate("CD 456", null, "p2"))
        adapter.submitList(plates)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(2, adapter.itemCount)

        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals("CD 456", holder.itemView.findViewById<TextView>(R.id.txt_card_name_value).text.toString())
        assertEquals(context.getString(R.string.car_plate_successfully_set_as_default),
            holder.itemView.findViewById<TextView>(R.id.txtCardDescription).text.toString())
        holder.itemView.performClick()
        assertEquals("p2", clicked?.uuid)
    }
}
