// Stand-in for Koin 0.8 (org.koin, not served here): own code written from the project's calls.
package org.koin.standalone

import org.koin.KoinContext

/** The context that startKoin built. */
object StandAloneContext {
    lateinit var koinContext: KoinContext
}
