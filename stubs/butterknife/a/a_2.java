package butterknife.a;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Short name for {@link butterknife.internal.DebouncingOnClickListener} (ButterKnife 8.5.1):
 * {@code a(View)} is {@code doClick(View)}.
 */
public abstract class a_2 extends DebouncingOnClickListener {

    public abstract void a(View v);

    @Override
    public final void doClick(View v) {
        a(v);
    }
}
