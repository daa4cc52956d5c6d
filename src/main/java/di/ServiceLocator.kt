/*
 * Lets Java callers resolve dependencies from the global Koin context statically, turning a Java
 * Class into its Kotlin class, with an optional qualifier and parameters.
 */
package di

import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

object ServiceLocator {

    @JvmStatic
    val koin : Koin
        get()= GlobalContext.get()

    @JvmStatic
    fun <T> get(clazz: Class<*>, qualifier: Qualifier? = null, parameters: (() -> ParametersHolder)? = null): T {
        val kClass = clazz.kotlin
        return koin.get(kClass, qualifier, parameters)
    }

}
