package factory

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/** Makes pages of a fragment pager from their classes (each has a no-argument constructor). */
object FragmentFactory {
    fun create(type: KClass<out Fragment>): Fragment = type.java.getDeclaredConstructor().newInstance()
}
