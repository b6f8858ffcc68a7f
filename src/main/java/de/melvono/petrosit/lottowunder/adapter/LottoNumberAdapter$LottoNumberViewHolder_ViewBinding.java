/*
 * Wires the lottoNumber field of a LottoNumberViewHolder to the Button with id lottoNumber in the
 * row layout, and unbind nulls it again. The lookup throws if the id is missing or the view is not
 * a Button. A second unbind throws IllegalStateException because the first cleared target.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class LottoNumberAdapter$LottoNumberViewHolder_ViewBinding<T extends LottoNumberAdapter.LottoNumberViewHolder> implements Unbinder
{
    protected T target;

    public LottoNumberAdapter$LottoNumberViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        target.lottoNumber = Utils.findRequiredViewAsType(source, R.id.lottoNumber, "field 'lottoNumber'", Button.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lottoNumber = null;

        this.target = null;
    }
}
