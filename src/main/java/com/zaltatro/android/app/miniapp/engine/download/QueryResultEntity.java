/*
 * Holds the parsed response of an app query: a result code, a request time and a DataBean with
 * package version and download info, mini-program details, update flags, preload rules and
 * split-package entries. The Gson SerializedName annotations map the snake_case keys preload_rule
 * and separate_package_list onto camelCase fields; the other fields are matched by their own
 * names. Every getter and setter first offers its call to SwordProxy and returns or stops on the
 * proxy's answer when it reports support; otherwise it reads or writes the field directly.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import android.os.Parcel;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

public class QueryResultEntity implements INoProguard {

    /**
     * Result code as received; this class does not interpret it.
     */
    private int code;
    /**
     * Response payload; null until set or filled by parsing.
     */
    private DataBean data;
    private long timeReq;

    /**
     * The proxy value is unboxed with intValue, so a proxy that reports support must return an
     * Integer or the cast throws ClassCastException.
     */
    public int getCode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 85336706475532L);
            if (result.isSupported) {
                Object value = result.result;
                return ((Integer) value).intValue();
            }
        }
        return this.code;
    }

    public DataBean getData() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 85345296410126L);
            if (result.isSupported) {
                Object value = result.result;
                return (DataBean) value;
            }
        }
        return this.data;
    }

    /**
     * A proxy value here must be a Long; an Integer would fail the cast even though it fits.
     */
    public long getTimeReq() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 85332411508235L);
            if (result.isSupported) {
                Object value = result.result;
                return ((Long) value).longValue();
            }
        }
        return this.timeReq;
    }

    /**
     * The proxy check comes first, so when the proxy reports support the field keeps its old
     * value.
     */
    public void setCode(int code) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(code, this, 85341001442829L).isSupported) {
            return;
        }
        this.code = code;
    }

    /**
     * Stores the given reference as is; passing null clears the payload.
     */
    public void setData(DataBean data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 85349591377423L).isSupported) {
            return;
        }
        this.data = data;
    }

    /**
     * The IntRange lower bound is Long.MIN_VALUE and no upper bound is set, so the annotation
     * allows every long value.
     */
    public void setTimeReq(@IntRange(from = -9223372036854775808L) long timeReq) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(timeReq, this, 85328116540938L).isSupported) {
            return;
        }
        this.timeReq = timeReq;
    }



    /**
     * Payload of the query result, grouping package info, mini-program details, three update
     * flags, preload rules keyed by string and the list of separate packages.
     */
    public static class DataBean implements INoProguard {

        private InfoBean info;
        private MiniProgram miniProgram;
        /**
         * Exposed through isIsUpdate and setIsUpdate, which keep the field name after the is
         * prefix.
         */
        private boolean isUpdate;
        private boolean pushUpdate;
        /**
         * Map from a string key to its preload rule, read from the JSON key preload_rule.
         */
        @SerializedName("preload_rule")
        private Map<String, PreLoadRuleBean> preloadRule;
        /**
         * Read from the JSON key separate_package_list.
         */
        @SerializedName("separate_package_list")
        private List<SeparatePackageBean> separatePackageList;
        /**
         * preloadRule, separatePackageList and enforceUpdate have getters but no setters, so they
         * keep null or false unless filled reflectively, as a JSON parser does.
         */
        private boolean enforceUpdate;

        public InfoBean getInfo() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 85774793146378L);
                if (result.isSupported) {
                    Object value = result.result;
                    return (InfoBean) value;
                }
            }
            return this.info;
        }

        public MiniProgram getMiniProgram() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 85783383080972L);
                if (result.isSupported) {
                    Object value = result.result;
                    return (MiniProgram) value;
                }
            }
            return this.miniProgram;
        }

        /**
         * Outside the proxy path this returns the stored map itself, not a copy, so changes made
         * by callers show in this bean.
         */
        public Map<String, PreLoadRuleBean> getPreloadRule() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 85749023342092L);
                if (result.isSupported) {
                    Object value = result.result;
                    // The proxy value is cast to the raw Map type, so its key and value types are
                    // not checked at run time.
                    return (Map) value;
                }
            }
            return this.preloadRule;
        }

        public List<SeparatePackageBean> getSeparatePackageList() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 85744728374795L);
                if (result.isSupported) {
                    Object value = result.result;
                    // As with the map, element types of a proxy-supplied list are not checked by
                    // this raw cast.
                    return (List) value;
                }
            }
            return this.separatePackageList;
        }

        public boolean isEnforceUpdate() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 85757613276686L);
                if (result.isSupported) {
                    Object value = result.result;
                    return ((Boolean) value).booleanValue();
                }
            }
            return this.enforceUpdate;
        }

        /**
         * Boolean results from the proxy are unboxed, so a null proxy value would throw
         * NullPointerException here and in the other boolean getters.
         */
        public boolean isIsUpdate() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 85766203211784L);
                if (result.isSupported) {
                    Object value = result.result;
                    return ((Boolean) value).booleanValue();
                }
            }
            return this.isUpdate;
        }

        public boolean isPushUpdate() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 85753318309389L);
                if (result.isSupported) {
                    Object value = result.result;
                    return ((Boolean) value).booleanValue();
                }
            }
            return this.pushUpdate;
        }

        public void setInfo(InfoBean info) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 85779088113675L).isSupported) {
                return;
            }
            this.info = info;
        }

        public void setIsUpdate(boolean isUpdate) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isUpdate, this, 85770498179081L).isSupported) {
                return;
            }
            this.isUpdate = isUpdate;
        }

        public void setMiniProgram(MiniProgram miniProgram) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(miniProgram, this, 85787678048269L).isSupported) {
                return;
            }
            this.miniProgram = miniProgram;
        }

        public void setPushUpdate(boolean pushUpdate) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pushUpdate, this, 85761908243983L).isSupported) {
                return;
            }
            this.pushUpdate = pushUpdate;
        }



        /**
         * Describes one package version and where to fetch it, with a plain and a redirect url and
         * two hash strings kept side by side; nothing in this class compares or checks them.
         */
        public static class InfoBean implements INoProguard {
            private String version;
            private String url;
            private String redirectUrl;
            /**
             * Read through isIsFull and written through setIsFull.
             */
            private boolean isFull;
            private String hash;
            private String encryptHash;

            public String getEncryptHash() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85310936671246L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                return this.encryptHash;
            }

            public String getHash() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85302346736652L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                return this.hash;
            }

            public String getRedirectUrl() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85319526606344L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                // Stored apart from url; choosing between the two is left to callers.
                return this.redirectUrl;
            }

            public String getUrl() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85285166867464L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                return this.url;
            }

            public String getVersion() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85276576932366L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                return this.version;
            }

            public boolean isIsFull() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85293756802058L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return ((Boolean) value).booleanValue();
                    }
                }
                return this.isFull;
            }

            public void setEncryptHash(String encryptHash) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(encryptHash, this, 85315231638543L).isSupported) {
                    return;
                }
                this.encryptHash = encryptHash;
            }

            public void setHash(String hash) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hash, this, 85306641703949L).isSupported) {
                    return;
                }
                this.hash = hash;
            }

            public void setIsFull(boolean isFull) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isFull, this, 85298051769355L).isSupported) {
                    return;
                }
                this.isFull = isFull;
            }

            public void setRedirectUrl(String redirectUrl) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(redirectUrl, this, 85323821573641L).isSupported) {
                    return;
                }
                this.redirectUrl = redirectUrl;
            }

            public void setUrl(String url) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 85289461834761L).isSupported) {
                    return;
                }
                this.url = url;
            }

            public void setVersion(String version) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(version, this, 85280871899663L).isSupported) {
                    return;
                }
                this.version = version;
            }
        }

        /**
         * Display details of the mini program. type and official are plain ints with no range
         * checks here, so any parsed value is kept as is.
         */
        public static class MiniProgram implements INoProguard {
            private String id;
            private String name;
            private String icon;
            private String desc;
            private int type;
            private int official;

            public String getDesc() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85388246084104L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                return this.desc;
            }

            public String getIcon() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85396836018698L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                return this.icon;
            }

            public String getId() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85371066214412L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                return this.id;
            }

            public String getName() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85379656149006L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                return this.name;
            }

            /**
             * Returns the raw int stored for official; zero when the field was never set.
             */
            public int getOfficial() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85362476279818L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return ((Integer) value).intValue();
                    }
                }
                return this.official;
            }

            public int getType() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 85353886345224L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return ((Integer) value).intValue();
                    }
                }
                return this.type;
            }

            public void setDesc(String desc) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(desc, this, 85392541051401L).isSupported) {
                    return;
                }
                this.desc = desc;
            }

            public void setIcon(String icon) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(icon, this, 85401130985995L).isSupported) {
                    return;
                }
                this.icon = icon;
            }

            public void setId(String id) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 85375361181709L).isSupported) {
                    return;
                }
                this.id = id;
            }

            public void setName(String name) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(name, this, 85383951116303L).isSupported) {
                    return;
                }
                this.name = name;
            }

            public void setOfficial(int official) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(official, this, 85366771247115L).isSupported) {
                    return;
                }
                this.official = official;
            }

            public void setType(int type) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 85358181312521L).isSupported) {
                    return;
                }
                this.type = type;
            }
        }



        /**
         * One preload rule made of a network string and a list of package names. The fields are
         * package-private with getters only, so code in this package may assign them directly.
         */
        public static class PreLoadRuleBean implements INoProguard {
            String network;
            List<String> packages;

            public String getNetwork() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 84851375163915L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (String) value;
                    }
                }
                return this.network;
            }

            /**
             * Returns the stored list, which is null until a value is assigned.
             */
            public List<String> getPackages() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 84855670131212L);
                    if (result.isSupported) {
                        Object value = result.result;
                        return (List) value;
                    }
                }
                return this.packages;
            }
        }

        /**
         * Reuses the separate_package_list entry type of MiniAppResultEntity and adds only
         * constructors, so both responses share one entry shape.
         */
        public static class SeparatePackageBean extends MiniAppResultEntity.DataBean.InfoBean.separate_package_list {
            /**
             * Passes the name straight to the parent constructor.
             */
            public SeparatePackageBean(String name) {
                super(name);
            }

            /**
             * Leaves reading the Parcel to the parent constructor.
             */
            public SeparatePackageBean(Parcel in) {
                super(in);
            }



        }


    }
}
