package butterknife.a;

import android.view.View;

import butterknife.internal.Utils;

/**
 * Short name for {@link butterknife.internal.Utils} (ButterKnife 8.5.1):
 * a(View, int, String, Class) = findRequiredViewAsType, a(View, int, String) = findRequiredView,
 * b(View, int, String, Class) = castView.
 */
public final class c_2 {

    private c_2() {
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T b(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
