// Stand-in for Koin (org.koin, not served here): resolution by type for Java callers.
package org.koin.java.standalone

import org.koin.standalone.StandAloneContext

object KoinJavaComponent {
    @JvmStatic
    fun <T : Any> get(clazz: Class<T>): T = StandAloneContext.koinContext.get(clazz.kotlin)
}
