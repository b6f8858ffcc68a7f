/*
 * Sets the auth fragment's pager and indicator fields from views found under a root view. It nulls
 * them again, so the fragment holds no view references after unbinding.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import de.melvono.petrosit.lottowunder.R;

/**
 * Binds the pager and indicator from the given root view into the target; unbind() clears both fields
 * again.
 */
public class BaseAuthFragment_ViewBinding<T extends BaseAuthFragment> implements Unbinder {
  protected T target;

  public BaseAuthFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is absent or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'viewPager'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", CirclePageIndicator.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // The first unbind nulls target at its end, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.pagerIndicator = null;

    this.target = null;
  }
}
