/*
 * Shows one web address inside a pager page, using a WebView with JavaScript on, and reports
 * loading to the host activity. newInstance stores the title and URL in the arguments bundle, so
 * both are still there when the fragment is re-created. onAttach casts the host to Title, so the
 * host must implement it. onCreateView connects page start and progress to the host's
 * startProgress and updateProgressBar, then loads the URL. onResume sends the title, so the
 * toolbar shows the title of whichever page resumed last.
 */
package com.jaltaLor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class WebViewFragment extends Fragment
{
    public interface Title
    {
        void updateTitle(String title);

        void updateProgressBar(int progress);

        void startProgress();
    }

    private Title title;

    public static WebViewFragment newInstance(String title, String url)
    {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement Title.
        title = (Title) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ExtendedWebView webView = new ExtendedWebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                title.startProgress();
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                title.updateProgressBar(newProgress);
            }
        });
        // requireArguments throws IllegalStateException for a fragment built without newInstance.
        webView.loadUrl(requireArguments().getString("url"));
        return webView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        title.updateTitle(requireArguments().getString("title"));
    }
}
