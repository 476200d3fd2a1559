/*
 * Hosts the tabbed web pages: a toolbar, a progress bar and a TabLayout linked to a ViewPager fed
 * by FragAdapters, all coloured from the shared "theme" preference. A preference listener
 * recolours those views and the status bar whenever the theme changes, for example from the
 * Settings screen. Through the WebViewFragment.Title callbacks it sets the action bar title and
 * drives the progress bar, and its options menu offers sharing, settings, rating, about and exit.
 */
package com.jaltaLor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.suddenh4x.ratingdialog.AppRating;

public class MainActivity extends BaseActivity implements WebViewFragment.Title
{
    TabLayout tabs;
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    ContentLoadingProgressBar progressBar;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Blocks the UI thread for 500 ms before any view is built.
        SystemClock.sleep(500);
        // BaseActivity.onCreate sets the style and status bar colour here, so it must come before
        // setContentView inflates the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Thresholds handed to the rating library are three days, three days before showing again
        // and six launches; showIfMeetsConditions decides whether the prompt appears on this
        // launch.
        AppRating.Builder appRating = new AppRating.Builder(this).setMinimumDays(3).setMinimumDaysToShowAgain(3).setMinimumLaunchTimes(6);
        appRating.showIfMeetsConditions();


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);


        toolbar = findViewById(R.id.toolbar);
        // The "theme" value is an int colour; when it is unset, every read in this class falls
        // back to the same light blue parsed from "#87cefa".
        toolbar.setBackgroundColor(preferences.getInt("theme", Color.parseColor("#87cefa")));
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setBackgroundColor(preferences.getInt("theme", Color.parseColor("#87cefa")));



        ViewPager viewPager = findViewById(R.id.viewpager);
        FragAdapters adapter = new FragAdapters(getSupportFragmentManager(), getBaseContext());
        viewPager.setAdapter(adapter);
        // Allowing as many offscreen pages as the adapter holds (six) keeps every web page alive
        // while switching tabs instead of destroying and reloading it.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        // Held in a field because SharedPreferences keeps only weak references to listeners; a
        // local would let it be collected and the recolouring would stop.
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
                {
                    // Only the "theme" key is acted on; the same colour goes to tabs, toolbar,
                    // status bar and progress bar so they stay in step.
                    if(key.equalsIgnoreCase("theme"))
                    {
                        tabs.setBackgroundColor(prefs.getInt(key, Color.parseColor("#87cefa")));
                        toolbar.setBackgroundColor(prefs.getInt("theme", Color.parseColor("#87cefa")));
                        getWindow().setStatusBarColor(prefs.getInt("theme", Color.parseColor("#87cefa")));
                        progressBar.setBackgroundColor(prefs.getInt("theme", Color.parseColor("#87cefa")));
                    }
                }
            };

        tabs.setBackgroundColor(preferences.getInt("theme", Color.parseColor("#87cefa")));
        // Registered after tabs, toolbar and progressBar are assigned, since the callback touches
        // each of them.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every item, handled or not, still reaches the superclass call at the end, whose result
        // is returned.
        switch (item.getItemId())
        {
            case R.id.menu_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Download Rapture Ready at: https://play.google.com/store/apps/details?id=com.jaltaLor");
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.menu_settings:
                startActivity(new Intent(getBaseContext(), Settings.class));
                break;
            case R.id.menu_rate:

                // Tries the store app's market: link first; the flags open it as a separate task
                // that is kept out of this app's history.
                Uri uri = Uri.parse("market://details?id=com.jaltaLor");
                Intent rate = new Intent(Intent.ACTION_VIEW, uri);
                rate.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    startActivity(rate);
                } catch (ActivityNotFoundException e) {
                    // When no app handles market: links, the same listing opens over https in
                    // whatever app handles web links.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.jaltaLor")));

                }
                break;
            case R.id.menu_exit:
                finish();
                break;
            case R.id.menu_about:
                startActivity(new Intent(this, About.class));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateTitle(String title)
    {
        // Relies on setSupportActionBar having run in onCreate so the action bar exists.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void updateProgressBar(int progress) {
        // Updates are skipped while the field is unset; a value of exactly 100 is treated as a
        // finished load and hides the bar.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.hide();
            }
        }
    }
    @Override
    public void startProgress()
    {
        // Shows the bar again for a new load after updateProgressBar hid it at 100.
        progressBar.show();
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        // Back keys arrive here only when no focused view consumed them first, so an
        // ExtendedWebView with history steps back a page instead of raising this exit prompt.
        if (keyCode== KeyEvent.KEYCODE_BACK)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            builder.setMessage("are you sure you want to exit?");
            builder.setTitle("exit");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Yes closes the activity; cancel only dismisses the dialog and the activity
                    // stays open.
                    MainActivity.this.finish();
                }
            });

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
        // Returns false for every key, including back once the dialog is shown, and never calls
        // super.onKeyDown.
        return false;
    }
}
