/*
 * Resolves a URL string for each integer type, preferring items parsed from a JSON config over a
 * built-in table of defaults and falling back to an item with an empty URL. On construction it
 * fills the defaults and starts reading the saved JSON from a file on an io thread; parsed items
 * go into remoteItems, and the outcome is published once through configSubject. Each lookup
 * schedules a background refresh, which waits for that local read and then asks the server,
 * sending the last update time. A reply that parses is merged into the same map and, if it held
 * items, written back to the file. The volatile flags localLoaded, fetching and hasValidConfig
 * order these steps, skipping a refresh while one is in flight or after a valid reply; every
 * method first offers its call to SwordProxy when SwordSwitches.switches3 is set and returns the
 * proxy's result if it is supported.
 */
package com.zaltatro.ktv.android.transfer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.collection.SparseArrayCompat;

import com.google.gson.Gson;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.dto.sing.transfer.TransferConfigItem;
import com.zaltatro.dto.sing.transfer.TransferConfigList;
import com.zaltatro.ktv.android.protocol.transfer.GetTransferConfigProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

import app.context2.AppState;

public class TransferConfigManager {

    /**
     * Built-in items keyed by type, filled once in the constructor and only read afterwards, so it
     * is accessed without a lock.
     */
    private final SparseArrayCompat<TransferConfigItem> defaultItems = new SparseArrayCompat<>();
    /**
     * Items parsed from the saved file or a server reply, keyed by type; every read and write is
     * synchronized on this map because parsing and lookups can run on different threads.
     */
    private final SparseArrayCompat<TransferConfigItem> remoteItems;
    private final LocalConfigCodec configCodec;
    /**
     * Set once the local file read has finished, whether it succeeded or failed;
     * refreshConfigIfNeeded uses it to choose between fetching now and waiting on configSubject.
     */
    private volatile boolean localLoaded;
    /**
     * Becomes true once a server reply parses as JSON, even with no items, and from then on
     * refreshConfigIfNeeded returns at once.
     */
    private volatile boolean hasValidConfig;
    /**
     * True from the start of a refresh until the server callback runs, so that repeated refresh
     * requests are skipped meanwhile.
     */
    private volatile boolean fetching;
    /**
     * Carries the single outcome of the local read; the SerializedSubject wrapper lets onNext and
     * onCompleted be called from any thread.
     */
    private final Subject<Boolean, Boolean> configSubject;
    /**
     * The update_time of the last list that contained items, sent with each server request; stays
     * 0 until such a list is parsed.
     */
    private long lastUpdateTime;

    /**
     * initDefaultItems must run before anything reads defaultItems, and remoteItems, configCodec
     * and configSubject must be assigned before subscribeLocalConfig, whose callbacks use them.
     */
    private TransferConfigManager() {
        initDefaultItems();
        remoteItems = new SparseArrayCompat<>();
        configCodec = new ConfigFileCodec(AppState.getContext().getFilesDir().getAbsolutePath());
        configSubject = new SerializedSubject<>(PublishSubject.create());
        subscribeLocalConfig();
    }

    /**
     * The holder class is initialized on the first call that reaches InstanceHolder.get(), which
     * runs the constructor once.
     */
    public static TransferConfigManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 211363930648091L);
            if (result.isSupported) {
                return (TransferConfigManager) result.result;
            }
        }
        return InstanceHolder.get();
    }

    /**
     * Last-resort item for a type absent from both maps, so getConfigItem has an item to return;
     * its URL is the empty string.
     */
    @NonNull
    private TransferConfigItem createEmptyItem(int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 211389700452377L);
            if (result.isSupported) {
                return (TransferConfigItem) result.result;
            }
        }
        return new TransferConfigItem(type, "");
    }

    /**
     * Checks remoteItems, then defaultItems, then builds an empty item; for example type 8 has no
     * default, so unless the server sent it the URL is empty. Each call also schedules a refresh,
     * which returns at once after a valid reply or while one is in flight.
     */
    private TransferConfigItem getConfigItem(int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 211385405485080L);
            if (result.isSupported) {
                return (TransferConfigItem) result.result;
            }
        }
        TransferConfigItem item;
        synchronized (remoteItems) {
            item = remoteItems.get(type);
        }
        if (item == null) {
            item = defaultItems.get(type);
        }
        if (item == null) {
            item = createEmptyItem(type);
        }
        refreshInBackground();
        return item;
    }

    /**
     * Each type gets a query string with a qdid value and alldownload=1, then one of three page
     * addresses is prepended: types 1001 and 1002 share one page, 1003 has another, and all others
     * use a third.
     */
    private void initDefaultItems() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211359635680794L).isSupported) {
            return;
        }
        List<TransferConfigItem> list = new LinkedList<>();
        list.add(new TransferConfigItem(1, "qdid=" + 20 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(2, "qdid=" + 20 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(3, "qdid=" + 23 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(4, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(5, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(6, "qdid=" + 23 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(7, "qdid=" + 35 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(9, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(10, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(11, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(13, "qdid=" + 25 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(14, "qdid=" + 25 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(15, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(16, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(17, "qdid=" + 23 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(18, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(19, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(20, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(21, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(22, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(23, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(24, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(25, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(26, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(27, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(28, "qdid=" + 26 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(29, "qdid=" + 23 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(30, "qdid=" + 23 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(33, "qdid=" + 78 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(34, "qdid=" + 78 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(35, "qdid=" + 18 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(36, "qdid=" + 51 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(1001, "qdid=" + 30 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(1002, "qdid=" + 30 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(1003, "qdid=" + 30 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(1004, "qdid=" + 10006 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(1005, "qdid=" + 10005 + "&alldownload=" + 1));
        list.add(new TransferConfigItem(1006, "qdid=" + 10007 + "&alldownload=" + 1));
        for (TransferConfigItem item : list) {
            if (item.getType() == 1001 || item.getType() == 1002) {
                item.setUrl("https://download.service.example/sing7/static/staticPub/mobile/download/douge/v2.html?" + item.getUrl());
            } else if (item.getType() == 1003) {
                item.setUrl("https://download.service.example//sing7/static/staticPub/mobile/download/douge/singer.html?" + item.getUrl());
            } else {
                item.setUrl("https://download.service.example/sing7/static/staticPub/mobile/download/views/simple.html?" + item.getUrl());
            }
            defaultItems.put(item.getType(), item);
        }
    }

    /**
     * The map step runs on the io thread where loadConfig subscribes, so remoteItems may fill
     * before localLoaded is set; the result is then handled on the main thread, which marks the
     * read done and completes configSubject.
     */
    private void subscribeLocalConfig() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211398290386971L).isSupported) {
            return;
        }
        configCodec.loadConfig()
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 211355340713497L);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        // Only index 0 is used here, so a file that parses but holds no items
                        // still counts as success.
                        return parseRemoteConfig(s)[0];
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy1Arg(success, this, 211415470256159L).isSupported) {
                            return;
                        }
                        localLoaded = true;
                        configSubject.onNext(success);
                        configSubject.onCompleted();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed read still marks the local step done and emits false, so a
                        // refresh waiting on configSubject goes on to the server.
                        localLoaded = true;
                        configSubject.onNext(false);
                        configSubject.onCompleted();
                    }
                });
    }

    // [0]: the json was parsed, [1]: it contained config items
    @Size(2)
    private boolean[] parseRemoteConfig(@Nullable String json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 211393995419674L);
            if (result.isSupported) {
                return (boolean[]) result.result;
            }
        }
        // A null or empty string, which loadConfig yields when the file read returns null, gives
        // {false, false}.
        if (StringUtils2.isEmpty(json)) {
            return new boolean[]{false, false};
        }
        TransferConfigList list = null;
        // Malformed JSON is reported and then handled like a null result instead of being thrown
        // to the caller.
        try {
            list = new Gson().fromJson(json, TransferConfigList.class);
        } catch (Throwable e) {
            DebugLog.reportException(e);
        }
        if (list == null) {
            return new boolean[]{false, false};
        }
        long updateTime = list.getUpdate_time();
        List<TransferConfigItem> configItems = list.getDownload_url();
        // A list with no items returns {true, false} and leaves lastUpdateTime and remoteItems
        // unchanged.
        if (configItems == null || configItems.isEmpty()) {
            return new boolean[]{true, false};
        }
        lastUpdateTime = updateTime;
        // Items are merged, not replaced: types missing from a new list keep their earlier values,
        // and a type repeated within one list keeps its last entry.
        synchronized (remoteItems) {
            for (TransferConfigItem item : configItems) {
                remoteItems.put(item.getType(), item);
            }
        }
        return new boolean[]{true, true};
    }

    @NonNull
    public String getConfigUrl(int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 211368225615388L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The fallback chain in getConfigItem also triggers a background refresh on every call.
        return getConfigItem(type).getUrl();
    }

    /**
     * The work is handed to a worker thread, so the caller's thread never waits on the file or the
     * server.
     */
    public void refreshInBackground() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211372520582685L).isSupported) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                refreshConfigIfNeeded();
            }
        });
    }

    private void refreshConfigIfNeeded() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211376815549982L).isSupported) {
            return;
        }
        // Nothing to do once a reply has parsed or while a refresh is already in progress.
        if (hasValidConfig || fetching) {
            return;
        }
        fetching = true;
        // Fetching only after the local read means lastUpdateTime already reflects a saved list
        // that had items.
        if (localLoaded) {
            fetchRemoteConfig();
        } else {
            // wait until the local config has been read before asking the server
            configSubject.asObservable()
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (SwordSwitches.switches3 != null
                                    && SwordProxy.proxy1Arg(aBoolean, this, 211411175288862L).isSupported) {
                                return;
                            }
                            // Runs for either outcome of the local read, since the server is asked
                            // whether or not the file parsed.
                            fetchRemoteConfig();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            fetchRemoteConfig();
                        }
                    });
        }
    }

    private void fetchRemoteConfig() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211381110517279L).isSupported) {
            return;
        }
        new GetTransferConfigProtocol(null)
                .fetchTransferConfig(
                        lastUpdateTime,
                        new GetTransferConfigProtocol.Callback() {
                            @Override
                            public void onSuccess(String s) {
                                if (SwordSwitches.switches3 != null
                                        && SwordProxy.proxy1Arg(s, this, 211402585354268L).isSupported) {
                                    return;
                                }
                                // A reply that parses sets hasValidConfig and stops later
                                // refreshes; only a reply with items is written to the file, so an
                                // empty list never overwrites a saved one.
                                boolean[] results = parseRemoteConfig(s);
                                if (results[0]) {
                                    hasValidConfig = true;
                                }
                                if (results[1]) {
                                    configCodec.saveConfig(s);
                                }
                                // Cleared after the result is recorded, so another refresh cannot
                                // start before hasValidConfig is updated.
                                fetching = false;
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg, app.filecache.CommentListError params) {
                                if (SwordSwitches.switches3 != null
                                        && SwordProxy.proxy3Arg(errCode, errMsg, params, this, 211406880321565L).isSupported) {
                                    return;
                                }
                                // On failure hasValidConfig stays false, so the next lookup
                                // schedules another attempt.
                                fetching = false;
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebugPair("tcfg", "GetTransferConfigProtocol error with code:" + errCode + ",msg:" + errMsg);
                                }
                            }
                        });
    }

    /**
     * Persists the raw JSON text, so a loaded string goes through the same parseRemoteConfig path
     * as a server reply.
     */
    private interface LocalConfigCodec {
        void saveConfig(@Nullable String json);

        Observable<String> loadConfig();
    }

    private static class ConfigFileCodec implements LocalConfigCodec {
        @NonNull
        private final String filePath;

        private ConfigFileCodec(@NonNull String dir) {
            // The file sits in the directory passed in, which the constructor takes from the app's
            // files directory.
            filePath = new File(dir, "ktv_transfer_config_list").getAbsolutePath();
        }

        @Override
        public void saveConfig(@Nullable final String json) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(json, this, 211342455811102L).isSupported) {
                return;
            }
            // Empty input is skipped, so the file keeps its previous contents.
            if (StringUtils2.isEmpty(json)) {
                return;
            }
            // The write runs on the io scheduler and this call returns at once; errors are only
            // logged and the success value is ignored.
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 211338160843805L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    FileUtil.writeString(filePath, json);
                    return true;
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (SwordSwitches.switches3 != null
                                    && SwordProxy.proxy1Arg(aBoolean, this, 211351045746200L).isSupported) {
                                return;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            DebugLog.logException("tcfg-transfer", throwable);
                        }
                    });
        }

        @Override
        public Observable<String> loadConfig() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 211346750778399L);
                if (result.isSupported) {
                    return (Observable<String>) result.result;
                }
            }
            return Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 211333865876508L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    String json = FileUtil.readString(filePath);
                    // A null read becomes an empty string, which parseRemoteConfig turns into
                    // {false, false}.
                    if (json == null) {
                        json = "";
                    }
                    return json;
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * The JVM initializes this class on first use, so the instance is created once, on the first
     * get().
     */
    public static class InstanceHolder {
        private static final TransferConfigManager instance = new TransferConfigManager();

        static TransferConfigManager get() {
            return instance;
        }
    }
}
