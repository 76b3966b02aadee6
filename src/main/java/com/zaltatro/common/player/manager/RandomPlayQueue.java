/*
 * Produces a shuffled play order for a queue of queueSize items, as indices 0 to queueSize-1.
 * randomArray holds the order drawn so far and currentIndex is the position in it, while cacheList
 * is the pool of indices not yet drawn in the current round, refilled with every index when a draw
 * finds it empty. Moving or peeking past either end of randomArray draws one more index from the
 * pool, appends it (or prepends it when going back) and retries, and the list is trimmed by
 * queueSize entries once it reaches three times queueSize. resetRandom, markPlayed and
 * markPlayedRange rebuild the pool when the queue changes or a first item is fixed.
 */
package com.zaltatro.common.player.manager;

import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RandomPlayQueue  {

    /**
     * Number of items being shuffled; NO_INDEX or any value up to 0 makes the move and peek
     * lookups return NO_INDEX.
     */
    protected int queueSize = NO_INDEX;
    /**
     * Multiplier for the history cap: randomArray is trimmed once it holds queueSize * 3 entries.
     */
    protected final int bufferWindow = 3;

    public static int NO_INDEX = -1;

    /**
     * Drawn order of queue indices; copy-on-write, so each iteration, as in the log lines, works
     * on a snapshot.
     */
    protected final CopyOnWriteArrayList<Integer> randomArray = new CopyOnWriteArrayList<>();

    /**
     * Indices not yet drawn in the current round; draws remove from it, and an empty pool is
     * refilled with 0 to queueSize-1.
     */
    protected List<Integer> cacheList = new CopyOnWriteArrayList<>();

    /**
     * Position in randomArray, not a queue index; NO_INDEX before the first move.
     */
    protected volatile int currentIndex = NO_INDEX;




    public interface ResetFrom {
    }
    /**
     * from is only logged. A positive size clears history and pool and refills the pool but leaves
     * currentIndex as it was; any other size also sets currentIndex to NO_INDEX.
     */
    public void resetRandom(@IntRange(from = Integer.MIN_VALUE) int queueSize, @IntRange(from = Integer.MIN_VALUE) int from) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(queueSize, from, this, 451370998620204L).isSupported) {
            return;
        }
        try {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugFormat("RandomPlayQueue", "resetRandom queueSize:%d, from:%s", queueSize, from);
            }

            this.queueSize = queueSize;
            if (queueSize > 0) {

                this.randomArray.clear();
                this.cacheList.clear();
                cacheList.addAll(buildIndexList(queueSize));

            } else {

                this.randomArray.clear();
                this.cacheList.clear();
                this.currentIndex = NO_INDEX;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Returns every field to its empty state, including queueSize, so lookups give NO_INDEX until
     * resetRandom sets a size.
     */
    public void reset() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451366703652907L).isSupported) {
            return;
        }
        try {
            if (this.randomArray != null) {
                this.randomArray.clear();
            }
            if (this.cacheList != null)
                cacheList.clear();

            currentIndex = NO_INDEX;
            queueSize = NO_INDEX;

        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Advances currentIndex and returns the queue index at the new position.
     */
    public int moveNext() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451396768424490L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int nextIndex = getNextIndex(true);
        return nextIndex;
    }

    public int movePrevious() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451405358359084L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int previousIndex = getPreviousIndex(true);
        return previousIndex;
    }

    /**
     * Same lookup as movePrevious without stepping back, though a draw at the front still prepends
     * to randomArray and raises currentIndex by one, so it keeps pointing at the same entry.
     */
    public int peekPreviousIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451401063391787L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int index = getPreviousIndex(false);
        return index;
    }

    /**
     * Looks up the next index without advancing; at the end of randomArray it still draws and
     * appends one index.
     */
    public int peekNextIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451392473457193L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int index = getNextIndex(false);
        return index;
    }

    /**
     * The argument is not read; with a positive size the position is cleared and the pool is
     * rebuilt for queueSize - 1 items, e.g. 5 becomes 4.
     */
    public void onQueueChanged(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int queueString) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(queueString, this, 451388178489896L).isSupported) {
            return;
        }
        if (randomArray == null || queueSize <= 0) {
            return;
        }
        currentIndex = NO_INDEX;
        resetRandom(queueSize - 1, 0);
    }

    private int getPreviousIndex(boolean increase) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(increase, this, 451409653326381L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            if (queueSize <= 0) return NO_INDEX;

            Log.d(TAG, "previous" +
                    " mCurrentIndexOfRandomArray:" + currentIndex +
                    " ,mRandomArray: " + randomArray + ",cacheListSize:" + cacheList.size());

            // Inside the history, step back one entry; at position 0 or NO_INDEX, a new index is
            // drawn and put at the front.
            if (currentIndex > 0) {
                int index = currentIndex - 1;
                if (increase) {
                    currentIndex = index;
                }
                return getRandomItem(index);
            } else {
                if (cacheList.size() == 0) {
                    cacheList.addAll(buildIndexList(queueSize));
                }

                int item = pickRandom(cacheList);
                cacheList.remove((Integer) item);

                    // Avoid the same item twice in a row at the front
                    if (cacheList.size() >= 1
                            && randomArray.size() > 0 && item == randomArray.get(0)) {
                        // If the draw equals the current first entry and another index remains, a
                        // second draw replaces it and the first goes back to the pool.
                        int second = pickRandom(cacheList);
                        cacheList.remove((Integer) second);
                        cacheList.add(item);
                        item = second;
                    }
                    // Prepending moves every entry up one place, which the currentIndex++ below
                    // makes up for.
                    randomArray.add(0, item);

                    // At the cap, the last queueSize entries are dropped from the end, e.g.
                    // queueSize 4 and 12 entries keep the first 8; currentIndex is not shifted
                    // here.
                    if (randomArray.size() >= queueSize * bufferWindow) {
                        List<Integer> temp = new ArrayList<>();
                        temp.addAll(randomArray.subList(0, randomArray.size() - queueSize));
                        randomArray.clear();
                        randomArray.addAll(temp);
                    }
                    currentIndex++;
                    // Retry now that an entry exists before the current position; starting from
                    // NO_INDEX the count only reaches 0, so one more draw is made first.
                    return getPreviousIndex(increase);
                }


        } catch (Exception e) {
            // Any failure is logged and reported, and NO_INDEX is returned.
            DebugLog.logException(TAG, e);
            ERM.getInstance().reportException(11847962, e);
            return NO_INDEX;
        }
    }

    /**
     * Returns the entry at position index; outside randomArray it gives 0 when the list has
     * entries and NO_INDEX when it is empty.
     */
    public int getRandomItem(int index) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 451379588554798L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, "getRandomItem index: " + index + ", mRandomIndexArray: " + randomArray);
        }
        if (index >= 0 && index < randomArray.size()) {
            return randomArray.get(index);
        }
        if (randomArray.size() > 0) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, "getRandomItem return 0");
            }
            return 0;
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logWithStackTrace(TAG + "getRandomItem return -1", 1);
            }
            return NO_INDEX;
        }
    }

    private int getNextIndex(boolean increase) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(increase, this, 451413948293678L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (queueSize <= 0) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, "getNextIndex return -1");
            }
            return NO_INDEX;
        }
        // While a later entry exists, step forward one; at the end, draw and append one index and
        // try again.
        if (currentIndex < randomArray.size() - 1) {
            int index = currentIndex + 1;

            if (increase) {
                currentIndex = index;
            }
            return getRandomItem(index);
        } else {
            try {
                if (cacheList.size() == 0) {
                    List<Integer> initList = buildIndexList(queueSize);
                    cacheList.addAll(initList);
                }

                int item = pickRandom(cacheList);
                cacheList.remove((Integer) item);
                // Avoid the same item twice in a row at the end
                if (cacheList.size() >= 1
                        && randomArray.size() > 0 && item == randomArray.get(randomArray.size() - 1)) {
                    // A draw equal to the last entry is swapped for a second draw when the pool
                    // still has another index, so back-to-back repeats are avoided whenever the
                    // pool offers an alternative.
                    int second = pickRandom(cacheList);
                    cacheList.remove((Integer) second);
                    cacheList.add(item);
                    item = second;
                }
                randomArray.add(item);

                // Drop the oldest queueSize entries once the history is full
                if (randomArray.size() >= queueSize * bufferWindow) {
                    List<Integer> temp = new ArrayList<>();
                    temp.addAll(randomArray.subList(queueSize, randomArray.size()));
                    randomArray.clear();
                    randomArray.addAll(temp);
                    // For example, with queueSize 4 and 12 entries after the append, the first 4
                    // are dropped, 8 remain and currentIndex drops by 4, so it still points at the
                    // same entry.
                    currentIndex -= queueSize;
                }

                // The retry finds a later entry and returns it, moving currentIndex only when
                // increase is true.
                return getNextIndex(increase);
            } catch (Exception e) {
                DebugLog.logException(TAG, e);
                ERM.getInstance().reportException(11847962, e);
                // Failures here return 0, not NO_INDEX as on the backward path.
                return 0;
            }
        }
    }


    /**
     * Gives [0, 1, ..., size-1]; a size of 0 or less gives an empty list.
     */
    public List<Integer> buildIndexList(@IntRange(from = Integer.MIN_VALUE) int size) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 451375293587501L);
            if (result.isSupported) {
                return (List<Integer>) result.result;
            }
        }
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < size; ++i) {
            list.add(i);
        }
        return list;
    }

    private int pickRandom(List<Integer> list) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, this, 451422538228776L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // An empty or null pool yields NO_INDEX.
        if (list == null || list.size() == 0) {
            return NO_INDEX;
        }
        int length = list.size();
        // Scaling by 100 and then taking % length keeps the index in 0..length-1, e.g. length 4
        // and a random 0.37 give 148 % 4 = 0.
        int index = (int) (Math.random() * 100.0D * (double) length) % length;
        int item = 0;
        try {
            // A missing slot or a null entry falls back to 0.
            Integer temp = list.get(index);
            if (temp != null)
                item = temp;
        } catch (IndexOutOfBoundsException e) {
        }
        return item;
    }
    private static final String TAG = "RandomPlayQueue";

    /**
     * distance 0 returns the current entry; larger distances draw and append until randomArray
     * reaches currentIndex + distance, without moving currentIndex.
     */
    public int peekIndexAhead(
            @IntRange(from = 0) int distance
    ) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(distance, this, 451418243260975L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (queueSize <= 0) return NO_INDEX;
        // currentIndex < size - distance is the same as currentIndex + distance being a valid
        // position.
        if (currentIndex < randomArray.size() - distance) {
            int index = currentIndex + distance;
            return getRandomItem(index);
        } else {
            try {
                if (cacheList.size() == 0) {
                    cacheList.addAll(buildIndexList(queueSize));
                }
                int item = pickRandom(cacheList);
                cacheList.remove((Integer) item);

                if (cacheList.size() >= 1
                        && randomArray.size() > 0 && item == randomArray.get(randomArray.size() - 1)) {
                    int second = pickRandom(cacheList);
                    cacheList.remove((Integer) second);
                    cacheList.add(item);
                    item = second;
                }
                randomArray.add(item);

                if (randomArray.size() >= queueSize * bufferWindow) {
                    List<Integer> temp = new ArrayList<>();
                    temp.addAll(randomArray.subList(queueSize, randomArray.size()));
                    randomArray.clear();
                    randomArray.addAll(temp);
                    // The trim shifts currentIndex exactly as on the forward path, so the peeked
                    // offset stays relative to the same entry.
                    currentIndex -= queueSize;
                }
                // Each pass adds one entry and retries until the position exists.
                return peekIndexAhead(distance);
            } catch (Exception e) {
                DebugLog.logException(TAG, e);
                ERM.getInstance().reportException(11847962, e);
                return 0;
            }

        }
    }

    /**
     * For a valid queue index, the pool is rebuilt, that index is removed from it and becomes the
     * only history entry, so position 0 points at it; e.g. queueSize 5 and index 2 leave pool [0,
     * 1, 3, 4] and history [2]. currentIndex becomes 0 even when the index is out of range.
     */
    public void markPlayed(int lastCurrentIndex) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(lastCurrentIndex, this, 451426833196073L).isSupported) {
            return;
        }
        try {
            if (lastCurrentIndex >= 0 && lastCurrentIndex < queueSize ) {

                resetRandom(queueSize, 4);

                cacheList.remove((Integer) lastCurrentIndex);
                randomArray.add(lastCurrentIndex);
            }
            currentIndex = 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Like markPlayed, but end becomes the new queueSize and start the first history entry; start
     * must be at least 0 and below end, otherwise only currentIndex is set to 0.
     */
    public void markPlayedRange(
            @IntRange(from = Integer.MIN_VALUE) int start,
            @IntRange(from = Integer.MIN_VALUE) int end
    ) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(start, end, this, 451431128163370L).isSupported) {
            return;
        }
        try {
            if (start >= 0 && start < end) {

                resetRandom(end, 4);

                cacheList.remove((Integer) start);
                randomArray.add(start);
            }
            currentIndex = 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
