/*
 * Finds the launcher activity through the package manager instead of naming it, and builds it
 * through the full lifecycle. It then drains the main looper so pending work finishes, and prints
 * the toolbar title and each tab's text with the URL its WebView last loaded.
 */
package com.jaltaLor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app under Robolectric as the launcher would and prints its first screen: mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void start() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // This returns null when the manifest declares no launcher activity, and the next line
        // would then throw NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch target is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        for (int i = 0; i < tabs.getTabCount(); i++)
        {
            // getView is null for a page whose fragment has not built its view yet, and shadowOf
            // would then fail.
            WebView page = (WebView) pages.getItem(i).getView();
            System.out.println("Tab " + tabs.getTabAt(i).getText() + ": " + shadowOf(page).getLastLoadedUrl());
        }
    }
}
