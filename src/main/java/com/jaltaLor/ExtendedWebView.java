/*
 * A WebView that turns the back key into in-page history navigation whenever there is an earlier
 * page to return to.
 */
package com.jaltaLor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

public class ExtendedWebView extends WebView
{

    public ExtendedWebView(Context context)
    {
        this(context,null);
    }

    public ExtendedWebView(Context context, AttributeSet attrs)
    {
        this(context,attrs,0);
    }

    public ExtendedWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed only while history exists; otherwise the key goes to WebView's default
        // handling and, if unhandled there, on to the hosting activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.canGoBack())
        {
            this.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
