// Stand-in for Koin 0.8's Android extensions (org.koin, not served here): own code written from
// the project's calls.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.KoinContext
import org.koin.dsl.module.Module
import org.koin.standalone.StandAloneContext

/** Loads the modules into a new context, with the application as its Context definition. */
fun Application.startKoin(application: Application, modules: List<Module>) {
    val root = org.koin.dsl.context.Context("", KoinContext())
    root.bean<Context> { application }
    modules.forEach { it.init(root) }
    StandAloneContext.koinContext = root.koinContext
}

inline fun <reified T : Any> ComponentCallbacks.inject(name: String = ""): Lazy<T> =
        lazy { StandAloneContext.koinContext.get<T>(T::class, name) }

fun ComponentCallbacks.releaseContext(name: String) = StandAloneContext.koinContext.releaseContext(name)
