/*
 * Robolectric tests that drive MainActivity, Settings and About through their views, menus and
 * dialogs. Each test builds activities with start() and runs the main looper with idle() so that
 * posted work finishes before it asserts. Pages are reached through the pager adapter's fragments
 * and checked with ShadowWebView, which records the last loaded URL and the clients each fragment
 * installed. press() acts on the latest dialog that ShadowDialog recorded, so it must follow the
 * step that showed that dialog. Preferences saved by one activity are read by later ones in the
 * same test.
 */
package com.jaltaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private static MainActivity start()
    {
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // runs whatever those steps posted before the test reads any views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle()
    {
        // idleFor moves the clock one second forward while it runs tasks, so work posted with
        // short delays also runs, not only work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static WebView page(MainActivity activity, int tab)
    {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Relies on the tab's fragment having already built its view, which is the WebView;
        // getView is null before that.
        return (WebView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static int colour(Activity activity, int id)
    {
        // Throws ClassCastException unless the view's background is a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private static Intent choose(MainActivity activity, int item)
    {
        // Calls the menu handler directly with the toolbar's own item, so no overflow menu has to
        // open. getNextStartedActivity then pops the oldest unread started intent, which is this
        // item's intent, or null when the item starts nothing, as with exit.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(item));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void press(int button)
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the click posted, such as the dialog's dismissal, before the test checks any
        // state.
        idle();
    }

    @Test
    public void showsSixPagesTitlesAndProgress()
    {
        MainActivity activity = start();
        String titles = "";
        for (int i = 0; i < activity.tabs.getTabCount(); i++)
        {
            // Each title ends in a semicolon, so six tabs give the string below with a trailing
            // semicolon.
            titles += activity.tabs.getTabAt(i).getText() + ";";
        }
        assertEquals("Live Radio;Watch TV;Rapture Ready;FB;Company;Donate;", titles);
        assertEquals("Live Radio", activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.Live_Radio_link), shadowOf(page(activity, 0)).getLastLoadedUrl());
        activity.tabs.getTabAt(3).select();
        idle();
        assertEquals("FB", activity.getSupportActionBar().getTitle());

        ShadowWebView page = shadowOf(page(activity, 3));
        // Calls the clients that WebViewFragment installed, passing a null view, which those
        // callbacks ignore. Starting a page should show the bar, and 40 percent progress should
        // fill it to 40.
        page.getWebViewClient().onPageStarted(null, "https://example.com/", null);
        page.getWebChromeClient().onProgressChanged(null, 40);
        idle();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        page.getWebChromeClient().onProgressChanged(null, 100);
        idle();
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void menuItemsStartTheirScreens()
    {
        MainActivity activity = start();
        Intent share = choose(activity, R.id.menu_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.jaltaLor"));
        assertEquals(Settings.class.getName(), choose(activity, R.id.menu_settings).getComponent().getClassName());
        assertEquals(About.class.getName(), choose(activity, R.id.menu_about).getComponent().getClassName());
        Intent rate = choose(activity, R.id.menu_rate);
        // Activity checking is still off, so Robolectric records the market intent even though no
        // app could open it.
        assertEquals("market", rate.getScheme());
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jaltaLor"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // that nothing resolves. Only the https store page has a resolver, so the market intent
        // now fails and the item is expected to open the https page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("https", choose(activity, R.id.menu_rate).getScheme());

        choose(activity, R.id.menu_exit);
        assertTrue(activity.isFinishing());

        About about = Robolectric.buildActivity(About.class).setup().get();
        // About's TextView is the only child of the content frame, and its text is the app name, a
        // newline and the build version name.
        assertEquals("Rapture Ready\n1.1.1", ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }

    @Test
    public void backStepsThroughHistoryThenAsksToExit()
    {
        MainActivity activity = start();
        WebView web = page(activity, 0);
        // Two history entries make canGoBack true, so the first back press goes back a page inside
        // the WebView instead of reaching the activity.
        shadowOf(web).pushEntryToHistory(web.getOriginalUrl());
        shadowOf(web).pushEntryToHistory("https://example.com/second");
        web.loadUrl("https://example.com/second");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.Live_Radio_link), web.getOriginalUrl());
        assertNull(ShadowDialog.getLatestDialog());

        // Only one history entry is left, so back now reaches the activity and is expected to show
        // the exit dialog; the negative button only dismisses it.
        activity.dispatchKeyEvent(back);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // A second back shows a new dialog, whose positive button is expected to finish the
        // activity.
        activity.dispatchKeyEvent(back);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    private static void pickColour(Settings settings, String entry)
    {
        ((Settings.FragSettings) settings.getSupportFragmentManager().findFragmentById(R.id.settings)).findPreference("theme").performClick();
        ArrayList<View> fields = new ArrayList<>();
        // The stub's field is prefilled as #RRGGBB, so a search of the dialog for text containing
        // "#" finds it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(fields, "#", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) fields.get(0)).setText(entry);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void colourPreferenceRecoloursTheApp()
    {
        MainActivity activity = start();
        // MainActivity stays alive while Settings changes the colour, which checks that the
        // running screen is recoloured too.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        for (String entry : new String[] {"#FF0000", "#00FF00"})
        {
            pickColour(settings, entry);
            int colour = Color.parseColor(entry);
            assertEquals(colour, colour(settings, R.id.settings_toolbar));
            assertEquals(colour, colour(activity, R.id.toolbar));
            assertEquals(colour, colour(activity, R.id.tabs));
            assertEquals(colour, colour(activity, R.id.progress_bar));
        }
        // A fresh MainActivity started after green was saved reads that colour at launch;
        // Color.GREEN equals #00FF00 at full alpha.
        assertEquals(Color.GREEN, colour(start(), R.id.tabs));
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void entryThatIsNoColourIsRefused()
    {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Color.parseColor throws IllegalArgumentException for "sky blue", and the stub catches
        // it, so nothing is saved and the toolbar keeps the colour it shows when no theme is
        // saved.
        pickColour(settings, "sky blue");
        assertEquals(Color.parseColor("#87cefa"), colour(settings, R.id.settings_toolbar));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).contains("theme"));
    }

    /**
     * Instrumenting the rating stub's package makes its System.currentTimeMillis follow
     * ShadowSystemClock, so advanceBy below moves the time that the stub sees.
     */
    @Test
    @Config(instrumentedPackages = "com.suddenh4x")
    public void ratingPromptWaitsForDaysAndLaunches()
    {
        // Six launches at the same instant raise the launch count but let no days pass, so no
        // prompt is expected.
        for (int i = 0; i < 6; i++)
        {
            start();
        }
        assertNull(ShadowDialog.getLatestDialog());
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        // After three days the seventh launch is expected to prompt once.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // An immediate eighth launch adds no dialog, because the show-again gap has not passed.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        // Three more days later a second prompt is expected.
        start();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
