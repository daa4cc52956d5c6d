/*
 * Adds a secondary type to a Koin bean definition and returns that same definition for chaining.
 */
package zalvevo

import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition

fun <T> BeanDefinition<T>.addSecondaryType(clazz: KClass<*>): BeanDefinition<T> {
    this.secondaryTypes += clazz
    return this
}
