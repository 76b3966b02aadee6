/*
 * Declares a host type usable as an IWeightable and sortable against other WeightedHost values.
 */
package app.net.host;

import com.zaltatro.fanxing.allinone.base.net.service.domainIP.impl2.entity.IWeightable;

public class WeightedHost implements IWeightable, Comparable<WeightedHost> {
}
