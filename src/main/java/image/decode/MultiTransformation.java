/*
 * Chains several Glide transformations in the given order, feeding each one the previous result
 * and recycling intermediate results, and joins their ids into one.
 */
package image.decode;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;

/**
 * A transformation that calls {@link #transform(com.bumptech.glide.load.engine.Resource, int, int)} on all given
 * {@link Transformation}s.
 * The transformation is applied in order that the elements are provided in constructor.
 *
 */
public class MultiTransformation<T> implements Transformation<T> {

    /**
     * Built on the first getId call and reused afterwards.
     */
    private String cachedId;
    private final Collection<? extends Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        if (transformations.length < 1) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public String getId() {
        if (cachedId == null) {
            // The id is the child ids concatenated in order; for example, ids a and b give ab.
            StringBuilder sb = new StringBuilder();
            for (Transformation<T> transformation : transformations) {
                sb.append(transformation.getId());
            }
            cachedId = sb.toString();
        }
        return cachedId;
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;

        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);

            // An intermediate result is recycled once the next step has produced something new.
            // The caller's input is never recycled, and a step that returns its input unchanged
            // keeps that result alive. For A then B: at B's step, previous is A's output, which
            // differs from both the input and B's output, so it is recycled.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        // The last output goes to the caller without being recycled.
        return previous;
    }
}
