/*
 * Queues trace events and delivers them either by a direct HTTP post through HornetSender or by
 * recording them as HornetEntity objects through HornetClient to a service. The singleton from
 * getInstance parks events in pendingTasks while the service is unavailable, and the attach
 * callback it registers at creation replays them as RecordTasks. With the service up and a valid
 * network, submit posts each event in a SendTask, which falls back to recording if the post fails.
 * BatchingService is the service-side stub that queues entities and posts them by source on a
 * timer. Post outcomes are recorded as APM events.
 */
package app.stats;

import android.content.Context;

import app.context2.AppState;
import netapm.NetApmData;
import app.stats4.TraceEvent;

import apm.ApmClient;

import com.google.gson.Gson;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.statistics.entity.HornetEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.ipc.iservice.statis.hornet.HornetClient;
import com.zaltatro.framework.service.ipc.iservice.statis.hornet.IHornetService;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HornetManager {
    /**
     * Lazily created singleton. It is volatile so that the double-checked lock in getInstance sees
     * a completed object.
     */
    private static volatile HornetManager instance;
    /**
     * Events held back while the Hornet service is unavailable. Every read and write locks on the
     * list itself.
     */
    private final List<TraceEvent> pendingTasks = new ArrayList();

    private HornetManager() {
    }

    public static HornetManager getInstance() {
        if (instance == null) {
            // The second null check under the class lock stops two racing threads from each
            // creating a manager and registering the flush callback.
            synchronized (HornetManager.class) {
                if (instance == null) {
                    instance = new HornetManager();
                    // The callback is registered only at creation, so events parked before the
                    // service attaches are recorded when ServiceBridge runs it.
                    instance.scheduleFlush();
                }
            }
        }
        return instance;
    }

    private void runListTask(List<TraceEvent> newList) {
        RecordTask task = new RecordTask(newList);
        TaskExecutor.getInstance().execute(task);
    }

    private void runTask(TraceEvent newTask) {
        RecordTask task = new RecordTask(newTask);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Fallback after a failed direct post: the events are recorded to the service if it is ready,
     * and parked otherwise.
     */
    private void dispatchList(List<TraceEvent> entityList) {
        if (isHornetReady()) {
            runListTask(entityList);
        } else {
            addAllPending(entityList);
        }
    }

    /**
     * Same choice for a single event. submit also calls this when the network setting is invalid,
     * so the event is recorded through the service instead of being posted.
     */
    private void dispatchTask(TraceEvent task) {
        if (isHornetReady()) {
            runTask(task);
        } else {
            addPending(task);
        }
    }

    private void scheduleFlush() {
        ServiceBridge.registerAttachCallback(new Runnable() {
            @Override
            public void run() {
                flushPending(HornetManager.this);
            }
        });
    }

    private void addAllPending(List<TraceEvent> list) {
        synchronized (pendingTasks) {
            pendingTasks.addAll(list);
        }
    }

    private void addPending(TraceEvent task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    private void flushPendingTasks() {
        synchronized (pendingTasks) {
            // Each pending event gets its own RecordTask. The loop stops at the first null entry,
            // and the clear afterwards removes the entries after it without running them.
            for (TraceEvent task : pendingTasks) {
                if (task == null) {
                    break;
                }
                runTask(task);
                DebugLog.logInfoWithStack("Hornet", "performing PeddingTask : " + task);
            }
            pendingTasks.clear();
        }
    }

    private static boolean isHornetReady() {
        return HornetClient.isAvailable();
    }

    /**
     * Exceptions are logged, and the fresh SendResult is returned with success false and no
     * response, so callers treat the attempt as a failed post.
     */
    private static HornetSender.SendResult sendWithSender(String content, String category, boolean useBackup) {
        HornetSender.SendResult result = new HornetSender.SendResult();
        try {
            final HornetSender sender = useBackup ? new HornetSender.AlternateHornetSender() : new HornetSender();
            result = sender.send(content, category);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logReleasePair("Hornet", "sent at time：" + result.success + ", content：" + content);
            }

        } catch (Exception e) {
            DebugLog.logException("Hornet", e);
        }
        return result;
    }

    private static void recordToService(HornetEntity entity, boolean flag) {
        HornetClient.reportEntity(entity, flag);
    }

    /**
     * Service availability is checked first, so without the service the event is parked even when
     * the network is usable. With the service up, a valid network setting means a direct post in a
     * SendTask; otherwise the event is recorded through the service.
     */
    public void submit(TraceEvent event) {
        if (event == null) {
            return;
        }
        if (!isHornetReady()) {
            addPending(event);
            return;
        }
        if (NetworkUtils.isValidNetSetting(AppState.getContext())) {
            DebugLog.logDebugPair("Hornet", "isAvalidNetSetting:true");
            TaskExecutor.getInstance().execute(new SendTask(this, event));
        } else {
            DebugLog.logDebugPair("Hornet", "isAvalidNetSetting:false");
            dispatchTask(event);
        }
    }

    /**
     * Static bridges that the nested tasks and the attach callback use to reach this instance's
     * private methods.
     */
    static void dispatchListFrom(HornetManager manager, List<TraceEvent> list) {
        manager.dispatchList(list);
    }

    static void dispatchTaskFrom(HornetManager manager, TraceEvent task) {
        manager.dispatchTask(task);
    }

    static void flushPending(HornetManager manager) {
        manager.flushPendingTasks();
    }

    /**
     * Builds one APM event under a fixed key for a failed post. With response data, te and fs come
     * from it, and the posted content is attached only when the status code is 200. Without
     * response data, te is E2 and fs is 0. position 01 and state 0 are added in both cases before
     * recordEvent.
     */
    public static void reportResult(NetApmData apm, String content) {
        ApmClient.obtain().getStringValue("42227");
        if (apm != null) {
            ApmClient.obtain().recordWithDetail("42227", "te", apm.getTe());
            ApmClient.obtain().recordWithDetail("42227", "fs", apm.getFs());
            if (apm.getStatusCode() == 200) {
                ApmClient.obtain().recordWithDetail("42227", "userdefined", content);
            }
        } else {
            ApmClient.obtain().recordWithDetail("42227", "te", "E2");
            ApmClient.obtain().recordWithDetail("42227", "fs", "0");
        }
        ApmClient.obtain().recordWithDetail("42227", "position", "01");
        ApmClient.obtain().recordWithDetail("42227", "state", "0");
        ApmClient.obtain().recordEvent("42227");
    }

    /**
     * Success counterpart: the same key with only state 1.
     */
    public static void reportState() {
        ApmClient.obtain().getStringValue("42227");
        ApmClient.obtain().recordWithDetail("42227", "state", "1");
        ApmClient.obtain().recordEvent("42227");
    }

    static HornetSender.SendResult sendNow(String content, String category, boolean useBackup) {
        return sendWithSender(content, category, useBackup);
    }

    static void recordEntity(HornetEntity entity, boolean flag) {
        recordToService(entity, flag);
    }

    /**
     * Executor job that turns one event, or each event of a list, into a HornetEntity and records
     * it through HornetClient with flag false. The list is used whenever it is non-null, and any
     * Throwable is caught and printed.
     */
    private static class RecordTask implements Runnable {
        private TraceEvent task;
        private List<TraceEvent> tasks;

        private RecordTask(TraceEvent t) {
            task = t;
        }

        private RecordTask(List<TraceEvent> tasks) {
            this.tasks = tasks;
        }

        @Override
        public void run() {
            try {
                if (tasks != null && !tasks.isEmpty()) {
                    TraceEvent traceEvent = tasks.get(0);
                }
                if (tasks != null) {
                    for (TraceEvent traceEvent2 : tasks) {
                        recordOne(traceEvent2, false);
                    }
                } else {
                    recordOne(task, false);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private void recordOne(TraceEvent event, boolean flag) {
            if (event == null) {
                return;
            }
            HornetEntity entity = EntityBuilder.toEntity(event);
            if (entity != null) {
                HornetManager.recordEntity(entity, flag);
            }
        }
    }

    /**
     * Executor job that serializes its event and posts it with the primary sender. On failure it
     * hands the event back through dispatchTaskFrom, so the event is recorded or parked, and it
     * records failure metrics. On success it records the success state.
     */
    private static class SendTask implements Runnable {
        private List<TraceEvent> entities;
        private HornetManager owner;
        private TraceEvent task;

        private SendTask(HornetManager owner, TraceEvent task) {
            this.owner = owner;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                // cat becomes the request's from parameter: the source of the first entity, or
                // null when there is none.
                String cat = null;
                if (entities != null && !entities.isEmpty()) {
                    entities.get(0);
                }
                String content;
                if (entities != null) {
                    List<HornetEntity> list = new ArrayList<>();
                    for (int i = 0; i < entities.size(); i++) {
                        list.add(EntityBuilder.toEntity(entities.get(i)));
                    }
                    content = EntityBuilder.serialize(list);
                    if (!CollectionUtil.isEmpty(list)) {
                        cat = list.get(0).getFrom();
                    }
                } else {
                    HornetEntity entity = EntityBuilder.toEntity(task);
                    content = EntityBuilder.serializeOne(entity);
                    if (entity != null) {
                        cat = entity.getFrom();
                    }
                }
                HornetSender.SendResult result = HornetManager.sendNow(content, cat, false);
                if (!result.success) {
                    // task is always set by the only constructor, so this branch is the one taken
                    // for submitted events.
                    if (task != null) {
                        HornetManager.dispatchTaskFrom(owner, task);
                    } else {
                        HornetManager.dispatchListFrom(owner, entities);
                    }
                    HornetManager.reportResult(result.response, content);
                } else {
                    HornetManager.reportState();
                }
            } catch (Exception ex) {
                DebugLog.reportException(ex);
            }
        }
    }

    private static class EntityBuilder {
        static String serializeOne(HornetEntity entity) {
            List<HornetEntity> list = new ArrayList();
            list.add(entity);
            return serialize(list);
        }

        /**
         * Merges entities of the same type into one EventPayload, appending each mix id to ids and
         * each mark to mids in input order, then serializes the payloads with Gson. Example:
         * (A,1,m1), (B,2,m2), (A,3,m3) give payload A with ids [1,3] and mids [m1,m3], and payload
         * B with [2] and [m2], in HashMap order. Null or empty input returns null, which
         * HornetSender treats as an empty body and reports as success.
         */
        static String serialize(List<HornetEntity> list) {
            if (CollectionUtil.isEmpty(list)) {
                return null;
            }
            Map<String, TraceEvent.EventPayload> typeMap = new HashMap<>();
            for (HornetEntity e : list) {
                String type = e.getType();
                String id = e.getMixId();
                String from = e.getMark();
                TraceEvent.EventPayload payload = null;
                if (typeMap.containsKey(type)) {
                    payload = typeMap.get(type);
                } else {
                    payload = new TraceEvent.EventPayload(type);
                    typeMap.put(type, payload);
                }
                payload.ids.add(id);
                payload.mids.add(from);
            }
            return new Gson().toJson(typeMap.values());
        }

        /**
         * Only the two exact tab path strings map to all_tab or single_tab. Any other value, null
         * included, gives an empty string.
         */
        private static String mapTabName(String tab) {
            return "听首页/导航栏/推荐/瀑布流/全部/新歌".equals(tab) ? "all_tab" : ("听首页/导航栏/推荐/瀑布流/新歌".equals(tab) ? "single_tab" : "");
        }

        static HornetEntity toEntity(TraceEvent event) {
            if (event == null) {
                return null;
            }
            String data = event.getData();
            String tabName = event.getId();
            // The third field is always the constant ,0,0, built by concatenating an empty string
            // and two zeros.
            HornetEntity entity = new HornetEntity(event.getType(), data, "" + "," + 0 + "," + 0, mapTabName(tabName));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("Hornet", "recordLine: " + entity);
            }
            return entity;
        }
    }

    /**
     * Service stub that batches the entities reported to it. reportEntity appends to entityQueue
     * and wakes waiters. A Timer runs every cycleSeconds, first after one full cycle, and blocks
     * until the queue holds something. It then posts the queued entities grouped by source, or,
     * with no valid network, calls onOffline, which does nothing here and leaves them queued for a
     * later cycle.
     */
    public static class BatchingService extends IHornetService.Stub {
        private Timer timer;
        private Context context;
        private final List<HornetEntity> entityQueue = new ArrayList<>();
        private boolean alternateSender;
        private boolean enabled = true;
        private final Byte[] lock = new Byte[0];
        private String fileName;
        private int cycleSeconds;

        public BatchingService(Context context, boolean useAlternate) {
            this.context = context;
            alternateSender = useAlternate;
            fileName = "HornetComb_utf8_" + System.currentTimeMillis();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("HoneySting", "HoneySting: construct");
            }
            // Zero or negative configured values fall back to 300 seconds; for example, 120 gives
            // a 120000 ms delay and period.
            this.cycleSeconds = SwitchConfig.getInstance().getInt("listen.sampleparam.behaviorcycle");
            if (cycleSeconds <= 0) {
                cycleSeconds = 5 * 60;
            }
            fileName = "HornetComb_utf8_" + System.currentTimeMillis() + ".dat";
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("HoneySting", "picked up : " + isEnabled());
            }
            // enabled starts true and is never reassigned in this class, so the timer is created
            // on every construction.
            if (isEnabled()) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Waiting first avoids empty sends. Since a Timer runs its tasks on one
                        // thread, later runs are delayed until an entity arrives.
                        waitForEntities();
                        if (isNetworkAvailable()) {
                            sendBatches();
                        } else {
                            onOffline();
                        }
                    }
                }, (long) (cycleSeconds * 1000), (long) (cycleSeconds * 1000));
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void onOffline() {
        }

        // Blocks the timer thread until at least one entity is queued.
        private void waitForEntities() {
            boolean isEmpty = false;
            synchronized (entityQueue) {
                try {
                    // Looping on wait makes a wakeup with an empty queue wait again. On interrupt
                    // the exception is reported and the method returns, possibly with the queue
                    // still empty, which sendBatches checks.
                    do {
                        isEmpty = entityQueue.isEmpty();
                        if (isEmpty) {
                            entityQueue.wait();
                        }else{
                            return;
                        }
                    } while (true);
                } catch (InterruptedException ex) {
                    DebugLog.reportException(ex);
                }
            }
        }

        public void sendBatches() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("HoneySting", "send");
            }
            List<List<HornetEntity>> groups = null;
            // The queue is grouped and cleared under its lock, and the groups are then posted
            // outside it, so reportEntity callers are not blocked during network calls. Failed
            // groups are only recorded as failures and are not requeued.
            synchronized (entityQueue) {
                if (entityQueue.size() == 0) {
                    return;
                }
                groups = groupByKey(entityQueue);
                entityQueue.clear();
            }
            HornetSender sender = alternateSender ? new HornetSender.AlternateHornetSender() : new HornetSender();
            for (List<HornetEntity> group : groups) {
                String cat = null;
                if (!CollectionUtil.isEmpty(group)) {
                    cat = group.get(0).getFrom();
                }
                String content = EntityBuilder.serialize(group);
                HornetSender.SendResult result = sender.send(content, cat);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logReleasePair("Hornet", "normal send：" + result.success + ", content：" + content);
                }
                if (!result.success) {
                    HornetManager.reportResult(result.response, content);
                } else {
                    HornetManager.reportState();
                }
            }
        }

        @Override
        public void reportEntity(HornetEntity entity) {
            // Nulls are ignored, and entities are dropped while disabled. notifyAll wakes the
            // timer thread in waitForEntities.
            if (entity == null) {
                return;
            }
            try {
                if (isEnabled()) {
                    synchronized (entityQueue) {
                        entityQueue.add(entity);
                        entityQueue.notifyAll();
                    }
                }
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("HoneySting", "trace Task error : " + e.getMessage());
                }
            }
        }

        public void release() {
            // Same guard as the constructor, so timer is non-null here. cancel stops later runs
            // but does not interrupt a run already waiting for entities.
            if (isEnabled()) {
                timer.cancel();
                timer.purge();
                onOffline();
            }
        }

        /**
         * Buckets entities by getFrom and skips nulls; a null source gets its own bucket, since
         * HashMap allows a null key. Example: sources a, b, a give [[e1, e3], [e2]] in HashMap
         * order. Null or empty input gives an empty list.
         */
        public List<List<HornetEntity>> groupByKey(List<HornetEntity> list) {
            if (CollectionUtil.isEmpty(list)) {
                return new ArrayList<>();
            }
            Map<String, List<HornetEntity>> map = new HashMap<>();
            for (HornetEntity entity : list) {
                if (entity == null) {
                    continue;
                }
                String key = entity.getFrom();
                List<HornetEntity> items = map.get(key);
                if (items == null) {
                    items = new ArrayList<>();
                    map.put(key, items);
                }
                items.add(entity);
            }
            return new ArrayList(map.values());
        }

        public boolean isNetworkAvailable() {
            return NetworkUtils.isValidNetSetting(context);
        }
    }
}
