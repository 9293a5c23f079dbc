/*
 * Base for the app's activities: applies the saved language to each activity's resources and gives
 * shared helpers for the title, the offline message and restarting at the splash screen.
 * Subclasses may keep a dialog in alertDialog.
 */
package br.com.brilero.common.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import br.com.brilero.R;
import br.com.brilero.common.LocaleHelper;
import br.com.brilero.view.splash.SplashActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected AlertDialog alertDialog;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping before super means every resource lookup in the activity already uses
        // LocaleHelper's language.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    public void showNoInternetConnection() {
        Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
    }

    /** Starts again from the splash screen, in a new task. */
    public void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so the splash screen
        // becomes its only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
