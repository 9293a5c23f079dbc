/*
 * Loads the signed-in Google account's YouTube channel through GetYoutubeChannel and, on success,
 * adds a ChannelRegisterFragment showing that channel as the whole screen content. The fragment
 * reports back through the Listener callbacks, and each of them finishes the activity; a failed
 * load shows a toast and finishes as well.
 */
package br.com.brilero.view.channel.add

import android.os.Bundle
import android.widget.Toast
import br.com.brilero.R
import br.com.brilero.common.base.BaseActivity
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.dto.YoutubeChannel
import br.com.brilero.domain.interactor.channel.GetYoutubeChannel
import br.com.brilero.view.channel.add.register.ChannelRegisterFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import io.reactivex.observers.DisposableSingleObserver
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Hosts ChannelRegisterFragment with the signed-in user's own YouTube channel.
 */
class ChannelAddActivity : BaseActivity(), ChannelRegisterFragment.Listener {

    private val getYoutubeChannel: GetYoutubeChannel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment added earlier, so returning
        // here avoids a second load and a duplicate fragment.
        if (savedInstanceState != null) return

        // A Google account must already be signed in; otherwise the !! throws.
        val account = GoogleSignIn.getLastSignedInAccount(this)!!
        getYoutubeChannel.execute(SocialCredential(account), object : DisposableSingleObserver<YoutubeChannel>() {
            override fun onSuccess(channel: YoutubeChannel) {
                val fragment = ChannelRegisterFragment()
                fragment.setSelectedChannel(channel)
                supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "getYoutubeChannel: %s", e.message)
                Toast.makeText(this@ChannelAddActivity, R.string.it_was_not_possible_to_load_the_channel, Toast.LENGTH_LONG).show()
                finish()
            }
        })
    }

    override fun onDestroy() {
        // Ends the use case's subscription before destruction, so a late result is not delivered
        // to this activity once it is gone.
        getYoutubeChannel.unsubscribe()
        super.onDestroy()
    }

    override fun onChannelAdded() {
        Toast.makeText(this, R.string.channel_added, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * There is nothing to register, so the activity just closes without a toast.
     */
    override fun onSelectedChannelNotExists() {
        finish()
    }
}
