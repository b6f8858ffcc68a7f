package b.a;

import dagger.internal.Preconditions;

/**
 * Short name for {@link dagger.internal.Preconditions} (Dagger 2.11): {@code a(..)} is
 * {@code checkNotNull(..)}.
 */
public final class c_2 {

    private c_2() {
    }

    public static <T> T a(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T a(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
