package android.support.v4.b;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Short name for {@link android.support.v4.app.DialogFragment} (support library 25.3.1), with the
 * same short Fragment members as {@link p} (each real lifecycle method calls its short one, whose
 * default calls the real one) plus b() = getDialog, b(boolean) = setCancelable, a() = dismiss and
 * a(FragmentManager, String) = show.
 */
public class o extends DialogFragment {

    // Lifecycle: each real method calls the short one, whose default is DialogFragment's.

    @Override
    public void onAttach(Context context) {
        a(context);
    }

    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        w();
    }

    public void w() {
        super.onResume();
    }

    @Override
    public void onPause() {
        x();
    }

    public void x() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        g();
    }

    public void g() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        y();
    }

    public void y() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        d();
    }

    public void d() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        h(isVisibleToUser);
    }

    public void h(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Short getters and setters: each calls the real one.

    public final Dialog b() {
        return getDialog();
    }

    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void a() {
        dismiss();
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public final Bundle i() {
        return getArguments();
    }

    public final Context j() {
        return getContext();
    }

    public final FragmentActivity k() {
        return getActivity();
    }

    public final Resources l() {
        return getResources();
    }

    public final FragmentManager n() {
        return getChildFragmentManager();
    }

    public final boolean o() {
        return isAdded();
    }

    /**
     * isResumed(): the app guards answers with o() and r(), and an answer may come after onResume
     * but before the window shows the view, when isVisible() would still be false.
     */
    public final boolean r() {
        return isResumed();
    }

    public final boolean u() {
        return getUserVisibleHint();
    }

    public void e(boolean retain) {
        setRetainInstance(retain);
    }

    public void f(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
