package com.mitanix.baseapp.ui.view.view

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import eu.dralania.swp.park125.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogBuildersTest {

    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_Swp)
        return controller.setup().get()
    }

    @Test
    fun textInputMovesLongHintsToTheTopLabelAndTakesTheCallersId() {
        val context = activity()
        val longTitle = "Please describe the purpose of your visit in a few words"
        val long = createTextInput(context, 4711, longTitle)
        assertNotNull(long.findViewById<View>(4711))
        val topLabel = long.findViewById<TextView>(R.id.topLabel)
        assertEquals(View.VISIBLE, topLabel.visibility)
        assertEquals(longTitle, topLabel.text.toString())
        assertEquals(context.getString(R.string.defaultHint), long.findViewById<TextInputLayout>(R.id.textInputLayout).hint.toString())

        val short = createTextInput(context, 4712, "Name")
        assertEquals(View.GONE, short.findViewById<View>(R.id.topLabel).visibility)
        assertEquals("Name", short.findViewById<TextInputLayout>(R.id.textInputLayout).hint.toString())
    }
}
