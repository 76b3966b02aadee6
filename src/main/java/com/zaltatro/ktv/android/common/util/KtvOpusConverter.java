/*
 * Copies the fields a KtvGenericOpus needs from a KtvOpusSource into a new object, returning null
 * when there is no usable source.
 */
package com.zaltatro.ktv.android.common.util;

import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktvopus.KtvOpusSource;

public class KtvOpusConverter {
    public static KtvGenericOpus toGenericOpus(KtvOpusSource opusSource) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(opusSource, null, 221817881202205L);
            if (result.isSupported) {
                return (KtvGenericOpus) result.result;
            }
        }
        // A missing source or a non-positive opus ID yields null, so callers must handle null
        // rather than an empty opus.
        if ((opusSource == null) || (opusSource.getKtvOpusId() <= 0)) {
            return null;
        }
        // Only the fields set below are carried over; any other KtvGenericOpus field keeps its
        // default. playSource is copied as a field, not through a setter.
        KtvGenericOpus opus = new KtvGenericOpus();
        opus.setKtvOpusAuthorHeadUrl(opusSource.getKtvOpusAuthorHeadUrl());
        opus.setKtvOpusAuthorId(opusSource.getKtvOpusAuthorId());
        opus.setKtvOpusAuthorName(opusSource.getKtvOpusAuthorName());
        opus.setKtvOpusHash(opusSource.getKtvOpusHash());
        opus.setKtvOpusId(opusSource.getKtvOpusId());
        opus.setKtvOpusName(opusSource.getKtvOpusName());
        opus.playSource = opusSource.playSource;
        opus.setQmSongMid(opusSource.getQmSongMid());
        opus.setLorlaRixId(opusSource.getLorlaRixId());
        opus.setLorlaRixHash(opusSource.getLorlaRixHash());
        opus.setSongClimax(opusSource.getSongClimax());
        return opus;
    }
}
