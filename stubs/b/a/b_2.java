package b.a;

import dagger.internal.Factory;

/**
 * Short name for {@link dagger.internal.Factory} (Dagger 2.11): a provider whose {@code a()} is
 * {@code get()}.
 */
public interface b_2<T> extends d.a.a_2<T>, Factory<T> {
}
