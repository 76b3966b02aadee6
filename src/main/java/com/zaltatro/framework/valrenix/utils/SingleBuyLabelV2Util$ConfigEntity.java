/*
 * Holds a config record in three parts: a list of key/value content pairs, a list of data entries
 * with index, n and value, and a song relate block with a singer name and an isnot flag. getValue
 * looks a key up in the content list, while DataBean and SongRelateBean turn their raw ints into
 * booleans: isAllUser is true for index -1, and each isNot is true for a flag of 1. Every getter
 * and setter first consults SwordProxy when SwordSwitches.switches4 is non-null, returning the
 * proxy's result or skipping the write when it reports isSupported.
 */
package com.zaltatro.framework.valrenix.utils;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class SingleBuyLabelV2Util$ConfigEntity implements INotObfuscateEntity {
    /**
     * Visibility values are kept as strings, so they must be compared with equals, e.g. against a
     * String such as getValue returns.
     */
    public static final String NOT_VISIBLE = "0";
    public static final String VISIBLE = "1";
    /**
     * Searched by getValue in list order; when it is null or empty, every lookup returns null.
     */
    private List<ContentBean> content;
    /**
     * Returned as is by getData, null included, so callers must check for null.
     */
    private List<DataBean> data;
    /**
     * May be null until set; getSong_relate does not create a default.
     */
    private SongRelateBean song_relate;

    /**
     * One key/value pair; getValue matches k with equals and returns v.
     */
    public static class ContentBean implements INotObfuscateEntity {
        private String k;
        private String v;

        public String getK() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 371523261966373L);
                if (callInterceptResult.isSupported) {
                    return (String) callInterceptResult.result;
                }
            }
            return this.k;
        }

        public String getV() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 371531851900967L);
                if (callInterceptResult.isSupported) {
                    return (String) callInterceptResult.result;
                }
            }
            return this.v;
        }

        /**
         * When the proxy handles the call, k is left unchanged; every setter in this file behaves
         * the same way.
         */
        public void setK(String k) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(k, this, 371527556933670L);
                if (callInterceptResult.isSupported) {
                    return;
                }
            }
            this.k = k;
        }

        public void setV(String v) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(v, this, 371536146868768L);
                if (callInterceptResult.isSupported) {
                    return;
                }
            }
            this.v = v;
        }
    }

    public static class DataBean implements INotObfuscateEntity {
        /**
         * A value of -1 makes isAllUser true; getIndex returns any value unchanged.
         */
        private int index;
        /**
         * Read only through isNot; any value other than 1, including the default 0, gives false.
         */
        private int n;
        private int value;

        public int getIndex() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 370629908755493L);
                if (callInterceptResult.isSupported) {
                    return ((Integer) callInterceptResult.result).intValue();
                }
            }
            return this.index;
        }

        public int getValue() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 370621318820899L);
                if (callInterceptResult.isSupported) {
                    return ((Integer) callInterceptResult.result).intValue();
                }
            }
            return this.value;
        }

        public boolean isAllUser() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 370634203722790L);
                if (callInterceptResult.isSupported) {
                    return ((Boolean) callInterceptResult.result).booleanValue();
                }
            }
            return this.index == -1;
        }

        public boolean isNot() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 370617023853602L);
                if (callInterceptResult.isSupported) {
                    return ((Boolean) callInterceptResult.result).booleanValue();
                }
            }
            return this.n == 1;
        }

        public void setIndex(int index) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(index, this, 370638498690087L);
                if (callInterceptResult.isSupported) {
                    return;
                }
            }
            this.index = index;
        }

        public void setValue(int value) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(value, this, 370625613788196L);
                if (callInterceptResult.isSupported) {
                    return;
                }
            }
            this.value = value;
        }
    }

    /**
     * isnot starts at 0, so isNot is false until it is set to 1.
     */
    public static class SongRelateBean implements INotObfuscateEntity {
        private String singer_name;
        private int isnot = 0;

        public int getIsnot() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 370518239604259L);
                if (callInterceptResult.isSupported) {
                    return ((Integer) callInterceptResult.result).intValue();
                }
            }
            return this.isnot;
        }

        public String getSinger_name() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 370505354702368L);
                if (callInterceptResult.isSupported) {
                    return (String) callInterceptResult.result;
                }
            }
            return this.singer_name;
        }

        public boolean isNot() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 370513944636962L);
                if (callInterceptResult.isSupported) {
                    return ((Boolean) callInterceptResult.result).booleanValue();
                }
            }
            // Only exactly 1 counts; getIsnot returns the raw value, so e.g. 2 there gives false
            // here.
            return this.isnot == 1;
        }

        public void setIsnot(int isnot) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(isnot, this, 370522534571556L);
                if (callInterceptResult.isSupported) {
                    return;
                }
            }
            this.isnot = isnot;
        }

        public void setSinger_name(String singer_name) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(singer_name, this, 370509649669665L);
                if (callInterceptResult.isSupported) {
                    return;
                }
            }
            this.singer_name = singer_name;
        }
    }

    public List<ContentBean> getContent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 371437362619425L);
            if (callInterceptResult.isSupported) {
                return (List) callInterceptResult.result;
            }
        }
        return this.content;
    }

    public List<DataBean> getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 371445952554019L);
            if (callInterceptResult.isSupported) {
                return (List) callInterceptResult.result;
            }
        }
        return this.data;
    }

    public SongRelateBean getSong_relate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(this, 371428772684327L);
            if (callInterceptResult.isSupported) {
                return (SongRelateBean) callInterceptResult.result;
            }
        }
        return this.song_relate;
    }

    public String getValue(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(key, this, 371424477717030L);
            if (callInterceptResult.isSupported) {
                return (String) callInterceptResult.result;
            }
        }
        // TextUtils.isEmpty covers both null and the empty string, so neither reaches equals.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.content != null && !this.content.isEmpty()) {
            // Linear scan that skips null entries; the first pair whose key matches wins, so later
            // duplicates are never seen. Reads go through getK and getV, so the proxy guard
            // applies to each entry.
            for (ContentBean bean : this.content) {
                if (bean != null && key.equals(bean.getK())) {
                    // A matching pair with a null value returns null, the same result as a missing
                    // key.
                    return bean.getV();
                }
            }
        }
        return null;
    }

    /**
     * Stores the given list itself without copying, so later changes to it show up in getValue.
     */
    public void setContent(List<ContentBean> content) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(content, this, 371441657586722L);
            if (callInterceptResult.isSupported) {
                return;
            }
        }
        this.content = content;
    }

    public void setData(List<DataBean> data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(data, this, 371450247521316L);
            if (callInterceptResult.isSupported) {
                return;
            }
        }
        this.data = data;
    }

    public void setSong_relate(SongRelateBean song_relate) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(song_relate, this, 371433067652128L);
            if (callInterceptResult.isSupported) {
                return;
            }
        }
        this.song_relate = song_relate;
    }
}
