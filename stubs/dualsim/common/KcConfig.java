// Stand-in for dualsim.common.KcConfig of the carrier free-data-card SDK (no registry serves it): an empty config holder.
package dualsim.common;

public class KcConfig {
}
