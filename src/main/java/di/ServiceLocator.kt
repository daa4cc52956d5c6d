package di

import context.ContextProvider
import org.koin.core.Koin
import parameter.Parameters
import qualifier.Qualifier

object ServiceLocator {

    @JvmStatic
    val koin : Koin
        get()= ContextProvider.defaultContext().get()

    @JvmStatic
    fun <T> get(clazz: Class<*>, qualifier: Qualifier? = null, parameters: (() -> Parameters)? = null): T {
        // Koin resolves by KClass, so the Java class is converted first.
        val kClass = clazz.kotlin
        return koin.get(kClass, qualifier, parameters)
    }

}
