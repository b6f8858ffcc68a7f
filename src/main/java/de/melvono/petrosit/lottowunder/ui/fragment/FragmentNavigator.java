/*
 * Switches the screens shown in a ControllerActivity's R.id.container by running fragment
 * transactions. Each screen class's simple name serves as both its fragment tag and its back-stack
 * name. Every show method except showScratchView goes through showFragment. showFragment closes
 * the drawer, hides the keyboard, then either replaces the container and records a back-stack
 * entry or pops back to an existing entry, and executes the result at once. onBackPressed uses the
 * back-stack count and the current container fragment to choose between navigateBack and a
 * double-press exit, with the last press time kept in a field.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;
import de.melvono.petrosit.lottowunder.util.LottoUtils;

import timber.log.Timber;

public class FragmentNavigator implements Navigator {
    private ControllerActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Epoch milliseconds of the last back press that showed the exit toast. It is 0 until the
     * first such press, so that first press can never finish the activity.
     */
    private long lastBackPressTime;

    /**
     * Any other activity type throws IllegalArgumentException; the drawer lookup, finish and navigateBack()
     * all go through ControllerActivity.
     */
    public FragmentNavigator(FragmentManager fragmentManager, AppCompatActivity activity) {
        if (activity instanceof ControllerActivity) {
            this.activity = (ControllerActivity) activity;
            this.fragmentManager = fragmentManager;
            return;
        }
        throw new IllegalArgumentException("FragmentManager instance can be obtained only from {@link ControllerActivity}.");
    }

    private void showFragment(Fragment fragment, String tag) {
        DrawerLayout navigationDrawer = this.activity.getDrawerLayout();
        if (navigationDrawer != null) {
            navigationDrawer.closeDrawers();
        }
        LottoUtils.hideKeyboard(this.activity);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Screens already on the back stack are popped back to instead of being added again.
        if (tag.equals(BaseAuthFragment.class.getSimpleName()) || !hasBackStackEntry(fragmentManager, tag)) {
            // The auth screen takes this branch even when it is already stacked, so it can occupy
            // several back-stack entries.
            transaction.replace(R.id.container, fragment, tag);
            transaction.addToBackStack(tag);
        } else {
            // Flag 0 pops only the entries above the named one and keeps that entry, so its
            // earlier fragment shows again; the fragment passed in is not used.
            fragmentManager.popBackStack(tag, 0);
        }
        // In the pop branch nothing was added to the transaction, so this commit makes no change
        // of its own.
        transaction.commit();
        // Runs the commit and any pending pop immediately, so getCurrentFragment() already reports
        // the new screen when a show method returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Checks every index below manager.getBackStackEntryCount() and reports whether any entry's getName() equals tag; false
     * when there are no entries.
     */
    private boolean hasBackStackEntry(FragmentManager manager, String tag) {
        boolean exists = false;
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (tag.equals(manager.getBackStackEntryAt(i).getName())) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Returns true when the container is empty or holds HomeFragment or BaseAuthFragment. An empty
     * container therefore leads back presses to the exit toast instead of navigateBack.
     */
    private boolean isAtRootScreen() {
        boolean isRoot = true;
        if (getCurrentFragment() == null) {
            Timber.w("Current fragment is null.");
        } else {
            String name = getCurrentFragment().getClass().getSimpleName();
            // Compares simple class names, not types, so a subclass of HomeFragment with another
            // name does not count as root.
            isRoot = name.equals(HomeFragment.class.getSimpleName()) || name.equals(BaseAuthFragment.class.getSimpleName());
        }
        return isRoot;
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        return this.fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void showAuth() {
        showFragment(BaseAuthFragment.newInstance(), BaseAuthFragment.class.getSimpleName());
    }

    @Override
    public void showScratchView(Bundle bundle) {
        // Uses the fragment's own show(), so the container, back stack handling in showFragment,
        // drawer and keyboard are left as they are.
        ScratchViewFragment.newInstance(bundle).show(this.fragmentManager, ScratchViewFragment.class.getSimpleName());
    }

    @Override
    public void showEditProfile(User profile) {
        showFragment(EditProfileFragment.newInstance(profile), EditProfileFragment.class.getSimpleName());
    }

    @Override
    public void showHome() {
        showFragment(HomeFragment.newInstance(), HomeFragment.class.getSimpleName());
    }

    @Override
    public void showCompleteProfile(User user) {
        showFragment(CompleteProfileFragment.newInstance(user), CompleteProfileFragment.class.getSimpleName());
    }

    @Override
    public void showMyProfile() {
        showFragment(MyProfileFragment.newInstance(), MyProfileFragment.class.getSimpleName());
    }

    @Override
    public void showTickets() {
        showFragment(TicketsFragment.newInstance(), TicketsFragment.class.getSimpleName());
    }

    @Override
    public void showPrices() {
        showFragment(PricesContainerFragment.newInstance(), PricesContainerFragment.class.getSimpleName());
    }

    @Override
    public void showRankings() {
        showFragment(RankingsFragment.newInstance(), RankingsFragment.class.getSimpleName());
    }

    @Override
    public void showHelp() {
        showFragment(HelpFragment.newInstance(), HelpFragment.class.getSimpleName());
    }

    @Override
    public void showScratchCards() {
        showFragment(ScratchCardsFragment.newInstance(), ScratchCardsFragment.class.getSimpleName());
    }

    @Override
    public void showComments() {
        showFragment(CommentsFragment.newInstance(), CommentsFragment.class.getSimpleName());
    }

    // On a root screen the app is only closed by a second back press within two seconds.
    @Override
    public void onBackPressed() {
        // The double-press rule applies with zero or one back-stack entry, or whenever a root
        // screen is on top regardless of the count.
        if (this.fragmentManager.getBackStackEntryCount() <= 1 || isAtRootScreen()) {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: a toast press at 10000 and another at 11500 finish the activity, since
            // 12000 > 11500; a press at 12500 instead shows the toast again and resets the time.
            if (this.lastBackPressTime + 2000 > currentTimeMillis) {
                this.activity.finish();
                return;
            }
            Toast.makeText(this.activity, R.string.toast_back_to_exit, Toast.LENGTH_SHORT).show();
            this.lastBackPressTime = currentTimeMillis;
            return;
        }
        // Deeper screens are left to ControllerActivity's navigateBack.
        this.activity.navigateBack();
    }

    public Fragment getCurrentFragment() {
        // Null when nothing occupies the container yet.
        return this.fragmentManager.findFragmentById(R.id.container);
    }
}
