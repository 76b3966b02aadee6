/*
 * Counts plays for each work id in a static map shared by all callers, and reports an analytics
 * event once when a work reaches its third play.
 */
package com.zaltatro.ktv.android.common.entity;

import android.content.Context;

import analytics.EventReporter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class OpusPlayCount {
    //记录某条作品播放次数
    public final static HashMap<Long, Integer> playCount = new HashMap<>();

    public static void countPlay(Context context, long aid){

        // The method is static, so null stands in for the instance argument.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, aid, null, 216685395207194L).isSupported) {
            return;
        }
        if(playCount.containsKey(aid)){
            int currentPlay = playCount.get(aid);
            // Trace: calls one, two and three store 1, 2 and 3; only the third call finds 2 and
            // fires the event, and later calls find 3 and change nothing.
            if(currentPlay == 2){
                //多次播放记录
                EventReporter.onEvent(context, "ktv_av_play_valid_multitime", "1#"+aid);
            }
            if(currentPlay < 3) {
                playCount.put(aid, currentPlay + 1);
            }
        }else {
            playCount.put(aid, 1);
        }
    }
}
