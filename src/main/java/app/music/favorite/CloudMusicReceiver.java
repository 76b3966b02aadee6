/*
 * Listens for local broadcasts about cloud-music adds, deletes and list or cover updates, and
 * turns them into two overridable callbacks, onCloudMusicChanged and onCloudMusicResult. Creating
 * an instance registers the inner receiver at once, and it stays registered until unregister is
 * called. For add and delete actions the change callback runs first. Then, if the intent marks the
 * event as a favorite or tagged result, the first MusicActionTaskData in its serialized list is
 * passed on with a 0 or 1 flag.
 */
package app.music.favorite;

import app.artist.CollectionUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.framework.statistics.easytrace.entity.MusicActionTaskData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * The constructor registers a local broadcast receiver; unregister releases it. (It has no
 * EventBus handler, so it is not put on the bus: the bus refuses such a subscriber.)
 */
public class CloudMusicReceiver {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the switch object is set and this proxy call reports isSupported, nothing below
            // runs for this broadcast.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 68143952133641L).isSupported) {
                return;
            }
            final String action = intent.getAction();
            if ("android.intent.action.cloudmusic.success".equals(action)
                    || "com.zaltatro.android.add_net_fav_success".equals(action)) {
                // Runs for both add actions before any payload checks, so the change is signaled
                // even if the list extra is missing or fails to cast.
                onCloudMusicChanged();
                // Only the cloud-music success action can report a result, and only if its tag
                // extra equals "H5_KEY_CALLBACK" or the my-fav extra is true; the net-fav action
                // stops after the change callback.
                if ("android.intent.action.cloudmusic.success".equals(action) &&
                        ("H5_KEY_CALLBACK".equals(IntentExtras.getStringExtra(intent, "android.intent.action.cloudmusic.success.tag"))
                                || IntentExtras.getBooleanExtra(intent, "android.intent.action.is.my.fav.cloud.music.success", false))) {
                    // A missing flag extra defaults to true, which becomes 1 below; an explicit
                    // false becomes 0.
                    boolean flag = IntentExtras.getBooleanExtra(intent, "android.intent.action.cloudmusic.success.flag", true);
                    try {
                        ArrayList serializableExtra = (ArrayList) intent.getSerializableExtra("MusicActionTask_key_music_data");
                        if (CollectionUtils.isListNotEmpty(serializableExtra)) {
                            // Only the first element is reported; if the extra or this element has
                            // the wrong type, the exception is swallowed and no result callback is
                            // made.
                            MusicActionTaskData data = (MusicActionTaskData) serializableExtra.get(0);
                            onCloudMusicResult(data, flag ? 1 : 0);
                        }
                    } catch (ClassCastException ignore) {
                    }
                }
            } else if ("com.zaltatro.android.cloud_music_delete_success".equals(action)) {
                // Among the registered actions, only add and delete reach a branch; the
                // fast-cache, list-refresh and cover actions fall through with no callback.
                onCloudMusicChanged();
                boolean is_my_fav = IntentExtras.getBooleanExtra(intent, "is_my_fav", false);
                if (is_my_fav) {
                    try {
                        ArrayList serializableExtra = (ArrayList) intent.getSerializableExtra("MusicActionTask_key_music_data");
                        if (CollectionUtils.isListNotEmpty(serializableExtra)) {
                            MusicActionTaskData data = (MusicActionTaskData) serializableExtra.get(0);
                            // A deletion of a favorite always reports flag 0, whatever extras the
                            // intent carries.
                            onCloudMusicResult(data, 0);
                        }
                    } catch (ClassCastException ignore) {
                    }
                }
            }
        }
    };

    public CloudMusicReceiver() {
        registerReceiver();
    }

    private void registerReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68105297427464L).isSupported) {
            return;
        }
        final IntentFilter intentFilter = new IntentFilter();
        //添加云音乐成功
        intentFilter.addAction("android.intent.action.cloudmusic.success");
        //删除云音乐成功
        intentFilter.addAction("com.zaltatro.android.cloud_music_delete_success");
        //接受快速缓存操作完成广播
        intentFilter.addAction("com.zaltatro.android.action.myfav_fastcache_changed");
        //增加云音乐、网络收藏歌曲成功
        intentFilter.addAction("com.zaltatro.android.add_net_fav_success");
        //有列表更新了
        intentFilter.addAction("com.zaltatro.android.action.update_list_success_refresh");
        //有封面更新了
        intentFilter.addAction("com.zaltatro.android.cloud_update_coverpic_success");
        // The receiver is registered through the local broadcast helper, so only broadcasts sent
        // through that local channel arrive here.
        BroadcastUtils.registerLocalReceiver(receiver, intentFilter);
    }

    public void unregister() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68122477296652L).isSupported) {
            return;
        }
        // Unregisters the same receiver instance that the constructor registered.
        BroadcastUtils.unregisterReceiver(receiver);
    }

    // Hook for subclasses; the base body is not meant to be reached.
    public void onCloudMusicChanged() {
        throw null;
    }

    public void onCloudMusicResult(MusicActionTaskData musicActionTaskData, @IntRange(from = 0, to = 1) int flag) {
        // Apart from this proxy check, the base body does nothing.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(musicActionTaskData, flag, this, 68113887362058L).isSupported) {
            return;
        }
    }
}
