/*
 * Binds MyProfileFragment's views from the inflated layout and wires its three click targets. The
 * buy view fills the actionBuyBuster field and also calls onBuyBoosterClick; the edit icon and the
 * buy-panel title are bound only for their click methods and are not stored on the fragment. The
 * expand arrow's listener is not set here, because the fragment sets it itself in onViewCreated.
 * unbind() nulls every field it set and detaches the three listeners.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.ui.view.IncrementerView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class MyProfileFragment_ViewBinding<T extends MyProfileFragment> extends BaseLceFragment_ViewBinding<T> {
  /**
   * The click views are held here because unbind() must remove their listeners. Two of them have
   * no field on the fragment, and actionBuyBuster is nulled there first.
   */
  private View buyBoosterView;
  private View editProfileView;
  private View titleBuyView;

  public MyProfileFragment_ViewBinding(final T target, View source) {
    // The base binding runs before the fields below are looked up.
    super(target, source);

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.userFullName = Utils.findRequiredViewAsType(source, R.id.user_full_name, "field 'userFullName'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'email'", TextView.class);
    target.birthdate = Utils.findRequiredViewAsType(source, R.id.birthdate, "field 'birthdate'", TextView.class);
    target.notificationSwitch = Utils.findRequiredViewAsType(source, R.id.receive_notifications, "field 'notificationSwitch'", SwitchCompat.class);
    target.newsletterSwitch = Utils.findRequiredViewAsType(source, R.id.receive_newsletter, "field 'newsletterSwitch'", SwitchCompat.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.rank = Utils.findRequiredViewAsType(source, R.id.user_rank, "field 'rank'", TextView.class);
    target.credits = Utils.findRequiredViewAsType(source, R.id.credits, "field 'credits'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.boosters = Utils.findRequiredViewAsType(source, R.id.boosters, "field 'boosters'", TextView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'stars'", TextView.class);
    target.infoBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'infoBackground'", ImageView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
    target.incrementerView = Utils.findRequiredViewAsType(source, R.id.incrementer_view, "field 'incrementerView'", IncrementerView.class);
    target.expandButton = Utils.findRequiredViewAsType(source, R.id.action_expand, "field 'expandButton'", ImageView.class);
    // One lookup serves both the field and the click method. The description names both uses so a
    // missing R.id.action_buy reports each.
    View view = Utils.findRequiredView(source, R.id.action_buy, "field 'actionBuyBuster' and method 'onBuyBoosterClick'");
    target.actionBuyBuster = Utils.castView(view,R.id.action_buy,  "field 'actionBuyBuster'", TextView.class);
    buyBoosterView = view;
    // Like the other two, this DebouncingOnClickListener suppresses rapid repeated taps, so one
    // quick double tap cannot start two purchases at once.
    buyBoosterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBuyBoosterClick();
      }
    });
    // The local view variable is reused for each method-only binding, and every view is saved to
    // its own field before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.action_edit, "method 'onEditProfileIconClick'");
    editProfileView = view;
    editProfileView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onEditProfileIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_buy_buster, "method 'onBuyBusterTitleClick'");
    titleBuyView = view;
    titleBuyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBuyBusterTitleClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the code below does not depend on
    // what the base class does to this.target.
    T target = this.target;
    super.unbind();

    target.profileImage = null;
    target.swipeRefreshLayout = null;
    target.userFullName = null;
    target.email = null;
    target.birthdate = null;
    target.notificationSwitch = null;
    target.newsletterSwitch = null;
    target.nickname = null;
    target.rank = null;
    target.credits = null;
    target.balance = null;
    target.boosters = null;
    target.stars = null;
    target.infoBackground = null;
    target.expandableLayout = null;
    target.incrementerView = null;
    target.expandButton = null;
    target.actionBuyBuster = null;

    // Listeners are cleared on the saved views, since the fragment's field for the buy view was
    // nulled just above and the other two views never had one.
    buyBoosterView.setOnClickListener(null);
    buyBoosterView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    titleBuyView.setOnClickListener(null);
    titleBuyView = null;
  }
}
