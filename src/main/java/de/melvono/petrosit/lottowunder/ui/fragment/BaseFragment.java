package de.melvono.petrosit.lottowunder.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;

/**
 * Base for the app's fragments. It keeps the hosting ControllerActivity and its navigator, and
 * owns the view binder.
 */
public abstract class BaseFragment extends android.support.v4.b.p {
    protected ControllerActivity activity;
    protected FragmentNavigator2 presenter;
    private Unbinder unbinder;

    @Override
    public void a(final Context context) {
        super.a(context);
        // The cast throws ClassCastException if the host context is not a ControllerActivity.
        activity = (ControllerActivity) context;
    }

    @Override
    public void a(final View view, final Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Binding runs after super, so subclasses that call super first can use their bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
    }

    // Hook for subclasses, called before the view bindings are released.
    protected void onPreDestroyView() {

    }

    @Override
    public void d() {
        super.d();
        activity = null;
        presenter = null;
    }

    @Override
    public void d(final Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Relies on activity having been set in a(Context) earlier.
        presenter = activity.getNavigator();
    }

    @Override
    public void g() {
        super.g();
        // The hook runs while the bindings are still in place, so subclasses can still reach their
        // views.
        onPreDestroyView();
        unbinder.unbind();
    }
}
