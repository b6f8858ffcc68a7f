/*
 * Shows a list of comments in a RecyclerView, one row per Comment, with the author's nickname and
 * avatar, the creation date and the message. onCreateViewHolder inflates a row, and the holder's
 * constructor binds that row's views. onBindViewHolder then hands the comment at that position to
 * bindComment, which fills them. The adapter keeps the caller's list by reference rather than
 * copying it, so setComments rewrites that same list in place and then redraws every row.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.Comment;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.util.DateUtils;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>
{
    /**
     * Held by reference and refilled in place by setComments, so it must be a mutable list, and
     * the caller sees the same changes.
     */
    private List<Comment> comments;

    private Context context;

    public CommentAdapter(Context context, List<Comment> comments)
    {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount()
    {
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout parameters for the inflated root.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_comment, parent, false);

        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position)
    {
        bindComment(holder, comments.get(position));
    }

    public void setComments(List<Comment> newComments)
    {
        // Passing the adapter's own list here would empty it at clear before addAll reads it,
        // leaving zero rows.
        comments.clear();
        comments.addAll(newComments);
        // notifyDataSetChanged rebinds every visible row, because no narrower changed range is
        // known after a full replace.
        notifyDataSetChanged();
    }

    private void bindComment(final CommentViewHolder holder, Comment comment)
    {
        // The user is dereferenced at once, so every comment must carry a non-null user.
        User user = comment.getUser();

        holder.userNickname.setText(user.getNickname());
        // TextUtils.isEmpty treats null and an empty URL alike, so both take the placeholder
        // branch.
        if(!TextUtils.isEmpty(user.getAvatarUrl()))
        {
            // The URL is decoded as a Bitmap so setResource can wrap it in a rounded drawable.
            // Because the target is tied to holder.userAvatar, Glide's newer request for a
            // recycled row replaces the older one.
            Glide.with(context).load(user.getAvatarUrl())
                    .asBitmap()
                    .into(new BitmapImageViewTarget(holder.userAvatar)
                    {
                        @Override
                        protected void setResource(Bitmap result)
                        {
                            // show the avatar as a round image
                            RoundedBitmapDrawable roundedAvatar = RoundedBitmapDrawableFactory.create(context.getResources(), result);
                            roundedAvatar.setCircular(true);
                            holder.userAvatar.setImageDrawable(roundedAvatar);
                        }
                    });
        }
        else
        {
            // A recycled row drops the previous user's avatar and any load still on its way.
            Glide.clear(holder.userAvatar);
            holder.userAvatar.setImageResource(R.drawable.empty_contact);
        }

        holder.commentDate.setText(DateUtils.formatDateTime(comment.getCreatedAt()));
        holder.commentMsg.setText(comment.getMessage());
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.user_avatar)
        ImageView userAvatar;

        @BindView(R.id.user_nickname)
        TextView userNickname;

        @BindView(R.id.comment_date)
        TextView commentDate;

        @BindView(R.id.comment_msg)
        TextView commentMsg;

        CommentViewHolder(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
