/*
 * Holds the data for launching a mini app (three int settings, a route entity, a binder carrier
 * and a nested ExtraParams) and moves it across processes as an Android Parcelable. writeToParcel
 * and the Parcel constructor are a matched pair: the three ints go first, then the three nested
 * parcelables, and reads must follow that exact order. Every accessor, both CREATORs and the
 * Parcelable methods first consult SwordProxy when SwordSwitches.switches1 is non-null. If the
 * proxy reports isSupported, its result, or nothing for void methods, replaces the plain body.
 * ExtraParams follows the same pattern for a game id and a mute flag.
 */
package com.zaltatro.android.app.miniapp.main.hostmgr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.framework.service.ipc.peripheral.BinderCarrier;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Description: app启动实体类
 */
public class AppLaunchEntity implements INoProguard, Parcelable {
    /**
     * writeToParcel writes these three ints first, in this order, and the Parcel constructor reads
     * them back by position only, so reordering them in one place but not the other shifts every
     * later value.
     */
    private int routeType;
    private int contentType;
    private int titleState;
    /**
     * Any of these nested objects may be null: writeParcelable then records a null marker and
     * readParcelable restores null.
     */
    private AppRouteEntity appRouteEntity;
    private BinderCarrier binderCarrier;
    private ExtraParams extraParams;

    /**
     * Leaves the ints at 0 and the references null until the setters run.
     */
    public AppLaunchEntity() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel; Parcel stores no field names, so
     * these reads must mirror that method's write order exactly. Each nested object is read with
     * its own class's loader so that its CREATOR can be found.
     */
    public AppLaunchEntity(Parcel in) {
        routeType = in.readInt();
        contentType = in.readInt();
        titleState = in.readInt();
        appRouteEntity = in.readParcelable(AppRouteEntity.class.getClassLoader());
        binderCarrier = in.readParcelable(BinderCarrier.class.getClassLoader());
        extraParams = in.readParcelable(ExtraParams.class.getClassLoader());
    }

    /**
     * Lets Android rebuild instances: an object returned by the proxy is used when the call is
     * supported, otherwise the Parcel constructor runs.
     */
    public static final Creator<AppLaunchEntity> CREATOR = new Creator<AppLaunchEntity>() {
        @Override
        public AppLaunchEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 90284508874252L);
                if (result.isSupported) {
                    return (AppLaunchEntity) result.result;
                }
            }
            return new AppLaunchEntity(in);
        }

        // Unless the proxy supplies an array, this returns an array of the requested size filled
        // with nulls.
        @Override
        public AppLaunchEntity[] newArray(int size) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 90288803841549L);
                if (result.isSupported) {
                    return (AppLaunchEntity[]) result.result;
                }
            }
            return new AppLaunchEntity[size];
        }
    };

    /**
     * Each getter returns its field unless switches1 is set and the proxy reports isSupported; in
     * that case the proxy's result is cast or unboxed and returned instead.
     */
    public int getRouteType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90224379331086L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return routeType;
    }

    public int getContentType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90232969266184L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return contentType;
    }

    public int getTitleState() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90241559200778L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return titleState;
    }

    public AppRouteEntity getAppRouteEntity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90250149135372L);
            if (result.isSupported) {
                return (AppRouteEntity) result.result;
            }
        }
        return appRouteEntity;
    }

    public BinderCarrier getBinderCarrier() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90258739069966L);
            if (result.isSupported) {
                return (BinderCarrier) result.result;
            }
        }
        return binderCarrier;
    }

    public ExtraParams getExtraParams() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90267329005064L);
            if (result.isSupported) {
                return (ExtraParams) result.result;
            }
        }
        return extraParams;
    }

    /**
     * Each setter returns without assigning when the proxy reports isSupported, so the field then
     * keeps its previous value.
     */
    public void setRouteType(int routeType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(routeType, this, 90228674298383L).isSupported) {
            return;
        }
        this.routeType = routeType;
    }

    public void setContentType(int contentType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(contentType, this, 90237264233481L).isSupported) {
            return;
        }
        this.contentType = contentType;
    }

    public void setTitleState(int titleState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(titleState, this, 90245854168075L).isSupported) {
            return;
        }
        this.titleState = titleState;
    }

    public void setAppRouteEntity(AppRouteEntity appRouteEntity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(appRouteEntity, this, 90254444102669L).isSupported) {
            return;
        }
        this.appRouteEntity = appRouteEntity;
    }

    public void setBinderCarrier(BinderCarrier binderCarrier) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(binderCarrier, this, 90263034037263L).isSupported) {
            return;
        }
        this.binderCarrier = binderCarrier;
    }

    public void setExtraParams(ExtraParams extraParams) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(extraParams, this, 90271623972361L).isSupported) {
            return;
        }
        this.extraParams = extraParams;
    }

    /**
     * Returns 0, meaning no special contents such as file descriptors are flagged.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90275918939658L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * This write order is the contract the Parcel constructor relies on: routeType, contentType
     * and titleState, then appRouteEntity, binderCarrier and extraParams, all three nested objects
     * receiving the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(dest, flags, this, 90280213906955L).isSupported) {
            return;
        }
        dest.writeInt(routeType);
        dest.writeInt(contentType);
        dest.writeInt(titleState);
        dest.writeParcelable(appRouteEntity, flags);
        dest.writeParcelable(binderCarrier,flags);
        dest.writeParcelable(extraParams, flags);
    }

    /**
     * 额外参数
     */
    public static class ExtraParams implements INoProguard, Parcelable {
        /**
         * Serialized as an int followed by a single byte, because the flag is stored as a byte
         * rather than as a boolean.
         */
        private int gameId;
        private boolean muteVoice;

        public ExtraParams() {

        }

        /**
         * Reads gameId and then the mute byte, matching writeToParcel; only a zero byte maps to
         * false, so any nonzero value reads back as true.
         */
        public ExtraParams(Parcel in) {
            gameId = in.readInt();
            muteVoice = in.readByte() != 0;
        }

        /**
         * Uses the same proxy-first pattern as the outer CREATOR and falls back to the Parcel
         * constructor or to a null-filled array.
         */
        public static final Creator<ExtraParams> CREATOR = new Creator<ExtraParams>() {
            @Override
            public ExtraParams createFromParcel(Parcel in) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 90215789396492L);
                    if (result.isSupported) {
                        return (ExtraParams) result.result;
                    }
                }
                return new ExtraParams(in);
            }

            @Override
            public ExtraParams[] newArray(int size) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 90220084363789L);
                    if (result.isSupported) {
                        return (ExtraParams[]) result.result;
                    }
                }
                return new ExtraParams[size];
            }
        };

        /**
         * Getters and setters here follow the outer class's rule: a supported proxy call replaces
         * the return value or skips the assignment.
         */
        public int getGameId() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 90190019592206L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return gameId;
        }

        public boolean isMuteVoice() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 90198609527304L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return muteVoice;
        }

        public void setGameId(int gameId) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(gameId, this, 90194314559503L).isSupported) {
                return;
            }
            this.gameId = gameId;
        }

        public void setMuteVoice(boolean muteVoice) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(muteVoice, this, 90202904494601L).isSupported) {
                return;
            }
            this.muteVoice = muteVoice;
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 90207199461898L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(dest, flags, this, 90211494429195L).isSupported) {
                return;
            }
            dest.writeInt(gameId);
            // The mute flag is encoded as byte 1 for true and 0 for false.
            dest.writeByte((byte) (muteVoice ? 1 : 0));
        }
    }
}
