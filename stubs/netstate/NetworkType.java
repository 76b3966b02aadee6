// Stand-in for the network kinds of the Tencent base SDK's network state (no registry serves the SDK), in the package
// the tree's WNS code imports it from: no network, wifi, ethernet, or a mobile network by generation.
package netstate;

public enum NetworkType {
    NONE,
    WIFI,
    ETHERNET,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_5G,
    OTHERS
}
