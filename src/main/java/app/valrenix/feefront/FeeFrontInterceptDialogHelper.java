/*
 * Turns a track wrapper into a FeeFrontInterceptParams bundle and opens a VIP dialog for it
 * through FeeFrontInterceptDialogUtils. showFeeFrontDialog copies fields from the KGTalleRel
 * wrapper into the params. showDialog then maps the integer show entrance to a source and a dialog
 * type, copies the params into a FeeFrontInterceptDialogEntity, hands it over and returns the
 * result of goToVipPageByIds. A null wrapper, or an entrance the switch does not list, gives false
 * without opening anything. Each method, the params accessors included, first offers the call to
 * SwordProxy when SwordSwitches.switches4 is non-null and returns the proxy's result when it is
 * supported.
 */
package app.valrenix.feefront;

import android.content.Context;

import androidx.annotation.IntRange;

import app.calredex.info.DialogConfigHelper;
import app.belrivik.PredictionConfig;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FeeFrontInterceptDialogHelper {

    /**
     * Returns true only when goToVipPageByIds reports success. It returns false when the wrapper
     * is null, when the entrance has no dialog type, or when that call returns false. sceneType
     * and remark are stored in the params unchanged.
     */
    public static boolean showFeeFrontDialog(Context context, @IntRange(from = Integer.MIN_VALUE) int showEntrance, @IntRange(from = Integer.MIN_VALUE) int sceneType,
                                             String activityId, KGTalleRel wrapper, String remark) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy6Arg(context, showEntrance, sceneType, activityId, wrapper, remark, null, 364294831899682L);
            if (localSwordProxyResult.isSupported) {
                return (boolean) localSwordProxyResult.result;
            }
        }
        // Params stay null for a null wrapper, and the final expression turns that into false
        // without calling showDialog.
        FeeFrontInterceptParams params = null;
        if (wrapper != null) {
            params = new FeeFrontInterceptParams();
            // The wrapper's fee album id goes into hash and its hash-or-sq value into albumId.
            // showDialog later copies each of these into the entity field of the same name.
            params.setHash(wrapper.getFeeAlbumId());
            params.setSceneType(sceneType);
            params.setSource(wrapper.getSource());
            params.setAlbumId(wrapper.getHashValueOrSq());
            // Only music mode fills albumName, using the wrapper's image URL, which showDialog
            // passes on as the entity's image URL. File mode sets oldCpy alone, and any other mode
            // leaves oldCpy at 0 and albumName null.
            if (wrapper.isMusicMode()) {
                params.setOldCpy(wrapper.getMusic().getOldCpy());
                params.setAlbumName(wrapper.getImgUrl());
            } else if (wrapper.isKgFileMode()) {
                params.setOldCpy(wrapper.getKgFile().getOldCpy());
            }
            params.setMixId(wrapper.getMixId());
            params.setEntrance(activityId);
            params.setArtistName(wrapper.getArtistName());
            params.setTrackName(wrapper.getTrackName());
            // The global collection id is carried in quality and reaches the entity as its track
            // id. The fee type comes from PredictionConfig for this wrapper.
            params.setQuality(wrapper.getGlobalCollectionId());
            params.setFeeType(PredictionConfig.getTransTypeOfWrapper(wrapper));
            params.setRemark(remark);
        }
        return params != null && showDialog(context, showEntrance, params);
    }

    /**
     * Apart from the proxy branch, this returns false without reading the info, the scene type or
     * the other arguments.
     */
    public static boolean showFeeFrontDialogFromInfo(Context context, @IntRange(from = Integer.MIN_VALUE) int showEntrance, @IntRange(from = Integer.MIN_VALUE) int sceneType,
                                                     String activityId, DialogConfigHelper info, String remark) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy6Arg(context, showEntrance, sceneType, activityId, info, remark, null, 364299126866979L);
            if (localSwordProxyResult.isSupported) {
                return (boolean) localSwordProxyResult.result;
            }
        }
        return false;
    }

    /**
     * The params must be non-null; the only caller in this class passes a newly built instance.
     */
    private static boolean showDialog(Context context, int showEntrance, FeeFrontInterceptParams params) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(context, showEntrance, params, null, 364303421834276L);
            if (localSwordProxyResult.isSupported) {
                return (boolean) localSwordProxyResult.result;
            }
        }
        // Maps the show entrance to the dialog source and dialog type; -1 means no dialog
        int dialogType = -1;
        // The source defaults to the entrance itself and changes only for the grouped cases below.
        // Entrance 40 sends source 2, entrance 29 sends source 5, and entrance 9 sends source 9.
        int source = showEntrance;
        // An entrance with no case, such as 8, leaves dialogType at -1, and the method returns
        // false. Entrances 194 and 452 use their own value as the dialog type.
        switch (showEntrance) {
            case 2:
            case 40:
            case 112:
                source = 2;
                dialogType = 27;
                break;
            case 3:
                dialogType = 28;
                break;
            case 4:
                dialogType = 30;
                break;
            case 5:
            case 29:
                source = 5;
                dialogType = 29;
                break;
            case 6:
                dialogType = 23;
                break;
            case 7:
                dialogType = 24;
                break;
            case 9:
                dialogType = 31;
                break;
            case 10:
                dialogType = 37;
                break;
            case 11:
                dialogType = 38;
                break;
            case 12:
                dialogType = 40;
                break;
            case 13:
                dialogType = 42;
                break;
            case 194:
                dialogType = 194;
                break;
            case 452:
                dialogType = 452;
                break;
        }
        if (dialogType != -1) {
            // The entity keeps the original entrance even where the source was remapped. For
            // entrance 112, the entity's entrance source is 112 while goToVipPageByIds receives
            // source 2.
            FeeFrontInterceptDialogEntity entity = new FeeFrontInterceptDialogEntity();
            entity.setEntranceSource(showEntrance);
            // sceneType is carried in the free song count field, and the params source string in
            // the mix info field.
            entity.setFreeSongCount(params.getSceneType());
            entity.setEntrance(params.getEntrance());
            entity.setAlbumId(params.getAlbumId());
            entity.setHash(params.getHash());
            entity.setEvleLioId(params.getMixId());
            entity.setMixInfo(params.getSource());
            entity.setSingerName(params.getArtistName());
            entity.setSongName(params.getTrackName());
            // getOldCpy3 returns the oldCpy set in showFeeFrontDialog, which stays 0 when the
            // wrapper was in neither music nor file mode.
            entity.setOldCpy(params.getOldCpy3());
            entity.setImgUrl(params.getAlbumName());
            entity.setExtraInfo(params.getExtraInfo());
            entity.setTrackId(params.getQuality());
            entity.setFeeType(params.getFeeType());
            entity.setFunnelTraceId(params.getRemark());
            // The dialog flag is set to 1 for types 27, 28, 29, 30, 31 and 194, which come from
            // entrances 2, 3, 4, 5, 9, 29, 40, 112 and 194. Entrances 6, 7, 10, 11, 12, 13 and 452
            // never call setDialogFlag.
            if (27 == dialogType
                    || 31 == dialogType
                    || 30 == dialogType
                    || 28 == dialogType
                    || 29 == dialogType
                    || 194 == dialogType) {
                entity.setDialogFlag(1);
            }
            return FeeFrontInterceptDialogUtils.goToVipPageByIds(context, source, dialogType, entity);
        }
        return false;
    }

    /**
     * Plain value holder; in this class a new one is built for each showFeeFrontDialog call and
     * read once by showDialog. Some setters return this for chaining while others return void. The
     * chaining setters return the proxy's result instead of this when the proxy handles the call.
     */
    public static class FeeFrontInterceptParams {
        private String albumId;
        private String hash;
        /**
         * Read back by showDialog and stored on the entity through setEvleLioId.
         */
        private long mixId;
        private int sceneType;
        /**
         * Stays 0 when neither music nor file mode sets it; its getter is getOldCpy3.
         */
        private int oldCpy;
        private String artistName;
        private String trackName;
        private String source;
        private String extraInfo;
        private String albumName;
        /**
         * Set from PredictionConfig.getTransTypeOfWrapper and passed to the entity unchanged.
         */
        private int feeType;
        private String quality;
        private String entrance;
        private String remark;

        /**
         * Receives the activityId argument of showFeeFrontDialog. showDialog copies it into the
         * entity's entrance field, separate from the integer show entrance.
         */
        public FeeFrontInterceptParams setEntrance(String entrance) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(entrance, this, 364625544386087L);
                if (localSwordProxyResult.isSupported) {
                    return (FeeFrontInterceptParams) localSwordProxyResult.result;
                }
            }
            this.entrance = entrance;
            return this;
        }

        public String getHash() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364655609157670L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return hash;
        }

        /**
         * Returns 0 if setFeeType was never called, since the field is a primitive int. In the
         * proxy branch, the result it supplies has to be a non-null Integer for the cast to
         * succeed.
         */
        public int getFeeType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364698558831648L);
                if (localSwordProxyResult.isSupported) {
                    return (int) localSwordProxyResult.result;
                }
            }
            return feeType;
        }

        public String getExtraInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364612659484196L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return extraInfo;
        }

        /**
         * Holds the sceneType argument exactly as given; negative values are accepted too.
         */
        public int getSceneType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364638429288482L);
                if (localSwordProxyResult.isSupported) {
                    return (int) localSwordProxyResult.result;
                }
            }
            return sceneType;
        }

        /**
         * The remark becomes the entity's funnel trace id in showDialog.
         */
        public String getRemark() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364707148766242L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return remark;
        }

        public String getQuality() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364604069549602L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return quality;
        }

        public String getAlbumId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364647019223076L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return albumId;
        }

        public String getSource() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364595479615008L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return source;
        }

        public int getOldCpy3() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364689968896550L);
                if (localSwordProxyResult.isSupported) {
                    return (int) localSwordProxyResult.result;
                }
            }
            return oldCpy;
        }

        /**
         * Returns 0 when no mix id was set. The proxy branch unboxes its result through a long
         * cast, so that result has to be a non-null Long.
         */
        public long getMixId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364664199092768L);
                if (localSwordProxyResult.isSupported) {
                    return (long) localSwordProxyResult.result;
                }
            }
            return mixId;
        }

        public String getArtistName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364672789027362L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return artistName;
        }

        public String getTrackName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364681378961956L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return trackName;
        }

        /**
         * Holds whatever setAlbumName stored; showFeeFrontDialog stores the wrapper's image URL
         * here.
         */
        public String getAlbumName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364629839353888L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return albumName;
        }

        public String getEntrance() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 364621249418790L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return entrance;
        }

        /**
         * Returns this so calls can be chained, but in the proxy branch it returns whatever object
         * the proxy supplies instead.
         */
        public FeeFrontInterceptParams setHash(String hash) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(hash, this, 364659904124967L);
                if (localSwordProxyResult.isSupported) {
                    return (FeeFrontInterceptParams) localSwordProxyResult.result;
                }
            }
            this.hash = hash;
            return this;
        }

        /**
         * Returns nothing, unlike the chaining setters, so it cannot sit in the middle of a chain.
         */
        public void setFeeType(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int feeType) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(feeType, this, 364702853798945L);
                if (localSwordProxyResult.isSupported) {

                    return;
                }
            }
            this.feeType = feeType;
        }

        public FeeFrontInterceptParams setSceneType(int sceneType) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(sceneType, this, 364642724255779L);
                if (localSwordProxyResult.isSupported) {
                    return (FeeFrontInterceptParams) localSwordProxyResult.result;
                }
            }
            this.sceneType = sceneType;
            return this;
        }

        public void setRemark(String remark) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(remark, this, 364711443733539L);
                if (localSwordProxyResult.isSupported) {

                    return;
                }
            }
            this.remark = remark;
        }

        /**
         * Stores the wrapper's global collection id in showFeeFrontDialog; it is later read as the
         * entity's track id.
         */
        public void setQuality(String quality) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(quality, this, 364608364516899L);
                if (localSwordProxyResult.isSupported) {

                    return;
                }
            }
            this.quality = quality;
        }

        public FeeFrontInterceptParams setAlbumId(String albumId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(albumId, this, 364651314190373L);
                if (localSwordProxyResult.isSupported) {
                    return (FeeFrontInterceptParams) localSwordProxyResult.result;
                }
            }
            this.albumId = albumId;
            return this;
        }

        public void setSource(String source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(source, this, 364599774582305L);
                if (localSwordProxyResult.isSupported) {

                    return;
                }
            }
            this.source = source;
        }

        /**
         * showFeeFrontDialog calls this only for music or file mode wrappers, reading oldCpy from
         * the music or file object respectively.
         */
        public FeeFrontInterceptParams setOldCpy(int oldCpy) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(oldCpy, this, 364694263863847L);
                if (localSwordProxyResult.isSupported) {
                    return (FeeFrontInterceptParams) localSwordProxyResult.result;
                }
            }
            this.oldCpy = oldCpy;
            return this;
        }

        public FeeFrontInterceptParams setMixId(long mixId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(mixId, this, 364668494060065L);
                if (localSwordProxyResult.isSupported) {
                    return (FeeFrontInterceptParams) localSwordProxyResult.result;
                }
            }
            this.mixId = mixId;
            return this;
        }

        public FeeFrontInterceptParams setArtistName(String artistName) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(artistName, this, 364677083994659L);
                if (localSwordProxyResult.isSupported) {
                    return (FeeFrontInterceptParams) localSwordProxyResult.result;
                }
            }
            this.artistName = artistName;
            return this;
        }

        public FeeFrontInterceptParams setTrackName(String trackName) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(trackName, this, 364685673929253L);
                if (localSwordProxyResult.isSupported) {
                    return (FeeFrontInterceptParams) localSwordProxyResult.result;
                }
            }
            this.trackName = trackName;
            return this;
        }

        /**
         * showFeeFrontDialog calls every setter as a separate statement on params and ignores the
         * values they return.
         */
        public FeeFrontInterceptParams setAlbumName(String albumName) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(albumName, this, 364634134321185L);
                if (localSwordProxyResult.isSupported) {
                    return (FeeFrontInterceptParams) localSwordProxyResult.result;
                }
            }
            this.albumName = albumName;
            return this;
        }

    }

}
