// Stand-in for the carrier (service provider) kinds of the Tencent base SDK's network state (no registry serves the
// SDK), under the name the tree's WNS code imports: the three Chinese carriers, any other, or none known.
package device2;

public enum BiPageSn {
    NONE,
    CHINA_MOBILE,
    CHINA_UNICOM,
    CHINA_TELECOM,
    NEVER_HEARD
}
