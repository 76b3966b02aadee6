// Stand-in for an internal base class of the Tencent map SDK (shrunk name p_2) that the app's SDK loader
// marker class extends. The map SDK is not served; the app calls no member of this class.
package com.tencent.mapsdk.internal;

public abstract class p_2 {
}
