/*
 * A Function0 that, on each invoke, searches the Koin registry for the definition of the given
 * class, so that definition needs no name.
 */
package br.com.brilero.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

/**
 * Finds the repository definition by class, so it needs no bean name.
 */
class UpdateLastAccessRepositoryLookup(private val koinContext: KoinContext,
                                       private val clazz: KClass<*>) : Function0<BeanDefinition<*>> {
    override fun invoke(): BeanDefinition<*> = koinContext.beanRegistry.searchAll(clazz)
}
