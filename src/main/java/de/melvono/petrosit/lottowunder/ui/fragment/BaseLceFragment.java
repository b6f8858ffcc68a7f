package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.design.widget.Snackbar;
import android.widget.FrameLayout;

import butterknife.BindView;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.util.LottoUtils;

/**
 * Fragment with a content frame for showing snackbars
 */
public class BaseLceFragment extends BaseFragment {

    /** UI binded fields **/
    @BindView(R.id.base_content)
    FrameLayout baseContent;

    /**
     * The latest snackbar. The support library holds a snackbar that waits for the one showing
     * only by a weak reference, so without this a garbage collection in that wait loses it.
     */
    private Snackbar snackbar;

    /**
     * Displays the {@link Snackbar} with specified params.
     *
     * @param message Text for displaying in the snackbar.
     * @param duration Display duration of the snackbar.
     */
    public void showSnackbar(String message, int duration) {
        // Requires baseContent to be bound; unlike showShortSnackbar there is no null check. The
        // duration is passed through unchanged.
        (snackbar = Snackbar.make(baseContent, message, duration)).show();
    }

    /** Shows a snackbar message if the content view is bound.
     *
     * @param message Text for displaying in the snackbar */
    public void showShortSnackbar(String message) {
        if (baseContent != null) {
            // Duration is fixed to LENGTH_LONG. While the content frame is unbound, the message is dropped.
            (snackbar = Snackbar.make(baseContent, message, Snackbar.LENGTH_LONG)).show();
        }
    }

    /** Shows a message to the user; same as {@link #showShortSnackbar(String)}. */
    public void showMessage(String message) {
        showShortSnackbar(message);
    }

    /** Shows an error message to the user; same as {@link #showShortSnackbar(String)}. */
    public void showError(String message) {
        showShortSnackbar(message);
    }

    /** Shows the message as a short toast over the hosting activity. */
    public void showToast(String message) {
        LottoUtils.showToast(activity, message);
    }


}
