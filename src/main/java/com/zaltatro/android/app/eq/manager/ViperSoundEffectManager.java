/*
 * Acts as the singer link in a chain of sound-effect handlers. It handles SingerSoundEffect itself
 * and passes every other effect or call to the inherited next handler. For the playing track it
 * collects singer ids from the author id or the song's singer list, falling back to the artist
 * name. It then looks these up in ViperSingerCache to create, match or validate a singer effect.
 * setEnabled prunes singers that are no longer usable, records expired limited ones, and re-sends
 * the current effect when its singer was removed. One instance lives in a holder class and is
 * reached through getInstance unless SwordProxy supplies an override.
 */
package com.zaltatro.android.app.eq.manager;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.ViperSingerCache;
import com.zaltatro.android.app.eq.entity.ViperSinger;
import com.zaltatro.android.app.eq.soundeffect.SingerSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.feeq.FeeEqTipRecord;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.chain.BaseSoundEffectHandler;
import app.eq.chain.SoundEffectManager;

import app.modes.Flags;

import app.vipinfo.VipOverdueChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 明星风格EQ
 */
public class ViperSoundEffectManager extends BaseSoundEffectHandler {

    private KGPlayerManager playerManager;

    /**
     * Private, so the holder's INSTANCE is the only object built here.
     */
    private ViperSoundEffectManager() {

    }

    public static ViperSoundEffectManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 246518238489628L);
            if (swordProxyResult.isSupported) {
                return (ViperSoundEffectManager) swordProxyResult.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    /**
     * The holder class is initialized on its first use by getInstance, so the JVM's
     * class-initialization rules create INSTANCE lazily and only once.
     */
    private static class InstanceHolder {
        // 管理名人风格EQ切歌逻辑；
        private static final ViperSoundEffectManager INSTANCE = new ViperSoundEffectManager();

        static ViperSoundEffectManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns true when the track belongs to the effect's singer, and false when the track, the
     * effect or its data is null. Ids come from authorId when it is non-zero, otherwise from each
     * non-null SingerInfo of the track. If that yields any id, id membership alone decides. With
     * no ids, the artist name must be non-empty and contain the effect's singer name as a
     * substring, so the artist name "A、B" matches singer B.
     */
    private boolean matchesSinger(SingerSoundEffect effect, KGTalleRel talleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(effect, talleRel, this, 246569778098200L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (talleRel != null && null != effect && effect.getData() != null) {
            List<Integer> list = new ArrayList<>();
            long authorId = talleRel.getAuthorId();
            if (authorId == 0) {
                KGMusic music = talleRel.getMusic();
                if (music != null && music.getSingerInfos() != null && music.getSingerInfos().length > 0) {
                    for (SingerInfo singerInfo : music.getSingerInfos()) {
                        if (singerInfo != null) {
                            list.add(singerInfo.getSingerId());
                        }

                    }
                }
            } else {
                list.add((int) authorId);
            }
            if (!list.isEmpty()) {
                return list.contains(effect.getData().singerId);
            }

            String singerName = talleRel.getArtistName();
            return !TextUtils.isEmpty(singerName) && singerName.contains(effect.getData().singerName);


        }
        return false;
    }

    @Override
    public boolean applyEffect(SoundEffect effect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(effect, this, 246544008293914L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // A singer effect is answered here by matching it against the playing track and is never
        // passed down the chain.
        if (effect instanceof SingerSoundEffect) {
            return matchesSinger((SingerSoundEffect) effect, PlaybackServiceUtil.getCurrentTalleRel());
        }
        return next.applyEffect(effect);
    }

    /**
     * Walks every cached singer and collects the unusable ones for removal. With checkPrivilege
     * false, every unusable singer is removed. With it true, a limit count of 1 keeps the singer,
     * -1 removes it and queues a tip record, and any other value just removes it. For example,
     * unusable singers with counts 1, -1 and 0 give two removals and one tip record. The cache is
     * rewritten only when something was removed. The current effect is re-sent wrapped in
     * WrapSoundEffect only if it was a singer effect for a removed singer. The call is then
     * forwarded down the chain.
     */
    @Override
    public void setEnabled(boolean checkPrivilege) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(checkPrivilege, this, 246565483130399L).isSupported) {
            return;
        }
        List<ViperSinger> viperSingerList = ViperSingerCache.getInstance().getAllSingers();
        List<ViperSinger> removeSingerList = new ArrayList<>();
        List<ViperSinger> limiteOverdueList = new ArrayList<>();
        SoundEffectManager effectManager = SoundEffectManager.getInstance();
        SoundEffect currentEffect = effectManager.getCurrentEffect();
        boolean removeEquipped = false;
        for (int index = 0; index < viperSingerList.size(); index++) {
            ViperSinger singer = viperSingerList.get(index);
            if (singer.isUsable()) {
                continue;
            }

            if (checkPrivilege) {//获取使用权限
                int limiteCount = FeeForeServerUtils.getLimitCount(String.valueOf(singer.id), 2);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper", "songEffectLimiteOverdue: status:" + limiteCount + ",name:"
                            + singer.singerName);
                }


                if (limiteCount == 1) {
                    continue;
                }

                if (limiteCount == -1) {
                    limiteOverdueList.add(singer);
                }
            }
            removeSingerList.add(singer);

            // Compares the current effect's eq id with the removed singer's id in string form;
            // once a match is found, later singers are not checked.
            if (!removeEquipped && currentEffect instanceof SingerSoundEffect && currentEffect.getEqId().equals(String.valueOf(singer.id))) {
                removeEquipped = true;
            }
        }

        // Builds one tip record per expired singer, stamped with server time. The fee type is
        // second when isSecondFee is set, first when only isFirstFee is set, and none otherwise.
        if (checkPrivilege && !limiteOverdueList.isEmpty()) {
            FeeEqTipRecord[] records = new FeeEqTipRecord[limiteOverdueList.size()];

            for (int index = 0; index < records.length; index++) {
                FeeEqTipRecord item = new FeeEqTipRecord();
                item.setRecordId(String.valueOf(limiteOverdueList.get(index).id));
                item.setType(2);
                item.setSingerId(limiteOverdueList.get(index).singerId);
                item.setSingerName(limiteOverdueList.get(index).singerName);
                item.setAddTime(VipOverdueChecker.getServerTimeMillis());
                int feeType = Flags.none;
                if (limiteOverdueList.get(index).isSecondFee) {
                    feeType = Flags.second;
                } else if (limiteOverdueList.get(index).isFirstFee) {
                    feeType = Flags.first;
                }
                item.setFeeType(feeType);
                records[index] = item;

            }
            //添加提醒记录
            FeeForeServerUtils.sendFeeEqTipRecords(records);

        }

        // removeAll runs on the list obtained from getAllSingers, and that list is then handed to
        // replaceSingers as the new singer set.
        if (!removeSingerList.isEmpty()) {
            viperSingerList.removeAll(removeSingerList);
            ViperSingerCache.getInstance().replaceSingers(viperSingerList);
        }

        if (removeEquipped) {
            PlaybackServiceUtil.setSoundEffect(new WrapSoundEffect(currentEffect));
        }


        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper", "checkSoundEffectPrivilege: singer size=" + removeSingerList.size() + ",limiteOverdueList:"
                    + limiteOverdueList.size());
        }

        if (null != next) {
            next.setEnabled(checkPrivilege);
        }
    }

    /**
     * Clears nothing in this handler; it only forwards the reset.
     */
    @Override
    public void reset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246561188163102L).isSupported) {
            return;
        }
        if (null != next) {
            next.reset();
        }
    }

    /**
     * A singer effect is closed and then matched against the playing track. Any other effect is
     * delegated, and false is returned at the end of the chain.
     */
    @Override
    public boolean hasEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(soundEffect, this, 246552598228508L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (soundEffect instanceof SingerSoundEffect) {
            soundEffect.close();
            return matchesSinger((SingerSoundEffect) soundEffect, PlaybackServiceUtil.getCurrentTalleRel());
        }
        if (null != next) {
            return next.hasEffect(soundEffect);
        }
        return false;
    }

    /**
     * Collects singer ids the same way as matchesSinger and asks the cache for the earliest singer
     * matching them. With no ids, the artist name is split on "、" and matched by name, so "A、B"
     * searches for A and B. A found singer yields a new SingerSoundEffect; otherwise the next
     * handler decides. A null track is passed straight on.
     */
    @Override
    public SoundEffect createEffect(KGTalleRel talleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(talleRel, this, 246531123391519L);
            if (swordProxyResult.isSupported) {
                return (SoundEffect) swordProxyResult.result;
            }
        }
        if (talleRel == null) {
            if (null != next) {
                return next.createEffect(null);
            }
            return null;
        }
        ViperSinger findSinger = null;
        List<Integer> list = new ArrayList<>();
        long authorId = talleRel.getAuthorId();
        if (authorId == 0) {
            KGMusic music = talleRel.getMusic();
            if (music != null && music.getSingerInfos() != null && music.getSingerInfos().length > 0) {
                for (SingerInfo singerInfo : music.getSingerInfos()) {
                    if (singerInfo != null) {
                        list.add(singerInfo.getSingerId());
                    }

                }
            }
        } else {
            list.add((int) authorId);
        }

        if (list.size() > 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper", "swith eq singerId =" + list);
            }
            findSinger = ViperSingerCache.getInstance().findEarliestSingerById(list);
        } else {
            String singerName = talleRel.getArtistName();
            if (!TextUtils.isEmpty(singerName)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper", "switch eq singerName =" + singerName);
                }
                String[] singerNames = singerName.split("、");
                findSinger = ViperSingerCache.getInstance().findEarliestSingerByName(Arrays.asList(singerNames));

            }
        }

        if (findSinger != null) {
            return new SingerSoundEffect(findSinger);
        }

        if (null != next) {
            return next.createEffect(talleRel);
        }
        return null;
    }

    /**
     * Stores the player, then calls setActive(false), which only schedules a singer-cache load and
     * does not activate the rest of the chain. Only after that is the next handler bound.
     */
    @Override
    public void bindPlayer(KGPlayerManager playerManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playerManager, this, 246522533456925L).isSupported) {
            return;
        }
        this.playerManager = playerManager;
        this.setActive(false);
        PlayerLogger.logSimple("player_viper", getClass().getSimpleName() + " inited ");
        if (null != next) {
            next.bindPlayer(playerManager);
        }
    }

    /**
     * Key 2 asks whether param, parsed as an integer, names a cached singer. A null or non-numeric
     * param makes Integer.valueOf throw NumberFormatException, which becomes false. For example,
     * setParam("123", 2) is true only if singer 123 is in ViperSingerCache. Other keys go to the
     * next handler.
     */
    @Override
    public boolean setParam(String param, @IntRange(from = -2147483648L, to = 2147483647L) int key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(param, key, this, 246548303261211L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (key == 2) {
            try {
                int singerId = Integer.valueOf(param);
                return ViperSingerCache.getInstance().containsSinger(singerId);
            } catch (NumberFormatException e) {
                return false;
            }
        }

        if (null != next) {
            return next.setParam(param, key);
        }
        return false;

    }

    /**
     * Nothing is done at this level; every effect, singer effects included, is passed on when a
     * next handler exists.
     */
    @Override
    public void updateEffect(SoundEffect effect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(effect, this, 246556893195805L).isSupported) {
            return;
        }
        if (null != next) {
            next.updateEffect(effect);
        }
    }

    /**
     * A singer effect is opened before it is matched against the playing track, so it stays opened
     * even when the result is false.
     */
    @Override
    public boolean addEffect(SoundEffect effect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(effect, this, 246535418359320L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (effect instanceof SingerSoundEffect) {
            effect.open();
            return matchesSinger((SingerSoundEffect) effect, PlaybackServiceUtil.getCurrentTalleRel());
        }
        if (null != next) {
            return next.addEffect(effect);
        }
        return false;
    }

    @Override
    public boolean removeEffect(SoundEffect effect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(effect, this, 246539713326617L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return addEffect(effect);
    }

    /**
     * Schedules a singer-cache load on a worker thread whether active is true or false, and
     * returns before that load runs. Only active=true is forwarded, so a deactivation stops at
     * this handler.
     */
    @Override
    public void setActive(boolean active) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(active, this, 246526828424222L).isSupported) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                //初始化数据缓存
                ViperSingerCache.getInstance().getSingers();
                PlayerLogger.logSimple("player_viper", ViperSoundEffectManager.this.getClass().getSimpleName() + " updateDataFromLocal ");
            }
        });
        if (active && null != next) {
            next.setActive(true);
        }
    }
}
