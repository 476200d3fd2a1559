// Stand-in for the rating prompt library, which no registry serves: it counts launches in the app's preferences and
// asks the user to rate the app once the set days and launches have passed.
package com.suddenh4x.ratingdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class AppRating
{
    public static class Builder
    {
        private static final long DAY = 24 * 60 * 60 * 1000L;
        private final AppCompatActivity activity;
        /**
         * These stay 0 unless set, so an unset condition passes at once; the library instead gives
         * them non-zero defaults.
         */
        private int minimumDays;
        private int minimumDaysToShowAgain;
        private int minimumLaunchTimes;

        public Builder(AppCompatActivity activity)
        {
            this.activity = activity;
        }

        public Builder setMinimumDays(int days)
        {
            minimumDays = days;
            return this;
        }

        public Builder setMinimumDaysToShowAgain(int days)
        {
            minimumDaysToShowAgain = days;
            return this;
        }

        public Builder setMinimumLaunchTimes(int times)
        {
            minimumLaunchTimes = times;
            return this;
        }

        public void showIfMeetsConditions()
        {
            SharedPreferences preferences = activity.getSharedPreferences("app_rating", Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            long firstLaunch = preferences.getLong("first_launch", now);
            int launches = preferences.getInt("launch_times", 0) + 1;
            SharedPreferences.Editor editor = preferences.edit().putLong("first_launch", firstLaunch).putInt("launch_times", launches);
            if (launches >= minimumLaunchTimes && now - firstLaunch >= minimumDays * DAY
                    && now - preferences.getLong("last_shown", 0) >= minimumDaysToShowAgain * DAY)
            {
                editor.putLong("last_shown", now);
                new AlertDialog.Builder(activity).setMessage("Do you like this app? Please rate it.")
                        .setPositiveButton("Rate", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + activity.getPackageName())));
                            }
                        })
                        .setNegativeButton("Later", null).show();
            }
            editor.apply();
        }
    }
}
