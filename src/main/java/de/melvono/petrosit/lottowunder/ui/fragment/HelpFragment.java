/*
 * Shows a help page in the WebView created by WebViewFragment, enabling JavaScript and zoom on it
 * before loading a fixed URL. The instance is retained across configuration changes. onCreate, and
 * the page-load analytics event it logs, therefore run once per instance rather than on each
 * rotation. onCreateView loads the page again each time a view is built. onResume sets the action
 * bar title and needs the host to be a ControllerActivity.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;

public class HelpFragment extends WebViewFragment {
    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // getWebView cannot be null here, because super.onCreateView has just created the WebView and marked
        // it ready.
        getWebView().getSettings().setJavaScriptEnabled(true);
        // setSupportZoom lets the page be zoomed, and setBuiltInZoomControls turns on the
        // WebView's own zoom handling for it.
        getWebView().getSettings().setSupportZoom(true);
        getWebView().getSettings().setBuiltInZoomControls(true);
        // The superclass builds a fresh WebView on every onCreateView, so this load runs again
        // after each view recreation.
        getWebView().loadUrl("https://help-portal.example/einleitung");
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
        AnalyticsTracker.getInstance().logPageLoad(HelpFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast throws ClassCastException for any other host activity; the title is simply
        // skipped when there is no action bar.
        ActionBar actionBar = ((ControllerActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.help);
        }
    }
}
