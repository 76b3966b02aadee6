/*
 * Holds extra metadata for a video ringtone: source ids, cover, singer, payment flag, a custom
 * song, quality and resource settings, and a preview scene. getPreviewSettingScene and
 * getVideoType turn raw fields into string codes with fallbacks, and toJson serializes the whole
 * object through VideoRingtoneUtil. Each method first defers to SwordProxy when
 * SwordSwitches.switches5 is set, and a result marked isSupported replaces the method's own body.
 */
package com.zaltatro.common.module.ringtone.model;

import android.text.TextUtils;

import com.zaltatro.android.norrovel.entity.SongEntity;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RingtoneExtras implements INotObfuscateEntity {
    public String ringVideoId;
    public String videoName;
    public String videoTagId;
    public String netCover;
    public String singer;
    /**
     * 视频mvId
     * 视频来源：1网络mv，2音乐tag，3其他
     */
    public long videoMvId;
    /**
     * 网络mv是否付费
     */
    public boolean isMvNeedPay;
    /**
     * 自定义铃声歌曲
     */
    public SongEntity customSongEntity;

    /**
     * 音质限制，默认-1
     * Song quality type
     */
    public int songQualityType = -1;

    /**
     * 资源类型id
     */
    public int resourceType;

    /**
     * 混音id
     */
    public long evleLioId;

    /**
     * 试听弹窗场景，为空时按"1"处理
     * Preview setting scene
     */
    public String previewSettingScene;

    public String songName;

    public String getPreviewSettingScene() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 413613940558381L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Null or empty maps to "1". For example, "" returns "1", while "3" is returned unchanged.
        return !TextUtils.isEmpty(previewSettingScene) ? previewSettingScene : "1";
    }

    public String getVideoType(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 413618235525678L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The checks run in priority order. A positive videoMvId wins with "1", regardless of the
        // tag. Otherwise, a videoTagId containing "singer_" gives "2", and anything else, null
        // included, gives "3". For example, videoMvId 0 with tag "singer_12" returns "2", but
        // videoMvId 5 with that same tag returns "1".
        return videoMvId > 0 ? "1" : (!TextUtils.isEmpty(videoTagId) && videoTagId.contains("singer_") ? "2" : "3");
    }

    /**
     * 转json字符串
     */
    public String toJson() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 413622530492975L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The JSON layout is whatever VideoRingtoneUtil.toJsonString produces for this object.
        return VideoRingtoneUtil.toJsonString(this);
    }
}
