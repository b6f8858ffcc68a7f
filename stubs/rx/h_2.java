package rx;

/**
 * Short name for {@link rx.Subscriber} (RxJava 1.3.8): onNext, onError and onCompleted call
 * {@code a(T)}, {@code a(Throwable)} and {@code t_()}.
 */
public abstract class h_2<T> extends Subscriber<T> {

    public abstract void a(T t);

    public abstract void a(Throwable e);

    public abstract void t_();

    @Override
    public final void onNext(T t) {
        a(t);
    }

    @Override
    public final void onError(Throwable e) {
        a(e);
    }

    @Override
    public final void onCompleted() {
        t_();
    }
}
