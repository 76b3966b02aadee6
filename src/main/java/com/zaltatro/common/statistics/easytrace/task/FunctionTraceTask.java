/*
 * Builds the trace record for one function event. The a, b and r fields come from an
 * EasyTraceEvent, and the rest come from optional fields set through chained setters before the
 * line is recorded. assembleKeyValueList(), called from BaseTraceTask while its list is still
 * empty, copies each non-empty field into mKeyValueList under its key, then adds the custom pairs
 * and the fields declared further down. That assembly happens once per instance, so setters called
 * after the first recordLine() or preBuildKeyValueList() do not reach the line. Getters return the
 * stored fields, not the assembled list.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import java.util.HashMap;

import app.context2.AppState;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class FunctionTraceTask extends BaseTraceTask {
    /**
     * Each field is written only when non-empty. ehc alone starts with a value, "-1", so an ehc
     * entry is written unless setEhc() clears it with null or an empty string.
     */
    protected String ft,source, sn, sar, fs, sh, st, svar1, svar2, svar3, svar4,svar5,svar6,svar7, ivar1, ivar2, ivar3,ivar4,ivar5,ivar6,ivar7,ivar8, ivar9,ivar10,ivar11,ivar12, ec, ech, ehc = "-1", fo, sty, spt, kid, vt, kw, pt,status;

    /**
     * Extra pairs written after the fixed fields, in HashMap iteration order; a null value is
     * written as an empty string.
     */
    protected HashMap<String, Object> customParamMap = new HashMap<>();
    /**
     * Source of a, b and r and of the default ft. It may be null, in which case those three keys
     * are left out and getId() returns -1.
     */
    protected EasyTraceEvent mItem;
    protected String globalId;
    protected String ztcmark;
    protected String content_exp;

    protected String sult;

    /**
     * ft defaults to the event's value only when item is non-null; otherwise it stays null until
     * setFt() is called.
     */
    public FunctionTraceTask(Context mContext, EasyTraceEvent item) {
        super(mContext);
        mItem = item;
        if(mItem!=null) {
            ft = item.getFt();
        }
    }

    /**
     * Same as the two-argument constructor, but takes the context from AppState.
     */
    public FunctionTraceTask(EasyTraceEvent item) {
        super(AppState.getContext());
        mItem = item;
        if(mItem!=null) {
            ft = item.getFt();
        }
    }

    /**
     * ft is replaced after the delegate constructor runs. A null or empty ft here therefore leaves
     * the ft key out even when the event has one.
     */
    public FunctionTraceTask(Context mContext, EasyTraceEvent item, String ft) {
        this(mContext,item);
        this.ft = ft;
    }

    public void send(){

    }

    /**
     * Keys mostly match the field names, with these differences: source and fo both go under fo,
     * with fo put second. svar5 goes under cs and svar6 under ds. globalId goes under special_id,
     * algInfor under alg_infor and contentBusinessid under content_businessid.
     */
    @Override
    protected void assembleKeyValueList() {
        if (mItem != null) {
            mKeyValueList.putInt("a", mItem.getType());
            mKeyValueList.putString("b", mItem.getName());
            mKeyValueList.putString("r", mItem.getRef());
        }
        if (!TextUtils.isEmpty(ft)) {
            mKeyValueList.putString("ft", ft);
        }
        if(!TextUtils.isEmpty(pt)) {
            mKeyValueList.putString("pt", pt);
        }

        if (!TextUtils.isEmpty(source)) {
            mKeyValueList.putString("fo", source);
        }

        if (!TextUtils.isEmpty(kid)) {
            mKeyValueList.putString("kid", kid);
        }

        if (!TextUtils.isEmpty(sn)) {
            mKeyValueList.putString("sn", sn);
        }

        if (!TextUtils.isEmpty(st)) {
            mKeyValueList.putString("st", st);
        }

        if (!TextUtils.isEmpty(sar)) {
            mKeyValueList.putString("sar", sar);
        }

        if (!TextUtils.isEmpty(fs)) {
            mKeyValueList.putString("fs", fs);
        }

        if (!TextUtils.isEmpty(sh)) {
            mKeyValueList.putString("sh", sh);
        }

        if (!TextUtils.isEmpty(svar1)) {
            mKeyValueList.putString("svar1", svar1);
        }

        if (!TextUtils.isEmpty(svar2)) {
            mKeyValueList.putString("svar2", svar2);
        }

        if (!TextUtils.isEmpty(svar3)) {
            mKeyValueList.putString("svar3", svar3);
        }

        if (!TextUtils.isEmpty(svar4)) {
            mKeyValueList.putString("svar4", svar4);
        }

        // svar5 and svar6 are written as cs and ds rather than under their own names.
        if (!TextUtils.isEmpty(svar5)) {
            mKeyValueList.putString("cs", svar5);
        }

        if (!TextUtils.isEmpty(svar6)) {
            mKeyValueList.putString("ds", svar6);
        }

        if (!TextUtils.isEmpty(svar7)) {
            mKeyValueList.putString("svar7", svar7);
        }

        if (!TextUtils.isEmpty(ivar1)) {
            mKeyValueList.putString("ivar1", ivar1);
        }

        if (!TextUtils.isEmpty(ivar2)) {
            mKeyValueList.putString("ivar2", ivar2);
        }

        if (!TextUtils.isEmpty(ivar3)) {
            mKeyValueList.putString("ivar3", ivar3);
        }

        if (!TextUtils.isEmpty(ivar4)) {
            mKeyValueList.putString("ivar4", ivar4);
        }

        if (!TextUtils.isEmpty(ivar5)) {
            mKeyValueList.putString("ivar5", ivar5);
        }

        if (!TextUtils.isEmpty(ivar6)) {
            mKeyValueList.putString("ivar6", ivar6);
        }

        if (!TextUtils.isEmpty(ivar7)) {
            mKeyValueList.putString("ivar7", ivar7);
        }

        if (!TextUtils.isEmpty(ivar8)) {
            mKeyValueList.putString("ivar8", ivar8);
        }

        if (!TextUtils.isEmpty(ivar9)) {
            mKeyValueList.putString("ivar9", ivar9);
        }

        if (!TextUtils.isEmpty(ivar10)) {
            mKeyValueList.putString("ivar10", ivar10);
        }

        if (!TextUtils.isEmpty(ivar11)) {
            mKeyValueList.putString("ivar11", ivar11);
        }

        if (!TextUtils.isEmpty(ivar12)) {
            mKeyValueList.putString("ivar12", ivar12);
        }

        if (!TextUtils.isEmpty(ec)) {
            mKeyValueList.putString("ec", ec);
        }

        // Because ehc defaults to "-1", this entry is present unless a caller cleared it.
        if (!TextUtils.isEmpty(ehc)) {
            mKeyValueList.putString("ehc", ehc);
        }

        if (!TextUtils.isEmpty(fo)) {
            mKeyValueList.putString("fo", fo);
        }

        if (!TextUtils.isEmpty(sty)) {
            mKeyValueList.putString("sty", sty);
        }

        if (!TextUtils.isEmpty(spt)) {
            mKeyValueList.putString("spt", spt);
        }

        if (!TextUtils.isEmpty(vt)) {
            mKeyValueList.putString("vt", vt);
        }

        if(!TextUtils.isEmpty(status)){
            mKeyValueList.putString("status", status);
        }

        if (!TextUtils.isEmpty(kw)) {
            mKeyValueList.putString("kw", kw);
        }

        // Custom pairs are put after all the fixed fields above, so a custom key that repeats a
        // fixed key is put after it.
        if (!customParamMap.isEmpty()) {
            for (String key : customParamMap.keySet()) {
                Object value = customParamMap.get(key);
                mKeyValueList.putString(key, value == null ? "" : value.toString());
            }
        }

        if (!TextUtils.isEmpty(globalId)) {
            mKeyValueList.putString("special_id", globalId);
        }

        if (!TextUtils.isEmpty(content_exp)) {
            mKeyValueList.putString("content_exp", content_exp);
        }

        // radioid is an int defaulting to 0, so it is written only after being set to a positive
        // number; 0 or a negative value leaves it out.
        if(radioid>0){
            mKeyValueList.putInt("radioid", radioid);
        }

        if(!TextUtils.isEmpty(algInfor)){
            mKeyValueList.putString("alg_infor", algInfor);
        }

        if(!TextUtils.isEmpty(contentBusinessid)){
            mKeyValueList.putString("content_businessid", contentBusinessid);
        }

        if (!TextUtils.isEmpty(sult)) {
            mKeyValueList.putString("sult", sult);
        }

    }

    public FunctionTraceTask setKw(String kw) {
        this.kw = kw;
        return this;
    }

    public FunctionTraceTask setKid(String kid) {
        this.kid = kid;
        return this;
    }

    public FunctionTraceTask setVt(String vt) {
        this.vt = vt;
        return this;
    }

    /**
     * Recreates the map if setCustomParamMap() left it null. A repeated key keeps only the latest
     * value, as in any HashMap.
     */
    public FunctionTraceTask setCustom(String  key,String value) {

        if(customParamMap == null){
            customParamMap = new HashMap<>();
        }

        customParamMap.put(key, value);
        return this;
    }

    /**
     * Stored as the custom pair scid_albumid, so it is written together with the other custom
     * pairs.
     */
    public FunctionTraceTask setScidAlbumid(String albumId) {
        setCustom("scid_albumid", albumId);
        return this;
    }

    public FunctionTraceTask setPt(String pt) {
        this.pt = pt;
        return this;
    }

    public FunctionTraceTask setStatus(String status){
        this.status = status;
        return this;
    }

    public FunctionTraceTask setSh(String sh) {
        this.sh = sh;
        return this;
    }

    public FunctionTraceTask setFo(String fo) {
        this.fo = fo;
        return this;
    }

    public FunctionTraceTask setSty(String sty) {
        this.sty = sty;
        return this;
    }

    public FunctionTraceTask setSpt(String spt) {
        this.spt = spt;
        return this;
    }

    public FunctionTraceTask setGlobalCollectionId(String id) {
        this.globalId = id;
        return this;
    }

    /**
     * A null or empty exp is ignored and any earlier value is kept. The plain setters, by
     * contrast, overwrite with null.
     */
    public FunctionTraceTask setContentExp(String exp) {
        if (!TextUtils.isEmpty(exp)) {
            this.content_exp = exp;
        }
        return this;
    }

    public FunctionTraceTask setIvar1(String ivar1) {
        this.ivar1 = ivar1;
        return this;
    }

    public FunctionTraceTask setIvar2(String ivar2) {
        this.ivar2 = ivar2;
        return this;
    }

    /**
     * 同 setIvar2
     * @param ivarr2 .
     * @return this
     */
    @Deprecated
    public FunctionTraceTask setIvarr2(String ivarr2) {
        return setIvar2(ivarr2);
    }

    public FunctionTraceTask setIvar3(String ivar3) {
        this.ivar3 = ivar3;
        return this;
    }

    public FunctionTraceTask setIvar4(String ivar4) {
        this.ivar4 = ivar4;
        return this;
    }
    public FunctionTraceTask setIvar5(String ivar5) {
        this.ivar5 = ivar5;
        return this;
    }
    public FunctionTraceTask setIvar6(String ivar6) {
        this.ivar6 = ivar6;
        return this;
    }
    public FunctionTraceTask setIvar7(String ivar7) {
        this.ivar7 = ivar7;
        return this;
    }
    public FunctionTraceTask setIvar8(String ivar8) {
        this.ivar8 = ivar8;
        return this;
    }
    public FunctionTraceTask setIvar9(String ivar9) {
        this.ivar9 = ivar9;
        return this;
    }
    public FunctionTraceTask setIvar10(String ivar10) {
        this.ivar10 = ivar10;
        return this;
    }
    public FunctionTraceTask setIvar11(String ivar11) {
        this.ivar11 = ivar11;
        return this;
    }
    public FunctionTraceTask setIvar12(String ivar12) {
        this.ivar12 = ivar12;
        return this;
    }

    public FunctionTraceTask setEhc(String ehc) {
        this.ehc = ehc;
        return this;
    }

    public FunctionTraceTask setEc(String ec) {
        this.ec = ec;
        return this;
    }

    public FunctionTraceTask setSvar1(String svar1) {
        this.svar1 = svar1;
        return this;
    }

    /**
     * setAbsSvar3, setAbsSvar5 and setAbsSvar6 set the plain svar3, svar5 and svar6 fields.
     */
    public FunctionTraceTask setAbsSvar3(String svar3) {
        this.svar3 = svar3;
        return this;
    }

    public FunctionTraceTask setSvar2(String svar2) {
        this.svar2 = svar2;
        return this;
    }

    public FunctionTraceTask setSvar4(String svar4) {
        this.svar4 = svar4;
        return this;
    }

    public FunctionTraceTask setAbsSvar5(String svar5) {
        this.svar5 = svar5;
        return this;
    }
    public FunctionTraceTask setAbsSvar6(String svar6) {
        this.svar6 = svar6;
        return this;
    }
    public FunctionTraceTask setSvar7(String svar7) {
        this.svar7 = svar7;
        return this;
    }

    public FunctionTraceTask setSt(String st) {
        this.st = st;
        return this;
    }

    public FunctionTraceTask setSar(String sar) {
        this.sar = sar;
        return this;
    }

    public FunctionTraceTask setFs(String fs) {
        this.fs = fs;
        return this;
    }

    public FunctionTraceTask setSource(String source) {
        this.source = source;
        return this;
    }

    public FunctionTraceTask setFt(String ft) {
        this.ft = ft;
        return this;
    }

    public FunctionTraceTask setSn(String sn) {
        this.sn = sn;
        return this;
    }

    /**
     * Replaces the whole map, dropping pairs added earlier through setCustom() or
     * setScidAlbumid().
     */
    public FunctionTraceTask setCustomParamMap(HashMap<String, Object> customParamMap) {
        this.customParamMap = customParamMap;
        return this;
    }

    /**
     * Unlike the other setters, this puts ztc_mark into mKeyValueList at once, so the list is no
     * longer empty when BaseTraceTask.recordLine() checks it. An empty value is ignored and
     * nothing is put.
     */
    public FunctionTraceTask setZtcmark(String ztcmark) {
        if (!TextUtils.isEmpty(ztcmark)) {
            mKeyValueList.putString("ztc_mark", ztcmark);
            this.ztcmark = ztcmark;
        }
        return this;
    }

    @Nullable
    protected String algInfor;

    /**
     * Returns void, so unlike most setters here it cannot be chained.
     */
    public void setAlgInfor(@Nullable String algInfor) {
        this.algInfor = algInfor;
    }

    @Nullable
    protected String contentBusinessid;

    public void setContentBusinessid(@Nullable String contentBusinessid) {
        this.contentBusinessid = contentBusinessid;
    }

    protected int radioid;

    public FunctionTraceTask setRadioId(@IntRange(from = Integer.MIN_VALUE) int radioid) {
        this.radioid = radioid;
        return this;
    }

    /**
     * Returns -1 when the task was built without an event; otherwise returns the event type, which
     * is also written as a.
     */
    public int getId() {
        return mItem == null ? -1 : mItem.getType();
    }

    public String getSh() {
        return sh;
    }

    public String getIvar1() {
        return ivar1;
    }

    public String getIvar2() {
        return ivar2;
    }

    public String getIvar3() {
        return ivar3;
    }

    public String getIvar4() {
        return ivar4;
    }

    public String getIvar5() {
        return ivar5;
    }

    public String getIvar6() {
        return ivar6;
    }

    public String getIvar7() {
        return ivar7;
    }

    public String getIvar8() {
        return ivar8;
    }

    public String getIvar9() {
        return ivar9;
    }

    public String getAlgInfor() {
        return algInfor;
    }

    public String getContentBusinessid() {
        return contentBusinessid;
    }

    public String getSn() {
        return sn;
    }

    public String getSvar1() {
        return svar1;
    }

    public String getSvar2() {
        return svar2;
    }

    public String getSvar3() {
        return svar3;
    }

    public String getFo() {
        return fo;
    }

    /**
     * Lists the stored fields, with svar5 and svar6 under their field names rather than cs and ds;
     * it is not the uploaded line.
     */
    @Override
    public String toString() {
        return "AbsFunctionTask{" +
                "mItem=" + mItem +
                ", ft='" + ft + '\'' +
                ", source='" + source + '\'' +
                ", sn='" + sn + '\'' +
                ", sar='" + sar + '\'' +
                ", fs='" + fs + '\'' +
                ", sh='" + sh + '\'' +
                ", st='" + st + '\'' +
                ", svar1='" + svar1 + '\'' +
                ", svar2='" + svar2 + '\'' +
                ", svar3='" + svar3 + '\'' +
                ", svar4='" + svar4 + '\'' +
                ", svar5='" + svar5 + '\'' +
                ", svar6='" + svar6 + '\'' +
                ", ivar1='" + ivar1 + '\'' +
                ", ivar2='" + ivar2 + '\'' +
                ", ivar3='" + ivar3 + '\'' +
                ", ivar4='" + ivar4 + '\'' +
                ", ivar5='" + ivar5 + '\'' +
                ", ivar6='" + ivar6 + '\'' +
                ", ivar7='" + ivar7 + '\'' +
                ", ivar8='" + ivar8 + '\'' +
                ", ivar9='" + ivar9 + '\'' +
                ", ivar10='" + ivar10 + '\'' +
                ", ivar11='" + ivar11 + '\'' +
                ", ivar12='" + ivar12 + '\'' +
                ", ec='" + ec + '\'' +
                ", fo='" + fo + '\'' +
                ", sty='" + sty + '\'' +
                ", spt='" + spt + '\'' +
                ", kid='" + kid + '\'' +
                ", vt='" + vt + '\'' +
                ", kw='" + kw + '\'' +
                ", pt='" + pt + '\'' +
                ", status='" + status + '\'' +
                ", customParamMap=" + customParamMap +
                ", globalId='" + globalId + '\'' +
                ", ztcmark='" + ztcmark + '\'' +
                ", content_exp='" + content_exp + '\'' +
                ", radioid='" + radioid + '\'' +
                ", sult='" + sult + '\'' +
                '}';
    }

    public EasyTraceEvent getmItem() {
        return mItem;
    }

    public FunctionTraceTask setSult(String sult) {
        this.sult = sult;
        return this;
    }
}
