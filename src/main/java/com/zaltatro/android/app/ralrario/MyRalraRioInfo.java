/*
 * A Gson-mapped entity for one photo entry and the identity of its owner. Most getters first offer
 * the call to SwordProxy and return their own field only when no supported proxy result comes
 * back; getId and getStatus read their fields directly. The value of portrait_type decides which
 * owner fields are used. isAik is true only when portrait_type equals 1, and in that case
 * getSingerId and getSingerName return the to_userid/to_user_name pair instead of
 * singer_id/singer_name.
 */
package com.zaltatro.android.app.ralrario;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MyRalraRioInfo implements PtcBaseEntity {

    @com.google.gson.annotations.SerializedName("id")
    private  int id;

    @com.google.gson.annotations.SerializedName("kmr_id")
    private  int kmr_id;

    @com.google.gson.annotations.SerializedName("photo")
    private  String photo;

    @com.google.gson.annotations.SerializedName("photo_320")
    private  String photo_320;

    /**
     * The JSON key is publish_year while the field and getter say publish_time, so Gson fills this
     * from publish_year.
     */
    @com.google.gson.annotations.SerializedName("publish_year")
    private  String publish_time;

    @com.google.gson.annotations.SerializedName("singer_id")
    private  long singer_id;

    @com.google.gson.annotations.SerializedName("singer_name")
    private  String singer_name;

    @com.google.gson.annotations.SerializedName("to_user_name")
    private String to_user_name;

    @com.google.gson.annotations.SerializedName("to_userid")
    private long to_userid;

    @com.google.gson.annotations.SerializedName("status")
    private  int status;

    /**
     * Initialized to 0, so a payload without portrait_type makes isAik false and the singer_*
     * fields are used.
     */
    @com.google.gson.annotations.SerializedName("portrait_type")
    private int portrait_type = 0;

    public int getId() {
        return id;
    }

    public int getKmrId() {
        // The proxy is consulted only when switches3 is non-null, and only a result flagged
        // isSupported replaces the normal return. The cast expects the proxy to return a boxed
        // value of the declared type.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252213365209114L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return kmr_id;
    }

    public int getPortraitType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252217660176411L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return portrait_type;
    }

    public String getPublish_time() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252209070241817L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return publish_time;
    }

    public long getSingerId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252204775274520L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Example: with portrait_type 1, to_userid 42 and singer_id 7, this returns 42; with any
        // other portrait_type it returns 7. The choice goes through the proxied isAik, so the
        // proxy can also change which field is picked.
        return isAik() ? to_userid : singer_id;
    }

    public String getSingerName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252196185339422L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Uses the same pairing as getSingerId, so the id and the name always come from the same
        // pair of fields.
        return isAik() ? to_user_name : singer_name;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252230545078302L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The thumbnail comes from the photo_320 key, while getUrl returns the photo key; neither
        // value is checked for null.
        return photo_320;
    }

    public String getUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252200480306719L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return photo;
    }

    public boolean isAik() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252221955143708L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the exact value 1 counts as true; 0, 2 or negative values all read as false.
        return portrait_type == 1;
    }

    /**
     * Declared after the methods but mapped by Gson like the other fields; it stays null when the
     * key is absent.
     */
    @com.google.gson.annotations.SerializedName("ugc_id")
    private  String ugc_id;

    public String getUgcId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252226250111005L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ugc_id;
    }
}
