/*
 * ButterKnife Unbinder for TicketAdapter.SectionViewHolder. The constructor finds the draw numbers
 * view, the pending title and the section label in the item view and stores them in the holder's
 * fields; unbind sets them back to null.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.ui.view.LottoNumbersView;

public class TicketAdapter$SectionViewHolder_ViewBinding<T extends TicketAdapter.SectionViewHolder> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws if an id is missing from the layout or points to another view
     * class, so list_item_section must contain all three views.
     */
    public TicketAdapter$SectionViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.drawNumbersView = Utils.findRequiredViewAsType(source, R.id.draw_numbers_view, "field 'drawNumbersView'", LottoNumbersView.class);
        target.titlePending = Utils.findRequiredViewAsType(source, R.id.title_draw_state_pending, "field 'titlePending'", TextView.class);
        target.sectionName = Utils.findRequiredViewAsType(source, R.id.section, "field 'sectionName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.drawNumbersView = null;
        target.titlePending = null;
        target.sectionName = null;

        this.target = null;
    }
}
