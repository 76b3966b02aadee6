/*
 * Declares an empty interface whose only member is an empty nested login callback interface.
 */
package com.zaltatro.android.priribex;

public interface IkuqunLoginDelegate {
    public interface PriribexLoginCallback {
    }
}
