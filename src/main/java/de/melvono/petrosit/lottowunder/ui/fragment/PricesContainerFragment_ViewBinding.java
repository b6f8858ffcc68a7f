/*
 * Binds the tab strip and the view pager onto PricesContainerFragment after the base binding runs.
 * unbind() nulls both fields after the base class cleanup.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class PricesContainerFragment_ViewBinding<T extends PricesContainerFragment> extends BaseLceFragment_ViewBinding<T> {
  public PricesContainerFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the nulling below does not depend on what super.unbind() does to
    // this.target.
    T target = this.target;
    super.unbind();

    target.tabLayout = null;
    target.viewPager = null;
  }
}
