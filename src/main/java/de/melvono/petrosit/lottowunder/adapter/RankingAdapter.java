/*
 * Shows a ranking of user profiles in which list order is the rank, so position 0 is rank 1.
 * onBindViewHolder fills each row with a round avatar, nickname, full name and credits. It also
 * tints the rank icon and points by podium place and highlights the row of the account held in
 * AppState. addRankings appends a batch of profiles with a ranged insert notification, and
 * clearRankings empties the list.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.UserProfile;
import de.melvono.petrosit.lottowunder.util.AppState;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder>
{
    /**
     * Held by reference; addRankings and clearRankings change this same list, so the caller's list
     * changes with it.
     */
    private List<UserProfile> rankings;

    private Context context;

    private RequestManager requestManager;

    public RankingAdapter(Context context, List<UserProfile> ranking)
    {
        this.context = context;
        this.rankings = ranking;
        this.requestManager = Glide.with(context);
    }

    @Override
    public int getItemCount()
    {
        return rankings.size();
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_ranking, parent, false);

        return new RankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RankingViewHolder holder, int position)
    {
        UserProfile profile = rankings.get(position);
        // The rank comes from the 1-based list position, not from the profile; position 0 shows
        // "1".
        holder.rank.setText(String.valueOf(position + 1));

        Glide.with(context)
                .load(profile.getAvatar())
                .asBitmap()
                .into(new BitmapImageViewTarget(holder.avatar)
                {
                    @Override
                    protected void setResource(Bitmap result)
                    {
                        // show the avatar as a round image
                        RoundedBitmapDrawable roundedAvatar = RoundedBitmapDrawableFactory.create(context.getResources(), result);
                        roundedAvatar.setCircular(true);
                        holder.avatar.setImageDrawable(roundedAvatar);
                    }
                });

        holder.nickname.setText(profile.getNickname());

        // Missing name parts become "" so the text never reads "null". With forename "A" and no
        // surname, the text is "A " with a trailing space.
        String forename = !TextUtils.isEmpty(profile.getForename()) ? profile.getForename() : "";
        String surname = !TextUtils.isEmpty(profile.getSurname()) ? profile.getSurname() : "";
        holder.userFullName.setText(String.format("%1$s %2$s", forename, surname));
        holder.points.setText(profile.getCredits());

        int colour;
        int defaultColour = ContextCompat.getColor(context, R.color.grey);
        int firstPlace = ContextCompat.getColor(context, R.color.color_gold);
        int secondPlace = ContextCompat.getColor(context, R.color.light_grey);
        int thirdPlace = ContextCompat.getColor(context, R.color.color_bronze);

        // Podium tint: position 0 gets gold, 1 light grey and 2 bronze. Every later row, for
        // example position 5, gets the default grey, and the icon and points share the colour.
        colour = position == 0 ? firstPlace :
                position == 1 ? secondPlace :
                        position == 2 ? thirdPlace :
                                defaultColour;

        holder.rankIcon.setColorFilter(colour);
        holder.points.setTextColor(colour);

        // highlight the row of the logged-in user
        if(AppState.getInstance().getAccount() != null &&
                AppState.getInstance().getAccount().getUserId() == profile.getUserId())
        {
            holder.row.setBackgroundResource(R.drawable.selected_item_background);
        }
        else
        {
            // Clearing the background stops a recycled row from keeping the highlight of the user
            // it showed before.
            holder.row.setBackgroundDrawable(null);
        }
    }

    /**
     * start is read before addAll, so it is the index of the first new row. With 20 rows and 10
     * new ones, rows 20 to 29 are reported as inserted and earlier rows are not rebound.
     */
    public void addRankings(List<UserProfile> newRankings)
    {
        int start = rankings.size();
        rankings.addAll(newRankings);
        notifyItemRangeInserted(start, newRankings.size());
    }

    /**
     * Empties the held list and redraws all rows, since every position is gone.
     */
    public void clearRankings()
    {
        rankings.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the seven views of one ranking row; ButterKnife fills them in the constructor, before
     * the first bind.
     */
    static class RankingViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.row_background)
        ViewGroup row;

        @BindView(R.id.rank_value)
        TextView rank;

        @BindView(R.id.rank_icon)
        ImageView rankIcon;

        @BindView(R.id.avatar)
        ImageView avatar;

        @BindView(R.id.nickname)
        TextView nickname;

        @BindView(R.id.user_full_name)
        TextView userFullName;

        @BindView(R.id.points)
        TextView points;

        RankingViewHolder(View rankingView)
        {
            super(rankingView);

            ButterKnife.bind(this, rankingView);
        }
    }
}
