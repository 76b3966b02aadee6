package app.model11;

/**
 * Event: wraps one item (the GIF download state of a template, as a TagKey).
 */
public class ModelWrapper<T> {
    private final T item;

    public ModelWrapper(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
