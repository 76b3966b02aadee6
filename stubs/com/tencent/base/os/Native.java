// Stand-in for a part of the Tencent base/WNS SDK (com.tencent.base, no registry serves it) that the tree does not hold:
// its native-library loader. Loads through System.loadLibrary and answers whether the library is there.
package com.tencent.base.os;

public class Native {

    public static boolean loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }
}
