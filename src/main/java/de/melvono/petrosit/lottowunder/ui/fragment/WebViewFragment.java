/*
 * Owns one WebView that is the fragment's entire view, built anew in each onCreateView and
 * destroyed before replacement and in onDestroy. webViewReady is true only between onCreateView
 * and onDestroyView, so getWebView hands out the view only while it is attached. onResume and
 * onPause pass the lifecycle on to the WebView, which requires onCreateView to have run first.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewFragment extends Fragment {
    private WebView webView;
    private boolean webViewReady;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A WebView from an earlier view creation is destroyed before the new one replaces it.
        if (this.webView != null) {
            this.webView.destroy();
        }
        this.webView = new WebView(getContext());
        this.webViewReady = true;
        return this.webView;
    }

    // Returns null once the fragment's view has been destroyed.
    public WebView getWebView() {
        return this.webViewReady ? this.webView : null;
    }

    @Override
    public void onDestroyView() {
        // getWebView returns null from here on, while the WebView object itself stays until the
        // next onCreateView or onDestroy.
        this.webViewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // The WebView is resumed before the fragment and, in onPause, paused after it.
        this.webView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }
}
