/*
 * Stores one page of audiobook items with their payment details: an outer status, errcode and
 * error text, plus a DataBean that holds total, page, pagesize and a list of AudioBookInfo
 * entries. Each entry carries ids, price, pay flags, a TransParams object and a raw privilege_info
 * JSON string. The parsed form of that string is read through getPrivilegeInfoObj. It is filled
 * only after the outer ensurePrivilegeInfoObj runs, which asks each entry to parse its own text
 * with Gson. Most accessors first ask SwordProxy, and when its result reports isSupported they
 * return that result or skip the store instead of touching the field.
 */
package com.zaltatro.framework.valrenix.audiobook;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import app.artist.CollectionUtils;
import app.belrivik.BelriVikChecker;

/**
 * Holds the outer status, errcode, error and data. getData, getError, setData, setError and
 * ensurePrivilegeInfoObj pass through the SwordProxy check first. The status and errcode accessors
 * read and write their fields directly, so those never show a proxy result.
 */
public class AudioBookSelectListPayInfoEntity implements INotObfuscateEntity {

    private int status;
    private int errcode;
    private String error;
    /**
     * Stays null until set; getData then returns null and ensurePrivilegeInfoObj does nothing.
     */
    private DataBean data;

    /**
     * Every proxied getter in this document has this shape. When SwordSwitches.switches4 is
     * non-null, SwordProxy.proxy0Arg gets this object and a constant fixed for this method. If the
     * returned result has isSupported set, its result is cast and returned; otherwise the stored
     * field is returned. A null switches4 skips the proxy call entirely.
     */
    public DataBean getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360691354284579L);
            if (proxy.isSupported) {
                return (DataBean) proxy.result;
            }
        }
        
        return data;
    }

    /**
     * No proxy check: always returns the stored errcode, which is 0 when never set.
     */
    public int getErrcode() {
        return errcode;
    }

    public String getError(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360682764349985L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        
        return error;
    }

    public int getStatus() {
        return status;
    }
    /**
     * Every proxied setter has this shape. SwordProxy.proxy1Arg also gets the new value, and when
     * it reports isSupported the method returns early. The field then keeps its old value, and a
     * following getter does not see the argument.
     */
    public void setData(DataBean data) {
        
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(data, this, 360695649251876L);
            if (proxy.isSupported) {
                return;
            }
        }
        
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setError(String error) {
        
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(error, this, 360687059317282L);
            if (proxy.isSupported) {
                return;
            }
        }
        
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Run this after data and its items are filled and before reading any item's
     * getPrivilegeInfoObj; it hands parsing to each AudioBookInfo in list order. Running it again
     * re-parses every item and replaces objects parsed earlier wherever the new parse succeeds.
     */
    public void ensurePrivilegeInfoObj(){
        
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360699944219173L);
            if (proxy.isSupported) {
                return;
            }
        }
        
        // data is read as the field, not through getData, while the list comes from getList twice:
        // once for the emptiness test and once for the loop. Null data, or a list that
        // CollectionUtils.isNotEmpty rejects, leaves every item unparsed.
        if (data != null && CollectionUtils.isNotEmpty(data.getList())){
            for (DataBean.AudioBookInfo audioBookInfo : data.getList()) {
                audioBookInfo.ensurePrivilegeInfoObj();
            }
        }
    }

    /**
     * One page of results: total, page and pagesize are ints that stay 0 when never set, and list
     * holds the entries. Among its accessors, only setTotal stores without the proxy check.
     */
    public static class DataBean implements INotObfuscateEntity {

        private int total;
        private int page;
        private int pagesize;
        /**
         * Null until set; getList then returns null, so code other than ensurePrivilegeInfoObj has
         * to check before iterating.
         */
        private ArrayList<AudioBookInfo> list;

        /**
         * Without a supported proxy result, this returns the stored list reference itself. A
         * caller that adds or removes entries therefore changes this object's list.
         */
        public ArrayList<AudioBookInfo> getList() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359127986165287L);
                if (proxy.isSupported) {
                    return (ArrayList) proxy.result;
                }
            }
            
            return list;
        }
        
        public int getPage() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359106511328802L);
                if (proxy.isSupported) {
                    // Int getters unbox the proxy result with intValue, so that result has to be
                    // an Integer. A null there throws NullPointerException instead of falling back
                    // to the field.
                    return ((Integer) proxy.result).intValue();
                }
            }
            
            return page;
        }
        public int getPagesize() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359115101263396L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            
            return pagesize;
        }

        public int getTotal() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359123691197990L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            
            return total;
        }
        public void setList(ArrayList<AudioBookInfo> list) {
            
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(list, this, 359132281133088L);
                if (proxy.isSupported) {
                    return;
                }
            }
            
            this.list = list;
        }
        
        /**
         * If the proxy reports isSupported, page is not stored, and getPage keeps returning the
         * earlier value unless its own proxy supplies one.
         */
        public void setPage(int page) {
            
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(page, this, 359110806296099L);
                if (proxy.isSupported) {
                    return;
                }
            }
            
            this.page = page;
        }
        public void setPagesize(int pagesize) {
            
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(pagesize, this, 359119396230693L);
                if (proxy.isSupported) {
                    return;
                }
            }
            
            this.pagesize = pagesize;
        }

        /**
         * Stores directly, unlike setPage and setPagesize, so the argument is always kept.
         */
        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One list entry holding ids, price, status, pay_type, fail_process, a nested TransParams,
         * the raw privilege_info text and its parsed AudioBookPrivilegeInfo, plus a localBuyed
         * flag. isSupportTicket combines trans_param with fail_process and pay_type, and
         * ensurePrivilegeInfoObj turns privilege_info into the parsed object.
         */
        public static class AudioBookInfo implements INotObfuscateEntity{

            private String filename;
            private String hash;
            /**
             * The three ids are longs, so values beyond the int range are stored intact.
             */
            private long audio_id;
            private long album_id;
            private long album_audio_id;
            private int price;
            private int status;
            private int pay_type;
            private int fail_process;
            /**
             * Null when never set; isSupportTicket then returns false without asking
             * BelriVikChecker.
             */
            private TransParams trans_param;
            /**
             * Raw JSON text with no getter; only ensurePrivilegeInfoObj reads it, turning it into
             * privilegeInfoShadow.
             */
            private String privilege_info;
            /**
             * Parsed form of privilege_info, with no setter. It changes only through a successful
             * parse in ensurePrivilegeInfoObj, so after setPrivilege_info it still describes the
             * old text until that method runs again.
             */
            private AudioBookPrivilegeInfo privilegeInfoShadow;

            /**
             * Defaults to false; only isLocalBuyed reads it and only setLocalBuyed writes it.
             */
            private boolean localBuyed;

            /**
             * Builds a new Gson instance on each call and maps privilege_info onto
             * AudioBookPrivilegeInfo by field name. For example, {"privilege":10,"price":200}
             * yields getPrivilege() 10, getPrice() 200, and 0 or null in every field the text
             * leaves out.
             */
            public void ensurePrivilegeInfoObj(){
                
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359875310486053L);
            if (proxy.isSupported) {
                return;
            }
        }
                
                // Null or empty text skips parsing, so an object parsed earlier stays in place.
                if (!TextUtils.isEmpty(privilege_info)){
                    try {
                        // Text that does not form a matching JSON object makes Gson throw. The
                        // catch prints the stack trace, and privilegeInfoShadow keeps its previous
                        // value, which is null on first use.
                        privilegeInfoShadow = new Gson().fromJson(privilege_info, AudioBookPrivilegeInfo.class);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            public long getAlbum_audio_id() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359810885975590L);
                    if (proxy.isSupported) {
                        // Long getters unbox the proxy result with longValue, so that result has
                        // to be a Long.
                        return ((Long) proxy.result).longValue();
                    }
                }
                
                return album_audio_id;
            }

            public long getAlbum_id() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359823770877985L);
                    if (proxy.isSupported) {
                        return ((Long) proxy.result).longValue();
                    }
                }
                
                return album_id;
            }

            public long getAudio_id() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359832360812579L);
                    if (proxy.isSupported) {
                        return ((Long) proxy.result).longValue();
                    }
                }
                
                return audio_id;
            }

            /**
             * isSupportTicket reads fail_process through this getter, so a proxy result here
             * changes what canCoinBuy receives.
             */
            public int getFail_process() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359849540681767L);
                    if (proxy.isSupported) {
                        return ((Integer) proxy.result).intValue();
                    }
                }
                
                return fail_process;
            }

            public String getFilename() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359793706106402L);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                }
                
                return filename;
            }

            public String getHash() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359802296040996L);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                }
                
                return hash;
            }

            /**
             * Like getFail_process, isSupportTicket reads this through the getter, so a proxied
             * value reaches canCoinBuy.
             */
            public int getPay_type() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359858130616865L);
                    if (proxy.isSupported) {
                        return ((Integer) proxy.result).intValue();
                    }
                }
                
                return pay_type;
            }

            public int getPrice() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359840950747173L);
                    if (proxy.isSupported) {
                        return ((Integer) proxy.result).intValue();
                    }
                }
                
                return price;
            }

            /**
             * Does not parse on demand: returns null until ensurePrivilegeInfoObj has parsed a
             * non-empty, valid privilege_info.
             */
            public AudioBookPrivilegeInfo getPrivilegeInfoObj() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359871015518756L);
                    if (proxy.isSupported) {
                        return (AudioBookPrivilegeInfo) proxy.result;
                    }
                }
                
                return privilegeInfoShadow;
            }

            /**
             * The status accessors skip the proxy check on both read and write.
             */
            public int getStatus() {
                return status;
            }
            /**
             * May return null; isSupportTicket reads the field itself instead of calling this
             * getter.
             */
            public TransParams getTrans_param() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359879605453350L);
                    if (proxy.isSupported) {
                        return (TransParams) proxy.result;
                    }
                }
                
                return trans_param;
            }

            public boolean isLocalBuyed() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359785116171808L);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                }
                
                return localBuyed;
            }

            /**
             * True only when trans_param exists, its listen_coupon is exactly 1, and
             * BelriVikChecker.canCoinBuy accepts this item's fail_process and pay_type. The field
             * comment marks 1 as listen-coin payment supported. Any other listen_coupon value,
             * including the default 0, gives false.
             */
            public boolean isSupportTicket(){
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359819475910688L);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                }
                
                // trans_param is read as the field, while fail_process and pay_type come through
                // their getters. The && chain short-circuits: a null trans_param or a
                // listen_coupon of 0 returns false before canCoinBuy is called. The checker
                // therefore only sees entries whose flag is 1.
                if (trans_param != null && trans_param.getListen_coupon() == 1 && BelriVikChecker.canCoinBuy(getFail_process(), getPay_type())){
                    return true;
                }
                return false;
            }

            public void setAlbum_audio_id(long album_audio_id) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(album_audio_id, this, 359815180942887L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.album_audio_id = album_audio_id;
            }

            public void setAlbum_id(long album_id) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(album_id, this, 359828065845282L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.album_id = album_id;
            }
            public void setAudio_id(long audio_id) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(audio_id, this, 359836655779876L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.audio_id = audio_id;
            }

            public void setFail_process(int fail_process) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(fail_process, this, 359853835649568L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.fail_process = fail_process;
            }
            public void setFilename(String filename) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(filename, this, 359798001073699L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.filename = filename;
            }

            public void setHash(String hash) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(hash, this, 359806591008293L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.hash = hash;
            }

            public void setLocalBuyed(boolean localBuyed) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(localBuyed, this, 359789411139105L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.localBuyed = localBuyed;
            }

            public void setPay_type(int pay_type) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(pay_type, this, 359862425584162L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.pay_type = pay_type;
            }

            public void setPrice(int price) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(price, this, 359845245714470L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.price = price;
            }

            /**
             * Stores only the text; getPrivilegeInfoObj keeps its previous object until
             * ensurePrivilegeInfoObj runs again.
             */
            public void setPrivilege_info(String privilege_info) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(privilege_info, this, 359866720551459L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.privilege_info = privilege_info;
            }

            public void setStatus(int status) {
                this.status = status;
            }
            /**
             * Passing null makes isSupportTicket return false until another object is set.
             */
            public void setTrans_param(TransParams trans_param) {
                
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(trans_param, this, 359883900420647L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                
                this.trans_param = trans_param;
            }
            /**
             * Built through the implicit no-arg constructor, so listen_coupon starts at 0 unless
             * set; isSupportTicket compares getListen_coupon with 1.
             */
            public static class TransParams implements INotObfuscateEntity{
                private int listen_coupon = 0;//0:不支持听币 1:支持听币支付

                public int getListen_coupon() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359136576100385L);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                    }
                    
                    return listen_coupon;
                }

                public void setListen_coupon(int listen_coupon) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(listen_coupon, this, 359140871067682L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.listen_coupon = listen_coupon;
                }
            }
            /**
             * Target of the Gson parse in ensurePrivilegeInfoObj: JSON keys map onto these field
             * names as written, and keys with no matching field are ignored. album_id, price,
             * pay_type, fail_process and status repeat names from AudioBookInfo but are separate
             * values, and nothing here keeps the two in step.
             */
            public static class AudioBookPrivilegeInfo implements INotObfuscateEntity{
                private long album_audio_id;
                private long album_id;
                private String albumname;
                private int buy_count;
                private int buy_count_kubi;
                private int error_code;
                private int fail_process;
                private int id;
                private int pay_type;
                private int price;
                private int privilege;
                private int status;

                /**
                 * Getters return 0 or null for any key the parsed text left out, since the parse
                 * leaves those fields at their defaults.
                 */
                public long getAlbum_audio_id() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360712829121568L);
                        if (proxy.isSupported) {
                            return ((Long) proxy.result).longValue();
                        }
                    }
                    
                    return album_audio_id;
                }
                public long getAlbum_id() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360721419056162L);
                        if (proxy.isSupported) {
                            return ((Long) proxy.result).longValue();
                        }
                    }
                    
                    return album_id;
                }

                public String getAlbumname() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360730008990756L);
                        if (proxy.isSupported) {
                            return (String) proxy.result;
                        }
                    }
                    
                    return albumname;
                }

                public int getBuy_count() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360738598925350L);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                    }
                    
                    return buy_count;
                }

                public int getBuy_count_kubi() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360747188860448L);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                    }
                    
                    return buy_count_kubi;
                }
                public int getError_code() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360704239186470L);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                    }
                    
                    return error_code;
                }

                public int getFail_process() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360772958664230L);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                    }
                    
                    return fail_process;
                }

                /**
                 * The id and status accessors here skip the proxy check, reading and writing the
                 * fields directly.
                 */
                public int getId() {
                    return id;
                }

                public int getPay_type() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360781548599328L);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                    }
                    
                    return pay_type;
                }

                public int getPrice() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360764368729636L);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                    }
                    
                    return price;
                }

                public int getPrivilege() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360755778795042L);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                    }
                    
                    return privilege;
                }

                public int getStatus() {
                    return status;
                }

                /**
                 * These setters change only the parsed object, not privilege_info. A later
                 * successful ensurePrivilegeInfoObj replaces the whole object and drops such
                 * edits.
                 */
                public void setAlbum_audio_id(long album_audio_id) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(album_audio_id, this, 360717124088865L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.album_audio_id = album_audio_id;
                }
                public void setAlbum_id(long album_id) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(album_id, this, 360725714023459L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.album_id = album_id;
                }

                public void setAlbumname(String albumname) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(albumname, this, 360734303958053L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.albumname = albumname;
                }
                public void setBuy_count(int buy_count) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(buy_count, this, 360742893892647L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.buy_count = buy_count;
                }
                public void setBuy_count_kubi(int buy_count_kubi) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(buy_count_kubi, this, 360751483827745L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.buy_count_kubi = buy_count_kubi;
                }

                public void setError_code(int error_code) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(error_code, this, 360708534153767L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.error_code = error_code;
                }
                public void setFail_process(int fail_process) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(fail_process, this, 360777253631527L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.fail_process = fail_process;
                }
                public void setId(int id) {
                    this.id = id;
                }

                public void setPay_type(int pay_type) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(pay_type, this, 360785843566625L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.pay_type = pay_type;
                }

                public void setPrice(int price) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(price, this, 360768663696933L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.price = price;
                }

                public void setPrivilege(int privilege) {
                    
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(privilege, this, 360760073762339L);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    
                    this.privilege = privilege;
                }
                public void setStatus(int status) {
                    this.status = status;
                }

            }
        }
    }

}
