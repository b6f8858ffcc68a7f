package h.a;

import timber.log.Timber;

/**
 * Short name for {@link Timber} (Timber 4.5.1). Each call is handed on unchanged:
 * a = v, b = d, c = w, d = e, a(Throwable, ...) = e.
 */
public final class a_2 {

    private a_2() {
    }

    public static void a(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void b(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void c(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void a(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
