package b;

import dagger.MembersInjector;

/**
 * Short name for {@link dagger.MembersInjector} (Dagger 2.11): {@code a(instance)} is
 * {@code injectMembers(instance)}.
 */
public interface a_2<T> extends MembersInjector<T> {

    void a(T instance);

    @Override
    default void injectMembers(T instance) {
        a(instance);
    }
}
