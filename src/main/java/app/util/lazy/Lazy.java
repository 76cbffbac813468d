/*
 * Calls the supplier on the first get only, so even a null result stays cached.
 */
package app.util.lazy;

public class Lazy<T> {

    public Supplier<T> supplier;
    public T value;

    public Lazy(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public T get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }

        return value;
    }
}
