/*
 * Shows a lotto ticket as seven round buttons, six regular numbers and one special number. The
 * buttons come from an inflated layout and are bound through ButterKnife. setLottoNumbers sorts
 * the regular numbers, keeps the list and repaints each button with its value. Ranked numbers are
 * filled with their rank colour and unranked ones with white. clear blanks the texts, and
 * setNumbersVisible shows or hides the whole row.
 */
package de.melvono.petrosit.lottowunder.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.TicketWinning;
import de.melvono.petrosit.lottowunder.util.NumberComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LottoNumbersView extends LinearLayout {

    @BindView(R.id.selected_numbers_container)
    LinearLayout numbersContainer;

    /**
     * The buttons are bound in the order listed, so index 6 is the special-number button, matching
     * the last entry of the list passed to setLottoNumbers.
     */
    @BindViews({
            R.id.selected_number_1, R.id.selected_number_2, R.id.selected_number_3,
            R.id.selected_number_4, R.id.selected_number_5, R.id.selected_number_6,
            R.id.selected_special_number
    })
    List<Button> lottoNumberViews;

    private List<TicketWinning> lottoNumbers;

    public LottoNumbersView(Context context) {
        super(context);
        init(context);
    }

    public LottoNumbersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LottoNumbersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here. The layout is inflated with this view as its parent and the
     * annotated fields are then bound, so they exist before any setter runs.
     */
    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_lotto_numbers, this);
        ButterKnife.bind(this, rootView);
        lottoNumbers = new ArrayList<>(7);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setLottoNumbers(List<TicketWinning> ticketWinnings) {
        // Sort all numbers except the last one, which is the special number
        List<TicketWinning> numbers = ticketWinnings.subList(0, ticketWinnings.size() - 1);
        // subList is a view, so sorting it reorders the first size-1 entries of the caller's own
        // list in place and leaves the last entry where it is; an empty list fails in subList.
        Collections.sort(numbers, new NumberComparator());
        // The same list object is kept rather than a copy, so clear later empties the caller's
        // list too.
        lottoNumbers = ticketWinnings;
        updateButtons();
    }

    /**
     * Reads one entry per bound button, seven in all, so the list must hold at least seven entries
     * or get throws.
     */
    private void updateButtons() {
        int numbersCount = lottoNumberViews.size();

        for (int i = 0; i < numbersCount; i++) {
            TicketWinning ticketWinning = lottoNumbers.get(i);
            Button numberButton = lottoNumberViews.get(i);
            numberButton.setText(ticketWinning.getValue());
            int rank = ticketWinning.getRank();
            // mutate gives this button its own drawable state, so recolouring one button does not
            // change others that share the same background resource; the cast needs the background
            // to be a GradientDrawable.
            GradientDrawable buttonShape = (GradientDrawable) numberButton.getBackground().mutate();
            // A rank of -1 means no rank. Any other rank value is used directly as the fill
            // colour, with white text on top.
            if (rank != -1) {
                buttonShape.setColor(rank);
                numberButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                buttonShape.setColor(ContextCompat.getColor(getContext(), R.color.white));
                numberButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
            }
        }
    }

    /**
     * Only the texts are blanked; the fill and text colours from the last update stay until the
     * next setLottoNumbers.
     */
    public void clear() {
        lottoNumbers.clear();
        for(Button btn : lottoNumberViews) {
            btn.setText("");
        }
    }

    public void setNumbersVisible(boolean visible) {
        numbersContainer.setVisibility(visible ? VISIBLE : GONE);
    }
}
