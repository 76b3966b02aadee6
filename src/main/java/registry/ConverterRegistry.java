package registry;

import com.zaltatro.ktv.android.common.functional.IBeanConverter1;
import com.zaltatro.ktv.android.common.functional.IDataBindLogic1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where list items find how to show themselves: converters from a data class to a common entity,
 * and binders from an entity class to a view class, each registered under its (from, to) pair.
 */
public class ConverterRegistry {

    /** A (from, to) class pair, built as TypePair.of(From.class).to(To.class). */
    public static final class TypePair<F, T> {
        private final Class<?> from;
        private final Class<?> to;

        private TypePair(Class<?> from, Class<?> to) {
            this.from = from;
            this.to = to;
        }

        public static <F> TypePair<F, Object> of(Class<F> from) {
            return new TypePair<>(from, Object.class);
        }

        public <R> TypePair<F, R> to(Class<R> to) {
            return new TypePair<>(from, to);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TypePair)) {
                return false;
            }
            TypePair<?, ?> other = (TypePair<?, ?>) o;
            return from == other.from && to == other.to;
        }

        @Override
        public int hashCode() {
            return 31 * from.hashCode() + to.hashCode();
        }
    }

    private static final Map<TypePair<?, ?>, IBeanConverter1<?, ?>> converters = new ConcurrentHashMap<>();
    private static final Map<TypePair<?, ?>, IDataBindLogic1<?, ?>> binders = new ConcurrentHashMap<>();

    public static <F, T> void registerConverter(TypePair<F, T> key, IBeanConverter1<F, T> converter) {
        converters.put(key, converter);
    }

    public static <F, V> void registerBinder(TypePair<F, V> key, IDataBindLogic1<F, V> binder) {
        binders.put(key, binder);
    }

    /** The converter registered for the pair, or null. */
    @SuppressWarnings("unchecked")
    public static <F, T> IBeanConverter1<F, T> getConverter(TypePair<?, T> key) {
        return (IBeanConverter1<F, T>) converters.get(key);
    }

    /** The binder registered for the pair, or null. */
    @SuppressWarnings("unchecked")
    public static <F, V> IDataBindLogic1<F, V> getBinder(TypePair<F, V> key) {
        return (IDataBindLogic1<F, V>) binders.get(key);
    }
}
