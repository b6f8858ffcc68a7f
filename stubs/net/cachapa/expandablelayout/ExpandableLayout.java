/*
 * Expands only vertically and reads el_expanded alone, ignoring the el_duration, el_parallax and
 * orientation attributes the library also reads.
 */
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for net.cachapa's ExpandableLayout, which is not served here: a working vertical
 * expand/collapse FrameLayout. Its expansion runs from 0 (collapsed: height 0 and GONE) to 1
 * (expanded: its children's full height). {@code toggle()} animates over the duration
 * (0 switches at once); the listener's {@code onExpansionUpdate(float)} gets each new
 * expansion. The XML attribute {@code el_expanded} (default false) sets the start state.
 */
public class ExpandableLayout extends FrameLayout {

    /** Gets each new expansion, from 0 to 1. */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }

    private int duration = 300;
    private float expansion;
    private boolean expanded;
    private OnExpansionUpdateListener listener;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("el_expanded".equals(attrs.getAttributeName(i))) {
                    expanded = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
        expansion = expanded ? 1f : 0f;
        if (!expanded) {
            setVisibility(GONE);
        }
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public float getExpansion() {
        return expansion;
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = expand ? 1f : 0f;
        if (duration <= 0 || target == expansion) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(duration);
        // Runs with the animator's default interpolator, whereas the library animates with
        // FastOutSlowIn.
        animator.addUpdateListener(a -> setExpansion((Float) a.getAnimatedValue()));
        animator.start();
    }

    public void setExpansion(float value) {
        value = Math.max(0f, Math.min(1f, value));
        if (value == expansion && (value > 0f) == (getVisibility() != GONE)) {
            return;
        }
        expansion = value;
        setVisibility(value == 0f ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(value);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
