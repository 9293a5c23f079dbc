// Stand-in for Koin 0.8 (org.koin, not served here): own code written from the project's calls.
package org.koin.dsl.module

import org.koin.dsl.context.Context

class Module(val init: Context.() -> Unit)

fun applicationContext(init: Context.() -> Unit) = Module(init)
