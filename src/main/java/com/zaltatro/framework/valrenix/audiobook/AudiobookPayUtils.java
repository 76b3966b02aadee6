package com.zaltatro.framework.valrenix.audiobook;

import app.broadcast.BroadcastUtils;
import app.download6.FileHolderFactory;
import app.mediastore.FeeGoods;
import app.task2.LoadableHolder;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * Tells audiobook (long audio) tracks and album-paid templates apart from songs. A track is an
 * audiobook when its audio type is AUDIO_TYPE_AUDIOBOOK (2): EvbeVikAttrUtils marks a song or
 * music of an album pay template as one by setting that type. A null item is no audiobook.
 */
public class AudiobookPayUtils {

    /** Audio type of an audiobook track. */
    public static final int AUDIO_TYPE_AUDIOBOOK = 2;

    /** pay_block_tpl of a single-track pay block (MusicPkgFeeUtilsV3.isPayBlockTpl reads 1). */
    public static final int PAY_BLOCK_TPL_SINGLE = 1;

    /** pay_block_tpl of an album pay block, bought for the whole album. */
    public static final int PAY_BLOCK_TPL_ALBUM = 2;

    public static boolean isAudiobookType(int audioType) {
        return audioType == AUDIO_TYPE_AUDIOBOOK;
    }

    /** The book type of a wrapper follows the audio type's values. */
    public static boolean isAudioBook(int bookType) {
        return isAudiobookType(bookType);
    }

    /** The track type of a wrapper follows the audio type's values. */
    public static boolean isAudiobook(int trackType) {
        return isAudiobookType(trackType);
    }

    public static boolean isAudiobookWrapper(KGTalleRel wrapper) {
        return wrapper != null && isAudiobookType(wrapper.getAudioType());
    }

    public static boolean isAudioBook(KGTalleRel wrapper) {
        return isAudiobookWrapper(wrapper);
    }

    public static boolean isAudiobook(KGTalleRel wrapper) {
        return isAudiobookWrapper(wrapper);
    }

    /** A queued audiobook track, whatever its fee state. */
    public static boolean isCommAudioBook(KGTalleRel wrapper) {
        return isAudiobookWrapper(wrapper);
    }

    public static boolean isAudiobookSong(KGSong song) {
        return song != null && isAudiobookType(song.getAudioType());
    }

    public static boolean isAudiobookMusic(KGMusic music) {
        return music != null && isAudiobookType(music.getAudioType());
    }

    public static boolean isAudioBook(KGMusic music) {
        return isAudiobookMusic(music);
    }

    public static boolean isAudiobookFile(KGFile file) {
        return file != null && isAudiobookType(file.getAudioType());
    }

    /** Any of the track kinds above; anything else is no audiobook. */
    public static boolean isAudioBook(Object item) {
        if (item instanceof KGTalleRel) {
            return isAudiobookWrapper((KGTalleRel) item);
        }
        if (item instanceof KGMusic) {
            return isAudiobookMusic((KGMusic) item);
        }
        if (item instanceof KGSong) {
            return isAudiobookSong((KGSong) item);
        }
        if (item instanceof KGFile) {
            return isAudiobookFile((KGFile) item);
        }
        if (item instanceof KGMusicForUI) {
            return isAudiobookType(((KGMusicForUI) item).getAudioType());
        }
        return false;
    }

    /** Fee goods of an audiobook program: goods sold with the album pay template. */
    public static boolean isAudiobookProgram(FeeGoods goods) {
        return goods != null && isAlbumType(goods.getPayBlockTpl());
    }

    /** Whether a pay_block_tpl is the album template. */
    public static boolean isAlbumType(int payBlockTpl) {
        return payBlockTpl == PAY_BLOCK_TPL_ALBUM;
    }

    public static boolean isAlbumPayType(int payBlockTpl) {
        return isAlbumType(payBlockTpl);
    }

    /** Marks a file as an audiobook track (audio type AUDIO_TYPE_AUDIOBOOK); null is left alone. */
    public static void markAsAudiobook(KGFile file) {
        if (file != null) {
            file.setAudioType(AUDIO_TYPE_AUDIOBOOK);
        }
    }

    /** The holder downloaded files go into: the audiobook download holder for audiobooks, else the plain download holder. */
    public static FileHolder getFileHolder(Initiator initiator, boolean isAudioBook) {
        return isAudioBook ? FileHolderFactory.createAudiobookHolder(initiator) : FileHolderFactory.createDownloadHolder(initiator);
    }

    /** The goods' pay status; 0 for no goods. */
    public static int getPayStatus(FeeGoods goods) {
        return goods != null ? goods.getPayStatus() : 0;
    }

    /** The title shown for what is paid for: the goods' name; empty for no goods. */
    public static String getPayTitle(FeeGoods goods) {
        return goods != null ? goods.getName() : "";
    }

    /** The pay payload the program fee tips and dialog broadcasts carry ("key.fee.info.json"). */
    public static String buildPayJson(LoadableHolder<KGTalleRel> holder, int feeType, String mediaKey, boolean listenPart) {
        return buildPayJsonWithFlag(holder, feeType, mediaKey, listenPart, false);
    }

    /**
     * The pay payload as ProgramPayParams JSON, which EvbeVikPlayerHandler parses back: the
     * current mix id from the media key (the mix id string; 0 when not numeric), the fee type,
     * listen-part mode and, with receiveVip, the mark that a listen-book VIP was just received.
     * The wrapper gives the hash and display name, the goods the price.
     */
    public static String buildPayJsonWithFlag(LoadableHolder<KGTalleRel> holder, int feeType, String mediaKey, boolean listenPart, boolean receiveVip) {
        long mixId = 0;
        try {
            mixId = mediaKey == null ? 0 : Long.parseLong(mediaKey.trim());
        } catch (NumberFormatException e) {
            mixId = 0;
        }
        ProgramPayParams params = ProgramPayParams.create()
                .setCurrentMixId(mixId)
                .setFeeType(feeType)
                .setListenPart(listenPart)
                .setReceiveVip(receiveVip ? 1 : 0);
        if (holder != null && holder.getValue() != null) {
            params.setCurrentHash(holder.getValue().getHashValue())
                    .setDisplayName(holder.getValue().getDisplayName());
        }
        if (holder != null && holder.getObserver() != null) {
            params.setPrice(holder.getObserver().getPrice());
        }
        return params.toJsonString();
    }

    /**
     * The goods' album id as a number (BelriVikHelper.getFeeAlbumId prefers it to the wrapper's
     * fee album id; the album fee request sends it as its id); 0 for no goods or a non-numeric id.
     */
    public static int getEpisodeIndex(FeeGoods goods) {
        if (goods == null || goods.getAlbumId() == null) {
            return 0;
        }
        try {
            return Integer.parseInt(goods.getAlbumId().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Puts the holder's fee result on its audio wrapper: the goods' trans param goes to the
     * wrapper's file or music, as LorreRelPartUtils applies a play check's goods. Nothing happens
     * without a wrapper or goods (the fee query gave no item).
     */
    public static void updatePayInfo(LoadableHolder<KGTalleRel> holder) {
        if (holder == null || holder.getValue() == null || holder.getObserver() == null) {
            return;
        }
        KGTalleRel wrapper = holder.getValue();
        FeeGoods goods = holder.getObserver();
        if (wrapper.isKgFileMode() && wrapper.getKgFile() != null) {
            wrapper.getKgFile().setMusicTransParamEnenty(goods.getTransParam());
        } else {
            wrapper.setMusicTransParamEnenty(goods.getTransParam());
        }
    }

    /** The program type a program fee request sends for the goods: their goods type; 0 for no goods. */
    public static int getProgramType(FeeGoods goods) {
        return goods != null ? goods.getGoodsType() : 0;
    }

    /**
     * The id of the audiobook program a fee request asks for: the goods' audio id when the fee
     * service gave one, else the wrapper's audio id; 0 when neither is known.
     */
    public static long resolveProgramId(KGTalleRel wrapper, FeeGoods goods) {
        if (goods != null && goods.getAudioId() > 0) {
            return goods.getAudioId();
        }
        return wrapper != null ? wrapper.getAudioId() : 0;
    }

    /**
     * Tells the app an automatic program purchase went through (the wallet answered status 1):
     * the buy-music-success broadcast, on which the play queue and fee views refresh their state.
     */
    public static void notifyAutoBuySuccess(LoadableHolder<KGTalleRel> holder) {
        if (holder == null || holder.getValue() == null) {
            return;
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.buy_music_success"));
    }

    /**
     * Goods that can only be had through a membership: a VIP type is set and the goods are not
     * sold singly. The listen-book VIP auto-receive and the program auto-buy check go on these.
     */
    public static boolean isSubscribeOnly(FeeGoods goods) {
        return goods != null && goods.getVipType() > 0 && !goods.isBuyable();
    }

    /**
     * Whether a fee request for the goods must carry a fee mode: goods that are charged (a pay
     * type is set); free goods need none.
     */
    public static boolean isFeeModeRequired(FeeGoods goods) {
        return goods != null && goods.getPayType() > 0;
    }

    /** A fee mode is valid once one was set (0 is KGTalleRel's unset default). */
    public static boolean isValidFeeMode(int feeMode) {
        return feeMode > 0;
    }
}
