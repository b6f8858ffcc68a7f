package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.design.widget.Snackbar;
import android.widget.FrameLayout;

import butterknife.BindView;

/**
 * Fragment with a content frame for showing snackbars
 */
public class BaseLceFragment extends BaseFragment {

    /** UI binded fields **/
    @BindView
    FrameLayout baseContent;

    /**
     * Displays the {@link Snackbar} with specified params.
     *
     * @param message Text for displaying in the snackbar.
     * @param duration Display duration of the snackbar.
     */
    public void showSnackbar(String message, int duration) {
        // Requires baseContent to be bound; unlike showShortSnackbar there is no null check. The
        // duration is passed through unchanged.
        Snackbar.a(baseContent, message, duration).a();
    }

    /** Shows a snackbar message if the content view is bound.
     *
     * @param message Text for displaying in the snackbar */
    public void showShortSnackbar(String message) {
        if (baseContent != null) {
            // Duration is fixed to 0. While the content frame is unbound, the message is dropped.
            Snackbar.a(baseContent, message, 0).a();
        }
    }


}
