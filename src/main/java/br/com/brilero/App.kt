/*
 * Plants a Timber debug tree for logging and starts Koin with the domain, data and presentation
 * modules when the process starts, before any activity is created.
 */
package br.com.brilero

import android.app.Application
import br.com.brilero.di.dataModule
import br.com.brilero.di.domainModule
import br.com.brilero.di.presentationModule
import org.koin.android.ext.android.startKoin
import timber.log.Timber

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        startKoin(this, listOf(domainModule, dataModule, presentationModule))
    }
}
