package app.fee3;

import com.zaltatro.android.mymusic.localmusic.multitrack.DataBean;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.belrivik.ServerTimeUtils;

public class MultiTrackFeeProxy extends FeeItemBase<DataBean> {

    private String mediaType;
    private int mediaId;
    private int charge;
    private int bitrate;
    private int trialFlag;
    private MusicTransParamEnenty transParam;
    /**
     * Set when reading the bean throws or mixId ends up non-positive; it makes isLimited return
     * false.
     */
    private boolean invalid;
    /**
     * Album audio id from the base section; stays 0 when the constructor's guard fails or an
     * exception is thrown before its assignment.
     */
    private long mixId;


    public MultiTrackFeeProxy(DataBean dataBean) {
        super(dataBean);
        // Every object the try block reads unconditionally must be non-null; secondary, tertiary
        // and the trans param are optional and checked where read. If any required one is null no
        // field is set, so mediaType and transParam stay null and mixId stays 0.
        if (dataBean.getBase() != null && dataBean.getCopyright() != null && dataBean.getCopyright().getQualities() != null && dataBean.getCopyright().getQualities().getPrimary() != null && dataBean.getCopyright().getQualities().getPrimary().getDetail() != null) {
            try {
                DataBean.BaseBean2 baseBean = dataBean.getBase();
                DataBean.CopyrightBean copyrightBean = dataBean.getCopyright();
                // A positive album pay type wins: mediaType becomes "album" and mediaId is that
                // pay type; otherwise mediaType is "audio" with the audio pay type, which may
                // itself be 0.
                if (copyrightBean.getAlbumPayType() > 0) {
                    mediaType = "album";
                    mediaId = copyrightBean.getAlbumPayType();
                } else {
                    mediaType = "audio";
                    mediaId = copyrightBean.getAudioPayType();
                }
                // Pack the level of each quality into its own 4-bit slot
                charge = copyrightBean.getQualities().getPrimary().getLevel() + ((((copyrightBean.getQualities().getSecondary() != null) ? copyrightBean.getQualities().getSecondary().getLevel() : 0)) << 4)
                        + ((((copyrightBean.getQualities().getTertiary() != null) ? copyrightBean.getQualities().getTertiary().getLevel()
                        : 0)) << 8);
                // Bitrate comes only from the primary quality; getFailProcess3 returns it.
                bitrate = copyrightBean.getQualities().getPrimary().getDetail().getBitrate();
                // An encryptFile of 1 gives 0 and any other value gives 1; getPayType4 returns
                // this.
                trialFlag = copyrightBean.getEncryptFile() == 1 ? 0 : 1;
                transParam = new MusicTransParamEnenty();
                transParam.setAllQualityFree(copyrightBean.getAllQualityFree());
                transParam.setMusicpackAdvance(copyrightBean.getVipOnlyTag());
                if (copyrightBean.getTransParam() != null) {
                    transParam.setCpyAttr0(copyrightBean.getTransParam().getCpyAttr0());
                }
                // Assigned last, so any exception above leaves mixId at 0 and the check below
                // marks the item invalid as well.
                mixId = baseBean.getAlbumAudioId();
            } catch (Exception e) {
                invalid = true;
            }
        }
        // Runs whether or not the guard passed, so a bean missing a required section, or with a
        // non-positive album audio id, ends up invalid.
        if (mixId <= 0L) {
            invalid = true;
        }
    }


    /**
     * Returns the primary quality's bitrate, or 0 when the guard failed.
     */
    @Override
    public int getFailProcess3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362735758747687L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return bitrate;
    }

    /**
     * This getter, getHash and getName read nothing from the bean and return an empty string.
     */
    @Override
    public String getAlbumId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362765823519270L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    @Override
    public String getHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362761528551973L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    @Override
    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362770118486567L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    /**
     * Because invalid is set whenever mixId is non-positive and mixId is assigned after every
     * other read, this is true exactly when the constructor finished with a positive mixId.
     */
    @Override
    public boolean isLimited() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362731463780390L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (invalid) return false;
        return mixId > 0;
    }

    /**
     * Returns mediaType, "album" or "audio", or null when the guard failed.
     */
    @Override
    public String getAudioHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362740053715488L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mediaType;
    }

    /**
     * Returns trialFlag, which is 0 for an encrypted file and also 0 when the guard failed and the
     * field kept its default.
     */
    @Override
    public int getPayType4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362744348682785L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return trialFlag;
    }

    /**
     * Returns the album or audio pay type chosen in the constructor.
     */
    @Override
    public int getOldCpy4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362748643650082L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mediaId;
    }

    /**
     * Returns ServerTimeUtils.getCurrentTimeMillis() at each call rather than a stored field, so
     * two calls can give different values.
     */
    @Override
    public long getFileSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362757233584676L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return ServerTimeUtils.getCurrentTimeMillis();
    }

    /**
     * Returns the param built in the constructor with allQualityFree, the VIP-only tag as
     * musicpack advance and, when present, cpyAttr0; null if the guard failed or reading threw
     * before it was created.
     */
    @Override
    public MusicTransParamEnenty getMusicTransParamEnenty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362774413454368L);
            if (result.isSupported) {
                return (MusicTransParamEnenty) result.result;
            }
        }
        return transParam;
    }

    /**
     * Returns the packed levels: primary in bits 0-3, secondary in 4-7, tertiary in 8-11, 0 for a
     * missing tier. Primary 3, secondary 2 and no tertiary give 3 + (2 << 4) = 35. The parts are
     * added without masking, so each level must stay below 16 to keep to its slot.
     */
    @Override
    public int getCharge() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362752938617379L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return charge;
    }

    /**
     * Apart from the SwordProxy hook the body does nothing, so src's values are not copied into
     * this item.
     */
    @Override
    public void copyFrom(IFeeInterface src) {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(src, this, 362778708421665L).isSupported;
        }
    }

    /**
     * Returns the album audio id read in the constructor, or 0 when it was unavailable.
     */
    @Override
    public long getMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362783003388962L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mixId;
    }
}
