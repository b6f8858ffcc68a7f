/*
 * Wires a CommentViewHolder's four row views to the views with the matching ids in its inflated
 * layout, and releases them again. The constructor looks up and casts each view. unbind nulls the
 * same fields and then target, so it must follow construction and can run only once.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class CommentAdapter$CommentViewHolder_ViewBinding<T extends CommentAdapter.CommentViewHolder> implements Unbinder
{
    protected T target;

    public CommentAdapter$CommentViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws when source has no view with this id or the view has
        // another type, so the row layout must contain all four ids. The quoted text names the
        // field in that error.
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
        target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", TextView.class);
        target.commentDate = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'commentDate'", TextView.class);
        target.commentMsg = Utils.findRequiredViewAsType(source, R.id.comment_msg, "field 'commentMsg'", TextView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind finds target already null and stops here with the exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userAvatar = null;
        target.userNickname = null;
        target.commentDate = null;
        target.commentMsg = null;

        this.target = null;
    }
}
