/*
 * Supplies the two pages of a swipeable sign-in and sign-up screen: position 0 gives a
 * SignInFragment and position 1 a SignUpFragment, each titled from a string resource read through
 * the held Context. getItem, getPageTitle and getCount must agree on the same positions, since any
 * other position throws.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.ui.fragment.BaseProfileFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.SignInFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.SignUpFragment;

public class AuthenticationPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to look up page titles in the resources.
     */
    private Context context;

    public AuthenticationPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment on each call; FragmentPagerAdapter calls getItem only when the
        // FragmentManager does not already hold a fragment for that position.
        BaseProfileFragment fragment;

        switch (position) {
            case 0:
                fragment = SignInFragment.newInstance();
                break;
            case 1:
                fragment = SignUpFragment.newInstance();
                break;
            default:
                throw new IllegalArgumentException("Illegal position in AuthenticationPagerAdapter!");
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem(int) and getPageTitle(int).
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position order as getItem: 0 is sign in, 1 is sign up.
        String title;

        switch (position){
            case 0:
                title = context.getResources().getString(R.string.sign_in);
                break;
            case 1:
                title = context.getResources().getString(R.string.sign_up);
                break;
            default:
                throw new IllegalArgumentException("Illegal position in AuthenticationPagerAdapter!");
        }
        return title;
    }
}
