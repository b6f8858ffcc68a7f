/*
 * Shows one scratch card in a dialog that cannot be cancelled, and hands the result back to the
 * cards list once the card is uncovered. newInstance stores the caller's bundle, and onCreate
 * reads the card and its list position from it. onViewCreated binds the views, picks the cover
 * image and attaches a ScratchCallback. The callback forces a full reveal at 30% scratched and
 * then shows the win amount. Its onRevealFinished dismisses the dialog and asks the
 * ScratchCardsFragment found by tag to redeem the card at the stored position.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cooltechworks.views.ScratchImageView;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.ScratchCard;
import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;

import timber.log.Timber;

public class ScratchViewFragment extends DialogFragment {

    /**
     * Read from the "key_scratchcard" argument in onCreate. When it is null, onViewCreated leaves
     * the layout's image unchanged.
     */
    private ScratchCard scratchCard;

    /**
     * List index from "key_position". It is passed unchanged to redeemScratchCard together with
     * the card.
     */
    private int position;
    private Unbinder unbinder;

    @BindView(R.id.scratch_view)
    ScratchImageView scratchImageView;

    @BindView(R.id.profit_info)
    TextView profitInfo;

    @BindView(R.id.no_profit)
    TextView noProfit;

    public ScratchViewFragment() {
    }

    /**
     * The bundle must carry "key_scratchcard" and "key_position". With a null bundle,
     * getArguments() returns null and onCreate throws a NullPointerException.
     */
    public static ScratchViewFragment newInstance(Bundle bundle) {
        ScratchViewFragment fragment = new ScratchViewFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature must be called before any content is added to the window, so it runs
            // here ahead of the inflate.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return inflater.inflate(R.layout.fragment_scratch_view, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scratchCard = getArguments().getParcelable("key_scratchcard");
        position = getArguments().getInt("key_position");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // Back presses and outside touches no longer close the dialog. It ends only through the
        // cancel button or through dismiss() in onRevealFinished.
        setCancelable(false);

        if (scratchCard != null) {
            // The first positive count wins, in the order credits, boosters, stars. For example,
            // credits 0, boosters 2 and stars 5 shows scratch_booster. onRevealed checks the same
            // order, so the text and the image agree.
            int resId;
            if (scratchCard.getCredits() > 0) {
                resId = R.drawable.scratch_credit;
            } else if (scratchCard.getBoosters() > 0) {
                resId = R.drawable.scratch_booster;
            } else if (scratchCard.getStars() > 0) {
                resId = R.drawable.scratch_star;
            } else {
                resId = R.drawable.scratch_nowin;
            }

            scratchImageView.setImageResource(resId);
        }

        // Both callbacks below read the bound views. After onDestroyView() has unbound them, those fields are
        // null.
        scratchImageView.setRevealListener(new ScratchCallback());
    }

    /**
     * Inner rather than static, so it reads the fragment's card, position and bound views
     * directly.
     */
    final class ScratchCallback implements ScratchImageView.IRevealListener {
            // Closes the dialog and reports the revealed card back to the cards list
            void onRevealFinished() {

                ScratchViewFragment.this.dismiss();

                // A detached fragment returns null here, and then nothing is redeemed. The cast
                // assumes the host is a ControllerActivity.
                ControllerActivity activity = (ControllerActivity) getActivity();
                if (activity != null) {
                    ScratchCardsFragment scratchCardsFragment = (ScratchCardsFragment) activity.getNavigator()
                            .findFragmentByTag(ScratchCardsFragment.class.getSimpleName());

                    if (scratchCardsFragment != null) {
                        scratchCardsFragment.redeemScratchCard(scratchCard, position);
                    }
                }
            }

            @Override
            public void onRevealPercentChangedListener(ScratchImageView imageView, float revealPercent) {
                Timber.d("Reveal percent changed: " + revealPercent);

                // From 30% scratched onwards, imageView.reveal() is called. For example, 0.29 keeps
                // waiting and 0.30 triggers it.
                if (revealPercent >= 0.3F) {
                    imageView.reveal();
                }
            }

            @Override
            public void onRevealed(ScratchImageView imageView) {
                // The binding's unbind() nulls scratchImageView. A reveal that arrives after onDestroyView()
                // therefore changes nothing and never calls onRevealFinished.
                if (scratchImageView != null) {

                    // Shows the count of the winning kind in its own colour and scales it in. With
                    // credits 3, the text reads "3" in purple.
                    if (scratchCard.getCredits() > 0) {
                        profitInfo.setVisibility(View.VISIBLE);
                        profitInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.purple));
                        noProfit.setVisibility(View.GONE);

                        String amount = String.valueOf(scratchCard.getCredits());
                        profitInfo.setText(amount);
                        profitInfo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale));
                    } else if (scratchCard.getBoosters() > 0) {
                        profitInfo.setVisibility(View.VISIBLE);
                        profitInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                        noProfit.setVisibility(View.GONE);

                        String amount = String.valueOf(scratchCard.getBoosters());
                        profitInfo.setText(amount);
                        profitInfo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale));
                    } else if (scratchCard.getStars() > 0) {
                        profitInfo.setVisibility(View.VISIBLE);
                        profitInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.color_star_dark));
                        noProfit.setVisibility(View.GONE);

                        String amount = String.valueOf(scratchCard.getStars());
                        profitInfo.setText(amount);
                        profitInfo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale));
                    } else {
                        profitInfo.setVisibility(View.GONE);
                        noProfit.setVisibility(View.VISIBLE);
                        String info = ScratchViewFragment.this.getString(R.string.no_profit);
                        noProfit.setText(info);
                        noProfit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale));

                        scratchImageView.setImageResource(R.drawable.scratch_empty);
                    }

                    // Posts the runnable built from this callback to the view's queue, to run 1200
                    // ms after the result appears.
                    scratchImageView.postDelayed(ScratchViewRunnable.create(this), 1200);
                }
            }
    }

    @Override
    public void onDestroyView() {
        // Null when onViewCreated never ran, so there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @OnClick(R.id.action_cancel)
    public void onCancelClick() {
        dismiss();
    }

}
