/*
 * Shows the lottery numbers as buttons and tracks a pick of up to six of them. Each
 * TicketWinning's checked flag drives its button's selected look, and selectedNumbers lists the
 * checked items. onNumberClicked keeps the two in step and reports through ScratchCardCallbacks
 * when the sixth number is picked, when a further pick is refused and when a pick is removed.
 * selectNumbers preloads a selection, and resetNumbers empties the selection and refills the
 * number list.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.TicketWinning;
import de.melvono.petrosit.lottowunder.util.LottoUtils;

import java.util.ArrayList;
import java.util.List;

public class LottoNumberAdapter extends RecyclerView.Adapter<LottoNumberAdapter.LottoNumberViewHolder>
{
    /**
     * Held by reference; resetNumbers clears and refills this same list.
     */
    private List<TicketWinning> numbers;

    /**
     * The picks in click order. The capacity of 6 only presizes the ArrayList; the six-pick limit
     * is enforced in onNumberClicked.
     */
    private List<TicketWinning> selectedNumbers;

    private Context context;

    /**
     * Optional: each notify helper checks it for null, so events are dropped until setListener is
     * called.
     */
    private ScratchCardCallbacks listener;

    public LottoNumberAdapter(List<TicketWinning> numbers, Context context)
    {
        this.numbers = numbers;
        this.context = context;
        selectedNumbers = new ArrayList<>(6);
    }

    @Override
    public int getItemCount()
    {
        return numbers.size();
    }

    @Override
    public LottoNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_lotto_number, parent, false);

        return new LottoNumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LottoNumberViewHolder holder, int position)
    {
        TicketWinning number = numbers.get(position);

        holder.lottoNumber.setText(number.getValue());
        // setSelected shows the checked flag, so the rebind after notifyItemChanged displays the
        // toggled state.
        holder.lottoNumber.setSelected(number.isChecked());
        holder.lottoNumber.setOnClickListener(view -> onNumberClicked(number, position, view));
    }

    public void setListener(ScratchCardCallbacks listener)
    {
        this.listener = listener;
    }

    /**
     * Examples: with five picks, clicking an unchecked number checks it, makes six and fires
     * onSelectionComplete. With six picks, another unchecked click changes nothing and fires
     * onSelectionLimitReached. Clicking a checked number unchecks it and fires onNumberDeselected.
     */
    void onNumberClicked(TicketWinning number, int position, View clickedView)
    {
        if(!number.isChecked())
        {
            // at most six numbers can be selected
            if(selectedNumbers.size() < 6)
            {
                number.setChecked(true);
                selectedNumbers.add(number);
                notifyItemChanged(position);

                if(selectedNumbers.size() == 6)
                {
                    notifySelectionComplete();
                }
            }
            else if(selectedNumbers.size() == 6)
            {
                notifyLimitReached();
            }
        }
        else if(number.isChecked())
        {
            // The pick is found by value, not identity, so a different TicketWinning object with
            // the same value is removed too.
            removeSelected(number);
            number.setChecked(false);
            notifyItemChanged(position);
            notifyDeselected();
        }
    }

    /**
     * Removes only the first entry whose value equals number's. Returning right after remove ends
     * the for-each before its iterator touches the changed list.
     */
    private void removeSelected(TicketWinning number)
    {
        if(!LottoUtils.isEmpty(selectedNumbers))
        {
            for(TicketWinning selectedNumber : selectedNumbers)
            {
                if(number.getValue().equals(selectedNumber.getValue()))
                {
                    selectedNumbers.remove(selectedNumber);
                    return;
                }
            }
        }
    }

    private void notifyLimitReached()
    {
        if(listener != null)
        {
            listener.onSelectionLimitReached();
        }
    }

    private void notifySelectionComplete()
    {
        if(listener != null)
        {
            listener.onSelectionComplete();
        }
    }

    private void notifyDeselected()
    {
        if(listener != null)
        {
            listener.onNumberDeselected();
        }
    }

    /**
     * Adds selected to selectedNumbers as given, then checks every number whose value matches one
     * of them. The nested loops make numbers × selected comparisons, for example 50 × 6 = 300.
     * onSelectionComplete is fired whatever the size of selected.
     */
    public void selectNumbers(List<TicketWinning> selected)
    {
        selectedNumbers.addAll(selected);

        for(TicketWinning number : numbers)
        {
            for(TicketWinning selectedNumber : selected)
            {
                if(selectedNumber.getValue().equals(number.getValue()))
                {
                    number.setChecked(true);
                }
            }
        }

        notifyDataSetChanged();
        notifySelectionComplete();
    }

    /**
     * Returns the live field rather than a copy, so the caller's changes alter the adapter's
     * selection.
     */
    public List<TicketWinning> getSelectedNumbers()
    {
        return selectedNumbers;
    }

    /**
     * Refills the held list in place, so the reference passed to the constructor stays in use.
     * What the new entries contain depends on NumberLists.getLottoNumbers.
     */
    public void resetNumbers()
    {
        selectedNumbers.clear();
        numbers.clear();
        numbers.addAll(NumberLists.getLottoNumbers());
        notifyDataSetChanged();
    }

    static class LottoNumberViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.lottoNumber)
        Button lottoNumber;

        LottoNumberViewHolder(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
