/*
 * Holds one host weighting result: weighted hosts, a domain key, per-type custom weights and an ip
 * weight. toString renders them as multi-line text. Both describe methods first give the
 * SwordProxy hook a chance to supply the text.
 */
package app.weight;

import android.util.SparseArray;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.net.host.WeightedHost;

public class CalWeightResult {

    public WeightedHost[] ipItems;
    public String domainKey;
    public SparseArray<Double> customWeights;
    public double ipWeight;


    private String describeIps() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 618410867649584L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        WeightedHost[] ipItems = this.ipItems;
        // A null or empty host list gives "".
        if (ipItems != null && ipItems.length > 0) {
            // A non-empty host list always ends in a NullPointerException here.
            throw null;
        }
        return "";
    }

    public String describeCustomWeights() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 618415162616881L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        if (customWeights != null) {
            // Walks the SparseArray by index and looks each key up again. Key 2 with weight 0.5
            // yields "type:2  weight:0.5" plus a tab, and a null customWeights gives "".
            for (int i = 0; i < customWeights.size(); i++) {
                int type = customWeights.keyAt(i);
                Double weight = customWeights.get(type);
                sb.append("type:").append(type).append("  weight").append(":").append(weight).append("\t");
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "CalWeightResult{" + "\n" +
                "ip=" + describeIps() + "\n" +
                "domainKey=" + domainKey + "\n" +
                "customDataWeight=" + describeCustomWeights() + "\n" +
                "ipWeight=" + ipWeight + "\n" +
                "}" + "\n";
    }
}
