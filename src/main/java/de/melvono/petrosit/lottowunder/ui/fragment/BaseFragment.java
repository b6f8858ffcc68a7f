/*
 * Base for the app's fragments. It holds the host ControllerActivity from onAttach() until
 * onDetach() and takes the navigator from it in onActivityCreated(). It binds annotated views to
 * the layout in onViewCreated() and releases them in onDestroyView(). Subclasses reach the host
 * and navigator through the protected fields, which are null outside that attach window.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;

public abstract class BaseFragment extends Fragment {
    protected ControllerActivity activity;
    protected Navigator navigator;
    private Unbinder unbinder;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host must be a ControllerActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (ControllerActivity) context;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    // Hook for subclasses, called before the view bindings are released.
    protected void onPreDestroyView() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        navigator = null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on activity having been set in onAttach(Context) earlier.
        navigator = activity.getNavigator();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onPreDestroyView();
        unbinder.unbind();
    }
}
