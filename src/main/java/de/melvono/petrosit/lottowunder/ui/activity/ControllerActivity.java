/*
 * Single host activity for both the signed-out and the signed-in screens. It keeps a drawer and
 * toolbar, and swaps screens only through the injected Navigator. On a fresh start it picks the
 * sign-in or the home screen depending on whether a stored API token exists. Fragments reach back
 * through public setters that show menu items, check Home, lock the drawer or turn the drawer icon
 * into an up arrow, and all of these end in updateHomeButton. The menu item fields stay null until
 * onCreateOptionsMenu runs. Back closes an open drawer first and otherwise goes to the navigator,
 * which may call navigateBack.
 */
package de.melvono.petrosit.lottowunder.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.application.LottoWunderApp;
import de.melvono.petrosit.lottowunder.di.module.ActivityModule;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.ui.fragment.Navigator;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.CacheUtils;
import de.melvono.petrosit.lottowunder.util.LocaleHelper;
import de.melvono.petrosit.lottowunder.util.LottoUtils;

import timber.log.Timber;

/**
 * Hosts every screen in R.id.container through the navigator, with a drawer and the options menu
 * whose items the fragments show and handle.
 */
public class ControllerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned by ControllerActivityMembersInjector, so it stays package-private rather than
     * private.
     */
    Navigator navigator;
    /**
     * Only the presence of key_api_token is checked here; its value is never read in this class.
     */
    SharedPreferences prefs;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Replaced on every menu creation and null before the first one, which is why each setter
     * below checks for null.
     */
    private MenuItem starItem;
    private MenuItem quickSelectionItem;
    private MenuItem ligaMonthlyItem;
    private MenuItem ligaYearlyItem;
    private MenuItem updateProfileItem;

    /**
     * Starts true so that the first updateHomeButton in onCreate shows the drawer indicator.
     */
    private boolean navigationVisible = true;
    private boolean homeEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super restores fragments, which ask for the navigator.
        LottoWunderApp.from(this).getComponent().createActivityComponent(new ActivityModule(this)).injectControllerActivity(this);
        super.onCreate(savedInstanceState);
        // A restored process can start here without the splash screen.
        LocaleHelper.setLocale(this);
        setContentView(R.layout.activity_controller);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The activity itself handles drawer item taps in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Runs before any menu exists, with navigationVisible true and homeEnabled false, so the
        // hamburger icon shows.
        updateHomeButton();

        // A non-null bundle means the fragment manager is restoring the earlier fragments, so no
        // first screen is chosen again.
        if (savedInstanceState == null) {
            if (prefs.contains("key_api_token")) {
                navigator.showHome();
            } else {
                navigator.showAuth();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the icon to the drawer's restored open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Every item starts hidden with a new menu, and up navigation falls back to the drawer; the
     * fragments' own onCreateOptionsMenu runs after this and shows what they handle.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        starItem = menu.findItem(R.id.activate_star);
        quickSelectionItem = menu.findItem(R.id.quick_selection);
        ligaMonthlyItem = menu.findItem(R.id.liga_monthly);
        ligaYearlyItem = menu.findItem(R.id.liga_yearly);
        updateProfileItem = menu.findItem(R.id.update_profile);
        // Because this reset runs on every menu rebuild, a fragment that wants the up arrow has to
        // call setHomeEnabled again afterwards.
        homeEnabled = false;
        updateHomeButton();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The fragment items return false here, so the fragments' handlers get them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While its drawer indicator is enabled, the toggle takes the home button and opens or
        // closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Reached only with the indicator off. With homeEnabled set, the arrow acts as back; with
        // navigation hidden and homeEnabled unset, updateHomeButton hides the button altogether.
        if (item.getItemId() == android.R.id.home && homeEnabled) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closes the drawer first, so it slides away whichever item was tapped, including invite
        // and logout.
        drawerLayout.closeDrawers();
        switch (item.getItemId()) {
            case R.id.nav_home:
                navigator.showHome();
                return true;
            case R.id.nav_my_profile:
                navigator.showMyProfile();
                return true;
            case R.id.nav_tickets:
                navigator.showTickets();
                return true;
            case R.id.nav_prices:
                navigator.showPrices();
                return true;
            case R.id.nav_rankings:
                navigator.showRankings();
                return true;
            case R.id.nav_scratch_cards:
                navigator.showScratchCards();
                return true;
            case R.id.nav_comments:
                navigator.showComments();
                return true;
            case R.id.nav_help:
                navigator.showHelp();
                return true;
            case R.id.nav_invite_friends:
                inviteFriends();
                // Returning false leaves the tapped item unchecked, since invite and logout are
                // actions rather than screens.
                return false;
            case R.id.nav_logout:
                logout();
                return false;
            default:
                return false;
        }
    }

    public void setStarMenuVisible(boolean visible) {
        if (starItem != null) {
            starItem.setVisible(visible);
        }
    }

    public void setQuickSelectionMenuVisible(boolean visible) {
        if (quickSelectionItem != null) {
            quickSelectionItem.setVisible(visible);
        }
    }

    public void setLigaMenuVisible(boolean visible) {
        // The two liga items change together; if either is missing, neither changes.
        if (ligaMonthlyItem != null && ligaYearlyItem != null) {
            ligaMonthlyItem.setVisible(visible);
            ligaYearlyItem.setVisible(visible);
        }
    }

    /**
     * Null until the options menu has been created.
     */
    public MenuItem getStarMenuItem() {
        return starItem;
    }

    /**
     * Home is where a sign-in ends, so an active Home also brings the navigation back.
     */
    public void setHomeActive(boolean active) {
        if (active) {
            setNavigationVisible(true);
        }
        // Passing false only unchecks Home and leaves navigation visibility as it was.
        navigationView.getMenu().findItem(R.id.nav_home).setChecked(active);
    }

    /**
     * Shows the save item and turns the drawer indicator into an up arrow that goes back.
     */
    public void setHomeEnabled(boolean enabled) {
        homeEnabled = enabled;
        if (updateProfileItem != null) {
            // Null before the menu exists; the flag is still stored and takes effect through
            // updateHomeButton.
            updateProfileItem.setVisible(enabled);
        }
        updateHomeButton();
    }

    /**
     * Hidden navigation locks the drawer closed and removes the drawer indicator.
     */
    public void setNavigationVisible(boolean visible) {
        navigationVisible = visible;
        if (!visible) {
            drawerLayout.closeDrawers();
        }
        // A locked-closed drawer also ignores edge swipes, so hidden navigation cannot be reached
        // by gesture.
        drawerLayout.setDrawerLockMode(visible ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        updateHomeButton();
    }

    /**
     * Navigation shown with home off gives the hamburger. Home on gives an up arrow: the indicator
     * is off but the button is still shown. Navigation hidden with home off removes the button
     * entirely.
     */
    private void updateHomeButton() {
        drawerToggle.setDrawerIndicatorEnabled(navigationVisible && !homeEnabled);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(navigationVisible || homeEnabled);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        // Otherwise the navigator chooses between the double-press exit on a root screen and
        // navigateBack.
        navigator.onBackPressed();
    }

    /**
     * The default back action, which pops the fragment back stack; the navigator calls it off the
     * root screens.
     */
    public void navigateBack() {
        super.onBackPressed();
    }

    /**
     * PermissionUtils asks through the activity, so the result is handed to the current fragment.
     * Codes with upper bits set are the fragments' own and already dispatched by super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = navigator.getCurrentFragment();
        // For example, code 0x00010005 has upper bits and is skipped, while code 5 is passed to
        // the current fragment.
        if ((requestCode & 0xffff0000) == 0 && fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The logout event is sent first, because it reads the stored account.
     */
    private void logout() {
        AnalyticsTracker.getInstance().logLogout();
        // Without the token, the next fresh onCreate chooses the sign-in screen.
        prefs.edit().remove("key_api_token").apply();
        AppState.getInstance().setAccount(null);
        CacheUtils.clearCache(this);
        navigator.showAuth();
    }

    private void inviteFriends() {
        User user = AppState.getInstance().getAccount();
        // The mail body needs the user id, so without a stored account nothing is sent.
        if (user == null) {
            Timber.w("No account stored. -- skip --");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        String html = LottoUtils.buildInviteEmail(user.getUserId());
        // Mail apps take the HTML body; EXTRA_TEXT carries the same mail as styled text.
        intent.putExtra(Intent.EXTRA_HTML_TEXT, html);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
        // The chooser lets the user pick the sending app each time, titled with the drawer item's
        // label.
        startActivity(Intent.createChooser(intent, getString(R.string.nav_invite_friends)));
    }
}
