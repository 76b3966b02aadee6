/*
 * Collects the change events reported for one file path, merges them into a single effective
 * ResourceEntity, and hands that entity to FilterResultCallback once the file looks stable.
 * addEntity appends an event, passes the previous merge result to onComputeFinished and drops it,
 * restarts a 5-second quiet period and records the file's size and modification time as a
 * baseline. process, called repeatedly, waits out that period, merges the event list, then waits,
 * re-checks the file against the baseline or dispatches at once, depending on the merged operate
 * type. After one dispatch, process does nothing more.
 */
package com.zaltatro.common.p2psharelibrary;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileProcess {
    private String filePath;
    /**
     * Events in arrival order, touched only inside synchronized (this); the merge rewrites operate
     * types of entries in place, so a later re-merge sees the rewritten values.
     */
    private List<ResourceEntity> entities = new ArrayList<>();
    private FilterResultCallback callback;
    /**
     * Result of the last merge; null means process must merge again, which happens after addEntity
     * or when a merge cancels out.
     */
    private ResourceEntity curEntity;

    private long lastProcessTime = 0;
    /**
     * Baseline for the stability check: the file must show the same time and size on two looks
     * before dispatch.
     */
    private long lastModified = 0;
    private long lastSize = 0;

    /**
     * Once true, process returns at once and isEmpty reports true.
     */
    private boolean dispatched = false;
    private boolean hasApk = false;

    public FileProcess(String filePath, FilterResultCallback callback) {
        DebugLog.logDebugPair("FileProcess", " create FileProcess=" + filePath);
        this.filePath = filePath;
        this.callback = callback;
    }

    public void process() {
        // When the SwordProxy hook is active and supports this call it replaces the whole body;
        // the same guard opens every other method here except isEmpty.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404156423967779L).isSupported) {
            return;
        }

        if (dispatched) {
            return;
        }
        // No work within 5000 ms of the last addEntity or process pass, so a burst of events
        // settles before merging.
        if (lastProcessTime > 0 && System.currentTimeMillis() - lastProcessTime < 5000) {
            //最近处理
            return;
        }

        // Merged types for the log line only, e.g. "1,4,"; stays empty when an earlier merge
        // result is reused.
        String fStr = "";
        if (curEntity == null) {
            synchronized (this) {
                //对Entity进行合并，
                for (int i = 0; i < entities.size(); i++) {
                    ResourceEntity entity = entities.get(i);
                    fStr += entity.getOperateType() + ",";
                    // Folds each event into the running result. For example [0, 1] ends with the
                    // second entity rewritten to 2; [1, 4] cancels to null and a following event
                    // starts a new result; [4, 2] ends with the 2 entity rewritten to 1; [8, 6]
                    // ends with the 6 entity rewritten to 7.
                    if (curEntity == null) {
                        curEntity = entity;
                    } else {
                        if (curEntity.getOperateType() == 0
                                && entity.getOperateType() == 1) {
                            curEntity = entity;
                            entity.setOperateType(2);
                        }
                        // Equal types keep the newer event, so [2, 2] ends with the second entity;
                        // after the 0-then-1 rewrite both sides are the same object and nothing
                        // changes.
                        if (curEntity.getOperateType() == entity.getOperateType()) {
                            curEntity = entity;
                        } else {
                            //本次操作与上次的操作合并
                            switch (curEntity.getOperateType()) {
                                case 1:
                                case 2:
                                case 3:
                                    if (entity.getOperateType() == 4) {
                                        curEntity = null;
                                    } else if (entity.getOperateType() == 7) {
                                        curEntity = entity;
                                    } else {
                                        // Unmatched pairs only log and keep the current result,
                                        // e.g. [1, 6] stays at the 1 entity.
                                        DebugLog.logDebugPair("FileProcess", "follow error , curEntity=" + curEntity + ", entity=" + entity);
                                    }
                                    break;
                                case 7:
                                    curEntity = entity;
                                    break;
                                case 4:
                                    if (entity.getOperateType() == 2
                                            || entity.getOperateType() == 3) {
                                        curEntity = entity;
                                        entity.setOperateType(1);
                                    } else if (entity.getOperateType() == 8) {
                                        curEntity = entity;
                                    } else {
                                        DebugLog.logDebugPair("FileProcess", "follow error , curEntity=" + curEntity + ", entity=" + entity);
                                    }
                                    break;
                                case 6:
                                    // A 3 after a 6 is ignored, keeping the 6 entity.
                                    if (entity.getOperateType() == 3) {
                                        break;
                                    } else if (entity.getOperateType() == 4) {
                                        curEntity = null;
                                    } else if (entity.getOperateType() == 8) {
                                        curEntity = null;
                                    } else if (entity.getOperateType() == 7) {
                                        curEntity = entity;
                                    } else {
                                        DebugLog.logDebugPair("FileProcess", "follow error , curEntity=" + curEntity + ", entity=" + entity);
                                    }
                                    break;
                                case 8:
                                    if (entity.getOperateType() == 2
                                        || entity.getOperateType() == 3) {
                                        curEntity = entity;
                                        entity.setOperateType(1);
                                    }else if(entity.getOperateType() == 4){
                                        curEntity = entity;
                                    }else if(entity.getOperateType() == 6){
                                        curEntity = entity;
                                        entity.setOperateType(7);
                                    }else{
                                        DebugLog.logDebugPair("FileProcess", "follow error , curEntity=" + curEntity + ", entity=" + entity);
                                    }
                                    break;
                                // Other current types, such as 0 followed by anything but 1, keep
                                // the current result without logging.
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // A null result or one without a path dispatches nothing, and lastProcessTime is still
        // updated below, so the next attempt comes at least 5 s later.
        if (curEntity != null && !TextUtils.isEmpty(curEntity.getFilePath())) {
            DebugLog.logDebugPair("FileProcess", filePath + " process (" + fStr + "), "
                    + "curOperate=" + curEntity.getOperateType());
            if (curEntity.getOperateType() == 0) {
                //继续等待
                DebugLog.logDebugPair("FileProcess", " create , wait " + curEntity);
            } else {
                File file = new File(curEntity.getFilePath());
                switch (curEntity.getOperateType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        //需要分析文件是否存在
                        long size = FileUtil.getFileLength(file);
                        if (file.exists()) {
                            //文件变更进行二次确定
                            long modifyTime = file.lastModified();
                            // Example: addEntity recorded 100 bytes at time T. If the file now
                            // shows 150 bytes, the baseline moves to 150 and the file's time, the
                            // stored hash is cleared because the size changed, and a call at least
                            // 5 s later dispatches if it sees the same values again. A
                            // non-positive modification time never passes.
                            if(modifyTime <= 0 || modifyTime != lastModified || size != lastSize){
                                lastModified = modifyTime;
                                if (size != lastSize) {
                                    curEntity.setFileHash("");
                                    lastSize = size;
                                }
                                DebugLog.logDebugPair("FileProcess", " double check fail, wait " + curEntity);
                            }else {
                                dispatched = true;
                                curEntity.setFileSize(size);
                                curEntity.setLastModifiedTime(modifyTime);
                                callback.onEntityFiltered(curEntity);
                            }
                        } else {
                            dispatched = true;
                            callback.onEntityFiltered(curEntity);
                        }
                        break;
                    case 4:
                    case 8:
                        dispatched = true;
                        callback.onEntityFiltered(curEntity);
                        break;
                    default:
                        break;
                }
            }
        } else {
            DebugLog.logDebugPair("FileProcess", " filter runable curEntity filepath=" + filePath + " still null");
        }
        lastProcessTime = System.currentTimeMillis();
    }

    /**
     * True once any added event's path ends in ".apk"; it is never set back to false.
     */
    public boolean hasApk() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404147834033185L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return hasApk;
    }

    public boolean isDispatched() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404143539065888L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return dispatched;
    }

    /**
     * Nothing is left to process: no entity was added, or the merge result was already handed to
     * the callback.
     */
    public boolean isEmpty() {
        // Reads dispatched under the same lock as the list, so it is true after dispatch and also
        // before the first addEntity.
        synchronized (this) {
            return dispatched || entities.isEmpty();
        }
    }

    public void addEntity(ResourceEntity entity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 404152129000482L).isSupported) {
            return;
        }

        // Reports the previous merge result first, because curEntity is cleared right after the
        // event is stored.
        notifyCurrentEntity();
        DebugLog.logDebugPair("FileProcess", " add operate entity[" +
                entity.getFilePath() + ", " + entity.getOperateType() + "]");
        synchronized (this) {
            entities.add(entity);
        }
        curEntity = null;
        lastProcessTime = System.currentTimeMillis();
        if (entity.isApk()) {
            hasApk = true;
        }

        // Events without a path are stored and counted but leave the baseline unchanged.
        if (TextUtils.isEmpty(entity.getFilePath())) {
            return;
        }
        // Only these types take a new baseline; other types keep the values from earlier events.
        switch (entity.getOperateType()) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
                File file = new File(entity.getFilePath());
                lastModified = file.lastModified();
                // A size already carried by the event wins over reading the file.
                if (entity.getFileSize() > 0) {
                    lastSize = entity.getFileSize();
                } else {
                    lastSize = FileUtil.getFileLength(file);
                }
                break;
        }
    }

    public void notifyCurrentEntity() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404160718935076L).isSupported) {
            return;
        }

        // Does nothing when no merge result is held or no callback was given; the result stays
        // held after the call.
        if (curEntity != null && callback != null) {
            callback.onComputeFinished(curEntity);
        }
    }
}
