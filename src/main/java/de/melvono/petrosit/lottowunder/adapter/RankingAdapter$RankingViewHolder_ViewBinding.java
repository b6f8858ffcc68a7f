/*
 * Connects the seven view fields of a RankingViewHolder to the views with the matching ids in the
 * ranking row layout, and unbind clears them again. Each lookup throws if its id is missing or the
 * view has a different type, so the row layout must contain all seven. After unbind has nulled the
 * fields and target, a second call throws IllegalStateException.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class RankingAdapter$RankingViewHolder_ViewBinding<T extends RankingAdapter.RankingViewHolder> implements Unbinder
{
    protected T target;

    public RankingAdapter$RankingViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // The background container is taken as a plain ViewGroup, so any layout type works for
        // row_background. Its field name, row, differs from the id.
        target.row = Utils.findRequiredViewAsType(source, R.id.row_background, "field 'row'", ViewGroup.class);
        target.rank = Utils.findRequiredViewAsType(source, R.id.rank_value, "field 'rank'", TextView.class);
        target.rankIcon = Utils.findRequiredViewAsType(source, R.id.rank_icon, "field 'rankIcon'", ImageView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
        target.userFullName = Utils.findRequiredViewAsType(source, R.id.user_full_name, "field 'userFullName'", TextView.class);
        target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.row = null;
        target.rank = null;
        target.rankIcon = null;
        target.avatar = null;
        target.nickname = null;
        target.userFullName = null;
        target.points = null;

        this.target = null;
    }
}
