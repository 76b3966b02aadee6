/*
 * Holds one page of user image entries read by Gson: the list under the key list, and a has_next
 * number that hasNext turns into a boolean. Both accessors defer to SwordProxy when it reports the
 * call as supported.
 */
package com.zaltatro.framework.valrenix.aising.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class AikUserPhotoList implements INotObfuscateEntity {

    /**
     * Only the value 1 means another page exists. A 0, any other number, or a missing key all read
     * as false.
     */
    @SerializedName("has_next")
    private int hasNext;
    public static final int HAS_NEXT = 1;

    @SerializedName("list")
    private List<AikUserPhoto> aikUserPhotos;

    @Nullable
    public List<AikUserPhoto> getAikUserPhotos() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374568393824802L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Null when the response had no list key, so callers must check for null before iterating.
        return aikUserPhotos;
    }

    public boolean hasNext() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374572688792099L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return hasNext == HAS_NEXT;
    }
}
