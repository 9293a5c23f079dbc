// Stand-in for Koin 0.8 (org.koin, not served here): own code written from the project's calls.
package org.koin.dsl.context

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * A block of definitions; a named context's instances can be released together.
 */
class Context(val name: String, val koinContext: KoinContext) {

    inline fun <reified T : Any> bean(name: String = "", noinline definition: () -> T) {
        koinContext.beanRegistry.definitions += BeanDefinition(name, T::class, this.name, definition)
    }

    inline fun <reified T : Any> get(name: String = ""): T = koinContext.get(T::class, name)

    fun context(name: String, init: Context.() -> Unit) = Context(name, koinContext).init()
}
