/*
 * A Function0 that, on each invoke, looks up a bean definition by name in the Koin registry, for
 * example the Scheduler registered as observeOn.
 */
package br.com.brilero.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * Selects the Scheduler definition by its registered name, such as "observeOn".
 */
class UpdateLastAccessObserveOnLookup(private val koinContext: KoinContext,
                                      private val name: String) : Function0<BeanDefinition<*>> {
    override fun invoke(): BeanDefinition<*> = koinContext.beanRegistry.searchByName(name)
}
