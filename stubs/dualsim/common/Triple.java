// Stand-in for dualsim.common.Triple of the carrier free-data-card SDK (no registry serves it): a plain value triple.
package dualsim.common;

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
