/*
 * Holds an ordered list of play items, the position of the current one, and a play mode that
 * decides where next and previous go. Modes 1 and 2 step through the list in order and wrap at the
 * ends, while mode 3 takes its order from RandomPlayQueue, except that items flagged as inserted
 * just after the current one are played first. Each change to the list (replace, insert, remove,
 * swap) moves currentIndex so it keeps naming the same item where it can, rebuilds or updates the
 * random order, and reports to SnapQueueListener. In every method with a SwordProxy check, when
 * SwordSwitches.switches5 is set and the proxy reports support, the method returns at once (or
 * returns the proxy's result) without running its body. A saved queue is loaded with beginBatch,
 * one addForLoad per item, then notifyLoadFinish, and addBatch gathers chunks until its last chunk
 * arrives.
 */
package com.zaltatro.common.player.manager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.StateEvent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.playback5.InitiatorChecker;
import app.context2.AppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayQueue<T> {
    /**
     * Returned by the index methods when the queue is empty, and the value currentIndex takes
     * after clear().
     */
    public static int invalidIndex = -1;
    /** Play mode 2: repeat the current song (3 random, 1 repeat all). */
    public static final int MODE_SINGLE = 2;
    /** The mode a new queue starts in (repeat all). */
    public static final int DEFAULT_PLAY_MODE = 1;
    /**
     * Told only when the whole list is replaced (setQueue, replaceQueue), and it receives the live
     * list.
     */
    private OnQueueChangeListener queueChangeListener;
    /**
     * Last result of cacheNextIndex, returned unchanged while nextIndexCached is true.
     */
    private int cachedNextIndex;
    /**
     * Position of the playing item, or -1 when none is chosen; insertAt, removeAt and swapItems
     * shift it so it keeps pointing at the same item.
     */
    private int currentIndex;
    /**
     * A CopyOnWriteArrayList, so iterating callers see a stable snapshot; setQueue swaps in a new
     * instance, while replaceQueue and clear() reuse the existing one.
     */
    @NonNull
    private List<T> queue;
    private SnapQueueListener snapListener;
    /**
     * Play order used only in mode 3; resetRandom rebuilds it for the current size or empties it.
     */
    private RandomPlayQueue randomQueue;
    /**
     * Copies of the KGTalleRel items with rec type 1; it is emptied whenever the queue is cleared.
     */
    private List<T> recQueue;
    /**
     * While true, cacheNextIndex skips its work and returns cachedNextIndex; it starts false.
     */
    private boolean nextIndexCached;
    /**
     * When true, addAfterCurrent puts new items directly after the current one instead of behind
     * the items already inserted there.
     */
    private boolean skipInsertData;
    /**
     * 1, 2 or 3 as described on the constants; other values make advance and moveToPrevious leave
     * the index where it is.
     */
    private int playMode;
    /**
     * Raised once per item flagged by addAfterCurrent and insertAndPlay, and set back to 0 by
     * clearInsertFlags.
     */
    private int insertOffset;
    /**
     * Chunks gathered by addBatch; null when no batch is open.
     */
    private ArrayList<T> pendingList;
    /**
     * Called by advance just before it wraps from the last item back to 0.
     */
    private IPlayQueueCycleCallback cycleCallback;
    /** The queue's load state: KGPlayerManager sets 1 once a saved queue is restored and its index placed. */
    private int state;
    /** Whether the queue changed since it was last handed on; KGPlayerManager clears it after inserting songs to play next. */
    private boolean changed;

    public void setState(int state) {
        this.state = state;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Before a jump, clears the insert flag on the current item and on each flagged item directly
     * after it, then on the target. Example: current 2, items 2 and 3 flagged, 4 not: flags at 2
     * and 3 are cleared, the walk stops at 4, then the target's flag is cleared. Exceptions are
     * reported, not thrown.
     */
    private void clearInsertFlags(int index) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(index, this, 452083963202090L).isSupported) {
            return;
        }
        try {
            if (queue.size() > 0 && currentIndex >= 0) {
                int i = currentIndex;
                while (i < queue.size() && isInsertItem(queue.get(i))) {
                    setInsertPlay(queue.get(i), false);
                    i++;
                    insertOffset--;
                }
                // Zeroed after the walk whatever the decrements left, so the count ends at 0
                // whenever the queue has items and a current index.
                insertOffset = 0;
            }
            if (index >= 0 && index < queue.size()) {
                setInsertPlay(queue.get(index), false);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Only hands the item to InitiatorChecker for a warning log; nothing is stored.
     */
    private void cacheSingle(T item) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(item, this, 452191337386027L).isSupported) {
            return;
        }
        InitiatorChecker.logSongInitiatorWarning(item);
    }

    /**
     * Only passes the list to InitiatorChecker; nothing is stored.
     */
    private void cacheList(List<T> items) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(items, this, 452187042418730L).isSupported) {
            return;
        }
        InitiatorChecker.checkListInitiators(items);
    }

    /**
     * Posts a StateEvent only when the mode really changes: to the foreground collector in the
     * foreground process, else to the support collector in the master process, and to neither in
     * any other process.
     */
    private void reportPlayModeChange(int oldPlayMode, int newPlayMode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(oldPlayMode, newPlayMode, this, 452195632353324L).isSupported) {
            return;
        }
        if (oldPlayMode != newPlayMode) {
            StateEvent e = StateEvent.createPlayModeState(newPlayMode);
            if (AppState.isForeProcess()) {
                DataCollector.getForegroundCollector().postStateEvent(e);
            } else if (AppState.isMasterProcess()) {
                DataCollector.getSupportCollector().postStateEvent(e);
            }
        }
    }

    /**
     * Null items and items that are not InsertData count as not inserted.
     */
    private boolean isInsertItem(T item) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(item, this, 452049603463210L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        boolean result = false;

        if (item == null) {
            return false;
        } else if (item instanceof InsertData) {
            result = ((InsertData) item).isInsert();
        }
        return result;
    }

    /**
     * Moves currentIndex to the next item and returns it; isAuto is true when a track ended on its
     * own and false for a user skip. In mode 1 it always steps, while in mode 2 it steps only when
     * isAuto is false, so an automatic advance repeats the same item. Past the last item it calls
     * cycleCallback and wraps: size 5, current 4 gives onCycle(4, 5), then 0. Returns -1 on an
     * empty queue.
     */
    private int advance(boolean isAuto) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(isAuto, this, 452114027973673L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        if (queue.size() <= 0) {
            return invalidIndex;
        } else {
            switch (playMode) {
                case 3:
                    // The size test comes first so currentIndex + 1 is never read past the end;
                    // when the next item in list order is flagged as inserted, it is played before
                    // the random order resumes.
                    if (currentIndex >= queue.size() - 1 || !isInsertItem(queue.get(currentIndex + 1))) {
                        currentIndex = randomQueue.moveNext();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("PlayQueue", "nextInner mCurrentIndex222 ： " + currentIndex);
                        }
                    } else { //当前索引小于,列表总长度,并且下一首是插入数据的情况
                        currentIndex++;
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("PlayQueue", "nextInner mCurrentIndex1111 ： " + currentIndex);
                        }
                    }
                    break;
                case 1:
                case 2: {
                    // Example: mode 2 with isAuto true leaves currentIndex as it was; with isAuto
                    // false it steps as in mode 1.
                    boolean bMode = (playMode == 1);
                    if (bMode || !isAuto) {
                        if (currentIndex < queue.size() - 1) {
                            currentIndex++;
                        } else {
                            IPlayQueueCycleCallback callback = cycleCallback;
                            if (callback != null) {
                                callback.onCycle(currentIndex, size());
                            }
                            currentIndex = 0;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("PlayQueue", "nextInner setInsertPlay false and mCurrentIndex： " + currentIndex);
            }
            // The item just reached loses its insert flag, so it is not taken again as a pending
            // play-next item; a null current is ignored by setInsertPlay.
            setInsertPlay(getCurrent(), false);
            if (snapListener != null) {
                snapListener.onIndexChanged(currentIndex);
            }
            return currentIndex;
        }
    }

    /**
     * The listener gets the live list, not a copy.
     */
    private void notifyQueueReplaced() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 452199927320621L).isSupported) {
            return;
        }
        if (queueChangeListener != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayQueue", "notify QueueReplace...");
            }
            queueChangeListener.onQueueChanged(queue);
        }
    }

    /**
     * A new queue is empty, in mode 1, with no current item.
     */
    public PlayQueue() {
        this.playMode = 1;
        this.queue = new CopyOnWriteArrayList<>();
        this.recQueue = new CopyOnWriteArrayList<>();
        this.randomQueue = new RandomPlayQueue();
        this.pendingList = null;
        this.currentIndex = invalidIndex;
        this.insertOffset = 0;
        this.cachedNextIndex = 0;
        this.nextIndexCached = false;
    }

    /**
     * Moves currentIndex back and returns it, or returns -1 on an empty queue. In modes 1 and 2 it
     * wraps from 0 (or -1) to the last item: size 5, current 0 gives 4. Mode 3 takes
     * randomQueue.movePrevious. Unlike advance, mode 2 steps here too and insert flags play no
     * part.
     */
    public synchronized int moveToPrevious() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452096848103981L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        if (queue.size() <= 0) {
            return -1;
        }
        switch (playMode) {
            case 1:
            case 2:
                if (currentIndex > 0) {
                    --currentIndex;
                    break;
                } else {
                    currentIndex = queue.size() - 1;
                }
                break;
            case 3:
                this.currentIndex = this.randomQueue.movePrevious();
                break;
        }

        if (snapListener != null) {
            snapListener.onIndexChanged(currentIndex);
        }
        return currentIndex;
    }

    /**
     * datas must not be null. Only KGTalleRel items with rec type 1 are copied into recQueue.
     * A ConcurrentModificationException stops the copy part way and is reported.
     */
    public void addRecQueue(List<T> datas) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(datas, this, 452032423593518L).isSupported) {
            return;
        }

        try {
            // Items are appended without a duplicate check; replaceQueue calls this after clear()
            // has emptied recQueue.
            for (T data : datas) {
                if (data instanceof KGTalleRel && ((KGTalleRel) data).getRecType() == 1) {
                    recQueue.add(data);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("PlayQueue", " mRecQueue.add：" + ((KGTalleRel) data).getSongDisplayName());
                    }
                }
            }
        } catch (ConcurrentModificationException t) {
            DebugLog.reportException(t);
        }

    }

    /**
     * Removing an item before the current one moves currentIndex down by one so it still names the
     * same item: current 3, remove 1, current becomes 2. Removing the current item leaves the
     * index as is, so it then names the item that followed. An out-of-range position changes
     * nothing, but the listener calls still run.
     */
    public void removeAt(int position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 452156977647147L).isSupported) {
            return;
        }
        if (position >= 0 && position < queue.size()) {
            try {
                queue.remove(position);
                // The random order learns which slot went away, so it can stay in step with the
                // shorter list.
                randomQueue.onQueueChanged(position);
                if (queue.size() > 0
                        && position < currentIndex) {
                    currentIndex--;
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        if (queue.size() <= 0) {
            // An emptied queue goes through clear(), which also sets currentIndex to -1 and resets
            // the random order.
            clear();
        }
        if (snapListener != null) {
            snapListener.onQueueEvent("remove", this);
        }
        if (snapListener != null) {
            snapListener.onIndexChanged(currentIndex);
        }
    }

    /**
     * In mode 3 it rebuilds the random order for the current size, passing the action code on; in
     * other modes it only empties it. The codes used here are 2 on a full replace, 5 on a mode
     * change, 6 after a play-next insert with no current item, and 9 after insertAt.
     */
    public void resetRandom(int action) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(action, this, 452178452484136L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayQueue", "resetRandom from: " + action);
        }
        if (playMode == 3) {
            randomQueue.resetRandom(queue.size(), action);
        } else {
            randomQueue.reset();
        }
    }

    /**
     * An in-range index clears the pending insert flags, becomes current and, in mode 3, is marked
     * in the random order with markPlayedRange(index, size). An out-of-range index changes
     * nothing; a negative one is also logged to devTrace. onIndexChanged fires either way, with
     * the old index if nothing moved.
     */
    public synchronized void setCurrentIndex(int index) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(index, this, 452079668234793L).isSupported) {
            return;
        }
        if (index < 0) {
            PlayerLogger.logAuto("devTrace", "setCurrentIndex:" + index);
        }
        if (index < queue.size() && index >= 0) {
            // Must run before currentIndex is replaced, because the walk starts at the old current
            // item.
            clearInsertFlags(index);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugFormat("PlayQueue", "setCurrentIndex oldIndex:%d, newIndex:%d ", currentIndex, index);
            }
            currentIndex = index;
            if (playMode == 3) {
                randomQueue.markPlayedRange(index, size());
            }
        }

        if (snapListener != null) {
            snapListener.onIndexChanged(currentIndex);
        }
    }

    public void setCycleCallback(IPlayQueueCycleCallback callback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(callback, this, 452204222287918L).isSupported) {
            return;
        }
        this.cycleCallback = callback;
    }

    public void setSkipInsertData(boolean skip) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(skip, this, 452015243724330L).isSupported) {
            return;
        }
        this.skipInsertData = skip;
    }

    /**
     * Items that are not InsertData, null included, are left alone.
     */
    public void setInsertPlay(T item, boolean insertPlay) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(item, insertPlay, this, 452053898430507L).isSupported) {
            return;
        }
        if (item instanceof InsertData) {
            ((InsertData) item).setInsertPlay(insertPlay);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayQueue", "setInsertPlay: " + insertPlay);
            }
        }
    }

    public void setQueueChangeListener(OnQueueChangeListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 452208517255215L).isSupported) {
            return;
        }
        this.queueChangeListener = listener;
    }

    /**
     * The old mode is reported before it is overwritten, and resetRandom runs after the new mode
     * is set, so entering mode 3 builds a fresh order and leaving it empties the order. The mode
     * value is not checked.
     */
    public void setPlayMode(int mode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mode, this, 452092553136684L).isSupported) {
            return;
        }
        reportPlayModeChange(playMode, mode);
        PlayerLogger.logSimple("PlayQueue", "setPlayMode: " + mode + ",queueSize:" + queue.size());
        playMode = mode;
        resetRandom(5);
        if (snapListener != null) {
            snapListener.onQueueEvent("setPlayMode", this);
        }
        if (snapListener != null) {
            snapListener.onIndexChanged(currentIndex);
        }
    }

    /**
     * Compares with List.equals, element by element in order. An equal list changes nothing, sends
     * a setQueue event and returns false. A different list clears everything (currentIndex -1,
     * recQueue empty), copies the items into a new list, rebuilds the random order, notifies
     * queueChangeListener and returns true. A null list leaves the queue empty and returns true.
     * Unlike replaceQueue, recQueue is not refilled, and the caller must set the index afterwards.
     */
    public boolean setQueue(List<T> list) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(list, this, 452023833658924L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        boolean isNewList = false;
        if (!queue.equals(list)) {
            isNewList = true;
            clear();
            if (list != null) {
                cacheList(list);
                // A fresh instance, so lists taken earlier from getQueue keep the old items.
                queue = new CopyOnWriteArrayList<>();
                queue.addAll(list);
                resetRandom(2);
                notifyQueueReplaced();
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayQueue", "setQueue1 isNewList:" + isNewList);
        }
        if (snapListener != null) {
            snapListener.onQueueEvent("setQueue", this);
        }
        return isNewList;
    }

    /**
     * isNewList is true when force is set, the sizes differ, or some position holds two non-equal
     * non-null items; a position where either side is null counts as matching. The list is
     * reloaded in place in both branches, with recQueue refilled, the random order rebuilt and the
     * listener told; the return value only says whether the items differed. currentIndex ends at
     * -1. newQueue must not be null.
     */
    public boolean replaceQueue(List<T> newQueue, boolean force) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(newQueue, force, this, 452028128626221L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        boolean isNewList = false;
        if (force || newQueue.size() != queue.size()) {
            isNewList = true;
        } else {
            for (int i = 0, size = queue.size(); i < size; i++) {
                T curSong = queue.get(i);
                T newSong = newQueue.get(i);
                if (curSong != null && newSong != null && !curSong.equals(newSong)) {
                    isNewList = true;
                    break;
                }
            }
        }
        cacheList(newQueue);

        if (isNewList) {
            clear();
            queue.addAll(newQueue);
            addRecQueue(newQueue);
            resetRandom(2);
            notifyQueueReplaced();
        } else {
            // Reached only with equal sizes, so the items are reloaded here as well: replacing [a,
            // b] with an equal [a, b] still rebuilds the queue, and returns false.
            if (newQueue.size() == queue.size()) {
                clear();
                queue.addAll(newQueue);
                addRecQueue(newQueue);
                resetRandom(2);
                notifyQueueReplaced();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("PlayQueue", "not new list, replace source");
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayQueue", "setQueue2 isNewList:" + isNewList);
        }
        if (snapListener != null) {
            snapListener.onQueueEvent("setQueue", this);
        }
        return isNewList;
    }

    /**
     * Returns this so calls can be chained.
     */
    public PlayQueue<T> setSnapListener(SnapQueueListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(listener, this, 452217107190313L);
            if (proxy.isSupported) {
                return (PlayQueue<T>) proxy.result;
            }
        }
        snapListener = listener;
        return this;
    }

    /**
     * Adds a chunk to pendingList, opening a new list of capacity 100 when none is open or reset
     * is true. On batchEnd the gathered items go to replaceQueue with force true, so they always
     * count as a new list, and the batch closes. Example: addBatch(a, true, false) then
     * addBatch(b, false, true) leaves the queue as a then b. item must not be null.
     */
    public void addBatch(T[] item, boolean reset, boolean batchEnd) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(item, reset, batchEnd, this, 452019538691627L).isSupported) {
            return;
        }
        if (null == pendingList || reset) {
            pendingList = new ArrayList<>(100);
        }
        pendingList.addAll(Arrays.asList(item));
        if (batchEnd) {
            replaceQueue(pendingList, true);
            pendingList = null;
        }
    }

    /**
     * Looks nextCount items ahead without moving. In mode 1 it adds nextCount to the current index
     * and wraps once; if the result is still out of range it becomes 0. Size 5, current 3, count 4
     * gives 7 then 2; current 1, count 12 gives 13, then 8, then 0. Mode 3 asks
     * randomQueue.peekIndexAhead; other modes return -1. Insert flags are not considered.
     */
    public int peekNextNextIndex(@IntRange(from = 0) int nextCount) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(nextCount, this, 452062488365101L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        int nextNextIndex = invalidIndex;
        if (queue.size() <= 0) {
            return nextNextIndex;
        }
        switch (playMode) {
            case 1: {
                nextNextIndex = currentIndex + nextCount;
                if (nextNextIndex >= queue.size()) {
                    nextNextIndex = nextNextIndex - queue.size();
                }
                if (nextNextIndex < 0 || nextNextIndex >= queue.size()) {
                    nextNextIndex = 0;
                }
            }
            break;
            case 3:
                nextNextIndex = randomQueue.peekIndexAhead(nextCount);
                break;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("PlayQueue", "tryGetNextNextIndex nextCount：%d， nextNextIndex：%d ", nextCount, nextNextIndex);
        }
        return nextNextIndex;
    }

    /**
     * Adds items to play next, flagging each as inserted and counting it in insertOffset;
     * currentIndex does not move because the items go after it. A null or empty array is ignored,
     * and no onIndexChanged is sent.
     */
    public void addAfterCurrent(T[] mediaSource) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mediaSource, this, 452126912875564L).isSupported) {
            return;
        }
        if (mediaSource == null || mediaSource.length <= 0) {
            return;
        }
        cacheList(Arrays.asList(mediaSource));

        int index = currentIndex + 1;

        // With no current item (-1) the items go from position 0.
        if (index < 0) {
            index = 0;
        }

        // Walks past items already inserted, so new play-next items line up behind earlier ones:
        // current 2, items 3 and 4 flagged, and the new items start at 5.
        if (!skipInsertData) {  //找到最近的非插入歌曲
            while (index < queue.size() && isInsertItem(queue.get(index))) {
                index++;
            }
        }

        // When the walk reaches the end, the items are appended instead.
        if (index < queue.size()) { //非最后一首
            for (int i = 0; i < mediaSource.length; i++) {
                setInsertPlay(mediaSource[i], true);
                queue.add(index + i, mediaSource[i]);
                insertOffset++;
            }
        } else {
            for (int i = 0; i < mediaSource.length; i++) {
                setInsertPlay(mediaSource[i], true);
                queue.add(mediaSource[i]);
                insertOffset++;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayQueue", "SetAfterToPlay mCurrentIndex：" + currentIndex);
        }
        // With no current item the random order is rebuilt for the new size; otherwise, in mode 3,
        // the current position is marked again over the grown size.
        if (currentIndex < 0) {
            resetRandom(6);
        } else {
            if (playMode == 3) {
                randomQueue.markPlayedRange(currentIndex, size());
            }
        }
        if (snapListener != null) {
            snapListener.onQueueEvent("SetAfterToPlay", this);
        }
    }

    /**
     * Inserts right after the current item, ignoring any run of items already inserted there, and
     * makes the first new item current. The first item stays unflagged; the rest are flagged so
     * they follow it ahead of the random order. Example: current 2 and [x, y, z] give x, y, z at
     * 3, 4, 5 with current 3. With current -1 they go in at 0 and current becomes 0. insertAt
     * sends its own events first, so onIndexChanged arrives twice.
     */
    public void insertAndPlay(T[] input) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(input, this, 452122617908267L).isSupported) {
            return;
        }
        if (input == null || input.length <= 0) {
            return;
        }
        setInsertPlay(input[0], false);
        for (int i = 1; i < input.length; i++) {
            setInsertPlay(input[i], true);
            insertOffset++;
        }

        insertAt(currentIndex + 1, input);
        currentIndex++;
        if (snapListener != null) {
            snapListener.onIndexChanged(currentIndex);
        }
    }

    /**
     * position may run from 0 to size (size appends); otherwise the queue stays as it is. An
     * insert at or before the current index shifts it by the number of items so the same item
     * stays current: current 4, two items at 4, current becomes 6. The random order is rebuilt
     * after the listeners run. newItems must not be null.
     */
    public void insertAt(int position, T[] newItems) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(position, newItems, this, 452131207842861L).isSupported) {
            return;
        }

        ArrayList<T> list = new ArrayList<T>(newItems.length);
        for (int i = 0; i < newItems.length; i++) {
            list.add(newItems[i]);
            if (newItems[i] instanceof KGTalleRel && ((KGTalleRel) newItems[i]).getRecType() == 1) {
                recQueue.add(newItems[i]);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PlayQueue", " mRecQueue.add：" + ((KGTalleRel) newItems[i]).getSongDisplayName());
                }
            }
        }
        cacheList(list);
        if (position >= 0 && position <= queue.size()) {
            queue.addAll(position, list);
            if (position <= currentIndex) {
                currentIndex += list.size();
            }
            list.clear();
        }

        if (snapListener != null) {
            snapListener.onQueueEvent("add", this);
        }
        if (snapListener != null) {
            snapListener.onIndexChanged(currentIndex);
        }
        resetRandom(9);
    }

    /**
     * Starts a load batch (addForLoad ... notifyLoadFinish): chunks left in pendingList by an
     * unfinished addBatch are dropped so they cannot land in the loaded queue later.
     */
    public void beginBatch() {
        pendingList = null;
    }

    /**
     * Appends one item without touching currentIndex, the random order or the listeners;
     * notifyLoadFinish ends the load.
     */
    public void addForLoad(T source) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(source, this, 452139797777455L).isSupported) {
            return;
        }
        cacheSingle(source);
        queue.add(source);
        if (source instanceof KGTalleRel && ((KGTalleRel) source).getRecType() == 1) {
            recQueue.add(source);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayQueue", "addForLoadQueue mRecQueue.add：" + ((KGTalleRel) source).getSongDisplayName());
            }
        }
    }

    /**
     * Moves to the next item as an automatic advance, so in mode 2 it returns the current index
     * unchanged.
     */
    public synchronized int getNextIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452118322940970L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return advance(true);
    }

    /**
     * Empties the queue, random order and recQueue, sets currentIndex to -1, then sends the clean
     * event; exceptions are reported, not thrown.
     */
    public void clear() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 452161272614444L).isSupported) {
            return;
        }
        try {
            queue.clear();
            randomQueue.reset();
            recQueue.clear();
            currentIndex = invalidIndex;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (snapListener != null) {
            snapListener.onQueueEvent("clean", this);
        }
    }

    /**
     * Like clear() but keeps currentIndex and sends no event, so getCurrent returns null until a
     * valid index is set again.
     */
    public void clearQueueOnly() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 452165567581741L).isSupported) {
            return;
        }
        try {
            queue.clear();
            randomQueue.reset();
            recQueue.clear();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Read-only preview of the next index. Mode 1 steps and wraps from the last item to 0, and -1
     * gives 0. Mode 3 prefers a flagged item right after the current one, as advance does, and
     * otherwise asks randomQueue.peekNextIndex. Mode 2 and other modes return -1.
     */
    public int peekNextIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452058193397804L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        int result = invalidIndex;
        if (queue.size() <= 0) {
            return result;
        }
        switch (playMode) {
            case 1:
                if (currentIndex < queue.size() - 1) {
                    result = currentIndex + 1;
                } else {
                    result = 0;
                }
                break;
            case 3:
                if (currentIndex < queue.size() - 1 && isInsertItem(queue.get(currentIndex + 1))) {
                    result = currentIndex + 1;
                } else {
                    result = randomQueue.peekNextIndex();
                }
                break;
        }
        return result;
    }

    /** The playing position (the players' name for getCurrentIndex). */
    public int getPlayIndex() {
        return getCurrentIndex();
    }

    public void setPlayIndex(int index) {
        setCurrentIndex(index);
    }

    public int getCurrentIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452045308495913L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return currentIndex;
    }

    /**
     * Null when the queue is empty or currentIndex is out of range, -1 included.
     */
    public T getCurrent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452066783332398L);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            if (queue.size() > 0 && currentIndex >= 0 && currentIndex < queue.size()) {
                return queue.get(currentIndex);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * Out-of-range positions wrap to an end instead of failing: with 5 items, -1 gives item 4,
     * while 5 or 9 give item 0. An empty queue gives null.
     */
    public T getItem(int position) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(position, this, 452075373267496L);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        if (queue.size() > 0 && position < 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("PlayQueue", "getMedia pos invalid!!!" + position);
            }
            position = queue.size() - 1;
        } else if (queue.size() > 0 && position >= queue.size()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("PlayQueue", "getMedia pos invalid!!!" + position);
            }
            position = 0;
        }
        if (queue.size() > 0 && position >= 0 && position < queue.size()) {
            try {
                return queue.get(position);

            } catch (Exception e) {
                PlayerLogger.logPlayerEvent("PlayQueue", queue.size() + "-e:" + e.getLocalizedMessage());
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    /**
     * Works out the next index without moving. Unlike advance, modes 1 and 2 both step here,
     * wrapping from the last item to 0. Mode 3 prefers a flagged item right after the current one
     * and otherwise uses randomQueue.peekNextIndex. Other modes return currentIndex.
     */
    public synchronized int cacheNextIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452105438038575L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        if (queue.size() <= 0) {
            return invalidIndex;
        }

        if (nextIndexCached) {
            return cachedNextIndex;
        }
        cachedNextIndex = currentIndex;
        switch (playMode) {
            case 2:
            case 1: {
                if (currentIndex < queue.size() - 1) {
                    cachedNextIndex++;
                } else {
                    cachedNextIndex = 0;
                }
            }
            break;
            case 3: {
                // The >= -1 test keeps cachedNextIndex + 1 from going negative before queue.get is
                // called.
                if (currentIndex < queue.size() - 1 && cachedNextIndex >= -1 && isInsertItem(queue.get(cachedNextIndex + 1))) {
                    cachedNextIndex++;
                } else {
                    cachedNextIndex = randomQueue.peekNextIndex();
                }
            }
        }
        return cachedNextIndex;
    }

    public int getPlayMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452088258169387L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return playMode;
    }

    /**
     * Read-only counterpart of moveToPrevious: size 5, current 0 gives 4. Mode 3 uses
     * randomQueue.peekPreviousIndex, and other modes return currentIndex.
     */
    public synchronized int getPreviousIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452101143071278L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        if (queue.size() <= 0) {
            return invalidIndex;
        }
        int prevIndex = currentIndex;
        switch (playMode) {
            case 1:
            case 2: {
                if (prevIndex > 0) {
                    --prevIndex;
                } else {
                    prevIndex = queue.size() - 1;
                }
            }
            break;
            case 3: {
                prevIndex = randomQueue.peekPreviousIndex();
            }
        }
        return prevIndex;
    }

    /**
     * Returns the live list, not a copy; after setQueue swaps the list, a reference taken earlier
     * no longer follows the queue.
     */
    public List<T> getQueue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452036718560815L);
            if (proxy.isSupported) {
                return (List<T>) proxy.result;
            }
        }
        return queue;
    }

    public int size() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452041013528616L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return queue.size();
    }

    /**
     * Compares size with currentIndex + 1, so an empty queue with index -1 also counts as last.
     */
    public boolean isLast() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452174157516335L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return queue.size() == currentIndex + 1;
    }

    /**
     * Only sends loadQueueFinish, which ends an addForLoad sequence.
     */
    public void notifyLoadFinish() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 452144092745256L).isSupported) {
            return;
        }
        if (snapListener != null) {
            snapListener.onQueueEvent("loadQueueFinish", this);
        }
    }

    public interface OnQueueChangeListener<T> {
        void onQueueChanged(List<T> newQueue);
    }

    /**
     * Receives the index just before the wrap and the queue size.
     */
    public interface IPlayQueueCycleCallback {
        void onCycle(int index, int size);
    }

    /**
     * onQueueEvent gets an action name (remove, setPlayMode, setQueue, SetAfterToPlay, add, clean,
     * loadQueueFinish, moveTo) and this queue; onIndexChanged may carry an unchanged index.
     */
    public interface SnapQueueListener<T> {
        void onQueueEvent(String action, PlayQueue queue);

        void onIndexChanged(int newIndex);
    }

    /**
     * Swaps two entries. Invalid or equal positions change nothing, but both listener calls still
     * run. The random order is not rebuilt. Example of the index rule: current 3, oldPosition 5,
     * newPosition 1 gives current 4.
     */
    public void swapItems(int oldPosition, int newPosition) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(oldPosition, newPosition, this, 452169862549038L).isSupported) {
            return;
        }
        int size = queue.size();
        if (oldPosition >= 0 && oldPosition < size && newPosition >= 0 && newPosition < size && oldPosition != newPosition) {
            T temp = queue.get(oldPosition);
            queue.set(oldPosition, queue.get(newPosition));
            queue.set(newPosition, temp);
            // The moved current item is followed to its new position. Otherwise currentIndex stays
            // when it lies strictly outside the span of the two positions, and moves by one inside it.
            if (this.currentIndex == oldPosition) {
                this.currentIndex = newPosition;
            } else if ((this.currentIndex > oldPosition && this.currentIndex > newPosition) || (this.currentIndex < oldPosition && this.currentIndex < newPosition)) {
                //当前播放项不在当前重新排列的范围内
            } else if (oldPosition > newPosition) {
                //当前播放项在范围内，顺序往前排，当前播放索引后移动一位
                ++this.currentIndex;
            } else {
                --this.currentIndex;
            }
        }
        if (snapListener != null) {
            snapListener.onQueueEvent("moveTo", this);
        }
        if (snapListener != null) {
            snapListener.onIndexChanged(currentIndex);
        }
    }

    /**
     * A user skip: unlike getNextIndex it steps forward in mode 2 as well.
     */
    public synchronized int nextManual() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 452109733006376L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return advance(false);
    }

    /**
     * Only items that implement this carry an insert flag; all other items are never treated as
     * inserted.
     */
    public interface InsertData {
        void setInsertPlay(boolean insertPlay);

        boolean isInsert();
    }
}
