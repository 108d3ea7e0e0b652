/*
 * The view is inflated in onCreateView and its WebView kept in a field. onActivityCreated then
 * turns on JavaScript, installs the client, applies the action bar choice and loads the page, in
 * that order. So getUrl() and setShowActionBar() must be ready before onActivityCreated runs.
 */
package com.dravibex.sdkpay2;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Fragment that shows one web page: it loads getUrl() and hands each URL the page reaches to
 * onUrlLoaded. Subclasses set their URL in onActivityCreated before calling super.
 */
public abstract class BaseWebView extends Fragment {
    protected WebView webView;
    /**
     * Read only in onActivityCreated, so setting it afterwards does not change a bar already shown
     * or hidden.
     */
    private boolean showActionBar = true;

    protected abstract String getUrl();

    protected abstract void onUrlLoaded(String url);

    public void setShowActionBar(boolean showActionBar) {
        this.showActionBar = showActionBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vtc_fragment_web, container, false);
        webView = view.findViewById(R.id.vtcWebView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        // Installed before loadUrl so the first finished page is reported too; onPageFinished runs
        // for each page the WebView finishes, not only the first.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onUrlLoaded(url);
            }
        });
        // Null when the activity has no platform action bar, and then showActionBar has no effect.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            if (showActionBar) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        webView.loadUrl(getUrl());
    }
}
