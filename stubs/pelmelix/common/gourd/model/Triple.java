package pelmelix.common.gourd.model;

/**
 * Stand-in for the vendor plugin host's value triple (a push reply: id, code, data).
 */
public class Triple<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
