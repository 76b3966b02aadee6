/*
 * Holds name, icon, desc, route, company and proc strings, gameId, players and appVersion ints,
 * and two boolean flags, and carries a subset of them across Android Parcels. Every getter, setter
 * and Parcelable method first offers the call to SwordProxy when SwordSwitches.switches1 is set.
 * If that result reports isSupported, the method returns the proxy's result without touching the
 * fields. writeToParcel writes six strings, two ints and a muteVoice byte, and the Parcel
 * constructor reads them back in the same order for CREATOR. The class defines no equals or
 * hashCode, so instances compare by identity.
 */
package com.zaltatro.android.app.miniapp.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;

public class MiniAppShortCutEntity implements Parcelable, INoProguard {
    private String name;
    private String icon;
    private String desc;
    private String route;
    private String company;//游戏厂商
    /**
     * 目标小程序包名
     */
    private String proc;

    /**
     * No setter here checks ranges: gameId, players and appVersion accept any int, including zero
     * and negatives, and default to 0.
     */
    private int gameId;

    /**
     * 最大支持同时进入小程序人数
     */
    private int players;


    /**
     * 目标小程序版本号
     */
    private int appVersion;

    /**
     * Defaults to false and changes only through setHorizontal; the getter isHorizontal() takes
     * the field's name.
     */
    private boolean isHorizontal;
    /**
     * Travels through a parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean muteVoice;

    public int getPlayers() {
        // With SwordSwitches.switches1 set, SwordProxy gets this instance and a fixed long
        // constant first. If its result reports isSupported, that result is cast to Integer and
        // unboxed as the return value, so a null result would throw NullPointerException, and
        // players is not read.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92363273076744L);
            if (rs.isSupported) {
                return (Integer) rs.result;
            }

        }
        return players;
    }

    /**
     * The parameter is named maxSupportUser but is stored in players; the int is boxed with
     * Integer.valueOf before it goes to the proxy.
     */
    public void setPlayers(int maxSupportUser) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(Integer.valueOf(maxSupportUser), this, 92367568044041L);
            // Returning here skips the assignment, so a proxied call leaves players unchanged;
            // every setter in this class follows this rule.
            if (rs.isSupported) {
                return;
            }

        }
        this.players = maxSupportUser;
    }

    public String getName() {
        // Like every getter here, a supported proxy result is cast to String and returned in place
        // of name.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92371863011338L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return name;
    }

    public void setName(String name) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(name, this, 92376157978635L);
            if (rs.isSupported) {
                return;
            }

        }

        this.name = name;
    }

    public String getIcon() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92380452945932L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return icon;
    }

    public void setIcon(String icon) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(icon, this, 92384747913229L);
            if (rs.isSupported) {
                return;
            }

        }

        this.icon = icon;
    }

    public String getDesc() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92389042880526L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return desc;
    }

    public void setDesc(String desc) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(desc, this, 92393337847823L);
            if (rs.isSupported) {
                return;
            }

        }

        this.desc = desc;
    }

    public String getRoute() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92397632815624L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return route;
    }

    public void setRoute(String route) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(route, this, 92401927782921L);
            if (rs.isSupported) {
                return;
            }

        }

        this.route = route;
    }

    public String getCompany() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92406222750218L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return company;
    }

    public void setCompany(String company) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(company, this, 92410517717515L);
            if (rs.isSupported) {
                return;
            }

        }

        this.company = company;
    }

    public String getProc() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92414812684812L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return proc;
    }

    public void setProc(String proc) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(proc, this, 92419107652109L);
            if (rs.isSupported) {
                return;
            }

        }

        this.proc = proc;
    }

    public int getGameId() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92423402619406L);
            if (rs.isSupported) {
                return (Integer) rs.result;
            }

        }
        return gameId;
    }

    public void setGameId(int gameId) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(gameId), this, 92427697586703L);
            if (rs.isSupported) {
                return;
            }

        }

        this.gameId = gameId;
    }

    public boolean isHorizontal() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92431992554504L);
            if (rs.isSupported) {
                // The proxy result is cast to Boolean and unboxed, so a null result would throw
                // NullPointerException.
                return (Boolean) rs.result;
            }

        }
        return isHorizontal;
    }

    public void setHorizontal(boolean horizontal) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(horizontal, this, 92436287521801L);
            if (rs.isSupported) {
                return;
            }

        }

        isHorizontal = horizontal;
    }

    public boolean isMuteVoice() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92440582489098L);
            if (rs.isSupported) {
                return (Boolean) rs.result;
            }

        }
        return muteVoice;
    }

    public void setMuteVoice(boolean muteVoice) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(muteVoice, this, 92444877456395L);
            if (rs.isSupported) {
                return;
            }

        }

        this.muteVoice = muteVoice;
    }

    public int getAppVersion() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92354683141646L);
            if (rs.isSupported) {
                return (Integer) rs.result;
            }

        }
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        // appVersion is boxed before it goes to the proxy; a proxied call leaves the stored
        // version unchanged.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(appVersion), this, 92358978108943L);
            if (rs.isSupported) {
                return;
            }

        }

        this.appVersion = appVersion;
    }

    /**
     * Leaves every field at its default, with null strings, zero ints and false flags, until
     * setters fill them.
     */
    public MiniAppShortCutEntity() {
    }

    @Override
    public int describeContents() {
        // Returns the proxy's Integer when supported; otherwise it returns 0, the Parcelable value
        // for contents with no file descriptors.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92449172423692L);
            if (rs.isSupported) {
                return (Integer) rs.result;
            }

        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            // The proxy receives dest, flags and this; if it reports isSupported, nothing is
            // written to dest.
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(dest, flags, this, 92453467390989L);
            if (rs.isSupported) {
                return;
            }

        }
        // The write order name, icon, desc, route, company, proc, gameId, players, muteVoice is a
        // contract with the Parcel constructor. Adding, removing or reordering a write without the
        // matching read shifts every later value into the wrong field.
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.desc);
        dest.writeString(this.route);
        dest.writeString(this.company);
        dest.writeString(this.proc);
        // The ints are written after all six strings, so the reader must consume the strings
        // first.
        dest.writeInt(this.gameId);
        dest.writeInt(this.players);
        // The flag travels as one byte: true writes 1 and false writes 0.
        dest.writeByte(this.muteVoice ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in writeToParcel's exact order and has no proxy check of its own, so it always
     * fills them from the parcel; fields not read here keep their defaults.
     */
    public MiniAppShortCutEntity(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.desc = in.readString();
        this.route = in.readString();
        this.company = in.readString();
        this.proc = in.readString();
        this.gameId = in.readInt();
        this.players = in.readInt();
        // Any non-zero byte reads as true, so the 1 written by writeToParcel restores true and 0
        // restores false.
        this.muteVoice = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling; inside it, this
     * is the anonymous Creator, so that is the object passed to the proxy.
     */
    public static final Parcelable.Creator<MiniAppShortCutEntity> CREATOR = new Parcelable.Creator<MiniAppShortCutEntity>() {
        @Override
        public MiniAppShortCutEntity createFromParcel(Parcel source) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult rs =
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(source, this, 92517891901452L);
                if (rs.isSupported) {
                    return (MiniAppShortCutEntity) rs.result;
                }

            }
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new MiniAppShortCutEntity(source);
        }

        @Override
        public MiniAppShortCutEntity[] newArray(int size) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult rs =
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(size), this, 92522186868749L);
                if (rs.isSupported) {
                    return (MiniAppShortCutEntity[]) rs.result;
                }

            }
            // Returns an array of null slots of the given length; a negative size throws
            // NegativeArraySizeException.
            return new MiniAppShortCutEntity[size];
        }
    };
}
