/*
 * Main screen: the toolbar menu swaps fragments into R.id.content or starts other activities.
 * MainPresenter loads the user header, updates the last access, checks the token and decides
 * whether to show the menu hint. A single alertDialog field holds whichever dialog is up, either
 * the wait dialog or the list of the user's channels. Picking a channel starts the edit screen for
 * a result, and an OK result shows a toast.
 */
package br.com.brilero.view.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import br.com.brilero.R
import br.com.brilero.common.Constants
import br.com.brilero.common.base.BaseActivity
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.User
import br.com.brilero.view.channel.add.ChannelAddActivity
import br.com.brilero.view.channel.discover.ChannelDiscoverFragment
import br.com.brilero.view.channel.edit.ChannelEditActivity
import br.com.brilero.view.common.DialogHelper
import br.com.brilero.view.faq.FaqFragment
import br.com.brilero.view.language.LanguageFragment
import br.com.brilero.view.login.LoginActivity
import br.com.brilero.view.ranking.RankingChannelBySubsFragment
import com.joanfuentes.hintcase.HintCase
import com.joanfuentes.hintcaseassets.hintcontentholders.SimpleHintContentHolder
import com.joanfuentes.hintcaseassets.shapeanimators.RevealCircleShapeAnimator
import com.joanfuentes.hintcaseassets.shapeanimators.UnrevealCircleShapeAnimator
import com.joanfuentes.hintcaseassets.shapes.CircularShape
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.releaseContext

/**
 * Shows the user and, below, the screen chosen in the toolbar menu; discover comes first.
 */
class MainActivity : BaseActivity(), MainView {

    /**
     * This request code ties onActivityResult back to the edit screen started from showChannels.
     */
    private val REQUEST_EDIT_CHANNEL = 1

    private val presenter: MainPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)

        // The view is attached before the presenter calls below, so their answers can reach it.
        presenter.attachView(this)
        presenter.getCurrentUser()
        presenter.updateLastAccess()
        presenter.checkToken()
        presenter.checkHintMenu()

        // On recreation, the fragment manager restores the shown screen itself; replacing it again
        // would reset it to discover.
        if (savedInstanceState == null) {
            // A dynamic link's YouTube channel id is shown in place of a discovered channel
            showScreen(ChannelDiscoverFragment.newInstance(intent.getStringExtra(Constants.EXTRA_CHANNEL_ID)))
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        if (!isChangingConfigurations) {
            presenter.onDestroyed()
            releaseContext("MainActivity")
        }
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items return true below; unknown ids go to the framework, whose result is
        // returned instead.
        when (item.itemId) {
            // Opened from the menu, discover starts with no preset channel.
            R.id.menu_discover -> showScreen(ChannelDiscoverFragment.newInstance(null))
            R.id.menu_ranking -> showScreen(RankingChannelBySubsFragment())
            R.id.menu_language -> showScreen(LanguageFragment())
            R.id.menu_faq -> showScreen(FaqFragment())
            R.id.menu_add_channel -> startActivity(Intent(this, ChannelAddActivity::class.java))
            // The presenter loads the user's channels and answers through showChannels or
            // showLoadChannelsErrorMessage.
            R.id.menu_my_channel -> presenter.getChannelsByUser()
            R.id.menu_sign_out -> presenter.doSignOut()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an edit that returned RESULT_OK is announced; a back press gives RESULT_CANCELED
        // and no toast.
        if (requestCode == REQUEST_EDIT_CHANNEL && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, R.string.channel_updated, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showScreen(fragment: Fragment) {
        // replace drops whatever fragment was in R.id.content, so one screen shows at a time; the
        // transaction is not added to the back stack, so Back leaves the activity.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    override fun showWaitingDialog(show: Boolean) {
        // Dismissing first means no older dialog, including the channel list, stays on screen
        // under a new one.
        alertDialog?.dismiss()
        if (show) {
            alertDialog = DialogHelper.getProgressDialog(this, getString(R.string.wait))
            alertDialog.show()
        }
    }

    override fun loadUserData(user: User) {
        userName.text = user.name
        userCredits.text = getString(R.string.credits, user.credits)
    }

    override fun showMenuHint() {
        val hintBlock = SimpleHintContentHolder.Builder(this)
                .setContentText(R.string.menu_hint)
                .setTitleStyle(R.style.Hint_Title)
                .setContentStyle(R.style.Hint_Content)
                .setMarginByResourcesId(R.dimen.default_margin, R.dimen.default_margin, R.dimen.default_margin, R.dimen.default_margin)
                .build()

        // The hint circles the toolbar with reveal and unreveal animations and shows the text
        // block over the root view.
        HintCase(toolbar.rootView)
                .setTarget(toolbar, CircularShape())
                .setShapeAnimators(RevealCircleShapeAnimator(), UnrevealCircleShapeAnimator())
                .setHintBlock(hintBlock)
                .show()
    }

    override fun goToLoginScreen() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun showSignOutErrorMessage() {
        Toast.makeText(this, R.string.sign_out_failed, Toast.LENGTH_SHORT).show()
    }

    /** The user's registered channels; the one chosen opens in the edit screen. */
    override fun showChannels(channels: List<Channel>) {
        // With no channels, a toast replaces the dialog.
        if (channels.isEmpty()) {
            Toast.makeText(this, R.string.no_channel_registered, Toast.LENGTH_SHORT).show()
            return
        }
        // Rows follow the list order, so which indexes channels directly.
        alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.menu_my_channel)
                .setItems(channels.map { it.title }.toTypedArray()) { _, which ->
                    val edit = Intent(this, ChannelEditActivity::class.java)
                    edit.putExtra(Constants.EXTRA_CHANNEL_ID, channels[which].id)
                    // The result comes back to onActivityResult under REQUEST_EDIT_CHANNEL.
                    startActivityForResult(edit, REQUEST_EDIT_CHANNEL)
                }
                .create()
        alertDialog.show()
    }

    override fun showLoadChannelsErrorMessage() {
        Toast.makeText(this, R.string.it_was_not_possible_to_load_the_information, Toast.LENGTH_LONG).show()
    }
}
