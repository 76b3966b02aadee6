/*
 * Holds one gift's settings read from JSON. Gson fills the five private fields through their
 * @SerializedName keys, and callers read or change them only through getters and setters. Each
 * accessor first checks SwordSwitches.switches2. When that is non-null, it passes the call to
 * SwordProxy with its own long id, and if the returned SwordProxyResult reports isSupported, that
 * outcome is used instead of the field. When switches2 is null or the result is unsupported, each
 * method reads or writes only its own field, so no call order is required.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * There is no declared constructor, so Gson and callers use the implicit no-argument one, and
 * every field starts at 0 or null until it is set.
 */
public class KtvCenterFuncsGiftConfig {

    /**
     * Gson reads JSON key gift_id into this field; a response without that key leaves the id at 0.
     */
    @SerializedName("gift_id")
    private long gift_id;
    @SerializedName("gift_count")
    private int gift_count;
    /**
     * Names and image strings are stored as received, with no null or format checks anywhere in
     * the class.
     */
    @SerializedName("gift_name")
    private String gift_name;
    @SerializedName("gift_img")
    private String gift_img;
    /**
     * The price is an int, so a JSON number for gift_price must fit in 32 bits for Gson to read it
     * into this field.
     */
    @SerializedName("gift_price")
    private int gift_price;

    /**
     * A supported proxy result is cast to int and returned in place of the field, so a result
     * carrying 5 yields 5 while gift_count itself is not read or changed.
     */
    public int getGift_count() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199711685736466L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }
        return gift_count;
    }

    /**
     * The cast to long unboxes the proxy result, so a supported result must hold a Long; otherwise
     * the stored gift_id is returned.
     */
    public long getGift_id() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199728865605654L);
            if (swordProxyResult.isSupported) {
                return (long) swordProxyResult.result;
            }
        }
        return gift_id;
    }

    public String getGift_img() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199746045475346L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return gift_img;
    }

    public String getGift_name() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199737455540752L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return gift_name;
    }

    public int getGift_price() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199720275671060L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }
        return gift_price;
    }

    /**
     * When SwordProxy reports the call as supported, the method returns before the assignment and
     * gift_count keeps its previous value.
     */
    public void setGift_count(@IntRange(from = Long.MIN_VALUE) int gift_count) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(gift_count, this, 199715980703763L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.gift_count = gift_count;
    }

    public void setGift_id(@IntRange(from = Long.MIN_VALUE) long gift_id) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(gift_id, this, 199733160572951L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.gift_id = gift_id;
    }

    /**
     * A null argument is stored as is, and getGift_img then returns null unless the proxy supplies
     * a value.
     */
    public void setGift_img(String gift_img) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(gift_img, this, 199750340442643L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.gift_img = gift_img;
    }

    public void setGift_name(String gift_name) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(gift_name, this, 199741750508049L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.gift_name = gift_name;
    }

    public void setGift_price(@IntRange(from = Long.MIN_VALUE) int gift_price) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(gift_price, this, 199724570638357L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.gift_price = gift_price;
    }
}
