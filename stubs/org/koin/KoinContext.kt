// Stand-in for Koin 0.8 (org.koin, not served here): own code written from the project's calls.
package org.koin

import org.koin.core.bean.BeanDefinition
import org.koin.core.bean.BeanRegistry
import kotlin.reflect.KClass

/**
 * Holds the definitions and builds each one once; releaseContext drops the instances of a named
 * context, so they are built again on the next request.
 */
class KoinContext {
    val beanRegistry = BeanRegistry()
    private val instances = HashMap<BeanDefinition<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> resolveInstance(clazz: KClass<*>, resolver: () -> BeanDefinition<*>): T {
        val definition = resolver()
        return (instances[definition] ?: definition.definition()!!.also { instances[definition] = it }) as T
    }

    fun <T> get(clazz: KClass<*>, name: String = ""): T = resolveInstance(clazz) {
        if (name.isEmpty()) beanRegistry.searchAll(clazz) else beanRegistry.searchByName(name)
    }

    @Synchronized
    fun releaseContext(name: String) {
        // Drops only the named context's own instances; Koin also drops those of its sub-contexts.
        instances.keys.removeAll { it.scope == name }
    }
}
