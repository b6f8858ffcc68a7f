/*
 * Shows TicketWinning values as buttons in a RecyclerView and keeps track of a single selected
 * entry. The checked flag lives on each TicketWinning object, and bindHolder copies it into the
 * button's selected state. onNumberClicked and selectNumber both clear every flag first, then mark
 * one entry, store it in the selected field and tell the optional listener. At most one entry is
 * checked after either call.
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

import java.util.List;

/**
 * Adapter to show special numbers, of which at most one is selected at a time.
 */
public class SpecialNumberAdapter extends RecyclerView.Adapter {

    /**
     * The adapter writes the checked flags on these objects, so the caller's items change with
     * every selection.
     */
    private List<TicketWinning> numbers;
    private Context context;
    /**
     * Null when nothing is selected. onNumberClicked and selectNumber set it, and clearSelection
     * resets it.
     */
    private TicketWinning selected;
    private OnNumberSelectedListener listener;

    public SpecialNumberAdapter(List<TicketWinning> numbers, Context context) {
        this.numbers = numbers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public SpecialNumberViewHolder createSpecialNumberViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_special_number, parent, false);
        return new SpecialNumberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((SpecialNumberViewHolder) viewHolder, position);
    }

    public void bindHolder(SpecialNumberViewHolder viewHolder, int pos) {
        TicketWinning item = numbers.get(pos);
        viewHolder.specialNumber.setText(item.getValue());
        viewHolder.specialNumber.setSelected(item.isChecked());
        // The handler captures the item and its position at bind time; a click leads to
        // onNumberClicked with them.
        viewHolder.specialNumber.setOnClickListener(SpecialNumberClickListener.create(this, item, pos));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpecialNumberViewHolder(parent, viewType);
    }

    public void setListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing first unchecks every entry and requests a full rebind. Checking the clicked item
     * afterwards leaves it as the only checked entry. The listener is told last, after the flag
     * and field are set.
     */
    void onNumberClicked(TicketWinning item, int position, View view) {
        clearSelection();
        item.setChecked(true);
        selected = item;
       notifyItemChanged(position);
        if (null != listener) {
            listener.onNumberSelected(item);
        }
    }

    /**
     * Resets the field and every item's flag, then rebinds all rows; an empty list only triggers
     * the notify.
     */
    public void clearSelection() {
        selected = null;
        for (TicketWinning winning : numbers) {
            winning.setChecked(false);
        }
        notifyDataSetChanged();
    }

    public TicketWinning getSelected() {
        return selected;
    }

    public interface OnNumberSelectedListener {
        void onNumberSelected(TicketWinning selected);
    }

    /**
     * The item is matched by value with equals, not by identity, so the argument may be a separate
     * instance. Only the first matching entry in list order gets checked. The field stores the
     * argument itself, and the listener is told before any match is looked for, even when nothing
     * matches. The argument and its value must not be null.
     */
    public void selectNumber(TicketWinning selected) {
        clearSelection();
        this.selected = selected;
        if (null != listener) {
            listener.onNumberSelected(selected);
        }
        for (TicketWinning winning : numbers) {
            if (selected.getValue().equals(winning.getValue())) {
                winning.setChecked(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * ButterKnife.bind in the constructor fills the button field.
     */
    static class SpecialNumberViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.special_number)
        Button specialNumber;

        SpecialNumberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
