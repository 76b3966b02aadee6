/*
 * Holds one song-status response: a status code with its text, payment and evaluation flags,
 * privilege flags and hashes for the accompaniment, compose and original tracks in a plain and a
 * 320 set, a VIP-sing flag and a nested purchase parameter object. It implements Parcelable so
 * Android components can pass it along. writeToParcel writes every field in one fixed order, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Two privilege fields are kept as raw strings and parsed to ints on each read. A few getters turn
 * null or placeholder values into empty strings.
 */
package com.zaltatro.dto.sing.song.newsongs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.ktv.framework.common.entity.SingleSongBuyTranPram;

public class RespSongStatus implements Parcelable {

    /**
     * Parcelled after the purchase parameter and before the 320 fields rather than in declaration
     * order. Moving it in only one of the two parcel methods shifts every later value.
     */
    private int serverError;

    private int status;
    private String statusDesc;
    private int payType;
    private String payDesc;
    private int needEvaluate;
    private int isFreq;
    /**
     * Stored as the raw response string: getComposePrivilege parses it on each call, while the
     * parcel carries the string unchanged. accOriginPrivilege below is handled the same way.
     */
    private String composePrivilege; // 编曲点灰
    private String accOriginPrivilege;// 伴奏点灰
    private String composePriDesc; // 编曲点灰提示语
    private String accOriginPriDesc; // 伴奏点灰
    private int comOriginPrivilege; // 原唱+编曲
    private int accoOriginPrivilege; // 伴奏+原唱
    /**
     * getFeatureHash reports both null and the text "0" as empty, but the raw value is what goes
     * into the parcel.
     */
    private String featureHash;
    private int reportTypeValue;
    private int memberPrivilege;// 是否是vip 专属的歌曲
    private int unableNextStep;

    private String composeHash;
    private String accOriginHash;
    private String topicUrl;
    private int buyIgnoreVIP; //单曲购买的打包字段
    private SingleSongBuyTranPram singleSongBuyTranPram;
    private String accOriginHash320;
    private int accOriginPrivilege320;
    private int accoOriginPrivilege320;
    private int memberPrivilege320;// 是否是vip 专属的歌曲
    private int unableNextStep320;

    private int singVip; //0:非Ktv畅唱 1:ktv畅唱

    public RespSongStatus() {
    }

    /**
     * @param singVip set数据时做判断,0:非ktv畅唱；1:ktv畅唱
     */
    public void setSingVip(@IntRange(from = 0) int singVip) {
        this.singVip = singVip;
    }

    public int getSingVip() {
        return singVip;
    }

    /**
     * @return ktv畅唱
     */
    public boolean isSingVip() {
        // Strict equality with 1, so 0 and any other value, such as 2, read as false.
        return singVip == 1;
    }

    public int getUnableNextStep320() {
        return unableNextStep320;
    }

    public void setUnableNextStep320(@IntRange(to = Integer.MAX_VALUE) int unableNextStep320) {
        this.unableNextStep320 = unableNextStep320;
    }

    public int getMemberPrivilege320() {
        return memberPrivilege320;
    }

    public void setMemberPrivilege320(@IntRange(to = Integer.MAX_VALUE) int memberPrivilege320) {
        this.memberPrivilege320 = memberPrivilege320;
    }

    /**
     * @param accoOriginPrivilege320 小于0 没权限
     */
    public void setAccoOriginPrivilege320(@IntRange(from = Integer.MIN_VALUE) int accoOriginPrivilege320) {
        this.accoOriginPrivilege320 = accoOriginPrivilege320;
    }

    public int getAccoOriginPrivilege320() {
        return accoOriginPrivilege320;
    }

    /**
     * @param accOriginPrivilege320 小于0 没权限
     */
    public void setAccOriginPrivilege320(@IntRange(from = Integer.MIN_VALUE) int accOriginPrivilege320) {
        this.accOriginPrivilege320 = accOriginPrivilege320;
    }

    public int getAccOriginPrivilege320() {
        return accOriginPrivilege320;
    }

    public void setAccOriginHash320(String accOriginHash320) {
        this.accOriginHash320 = accOriginHash320;
    }

    public String getAccOriginHash320() {
        // Null becomes an empty string here, unlike getAccOriginHash, which returns its field as
        // stored.
        return accOriginHash320 == null ? "" : accOriginHash320;
    }

    public int getBuyIgnoreVIP() {
        return buyIgnoreVIP;
    }

    public void setBuyIgnoreVIP(int buyIgnoreVIP) {
        this.buyIgnoreVIP = buyIgnoreVIP;
    }

    public SingleSongBuyTranPram getSingleSongBuyTranPram() {
        return singleSongBuyTranPram;
    }

    public void setSingleSongBuyTranPram(SingleSongBuyTranPram singleSongBuyTranPram) {
        this.singleSongBuyTranPram = singleSongBuyTranPram;
    }

    public int getUnableNextStep() {
        return unableNextStep;
    }

    public void setUnableNextStep(int unableNextStep) {
        this.unableNextStep = unableNextStep;
    }


    public int getMemberPrivilege() {
        return memberPrivilege;
    }

    public void setMemberPrivilege(int memberPrivilege) {
        this.memberPrivilege = memberPrivilege;
    }

    /**
     * 返回低音质Hash
     */
    public String getComposeHash() {
        return composeHash;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    /**
     * 返回低音质Hash
     */
    public String getAccOriginHash() {
        return accOriginHash;
    }

    public void setAccOriginHash(String accOriginHash) {
        this.accOriginHash = accOriginHash;
    }

    /**
     * @return response param 小于0 没权限
     */
    public int getComposePrivilege() {
        // The field is a String, so setComposePrivilege accepts any text and the conversion to int
        // happens here on every call, through StringUtils2.parseInt with 1 as its second argument.
        return StringUtils2.parseInt(composePrivilege, 1);
    }

    public void setComposePrivilege(String composePrivilege) {
        this.composePrivilege = composePrivilege;
    }

    /**
     * @return response param 小于0 没权限
     */
    public int getAccOriginPrivilege() {
        // Parsed on every read in the same way as getComposePrivilege, with 1 as the second
        // argument.
        return StringUtils2.parseInt(accOriginPrivilege, 1);
    }

    public void setAccOriginPrivilege(String accOriginPrivilege) {
        this.accOriginPrivilege = accOriginPrivilege;
    }

    public String getComposePriDesc() {
        return composePriDesc;
    }

    public void setComposePriDesc(String composePriDesc) {
        this.composePriDesc = composePriDesc;
    }

    public String getAccOriginPriDesc() {
        return accOriginPriDesc;
    }

    public void setAccOriginPriDesc(String accOriginPriDesc) {
        this.accOriginPriDesc = accOriginPriDesc;
    }

    public int getComOriginPrivilege() {
        return comOriginPrivilege;
    }

    public void setComOriginPrivilege(int comOriginPrivilege) {
        this.comOriginPrivilege = comOriginPrivilege;
    }

    public int getAccoOriginPrivilege() {
        return accoOriginPrivilege;
    }

    /**
     * @param accoOriginPrivilege 小于0 没权限
     */
    public void setAccoOriginPrivilege(int accoOriginPrivilege) {
        this.accoOriginPrivilege = accoOriginPrivilege;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public int getIsFreq() {
        return isFreq;
    }

    public void setIsFreq(int isFreq) {
        this.isFreq = isFreq;
    }

    public int getServerError() {
        return serverError;
    }

    public void setServerError(int serverError) {
        this.serverError = serverError;
    }

    public String getFeatureHash() {
        // Null and the literal "0" both give "", so callers can test for an absent feature hash
        // with an empty check alone. Example: a stored "0" returns "", and a stored "ab12" returns
        // "ab12".
        if (featureHash == null || "0".equals(featureHash)) {
            return "";
        }
        return featureHash;
    }

    public void setFeatureHash(String featureHash) {
        this.featureHash = featureHash;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so any added, removed or reordered field must change identically in both methods, or
     * each later value lands in the wrong field.
     */
    protected RespSongStatus(Parcel in) {
        status = in.readInt();
        statusDesc = in.readString();
        payType = in.readInt();
        payDesc = in.readString();
        needEvaluate = in.readInt();
        isFreq = in.readInt();
        composePrivilege = in.readString();
        accOriginPrivilege = in.readString();
        composePriDesc = in.readString();
        accOriginPriDesc = in.readString();
        comOriginPrivilege = in.readInt();
        accoOriginPrivilege = in.readInt();
        featureHash = in.readString();
        reportTypeValue = in.readInt();
        memberPrivilege = in.readInt();
        unableNextStep = in.readInt();
        composeHash = in.readString();
        accOriginHash = in.readString();
        topicUrl = in.readString();
        buyIgnoreVIP = in.readInt();
        // Resolves the nested SingleSongBuyTranPram with this class's loader. A null written by
        // writeParcelable comes back as null.
        singleSongBuyTranPram = in.readParcelable(RespSongStatus.class.getClassLoader());

        serverError = in.readInt();

        // The 320 fields and singVip come last in both methods. A new field appended after singVip
        // in both places leaves the earlier layout unchanged.
        accOriginHash320 = in.readString();
        accOriginPrivilege320 = in.readInt();
        accoOriginPrivilege320 = in.readInt();
        memberPrivilege320 = in.readInt();
        unableNextStep320 = in.readInt();
        singVip = in.readInt();
    }

    /**
     * 业务参数名是status，status:2-禁止用户进入下一步
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    /**
     * Android finds this public static field by name when unparcelling. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<RespSongStatus> CREATOR = new Creator<RespSongStatus>() {
        @Override
        public RespSongStatus createFromParcel(Parcel in) {
            return new RespSongStatus(in);
        }

        @Override
        public RespSongStatus[] newArray(int size) {
            return new RespSongStatus[size];
        }
    };

    /**
     * 该变量配合status=2 使用,0:vip先唱,1:付费
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 该变量配合status=2 使用,0:vip先唱,1:付费
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 该变量配合status=2 使用，付费去TV APP描述
     */
    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    /**
     * 该变量配合status=2 使用，付费去TV APP描述
     */
    public String getPayDesc() {
        return payDesc;
    }

    /**
     * 1,演唱结束上传结果页，后台返回参数判断是否要显示，0不需要,1需要
     */
    public int getNeedEvaluate() {
        return needEvaluate;
    }

    public void setNeedEvaluate(int needEvaluate) {
        this.needEvaluate = needEvaluate;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written as stored, including nulls and the unparsed privilege strings. A
        // round trip therefore keeps raw values rather than the defaults the getters substitute.
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeInt(payType);
        dest.writeString(payDesc);
        dest.writeInt(needEvaluate);
        dest.writeInt(isFreq);
        dest.writeString(composePrivilege);
        dest.writeString(accOriginPrivilege);
        dest.writeString(composePriDesc);
        dest.writeString(accOriginPriDesc);
        dest.writeInt(comOriginPrivilege);
        dest.writeInt(accoOriginPrivilege);
        dest.writeString(featureHash);
        dest.writeInt(reportTypeValue);
        dest.writeInt(memberPrivilege);
        dest.writeInt(unableNextStep);
        dest.writeString(composeHash);
        dest.writeString(accOriginHash);
        dest.writeString(topicUrl);
        dest.writeInt(buyIgnoreVIP);
        // The flags are passed on to the nested object's own writeToParcel.
        dest.writeParcelable(singleSongBuyTranPram, flags);

        dest.writeInt(serverError);

        dest.writeString(accOriginHash320);
        dest.writeInt(accOriginPrivilege320);
        dest.writeInt(accoOriginPrivilege320);
        dest.writeInt(memberPrivilege320);
        dest.writeInt(unableNextStep320);
        dest.writeInt(singVip);
    }

    public int getReportTypeValue() {
        return reportTypeValue;
    }

    public void setReportTypeValue(int reportTypeValue) {
        this.reportTypeValue = reportTypeValue;
    }
}
