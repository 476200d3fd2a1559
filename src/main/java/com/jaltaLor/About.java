/*
 * Shows the app name and build version name on two lines in one padded TextView that fills the
 * whole screen.
 */
package com.jaltaLor;

import android.os.Bundle;
import android.widget.TextView;

public class About extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.app_name) + "\n" + BuildConfig.VERSION_NAME);
        setContentView(text);
    }
}
