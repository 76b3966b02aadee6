/*
 * Maps a share type code to a new module instance, or null when no branch matches.
 */
package com.zaltatro.shortvideo.share.biz;

import android.app.Activity;

import com.zaltatro.shortvideo.share.entity.ShareEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareModuleFactory {

    /**
     * Each call builds a new module with fresh subjects. Types 3 and 4 both go to QQShareModule,
     * which keeps the type to choose between QQ and QZone; 0 and 1 go to WxShareModule with the
     * type. Type 5 and any unlisted value return null, so callers must check before calling
     * share().
     */
    public static IShareModule create(Activity activity, ShareEntity shareEntity, int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(activity, shareEntity, type, null, 309658552113185L);
            if (result.isSupported) {
                return (IShareModule) result.result;
            }
        }
        IShareModule share = null;

        if (type == 4 || type == 3) {
            share = new QQShareModule(activity, shareEntity, type);
        } else if (type == 0 || type == 1) {
            share = new WxShareModule(activity, shareEntity, type);
        } else if (type == 6) {
            share = new CopyClipboardModule(activity, shareEntity);
        } else if (type == 11) {
            share = new ImageShareModule(activity, shareEntity);
        } else if (type == 5) {
            // 不支持，返回null
        }


        return share;
    }
}
