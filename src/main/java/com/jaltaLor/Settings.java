/*
 * Settings activity paired with FragSettings, a preference fragment built from R.xml.settings. It
 * extends AppCompatActivity directly rather than BaseActivity, so it colours its status bar itself
 * along with its toolbar from the "theme" preference. A listener repaints both as soon as the
 * theme colour changes, so a colour picked here is visible before leaving the screen.
 */
package com.jaltaLor;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.rarepebble.colorpicker.ColorPreference;

public class Settings extends AppCompatActivity
{
    Toolbar toolbar;
    SharedPreferences.OnSharedPreferenceChangeListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.settings_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        toolbar.setBackgroundColor(preferences.getInt("theme", Color.parseColor("#87cefa")));

        // The application context reads the same default preferences file as the lookup above, so
        // both colours match.
        getWindow().setStatusBarColor(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("theme", Color.parseColor("#87cefa")));


        // Kept in a field for the same reason as in MainActivity: SharedPreferences holds
        // listeners only weakly.
        listener = new SharedPreferences.OnSharedPreferenceChangeListener()
        {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
            {
                if(key.equalsIgnoreCase("theme"))
                {
                    getWindow().setStatusBarColor(sharedPreferences.getInt("theme", Color.parseColor("#87cefa")));
                    toolbar.setBackgroundColor(sharedPreferences.getInt(key, Color.parseColor("#87cefa")));
                }
            }
        };

        preferences.registerOnSharedPreferenceChangeListener(listener);


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow enabled in onCreate arrives here as a menu item, and any item closes the
        // screen and reports it handled.
        finish();
        return true;
    }

    public static class FragSettings extends PreferenceFragmentCompat
    {
        @Override
        public void onCreatePreferences(Bundle bundle, String key)
        {
            // Passing the key through lets the fragment root itself at a nested screen when one is
            // requested; null loads the whole settings tree.
            setPreferencesFromResource(R.xml.settings, key);
        }
        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            // ColorPreference opens its own picker dialog hosted by this fragment with request
            // code 0; any other preference type gets the default dialog handling.
            if (preference instanceof ColorPreference) {
                ((ColorPreference) preference).showDialog(this, 0);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }

    }


}
