/*
 * Tracks the Bluetooth audio device currently in use and keeps, for each audio quality, an effect
 * name and label that playback code can look up for that device. Bluetooth broadcasts and a
 * one-time A2DP profile query feed onDeviceStateChanged, which moves to a worker thread, filters
 * by device class and hands a single state to onBluetoothDeviceChange. That method decides under
 * the instance lock whether the current device name changes, then either reads the stored list
 * from a file cache or reads it and then fetches from the label service. Every list lands in
 * updateCache, which drops lists for a name that is no longer current, refills the quality map and
 * notifies the playback service. register must be called before any events arrive.
 */
package bluetooth2;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.entity.LabelEffectBean;
import com.zaltatro.android.app.eq.protocol.SongQualityLabelService;
import com.zaltatro.android.app.eq.songquality.SongQualityLabelAndVolumeManager;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.download.manager.CacheFactory;
import app.logging.Logger2;
import app.realtime.ConfigManager2;
import kotlin.Pair;

public class SongQualityBluetooth {
    /**
     * Name of the device treated as current; null or empty means none. It is written and compared
     * inside synchronized(this) in onBluetoothDeviceChange and read by the synchronized
     * updateCache, which is how late results for a replaced device get dropped.
     */
    private String preBluetoothName;

    /**
     * Holds entries for the current device only. updateCache clears and refills it as a whole, and
     * onBluetoothDeviceChange clears it when the device goes away. The getters read it without the
     * lock, so a reader can briefly see it empty during a refill.
     */
    private ConcurrentHashMap<AudioQuality, SongQualityEntity> qualityCache = new ConcurrentHashMap<>();

    /**
     * Config flag read once, on the first isFeatureAvailable call, then reused for the life of the
     * process; null means it has not been read yet, so later config changes are not seen.
     */
    private static Boolean featureEnabled;

    private SongQualityBluetooth() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so the single instance, on the
     * first get call, and class initialization is thread-safe.
     */
    private static class Holder {
        private static final SongQualityBluetooth instance = new SongQualityBluetooth();

        static SongQualityBluetooth get() {
            return instance;
        }
    }

    /**
     * Every method here first calls SwordProxy when SwordSwitches.switches3 is non-null, and if
     * the result says isSupported it returns that result instead of running the body; otherwise
     * this returns the holder's single instance.
     */
    public static SongQualityBluetooth getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 244319215201308L);
            if (result.isSupported) {
                return (SongQualityBluetooth) result.result;
            }
        }
        return SongQualityBluetooth.Holder.get();
    }

    private static boolean isEnabled() {
        return isFeatureAvailable();
    }

    /**
     * True only when the config flag is on and, from API 31 on, BLUETOOTH_CONNECT has been
     * granted, since Android 12 requires that runtime permission for device names and
     * connected-device queries.
     */
    private static boolean isFeatureAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 244332100103199L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (featureEnabled == null) {
            featureEnabled = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.bluetoothGetname, true);
        }
        if (!featureEnabled) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        return KGPermission.hasPermissions(AppState.getContext(), "android.permission.BLUETOOTH_CONNECT");
    }

    private static boolean isOverUpdateTime(long lastPullTime) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(lastPullTime), null, 244344985005594L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Worked example: with the default of 240 minutes the limit is 240 * 60000 = 14,400,000
        // ms, so a last pull 5 hours ago (18,000,000 ms) counts as stale and one 1 hour ago does
        // not. A pull time later than now (clock moved back) gives diff <= 0 and also counts as
        // stale.
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastPullTime;
        long updateTime = ConfigManager2.getInstance().getLong(KGConfigKeysBase.songQualityBluetoothTagUpdateInterval, 4 * 60);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(" SongQualityBluetooth",
                    "isOverUpdateTime: [songQualityBluetoothLastPullTime updateTimeInterval %s]", updateTime);
        }
        // updateTime is in minutes
        return diff <= 0 || diff > updateTime * 60000;
    }

    /**
     * Reads the stored list for the device on the io scheduler and passes it to updateCache. When
     * nothing is stored, null is emitted and updateCache ends with an empty map; an error reaches
     * the empty handler and leaves the map as it was.
     */
    private void loadCacheData(int a2dpState, String deviceName) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(Integer.valueOf(a2dpState), deviceName, this, 244349279972891L).isSupported) {
                return;
            }
        }
        loadFromCache(deviceName).subscribe(new Action1<List<SongQualityEntity>>() {
            @Override
            public void call(List<SongQualityEntity> entityList) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy1Arg(entityList, this, 244271970560537L).isSupported) {
                        return;
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(" SongQualityBluetooth", "loadCacheData call: [entityList] " + entityList);
                }
                updateCache(deviceName, entityList, a2dpState);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * concatWith subscribes to the network fetch only after the cache read completes, so
     * updateCache first gets the stored list (fast, maybe stale) and then the fresh one, which
     * replaces it. A response whose status is not 1 maps to null, and updateCache then empties the
     * map.
     */
    private void loadRemoteData(int a2dpState, String deviceName) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(Integer.valueOf(a2dpState), deviceName, this, 244353574940188L).isSupported) {
                return;
            }
        }
        loadFromCache(deviceName).concatWith(fetchSongQuality(deviceName)).subscribe(new Action1<List<SongQualityEntity>>() {
            @Override
            public void call(List<SongQualityEntity> entityList) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy1Arg(entityList, this, 244310625266714L).isSupported) {
                        return;
                    }
                }
                updateCache(deviceName, entityList, a2dpState);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Finds a device that was already connected before the receiver was registered, since the
     * broadcasts only report later changes. getProfileProxy binds asynchronously, and the listener
     * is called later with the proxy.
     */
    private void requestA2dpProxy() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 244327805135902L).isSupported) {
                return;
            }
        }
        if (!isFeatureAvailable()) {
            return;
        }
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (null == adapter) {
            return;
        }
        BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy2Arg(Integer.valueOf(profile), proxy, this, 244280560495131L).isSupported) {
                        return;
                    }
                }
                // Only the first connected device is used; it is reported as a fresh connection
                // with no playing state (-1), so it goes through the same path as a connection
                // broadcast.
                if (profile == BluetoothProfile.A2DP) {
                    BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                    try {
                        // The proxy is closed on every path so the binding opened by
                        // getProfileProxy does not stay held.
                        if (null == a2dp) {
                            adapter.closeProfileProxy(BluetoothProfile.A2DP, proxy);
                            return;
                        }
                        // On API 31+ getConnectedDevices can throw SecurityException without
                        // BLUETOOTH_CONNECT; it is caught and reported, and control still reaches
                        // the close below.
                        List<BluetoothDevice> devices = a2dp.getConnectedDevices();
                        if (null != devices && !devices.isEmpty()) {
                            BluetoothDevice device = devices.get(0);
                            if (null != device) {
                                SongQualityBluetooth.this.onDeviceStateChanged(device, BluetoothProfile.STATE_CONNECTED, -1);
                            }
                        }
                    } catch (SecurityException e) {
                        DebugLog.reportException(e);
                    }
                    // Closing sits in its own try so a failure there is ignored and cannot affect
                    // the device already reported above.
                    try {
                        adapter.closeProfileProxy(BluetoothProfile.A2DP, proxy);
                    } catch (Exception e) {
                    }
                }
            }

            // Nothing to do here because the proxy is closed right after its single use.
            @Override
            public void onServiceDisconnected(int profile) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy1Arg(Integer.valueOf(profile), this, 244284855462428L).isSupported) {
                        return;
                    }
                }
            }
        };
        try {
            adapter.getProfileProxy(AppState.getContext(), listener, BluetoothProfile.A2DP);
        } catch (SecurityException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Asks the label service for tags matching the device name and Build.MODEL, on the io
     * scheduler, and converts the response into the entity list.
     */
    private Observable<List<SongQualityEntity>> fetchSongQuality(final String deviceName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(deviceName, this, 244375049777177L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return SongQualityLabelService.getMatchTags(deviceName, Build.MODEL)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LabelEffectBean, List<SongQualityEntity>>() {
                    @Override
                    public List<SongQualityEntity> call(LabelEffectBean data) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 244392229646365L);
                            if (result.isSupported) {
                                return (List<SongQualityEntity>) result.result;
                            }
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(" SongQualityBluetooth", "call : [caLabelEffectBean data]: " + data);
                        }
                        // Status 1 is the only success case: it marks the pull as successful and
                        // stamps the time for this device, so events within the interval read only
                        // the cache. A null data list goes to saveToCache, which removes the
                        // stored entry. Any other status stores nothing and emits null.
                        if (data.getStatus() == 1) {
                            ViperSharedPreference.getInstance().setSongQualityBluetoothPullLastState(deviceName, true);
                            ViperSharedPreference.getInstance().setSongQualityBluetoothPullLastTime(deviceName, System.currentTimeMillis());
                            if (data.getData() != null) {
                                return saveToCache(deviceName, data.getData());
                            } else {
                                return saveToCache(deviceName, null);
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * just plus map defers the file read to the io scheduler. A missing or empty JSON string
     * yields null; otherwise it is parsed with the same argument 1 that saveToCache passes when
     * building it, so the two calls must stay in step.
     */
    private Observable<List<SongQualityEntity>> loadFromCache(String deviceName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(deviceName, this, 244383639711771L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return Observable.just(deviceName).subscribeOn(Schedulers.io()).map(new Func1<String, List<SongQualityEntity>>() {
            @Override
            public List<SongQualityEntity> call(String s) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 244314920234011L);
                    if (result.isSupported) {
                        return (List<SongQualityEntity>) result.result;
                    }
                }
                // Reads by the captured deviceName, which is the same value as s.
                String json = getCache().getString(deviceName);
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                return SongQualityJsonUtils.parseEntityList(json, 1);
            }
        });

    }

    /**
     * Each call asks CacheFactory for a file cache with the same name, so every read, write and
     * removal here works on one store keyed by device name.
     */
    private ACache getCache() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244379344744474L);
            if (result.isSupported) {
                return (ACache) result.result;
            }
        }
        return CacheFactory.createFileCache(AppState.getContext(), "songquality_calabel_effect");
    }

    /**
     * Returns the entities built from the response, or null when there are none. An empty or null
     * list removes the device's entry, so a later loadFromCache yields null instead of outdated
     * data.
     */
    private List<SongQualityEntity> saveToCache(String deviceName, List<LabelEffectBean.LabelEffectData> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(deviceName, list, this, 244387934679068L);
            if (result.isSupported) {
                return (List<SongQualityEntity>) result.result;
            }
        }
        ACache cache = getCache();
        if (cache == null) {
            return null;
        }
        if (list == null || list.isEmpty()) {
            cache.remove(deviceName);
            return null;
        } else {
            // Entities and JSON come from one call, so the stored form matches the list returned
            // to the caller.
            Pair<List<SongQualityEntity>, JSONArray> pair = SongQualityJsonUtils.buildEntityAndJson(list, 1);
            cache.put(deviceName, pair.getSecond());
            return pair.getFirst();
        }
    }

    /**
     * Synchronized so that the clear and refill from several io callbacks, and the read of
     * preBluetoothName, do not interleave.
     */
    private synchronized void updateCache(final String deviceName, final List<SongQualityEntity> entityList, @IntRange(from = Integer.MIN_VALUE) int a2dpState) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(deviceName, entityList, Integer.valueOf(a2dpState), this, 244357869907485L).isSupported) {
                return;
            }
        }
        // Ignore results for a device that is no longer the current one
        if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(preBluetoothName)) {
            return;
        }
        qualityCache.clear();
        if (entityList != null && !entityList.isEmpty()) {
            // If two entities share a quality, the later one in the list wins.
            for (int i = 0; i < entityList.size(); i++) {
                SongQualityEntity entity = entityList.get(i);
                qualityCache.put(entity.getQuality(), entity);
            }
        }
        // The playback service is told after the map is refilled, so by then lookups see the new
        // entries.
        notifyPlaybackService(deviceName);
    }

    /**
     * Does nothing when the playback service is not available; a null name is passed when there is
     * no current device.
     */
    private void notifyPlaybackService(final String deviceName) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(deviceName, this, 244362164874782L).isSupported) {
                return;
            }
        }
        if (!PlaybackServiceUtil.isServiceAvailable()) {
            return;
        }
        PlaybackServiceUtil.checkViperDevice(deviceName);
    }

    /**
     * Returns null for an int that AudioQuality does not recognize, and for a quality with no
     * entry for the current device.
     */
    public String getEffectName(@IntRange(from = Integer.MIN_VALUE) int audioQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(audioQuality), this, 244366459842079L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        final AudioQuality quality = AudioQuality.fromValue(audioQuality);
        if (null == quality) {
            return null;
        }
        SongQualityEntity entity = qualityCache.get(quality);
        if (null == entity) {
            return null;
        }
        return entity.getName();
    }

    public String getEffectLabel(@IntRange(from = Integer.MIN_VALUE) int audioQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(audioQuality), this, 244370754809880L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns either a non-empty label or null; an entry with an empty label counts as absent.
        if (null == qualityCache || qualityCache.isEmpty()) {
            return null;
        }
        final AudioQuality quality = AudioQuality.fromValue(audioQuality);
        if (null == quality) {
            return null;
        }
        SongQualityEntity entity = qualityCache.get(quality);
        if (null == entity || TextUtils.isEmpty(entity.getLabel())) {
            return null;
        }
        return entity.getLabel();
    }

    /**
     * a2dpState and connectState are -1 when not given; at most one of them is set by
     * onDeviceStateChanged, except the "no device" call where both are -1. Only the state change
     * is done under the lock, and the cache or network load runs after it.
     */
    public void onBluetoothDeviceChange(final String bluetoothName, @IntRange(from = Integer.MIN_VALUE) int a2dpState, @IntRange(from = Integer.MIN_VALUE) int connectState) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(bluetoothName, Integer.valueOf(a2dpState), Integer.valueOf(connectState), this, 244340690038297L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_quality", "onBluetoothDeviceChange: bluetoothName=" + bluetoothName + ", connectState=" + a2dpState + ", playingState=" + connectState + ", preBluetoothName=" + preBluetoothName);
        }
        String finalBluetoothName = bluetoothName;
        synchronized (this) {
            // Repeated events for the current device do nothing. Only a disconnect clears it,
            // which makes finalBluetoothName null and leads to the clearing branch below.
            if (TextUtils.equals(preBluetoothName, finalBluetoothName)) {
                // Same device: only a disconnect clears the current device
                if (a2dpState != BluetoothProfile.STATE_DISCONNECTED) {
                    return;
                }
                finalBluetoothName = null;
            } else if (!TextUtils.isEmpty(preBluetoothName)) {
                // Another device disconnecting does not affect the current one
                if (a2dpState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("player_viper_quality", "onBluetoothDeviceChange: return!! connectState=" + a2dpState);
                    }
                    return;
                }
            }
            // A change of device is only accepted unless the event says the new device is not
            // playing. Example: current "A", "B" reports STATE_NOT_PLAYING, ignored; "B" connects
            // (connectState -1), "B" becomes current.
            if (!TextUtils.isEmpty(finalBluetoothName)) {
                if (!TextUtils.isEmpty(preBluetoothName)) {
                    if (connectState == BluetoothA2dp.STATE_NOT_PLAYING) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("player_viper_quality", "onBluetoothDeviceChange: return!! bluetoothName=" + bluetoothName + ", connectState=" + a2dpState + ", playingState=" + connectState + ", preBluetoothName=" + preBluetoothName);
                        }
                        return;
                    }
                }
            }
            preBluetoothName = finalBluetoothName;
        }

        // Reached on disconnect of the current device, adapter off, feature disabled or a null or
        // empty name: entries are cleared at once and the playback service is told there is no
        // device.
        if (TextUtils.isEmpty(finalBluetoothName)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_quality", "onBluetoothDeviceChange: a2dpon off or bluetoothName=" + finalBluetoothName);
            }
            qualityCache.clear();
            notifyPlaybackService(null);
            return;
        }
        boolean songQualityBluetoothPullLastSuc = ViperSharedPreference.getInstance().getSongQualityBluetoothPullLastState(finalBluetoothName);
        long lastUpdateTime = ViperSharedPreference.getInstance().getSongQualityBluetoothPullLastTime(finalBluetoothName);
        boolean overUpdateTime = isOverUpdateTime(lastUpdateTime);
        Logger2.info(" SongQualityBluetooth", "finalBluetoothName %s, songQualityBluetoothLastPullSuc %s, overUpdateTime %s, songQualityBluetoothLastPullTime %s", finalBluetoothName, songQualityBluetoothPullLastSuc, overUpdateTime, lastUpdateTime);
        // Cache only when the last pull for this device succeeded and is within the interval;
        // otherwise the cached list is shown first and then replaced by a fresh fetch.
        if (songQualityBluetoothPullLastSuc && !overUpdateTime) {
            loadCacheData(connectState, finalBluetoothName);
        } else {
            loadRemoteData(connectState, finalBluetoothName);
        }
    }


    public void onDeviceStateChanged(final BluetoothDevice device, @IntRange(from = Integer.MIN_VALUE) final int a2dpState, @IntRange(from = Integer.MIN_VALUE) final int playingState) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(device, Integer.valueOf(a2dpState), Integer.valueOf(playingState), this, 244336395071000L).isSupported) {
                return;
            }
        }
        // Work moves to a worker thread, which keeps getBluetoothClass, getName and the later
        // preference and cache access off the caller's thread, such as the broadcast receiver.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (device != null && isEnabled()) {
                    BluetoothClass cls = device.getBluetoothClass();
                    // Only audio/video or uncategorized major classes pass; other devices are
                    // ignored entirely, so they neither replace nor clear the current device.
                    if (cls != null && (cls.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO || cls.getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED)) {
                        String bluetoothDeviceName = device.getName();
                        // A connection state takes precedence over a playing state; when both are
                        // -1 nothing is passed on.
                        if (a2dpState != -1) {
                            onBluetoothDeviceChange(bluetoothDeviceName, a2dpState, -1);
                        } else if (playingState != -1) {
                            onBluetoothDeviceChange(bluetoothDeviceName, -1, playingState);
                        }
                    }
                } else {
                    // A null device or a disabled feature is treated as "no device" and clears the
                    // current one.
                    onBluetoothDeviceChange(null, -1, -1);
                }
            }
        });
    }

    /**
     * Registers for connection, adapter and playing-state broadcasts, then, on a worker thread,
     * queries for a device already connected, and starts the label and volume manager.
     */
    public void register() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 244323510168605L).isSupported) {
                return;
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        BroadcastUtils.registerGlobalReceiver(stateReceiver, filter);
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                requestA2dpProxy();
            }
        });
        SongQualityLabelAndVolumeManager.getInstance().start();
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy2Arg(context, intent, this, 244276265527834L).isSupported) {
                    return;
                }
            }
            String action = intent.getAction();
            if (BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED.equals(action)) {
                // With no state extra, NOT_PLAYING is assumed, which onBluetoothDeviceChange
                // ignores while another device is current.
                int switchState = IntentExtras.getIntExtra(intent, BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_NOT_PLAYING);
                BluetoothDevice device = (BluetoothDevice) IntentExtras.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE);
                if (null != device && isEnabled()) {
                    onDeviceStateChanged(device, -1, switchState);
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int a2dpState = IntentExtras.getIntExtra(intent, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                BluetoothDevice device = (BluetoothDevice) IntentExtras.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE);
                // Only the final CONNECTED and DISCONNECTED states are passed on; CONNECTING and
                // DISCONNECTING are ignored.
                if (a2dpState == BluetoothProfile.STATE_CONNECTED) {
                    onDeviceStateChanged(device, a2dpState, -1);
                } else if (a2dpState == BluetoothProfile.STATE_DISCONNECTED) {
                    onDeviceStateChanged(device, a2dpState, -1);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int a2dpState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_DISCONNECTED);
                // Only turning the adapter off is handled, by clearing the device; devices
                // connected after it is turned back on are reported by the A2DP connection
                // broadcast.
                if (a2dpState == BluetoothAdapter.STATE_OFF) {
                    onDeviceStateChanged(null, -1, -1);
                }
            }
        }
    };
}
