/*
 * Pairs a name with a list of integers, orders lists by their size and treats two lists as equal
 * when their names match regardless of case. Ordering and equality look at different fields, so
 * two lists of the same size compare as 0 even when their names differ.
 */
package com.zaltatro.android.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

// While SwordSwitches.switches3 is set, SwordProxy may take over a call and supply its result.
public class NamedIntList implements Comparable<NamedIntList> {

    private String name;
    /**
     * The only constructor always replaces this empty list with its argument, which may be null;
     * size treats a null list as empty.
     */
    private ArrayList<Integer> values = new ArrayList<Integer>(0);

    public NamedIntList(String name, ArrayList<Integer> values) {
        this.name = name;
        this.values = values;
    }

    // Larger lists sort first.
    @Override
    public int compareTo(NamedIntList other) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(other, this, 291361992695325L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            // With sizes 3 and 5, the 3-element list returns 1 and so sorts after the larger one.
            if (size() < other.size()) {
                return 1;
            }
            if (size() > other.size()) {
                return -1;
            }
            return 0;
    }

    public int size() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291349107793434L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return this.values == null ? 0 : this.values.size();
    }

    public String getName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291344812826137L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NamedIntList)) {
            return false;
        }
        // The other list's name must be non-null here; a null name on this list makes the match
        // fail.
        if (((NamedIntList) obj).getName().equalsIgnoreCase(this.name)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the lower-cased name, so Rock and ROCK hash alike, in line with the
        // case-insensitive equals.
        return 629 + (this.name == null ? 0 : this.name.toLowerCase().hashCode());
    }
}
