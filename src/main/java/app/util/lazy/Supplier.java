package app.util.lazy;

/**
 * Produces a value on demand; Lazy calls it on the first get.
 */
public interface Supplier<T> {

    T get();
}
