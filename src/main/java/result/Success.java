/*
 * Result2 outcome holding a value of type T, returned unchanged by getValue.
 */
package result;

public final class Success<T> extends Result2 {
    private final T value;

    public Success(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }
}
