/*
 * Runs the startup screen: an interstitial ad loads while the presenter checks app status and the
 * saved session, and the screen ends in a blocking dialog or moves on to the main or login screen.
 * The presenter drives the flow and calls back here; after session recovery the activity reads a
 * dynamic link for a channel id, lets the presenter decide on the ad, and navigates once the ad
 * closes, fails or is skipped. The presenter, its requests and the ad retry timer survive rotation
 * and are torn down only on a real finish.
 */
package br.com.brilero.view.splash

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import br.com.brilero.R
import br.com.brilero.common.Constants
import br.com.brilero.common.LocaleHelper
import br.com.brilero.common.base.BaseActivity
import br.com.brilero.view.login.LoginActivity
import br.com.brilero.view.main.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_splash.*
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.releaseContext
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity(), SplashView {

    private val presenter: SplashPresenter by inject()
    /**
     * Channel id from the dynamic link's cid query parameter; empty means none, and then no extra
     * is added to the next screen's intent.
     */
    private var channelId = ""
    /**
     * Assigned in setupAds during onCreate, before any presenter callback can reach
     * showInterstitialAd.
     */
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Pending two-second retry of showInterstitialAd; disposed only on a real finish.
     */
    private var adTimer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        presenter.attachView(this)
        // Must run before getAppInfo, which dereferences the language with !! and would throw if
        // it were unset.
        presenter.setLanguage(LocaleHelper.getLanguage(this))

        // Loading starts here so the ad can be ready by the time the app-info and session checks
        // finish.
        setupAds()

        // After rotation the kept presenter's requests are still running, so starting them again
        // would run the flow twice.
        if (savedInstanceState == null)
            presenter.getAppInfo()
    }

    override fun onDestroy() {
        presenter.detachView()
        // On rotation the presenter, its running requests and the ad wait are kept. Only a real
        // finish cancels them and releases the "SplashActivity" Koin context.
        if (!isChangingConfigurations) {
            adTimer?.dispose()
            presenter.onDestroyed()
            releaseContext("SplashActivity")
        }
        super.onDestroy()
    }

    private fun setupAds() {
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = getString(R.string.key_google_ads_splash_interstitial)
        interstitialAd.adListener = object : AdListener() {
            // After the ad is shown, navigation waits for the user to close it.
            override fun onAdClosed() {
                goToNextScreen()
            }
        }

        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    override fun showProgress(show: Boolean) {
        loadingProgress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showUpdateAvailableDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
                .setTitle(R.string.update_available)
                .setMessage(R.string.update_description)
                .setCancelable(false)
                .setNegativeButton(R.string.close) { _, _ ->
                    finish()
                }
                .setPositiveButton(R.string.go_to_play_store) { _, _ ->
                    goToPlayStore()
                    finish()
                }
        alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    override fun showUnderMaintenanceDialog(message: String) {
        val dialogBuilder = AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ ->
                    finish()
                }

        // A blank maintenance message falls back to the default text.
        if (TextUtils.isEmpty(message))
            dialogBuilder.setMessage(R.string.maintenance_description)
        else
            dialogBuilder.setMessage(message)

        alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    override fun showErrorToConnectDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
                .setTitle("Oops")
                .setMessage(R.string.unable_to_connect_to_app_service)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ ->
                    finish()
                }

        alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    override fun checkDynamicLink() {
        // Reads any dynamic link carried by the launching intent; success also fires when there is
        // no link, with null data.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    pendingDynamicLinkData?.link?.let { link ->
                        channelId = link.getQueryParameter("cid") ?: ""
                    }

                    // userIsLoggedIn was set by the session recovery that precedes this call, so
                    // only logged-in users go through the ad check.
                    if (presenter.userIsLoggedIn) {
                        presenter.checkInterstialAd()
                    } else {
                        goToNextScreen()
                    }
                }
                .addOnFailureListener(this) {
                    // A failed link lookup does not block startup; navigation goes on without a
                    // channel id.
                    Timber.e("checkDynamicLink")
                    goToNextScreen()
                }
    }

    override fun showInterstitialAd() {
        if (interstitialAd.isLoaded) {
            interstitialAd.show()
        } else if (interstitialAd.isLoading) {
            // If the ad is still loading, this checks again every 2 seconds on the main thread
            // until it is loaded or has failed.
            adTimer = Completable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                        showInterstitialAd()
                    }
        } else {
            // The ad failed to load, so navigation goes on without it.
            goToNextScreen()
        }
    }

    override fun goToNextScreen() {
        // Example: a recovered session and a link with cid=42 open MainActivity with
        // EXTRA_CHANNEL_ID set to 42; no session and no link open LoginActivity with no extra.
        val intent = if (presenter.userIsLoggedIn) {
            Intent(this, MainActivity::class.java)
        } else {
            Intent(this, LoginActivity::class.java)
        }

        if (!TextUtils.isEmpty(channelId)) {
            intent.putExtra(Constants.EXTRA_CHANNEL_ID, channelId)
        }

        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back does not return here.
        finish()
    }

    private fun goToPlayStore() {
        // The market scheme opens the Play Store app; when nothing handles it, startActivity
        // throws and the web address below is opened instead.
        try {
            val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=br.com.brilero"))
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            startActivity(goToMarket)
        } catch (e: Exception) {
            val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=br.com.brilero"))
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            startActivity(goToMarket)
        }
    }
}
