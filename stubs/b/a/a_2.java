package b.a;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Short name for {@link dagger.internal.DoubleCheck} (Dagger 2.11): {@code a(provider)} is
 * {@code DoubleCheck.provider(provider)}.
 */
public final class a_2 {

    private a_2() {
    }

    public static <T> d.a.a_2<T> a(d.a.a_2<T> delegate) {
        final Provider<T> scoped = DoubleCheck.provider(delegate);
        return scoped::get;
    }
}
