/*
 * Holds the package query's answer as nested beans with getters only: the top level carries the
 * error code and a data bean, which holds the package info with its list of sub-packages, the
 * program card with its options, the share texts and three update flags. Apart from the
 * sub-package class, values are set only when the JSON is read in. The sub-package class can also
 * be built from a name or written to and read back from a Parcel.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the mini-app package query (MiniAppDownloader.fetchMiniAppInfo), filled by Gson from
 * the field names: errcode (0 when the query succeeded) and data with the package info, the mini
 * program's card, its share texts and the update flags.
 */
public class MiniAppResultEntity implements INoProguard {
    /**
     * An int field left unset in the JSON stays 0, the same value a successful query carries, so a
     * missing errcode reads like success.
     */
    private int errcode;
    /**
     * Stays null when the answer has no data object, so callers must check it before reaching into
     * it.
     */
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements INoProguard {
        private InfoBean info;
        private MiniProgramBean miniProgram;
        private MiniShare miniShare;
        /**
         * The three update flags are plain booleans and read false whenever the JSON leaves them
         * out.
         */
        private boolean isUpdate;
        private boolean pushUpdate;
        private boolean enforceUpdate;

        public InfoBean getInfo() {
            return info;
        }

        public MiniProgramBean getMiniProgram() {
            return miniProgram;
        }

        public MiniShare getMiniShare() {
            return miniShare;
        }

        public boolean isIsUpdate() {
            return isUpdate;
        }

        public boolean isPushUpdate() {
            return pushUpdate;
        }

        public boolean isEnforceUpdate() {
            return enforceUpdate;
        }

        /** The package: version, address, hashes, the SDK version it needs, and its sub-packages. */
        public static class InfoBean implements INoProguard {
            private String version;
            private String url;
            private String hash;
            private String encryptHash;
            private String sdkVersion;
            private boolean isFull;
            /**
             * The field and its element class share the JSON key's name; the list stays null when
             * the key is absent.
             */
            private List<separate_package_list> separate_package_list;

            public String getVersion() {
                return version;
            }

            public String getUrl() {
                return url;
            }

            public String getHash() {
                return hash;
            }

            public String getEncryptHash() {
                return encryptHash;
            }

            public String getSdkVersion() {
                return sdkVersion;
            }

            public boolean isIsFull() {
                return isFull;
            }

            public List<separate_package_list> getSeparate_package_list() {
                return separate_package_list;
            }

            /** A sub-package of the mini app: its name, address, size in bytes and hashes. */
            public static class separate_package_list implements INoProguard, Parcelable {
                private String name;
                private String url;
                private int size;
                private String hash;
                private String encryptHash;

                /**
                 * Sets only the name; url, hash and encryptHash stay null and size stays 0 until
                 * something else fills them.
                 */
                public separate_package_list(String name) {
                    this.name = name;
                }

                /**
                 * Reads the fields in exactly the order writeToParcel writes them (name, url,
                 * size, hash, encryptHash); changing the order on one side only would shift every
                 * later field, e.g. reading size from the bytes of url.
                 */
                public separate_package_list(Parcel in) {
                    name = in.readString();
                    url = in.readString();
                    size = in.readInt();
                    hash = in.readString();
                    encryptHash = in.readString();
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public int getSize() {
                    return size;
                }

                public String getHash() {
                    return hash;
                }

                public String getEncryptHash() {
                    return encryptHash;
                }

                @Override
                public int describeContents() {
                    // 0 means the object holds no file descriptors.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeString(url);
                    dest.writeInt(size);
                    dest.writeString(hash);
                    dest.writeString(encryptHash);
                }

                /**
                 * The Parcelable creator that lets a Parcel rebuild sub-packages one by one or as
                 * typed lists; newArray only sizes an array, whose slots start out null.
                 */
                public static final Creator<separate_package_list> CREATOR = new Creator<separate_package_list>() {
                    @Override
                    public separate_package_list createFromParcel(Parcel in) {
                        return new separate_package_list(in);
                    }

                    @Override
                    public separate_package_list[] newArray(int size) {
                        return new separate_package_list[size];
                    }
                };
            }
        }

        /** The mini program's card: name, icon, description, type, author, ad mark, entity, options. */
        public static class MiniProgramBean implements INoProguard {
            private String name;
            private String icon;
            private String desc;
            private int type;
            private int official;
            private long authorId;
            private String authorNickname;
            private String authorPic;
            private int adMark;
            private String entityName;
            private long entityId;
            /**
             * Options is itself a list, so the JSON array of id/value objects maps onto it
             * directly.
             */
            private Options options;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDesc() {
                return desc;
            }

            public int getType() {
                return type;
            }

            public int getOfficial() {
                return official;
            }

            public long getAuthorId() {
                return authorId;
            }

            public String getAuthorNickname() {
                return authorNickname;
            }

            public String getAuthorPic() {
                return authorPic;
            }

            public int getAdMark() {
                return adMark;
            }

            public String getEntityName() {
                return entityName;
            }

            public long getEntityId() {
                return entityId;
            }

            public Options getOptions() {
                return options;
            }
        }

        /** Title and subtitle the mini app is shared with. */
        public static class MiniShare implements INoProguard {
            private String title;
            private String subTitle;

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }
        }

        /** The mini program's options: a list of id/value entries. */
        public static class Options extends ArrayList<Options.Option> implements INoProguard {

            public static class Option implements INoProguard {
                private String id;
                private String value;

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }
            }

            /** The value of the entry with this id, or "" when there is none. */
            public String findValueById(String id) {
                // Returns on the first entry whose id equals the given one, skipping null entries;
                // a null id matches nothing. For entries [{id "a", value null}, {id "a", value
                // "x"}], findValueById("a") gives "" from the first entry, never "x".
                for (Option option : this) {
                    if (option != null && id != null && id.equals(option.getId())) {
                        return option.getValue() == null ? "" : option.getValue();
                    }
                }
                // An empty list, a null id or no matching entry all end here with "".
                return "";
            }
        }
    }
}
