/*
 * Registers the screens' presenters with Koin, with their constructor arguments found by type.
 */
package br.com.brilero.di

import br.com.brilero.view.channel.add.register.ChannelRegisterPresenter
import br.com.brilero.view.channel.discover.ChannelDiscoverPresenter
import br.com.brilero.view.channel.edit.ChannelEditPresenter
import br.com.brilero.view.faq.FaqPresenter
import br.com.brilero.view.login.LoginPresenter
import br.com.brilero.view.main.MainPresenter
import br.com.brilero.view.ranking.RankingChannelBySubsPresenter
import br.com.brilero.view.splash.SplashPresenter
import org.koin.dsl.module.applicationContext

/**
 * A presenter in a named context lives until its screen releases that context.
 */
val presentationModule = applicationContext {
    // A presenter here is rebuilt only after its screen releases the context of the same name, so
    // that name must match the one the screen uses.
    context("SplashActivity") { bean { SplashPresenter(get(), get(), get(), get()) } }
    context("MainActivity") { bean { MainPresenter(get(), get(), get(), get(), get(), get()) } }
    context("ChannelEditActivity") { bean { ChannelEditPresenter(get(), get(), get()) } }
    context("ChannelRegisterFragment") { bean { ChannelRegisterPresenter(get(), get()) } }
    context("FaqFragment") { bean { FaqPresenter(get()) } }

    // Outside any context, these three are created once and kept for the whole process.
    bean { LoginPresenter(get()) }
    bean { ChannelDiscoverPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    bean { RankingChannelBySubsPresenter(get(), get()) }
}
