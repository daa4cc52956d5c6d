package com.mitanix.baseapp.ui.view.view

import android.app.Application
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import eu.dralania.swp.park125.R
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateTimePickerTest {

    @Test
    fun timeDialogSnapsToQuarterHoursAndMovesTheStartAndEnd() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_Swp)
        val activity = controller.setup().get()
        val picker = DateTimePicker(activity)
        activity.setContentView(picker)
        val start = DateTime.now().plusDays(2).withTime(9, 0, 0, 0)
        val interval = MutableLiveData(MutableInterval(start, start.plusHours(1)))
        picker.setDataSources(interval, null, false)

        picker.findViewById<TextView>(R.id.txt_selected_time_from).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        val timePicker = dialog.findViewById<TimePicker>(R.id.time_picker)
        timePicker.hour = 14
        timePicker.minute = 7
        assertEquals(0, timePicker.minute)
        timePicker.minute = 38
        assertEquals(45, timePicker.minute)

        dialog.findViewById<TextView>(R.id.positiveButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(start.withTime(14, 45, 0, 0), interval.value!!.start)
        assertEquals(start.withTime(15, 45, 0, 0), interval.value!!.end)
    }
}
