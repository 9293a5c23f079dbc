/*
 * Checks the Koin wiring and a few domain helpers in the running app: every bean resolves, and
 * language prefixes map to spinner positions. The menu hint reads as seen after its first check,
 * and a stored session recovers only while the backend still knows it.
 */
package br.com.brilero.di

import br.com.brilero.AppTestCase
import br.com.brilero.domain.common.LanguageHelper
import br.com.brilero.domain.dto.Language
import br.com.brilero.domain.interactor.user.CheckSawHint
import br.com.brilero.domain.interactor.user.RecoverSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.koin.standalone.StandAloneContext

class ModulesTest : AppTestCase() {

    @Test
    fun everyBeanResolves() {
        val koin = StandAloneContext.koinContext
        // Resolves each registered definition by its class; a null result fails with the class
        // name as the message.
        koin.beanRegistry.definitions.forEach { definition ->
            assertNotNull(definition.clazz.toString(), koin.resolveInstance<Any>(definition.clazz) { definition })
        }
    }

    @Test
    fun languageIdsAreTheSpinnerPositions() {
        // Ids 1 to 6 follow the listed prefix order.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), listOf("pt", "en", "es", "hi", "tr", "ar").map { LanguageHelper.getIdByPrefix(it) })
        assertEquals(3, Language("es", "Spanish").languageId)
        // An empty prefix, the placeholder row, gets id 0.
        assertEquals(0, Language("", "Choose one").languageId)
    }

    @Test
    fun hintIsSeenOnlyOnce() {
        val checkSawHint = koin<CheckSawHint>()
        // The first check answers false and records the key, so the second one answers true.
        assertEquals(listOf(false, true), (1..2).map { single<Boolean> { checkSawHint.execute("PREF_KEY_HINT_MENU", it) } })
    }

    @Test
    fun sessionIsRecoveredOnlyWhenStoredAndValid() {
        val recoverSession = koin<RecoverSession>()
        assertEquals(false, single<Boolean> { recoverSession.execute(it) })
        signIn("ana@gmail.com")
        assertEquals(true, single<Boolean> { recoverSession.execute(it) })
        // Resetting the server drops the session it issued, so the stored one no longer recovers.
        server.reset()
        assertEquals(false, single<Boolean> { recoverSession.execute(it) })
    }
}
