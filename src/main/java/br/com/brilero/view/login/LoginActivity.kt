/*
 * Sign-in screen: the button reads the Google account and hands it to LoginPresenter, which
 * reports back through showProgress, goToMainScreen or the error message. The presenter is
 * detached on every destroy but ended only when the activity finishes for good, not on a
 * configuration change.
 */
package br.com.brilero.view.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import br.com.brilero.R
import br.com.brilero.common.Constants
import br.com.brilero.common.base.BaseActivity
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.view.main.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.android.synthetic.main.activity_login.*
import org.koin.android.ext.android.inject

class LoginActivity : BaseActivity(), LoginView {

    private val presenter: LoginPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        presenter.attachView(this)

        signInButton.setOnClickListener { signIn() }
    }

    override fun onDestroy() {
        presenter.detachView()
        if (!isChangingConfigurations) presenter.onDestroyed()
        super.onDestroy()
    }

    private fun signIn() {
        val account = try {
            GoogleSignIn.signIn(this)
        } catch (e: IllegalStateException) {
            // If getting the account throws IllegalStateException, the flow ends here with the
            // error toast and the presenter is never called.
            showSignInErrorMessage()
            return
        }
        presenter.signIn(SocialCredential(account))
    }

    override fun showProgress(show: Boolean) {
        loginProgress.visibility = if (show) View.VISIBLE else View.GONE
        // Disabling the button while in progress stops a second sign-in from starting.
        signInButton.isEnabled = !show
    }

    override fun goToMainScreen() {
        val main = Intent(this, MainActivity::class.java)
        // A channel id carried in by the launching intent is passed on, so the main screen can
        // open that channel.
        intent.getStringExtra(Constants.EXTRA_CHANNEL_ID)?.let { main.putExtra(Constants.EXTRA_CHANNEL_ID, it) }
        startActivity(main)
        // finish takes login off the back stack, so Back from the main screen doesn't return here.
        finish()
    }

    override fun showSignInErrorMessage() {
        Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_LONG).show()
    }
}
