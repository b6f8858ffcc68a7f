/*
 * Paints a plain gray cover and counts the scratched share on a 40 by 40 grid of cells, working it
 * out on the UI thread during each touch. Each change in that share goes straight to the listener,
 * so the shares it reports rise in steps of 1/1600.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * Stand-in for the ScratchView library's ScratchImageView (com.cooltechworks), which is not served
 * here: a working scratch-off ImageView. A cover is drawn over the image; finger moves erase it
 * along their path. After each move the revealed share (0..1, counted on a coarse grid of cells
 * the brush has passed over) goes to the listener's {@code onRevealPercentChangedListener}.
 * {@code reveal()} clears the cover and calls the listener's {@code onRevealed} once.
 */
public class ScratchImageView extends ImageView {

    public interface IRevealListener {
        void onRevealPercentChangedListener(ScratchImageView view, float percent);

        void onRevealed(ScratchImageView view);
    }

    private static final int COVER_COLOR = 0xFFB0B0B0;
    private static final int GRID = 40;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float brushRadius;
    private final boolean[] scratched = new boolean[GRID * GRID];

    private Bitmap cover;
    private Canvas coverCanvas;
    private IRevealListener listener;
    private float lastX;
    private float lastY;
    private float revealed;
    private boolean isRevealed;

    public ScratchImageView(Context context) {
        this(context, null);
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        brushRadius = 16 * context.getResources().getDisplayMetrics().density;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(2 * brushRadius);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    /** The share of the cover scratched off so far, 0..1. */
    public float getRevealedPercent() {
        return revealed;
    }

    public boolean isRevealed() {
        return isRevealed;
    }

    /** Clears the whole cover and reports it revealed. */
    public void reveal() {
        if (isRevealed) {
            return;
        }
        isRevealed = true;
        Arrays.fill(scratched, true);
        revealed = 1f;
        if (cover != null) {
            cover.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
        if (listener != null) {
            listener.onRevealed(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cover.eraseColor(COVER_COLOR);
        coverCanvas = new Canvas(cover);
        // The grid keeps its share; the new cover is cleared again where it was scratched.
        Paint cell = new Paint();
        cell.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (int i = 0; i < scratched.length; i++) {
            if (scratched[i]) {
                int cx = i % GRID;
                int cy = i / GRID;
                coverCanvas.drawRect(cx * w / (float) GRID, cy * h / (float) GRID,
                        (cx + 1) * w / (float) GRID, (cy + 1) * h / (float) GRID, cell);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null && !isRevealed) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRevealed || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scratch(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    float hx = event.getHistoricalX(i);
                    float hy = event.getHistoricalY(i);
                    scratch(lastX, lastY, hx, hy);
                    lastX = hx;
                    lastY = hy;
                }
                scratch(lastX, lastY, x, y);
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        reportRevealed();
        return true;
    }

    /** Erases the cover along one segment and marks the grid cells the brush covered. */
    private void scratch(float x0, float y0, float x1, float y1) {
        if (coverCanvas != null) {
            coverCanvas.drawLine(x0, y0, x1, y1, erasePaint);
        }
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cellW = w / (float) GRID;
        float cellH = h / (float) GRID;
        float step = Math.max(1f, Math.min(cellW, cellH) / 2);
        int steps = (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / step);
        for (int s = 0; s <= steps; s++) {
            float t = steps == 0 ? 0 : s / (float) steps;
            float px = x0 + (x1 - x0) * t;
            float py = y0 + (y1 - y0) * t;
            int minX = Math.max(0, (int) ((px - brushRadius) / cellW));
            int maxX = Math.min(GRID - 1, (int) ((px + brushRadius) / cellW));
            int minY = Math.max(0, (int) ((py - brushRadius) / cellH));
            int maxY = Math.min(GRID - 1, (int) ((py + brushRadius) / cellH));
            for (int cy = minY; cy <= maxY; cy++) {
                for (int cx = minX; cx <= maxX; cx++) {
                    float dx = (cx + 0.5f) * cellW - px;
                    float dy = (cy + 0.5f) * cellH - py;
                    if (dx * dx + dy * dy <= brushRadius * brushRadius) {
                        scratched[cy * GRID + cx] = true;
                    }
                }
            }
        }
    }

    private void reportRevealed() {
        int count = 0;
        for (boolean cell : scratched) {
            if (cell) {
                count++;
            }
        }
        float share = count / (float) scratched.length;
        if (share != revealed) {
            revealed = share;
            if (listener != null) {
                listener.onRevealPercentChangedListener(this, share);
            }
        }
    }
}
