// Stand-in for Koin 0.8 (org.koin, not served here): own code written from the project's calls.
package org.koin.core.bean

import kotlin.reflect.KClass

class BeanDefinition<out T>(val name: String, val clazz: KClass<*>, val scope: String, val definition: () -> T)

class BeanRegistry {
    val definitions = ArrayList<BeanDefinition<*>>()

    fun searchByName(name: String): BeanDefinition<*> = definitions.singleOrNull { it.name == name }
            ?: throw IllegalStateException("No definition named '$name'")

    /** The one definition of that type, whatever its name; none or several is an error. */
    fun searchAll(clazz: KClass<*>): BeanDefinition<*> {
        val found = definitions.filter { it.clazz == clazz }
        return found.singleOrNull()
                ?: throw IllegalStateException("${found.size} definitions found for ${clazz.qualifiedName}")
    }
}
