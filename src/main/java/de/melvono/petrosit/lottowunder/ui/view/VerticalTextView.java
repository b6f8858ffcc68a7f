/*
 * Draws a TextView's text rotated a quarter turn so it reads bottom to top. onMeasure swaps the
 * measured width and height. onDraw rotates the canvas and draws the text itself instead of
 * calling the superclass drawing.
 */
package de.melvono.petrosit.lottowunder.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class VerticalTextView extends TextView {
    /**
     * These hold the width and height as first measured by TextView, before the swap, and onDraw
     * relies on them.
     */
    private int measuredHeight;
    private int measuredWidth;

    private final Rect textBounds = new Rect();

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private String getPlainText() {
        return super.getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // measuredHeight is now the view's width and measuredWidth its height, so this moves the
        // origin to the bottom-right corner. After rotating by -90, the x axis points up and
        // positive y points right, out of the view.
        canvas.translate(measuredHeight, measuredWidth);
        canvas.rotate(-90f);

        TextPaint paint = getPaint();
        // The superclass onDraw is not called, so the paint colour is set here; only the default
        // text colour is used, not state-specific ones.
        paint.setColor(getTextColors().getDefaultColor());

        String text = getPlainText();

        paint.getTextBounds(text, 0, text.length(), textBounds);

        // The negative baseline places the text inside the view, roughly centred across its width.
        // With measuredHeight 40 and a text height of 20, the baseline is at (20-40)/2 = -10, so
        // the glyphs span about 10 to 30 pixels in from the right edge.
        canvas.drawText(text, getCompoundPaddingLeft(), (textBounds.height() - measuredHeight) / 2, paint);
        // restore undoes the translate and rotate so they do not carry over into later drawing on
        // this canvas.
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Swap width and height because the text is drawn rotated
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        setMeasuredDimension(measuredHeight, measuredWidth);
    }
}
