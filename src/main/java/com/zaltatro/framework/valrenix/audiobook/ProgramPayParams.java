/*
 * Collects the details of one audiobook track purchase (album, track, price, and flags for
 * tickets, VIP, trial listening and auto-buy) and carries them between components as a JSON
 * string. Callers build an instance with create() plus chained setters that each return this, then
 * call toJsonString. The receiving side calls parseFromJson on an instance to refill the fields.
 * Both methods must use the same key names, with flags such as needAlbumBuy stored as 1/0, so a
 * new field has to be added to both. An optional AudiobookPayState overrides price and specialTag
 * during serialization and can fill missing totals.
 */
package com.zaltatro.framework.valrenix.audiobook;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有声单曲购买相关信息打包
 */
public class ProgramPayParams {

    /**
     * 当前节目的Hash
     */
    private String currentHash;
    /**
     * 专辑名称
     */
    private String albumName;
    /**
     * 专辑图片
     */
    private String albumImg;
    /**
     * 专辑id
     */
    private int albumId;
    /**
     * When this is 0 or less at serialization time and priceInfo is set, toJsonString replaces it
     * and estimateTotal with priceInfo's offset.
     */
    private int songsTotal;
    private int estimateTotal;
    private int type;
    private boolean supportTicket;
    /**
     * Starts true here, but parseFromJson sets false when the key is missing, because optBoolean
     * defaults to false.
     */
    private boolean isVipFree = true;
    private int feeType;
    private int currentNum;
    private long currentMixId;
    private int goodsId;
    private int feeSourceId = 0;
    private boolean noValidFunnelHash = false;
    /**
     * 展示名称
     */
    private String displayName;
    private int price;
    private boolean needAlbumBuy;
    private boolean isListenPart = false;
    private int receiveListenAllType = 0;
    /**
     * Starts at -1, but parseFromJson reads a missing key as 0.
     */
    private int receivedTotalMinutes = -1;
    private int receiveVip = 0;
    /**
     * 是否使用老版的购买弹窗，默认使用
     */
    private boolean isUseOldDialog = true;
    private long seekPos;
    private String goodsRawJson;
    /**
     * Starts empty. parseFromJson also yields an empty string for a missing key, because optString
     * defaults to "".
     */
    private String idTag = "";
    private int specialTag;
    private int failProcess = 0;
    private int freeForAd = 0;
    /**
     * 自动购买标记
     */
    private int autoBuyState = -1;
    private String fo = "";
    private String adSourceExtent;
    /**
     * Never written to JSON itself. toJsonString reads its count as price, its limit as specialTag
     * and its offset as the totals. parseFromJson never restores it, so a parsed copy holds those
     * derived values in its plain fields.
     */
    private AudiobookPayState priceInfo;

    /**
     * A fresh instance carries the field defaults declared above, for example isVipFree true and
     * autoBuyState -1, until setters or parseFromJson change them.
     */
    public static ProgramPayParams create() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 359707806758950L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        return new ProgramPayParams();
    }

    /**
     * Each setter assigns one field and returns this so calls can be chained. When the proxy
     * supports the call, its result is returned instead and the field is left untouched.
     */
    public ProgramPayParams setListenPart(boolean listenPart) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listenPart, this, 359523123162659L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        isListenPart = listenPart;
        return this;
    }

    public ProgramPayParams setNeedAlbumBuy(boolean needAlbumBuy) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(needAlbumBuy, this, 359518828195362L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.needAlbumBuy = needAlbumBuy;
        return this;
    }

    public ProgramPayParams setPrice(int price) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(price, this, 359682036955168L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.price = price;
        return this;
    }

    public ProgramPayParams setReceiveVip(@IntRange(from = 0L) int receiveVip) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(receiveVip, this, 359544597999648L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.receiveVip = receiveVip;
        return this;
    }

    public ProgramPayParams setFo(String fo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fo, this, 359540303031847L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.fo = fo;
        return this;
    }

    public ProgramPayParams setSupportTicket(boolean supportTicket) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(supportTicket, this, 359402864076327L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.supportTicket = supportTicket;
        return this;
    }

    public ProgramPayParams setType(int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 359531713097253L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.type = type;
        return this;
    }

    public ProgramPayParams setVipFree(boolean vipFree) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(vipFree, this, 359420043946019L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        isVipFree = vipFree;
        return this;
    }

    /**
     * This setter has no proxy check, so it always assigns the field directly.
     */
    public ProgramPayParams setFeeType(int feeType) {
        this.feeType = feeType;
        return this;
    }

    /**
     * Includes only four fields and uses a text format that parseFromJson cannot read back.
     */
    public String describe() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 359720691661345L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ProgramPayParams{" +
                ", isListenPart=" + isListenPart +
                ", receiveListenAllType=" + receiveListenAllType +
                ", seekPos=" + seekPos +
                ", mDisplayName=" + displayName +
                '}';
    }

    public String toJsonString() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 359712101726247L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        // 未设置歌曲总数时，用价格信息补全
        if (songsTotal <= 0 && priceInfo != null) {
            // These assignments write to the object's own fields, so later calls and getters see
            // them. Example: songsTotal 0 with an offset of 50 makes both totals 50 from then on,
            // and the check is skipped on the next call.
            songsTotal = priceInfo.getOffset();
            estimateTotal = priceInfo.getOffset();
        }
        try {
            // In org.json, putting a null value removes the key, so null strings such as
            // displayName or currentHash are left out of the output and read back by parseFromJson
            // as empty strings.
            jsonObject.put("currentMixId", currentMixId);
            jsonObject.put("goodsId", goodsId);
            // The key is spelled "displayname" in lower case, and parseFromJson reads the same
            // spelling.
            jsonObject.put("displayname", displayName);
            jsonObject.put("type", type);
            jsonObject.put("feeType", feeType);
            // An empty or null albumName is written as a fixed default label, so a round trip
            // replaces an empty name with that text.
            jsonObject.put("albumName", TextUtils.isEmpty(albumName) ? "我的默认" : albumName);
            jsonObject.put("albumId", albumId);
            jsonObject.put("albumImg", albumImg);
            jsonObject.put("supportTicket", supportTicket);
            jsonObject.put("isVipFree", isVipFree);
            jsonObject.put("songsTotal", songsTotal);

            jsonObject.put("estimateTotal", estimateTotal);
            jsonObject.put("currentNum", currentNum);
            jsonObject.put("feeSourceId", feeSourceId);
            jsonObject.put("noValidFunnelHash", noValidFunnelHash);
            jsonObject.put("currentHash", currentHash);
            // Written as 1 or 0 rather than a boolean, and parseFromJson treats only exactly 1 as
            // true.
            jsonObject.put("needAlbumBuy", needAlbumBuy ? 1 : 0);
            jsonObject.put("isListenPart", isListenPart ? 1 : 0);
            jsonObject.put("receiveListenAllType", receiveListenAllType);
            jsonObject.put("receivedTotalMinutes", receivedTotalMinutes);
            jsonObject.put("seekPos", seekPos);
            jsonObject.put("price", price);
            jsonObject.put("specialTag", specialTag);
            jsonObject.put("failProcess", failProcess);
            jsonObject.put("freeForAd", freeForAd);
            jsonObject.put("autoBuyState", autoBuyState);
            jsonObject.put("idTag", idTag);
            jsonObject.put("fo", fo);
            // Milliseconds since boot, taken fresh on each call, so two serializations of the same
            // object differ. parseFromJson ignores this key.
            jsonObject.put("timestamp", SystemClock.elapsedRealtime());
            jsonObject.put("receiveVip", receiveVip);
            jsonObject.put("isUseOldDialog", isUseOldDialog);
            jsonObject.put("goodsRawJson", goodsRawJson);
            jsonObject.put("adSourceExtent", adSourceExtent);

            // This comes after the plain puts because put replaces an existing key. When priceInfo
            // is set, the JSON carries its count and limit in place of the price and specialTag
            // fields, which are left unchanged.
            if (priceInfo != null) {
                jsonObject.put("price", priceInfo.getCount());
                jsonObject.put("specialTag", priceInfo.getLimit());
            }
        } catch (JSONException ex) {
            // On a JSONException the keys already written are kept and that partial object is
            // still returned as a string.
            DebugLog.reportException(ex);
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("ProgramPayParams", jsonObject.toString());
        }
        return jsonObject.toString();
    }

    /**
     * Getters return the stored field unless the proxy supplies a value. None of them consult
     * priceInfo, so they reflect only values that were set, parsed or filled in by toJsonString.
     */
    public int getAlbumId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 359578957738528L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return albumId;
    }

    public String getCurrentHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 359634792313893L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return currentHash;
    }

    public long getCurrentMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 359604727542310L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return currentMixId;
    }

    public String getDisplayName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 359587547673122L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return displayName;
    }

    public int getFeeSourceId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 359385684207139L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return feeSourceId;
    }

    public long getSeekPos() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 359660562118179L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return seekPos;
    }

    public String getFo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 359570367803430L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fo;
    }

    public ProgramPayParams parseFromJson(String data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 359703511791653L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        // Null or empty data returns null rather than this, so a caller chaining on the result
        // must check for it. Any other input returns this.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // Malformed JSON throws here, is reported, and this is returned with its fields
            // unchanged. A valid object overwrites every field listed below even when the key is
            // missing, using the opt defaults (0, "", false) unless a default is passed.
            JSONObject jsonObject = new JSONObject(data);
            type = jsonObject.optInt("type");
            feeType = jsonObject.optInt("feeType");
            albumName = jsonObject.optString("albumName");
            albumId = jsonObject.optInt("albumId");
            albumImg = jsonObject.optString("albumImg");
            displayName = jsonObject.optString("displayname");

            supportTicket = jsonObject.optBoolean("supportTicket");
            isVipFree = jsonObject.optBoolean("isVipFree");
            songsTotal = jsonObject.optInt("songsTotal");

            estimateTotal = jsonObject.optInt("estimateTotal");

            currentNum = jsonObject.optInt("currentNum");
            currentMixId = jsonObject.optLong("currentMixId");
            // The explicit 0 here matches optInt's own default, so a missing goodsId is 0 either
            // way.
            goodsId = jsonObject.optInt("goodsId", 0);
            feeSourceId = jsonObject.optInt("feeSourceId");
            noValidFunnelHash = jsonObject.optBoolean("noValidFunnelHash");
            currentHash = jsonObject.optString("currentHash");
            needAlbumBuy = jsonObject.optInt("needAlbumBuy") == 1;
            isListenPart = jsonObject.optInt("isListenPart") == 1;
            receiveListenAllType = jsonObject.optInt("receiveListenAllType");
            receivedTotalMinutes = jsonObject.optInt("receivedTotalMinutes");
            seekPos = jsonObject.optLong("seekPos", 0);
            // The price and specialTag read here are whatever toJsonString wrote, which means
            // priceInfo's count and limit when priceInfo was set on the sender.
            price = jsonObject.optInt("price");
            specialTag = jsonObject.optInt("specialTag");
            failProcess = jsonObject.optInt("failProcess");
            freeForAd = jsonObject.optInt("freeForAd");
            autoBuyState = jsonObject.optInt("autoBuyState", -1);
            idTag = jsonObject.optString("idTag");
            fo = jsonObject.optString("fo");
            receiveVip = jsonObject.optInt("receiveVip");
            // Passing true keeps the old-dialog default when the key is absent, matching the
            // field's initial value.
            isUseOldDialog = jsonObject.optBoolean("isUseOldDialog", true);
            goodsRawJson = jsonObject.optString("goodsRawJson");
            adSourceExtent = jsonObject.optString("adSourceExtent");
        } catch (JSONException ex) {
            DebugLog.reportException(ex);
        }
        return this;
    }

    public ProgramPayParams setAdSourceExtent(String adSourceExtent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(adSourceExtent, this, 359553187934242L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.adSourceExtent = adSourceExtent;
        return this;
    }

    public ProgramPayParams setAlbumId(int albumId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(albumId, this, 359480173489185L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.albumId = albumId;
        return this;
    }

    public ProgramPayParams setAlbumImg(String albumImg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(albumImg, this, 359484468456482L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.albumImg = albumImg;
        return this;
    }

    /**
     * Only toJsonString reads this. The getters and describe ignore it, and parseFromJson leaves
     * it untouched, so a value set before parsing stays in place.
     */
    public ProgramPayParams setPriceInfo(AudiobookPayState priceInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(priceInfo, this, 359536008064550L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.priceInfo = priceInfo;
        return this;
    }

    public ProgramPayParams setAlbumName(String albumName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(albumName, this, 359475878521888L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.albumName = albumName;
        return this;
    }

    public ProgramPayParams setAutoBuyState(int autoBuyState) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(autoBuyState, this, 359437223815207L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.autoBuyState = autoBuyState;
        return this;
    }

    public ProgramPayParams setCurrentHash(String currentHash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentHash, this, 359514533228065L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.currentHash = currentHash;
        return this;
    }

    public ProgramPayParams setCurrentMixId(long currentMixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentMixId, this, 359505943292967L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.currentMixId = currentMixId;
        return this;
    }

    public ProgramPayParams setCurrentNum(int currentNum) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentNum, this, 359501648325670L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.currentNum = currentNum;
        return this;
    }

    public ProgramPayParams setDisplayName(String displayName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(displayName, this, 359488763423779L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.displayName = displayName;
        return this;
    }

    public ProgramPayParams setFailProcess(int failProcess) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(failProcess, this, 359424338913316L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.failProcess = failProcess;
        return this;
    }

    public ProgramPayParams setFeeSourceId(int feeSourceId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(feeSourceId, this, 359381389239842L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.feeSourceId = feeSourceId;
        return this;
    }

    public ProgramPayParams setFreeForAd(int freeForAd) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(freeForAd, this, 359432928847910L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.freeForAd = freeForAd;
        return this;
    }

    public ProgramPayParams setGoodsId(int goodsId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goodsId, this, 359510238260768L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.goodsId = goodsId;
        return this;
    }

    public ProgramPayParams setGoodsRawJson(String goodsRawJson) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goodsRawJson, this, 359548892966945L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.goodsRawJson = goodsRawJson;
        return this;
    }

    /**
     * A null idTag is stored as given. toJsonString then drops the key, and parseFromJson reads it
     * back as an empty string.
     */
    public ProgramPayParams setIdTag(String idTag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(idTag, this, 359458698652196L);
            if (result.isSupported) {
                return (ProgramPayParams) result.result;
            }
        }
        this.idTag = idTag;
        return this;
    }
}
