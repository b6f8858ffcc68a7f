package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.b.p;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewFragment extends p {
    private WebView webView;
    private boolean webViewReady;

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A WebView left over from an earlier view is destroyed before it is replaced.
        if (this.webView != null) {
            this.webView.destroy();
        }
        this.webView = new WebView(j());
        this.webViewReady = true;
        return this.webView;
    }

    // Returns null once the fragment's view has been destroyed.
    public WebView getWebView() {
        return this.webViewReady ? this.webView : null;
    }

    @Override
    public void g() {
        // Cleared before the superclass runs, so getWebView stops returning the WebView even while
        // the object is still held.
        this.webViewReady = false;
        super.g();
    }

    @Override
    public void w() {
        this.webView.onResume();
        super.w();
    }

    @Override
    public void x() {
        super.x();
        this.webView.onPause();
    }

    @Override
    public void y() {
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.y();
    }
}
