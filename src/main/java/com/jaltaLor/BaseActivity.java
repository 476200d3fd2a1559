/*
 * Applies the app style and tints the status bar with the saved "theme" colour before the base
 * activity is created, so subclasses such as MainActivity start already themed.
 */
package com.jaltaLor;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setTheme must run before super.onCreate so the style applies to every view created
        // afterwards.
        setTheme(R.style.AppTheme);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getWindow().setStatusBarColor(preferences.getInt("theme", Color.parseColor("#87cefa")));
        super.onCreate(savedInstanceState);
    }
}
