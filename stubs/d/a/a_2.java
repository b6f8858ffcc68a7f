package d.a;

import javax.inject.Provider;

/**
 * Short name for {@link javax.inject.Provider} (javax.inject 1): {@code a()} is {@code get()}.
 */
public interface a_2<T> extends Provider<T> {

    T a();

    @Override
    default T get() {
        return a();
    }
}
