/*
 * Base for card views: a FrameLayout that is also a KoinComponent and holds an optional click
 * callback receiving the card provider and navigation extras.
 */
package com.mitanix.component_access.ui.view.cardview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.navigation.fragment.FragmentNavigator
import eu.dralania.sharryaccess.domain.entity.CardProvider
import org.koin.core.component.KoinComponent

abstract class BaseCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    var onCardClicked: ((CardProvider?, FragmentNavigator.Extras?) -> Unit)? =
        null

    /**
     * JvmName keeps this from clashing on the JVM with the generated setter of onCardClicked,
     * which has the same name and parameter type.
     */
    @JvmName("setOnCardClickedListener")
    fun setOnCardClicked(listener: (CardProvider?, FragmentNavigator.Extras?) -> Unit) {
        onCardClicked = listener
    }
}
