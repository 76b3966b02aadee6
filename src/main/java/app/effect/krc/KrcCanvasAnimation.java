/*
 * Wraps a native lyric-animation object whose handle is kept in nativePtr and created through
 * SVAENativeInterface when the native library is already loaded. Each method first checks the
 * library flag and then checks that the handle is nonzero. If both hold, it forwards its arguments
 * to the matching native function. Otherwise it does nothing or returns a neutral default: false,
 * 0, or 1 for particle speed. KrcCanvasDataManager uses it in this order: construct, initWithJson,
 * cleanRows, addOneRow and addOneWord, setIsLrc, setPreludePoint, configAnimationRows, then
 * updateTimestamp and the per-line getters, and release last.
 */
package app.effect.krc;

import aeeffectlib.Render.SVAENativeInterface;

public class KrcCanvasAnimation {
    /**
     * The library flag is read only here when creating the handle, so if it is false at
     * construction nativePtr stays 0. Every later call on this instance then takes the
     * early-return path, even if the flag becomes true afterwards.
     */
    public KrcCanvasAnimation()
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        nativePtr = SVAENativeInterface.createKrcCanvasAnimation();
    }

    /**
     * Appends one row's start time, end time and weight to the native row list. The manager adds
     * rows in the same order as its krcRows list, so a row's position here matches its index
     * there.
     */
    public void addOneRow(final long startTime, final long endTime, final float weight)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        if (nativePtr == 0) {
            return;
        }

        SVAENativeInterface.krcCanvasAnimationAddOneRow(nativePtr,
                startTime,
                endTime,
                weight);
    }

    /**
     * rowIndex is the position of a row in the order rows were added. The manager passes its loop
     * index right after adding that row, so each word attaches to the row just added.
     */
    public void addOneWord(final int rowIndex, final long startTime, final long endTime, final float weight)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        if (nativePtr == 0) {
            return;
        }

        SVAENativeInterface.krcCanvasAnimationAddOneWord(nativePtr,
                rowIndex,
                startTime,
                endTime,
                weight);
    }

    /**
     * The manager calls this before refilling rows, so rows from a previous lyric are not mixed
     * with the new ones.
     */
    public void cleanRows()
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        if (nativePtr == 0) {
            return;
        }

        SVAENativeInterface.krcCanvasAnimationCleanKrcRows(nativePtr);
    }

    /**
     * The manager calls this once, after every row and word has been added and the LRC flag and
     * prelude point have been set.
     */
    public void configAnimationRows()
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        if (nativePtr == 0) {
            return;
        }

        SVAENativeInterface.krcCanvasAnimationConfigAnimationRows(nativePtr);
    }

    /**
     * The manager passes its JSON path here. A false result, including the one returned when the
     * library or handle is missing, makes the manager mark the effect resource as not ready.
     */
    public boolean initWithJson(final String directory)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return false;
        }
        if (nativePtr == 0) {
            return false;
        }

        return SVAENativeInterface.krcCanvasAnimationInitWithJSON(nativePtr,
                directory);
    }

    /**
     * lineIndex here and in the other getters is a display-line index from 0 to getLineCount()
     * minus 1, not a row index; getRowIndex maps one to the other.
     */
    public boolean hasParticle(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return false;
        }
        if (nativePtr == 0) {
            return false;
        }

        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcHasParticle(nativePtr,
                lineIndex);
    }

    public float getLinePositionY(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcLinePositionY(nativePtr,
                lineIndex);
    }

    public float getLineScale(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcLineScale(nativePtr,
                lineIndex);
    }

    /**
     * The manager builds per-frame data only for display lines below this count, and for at most
     * three of them.
     */
    public int getLineCount()
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcLineCount(nativePtr);
    }

    /**
     * The manager treats a negative result as meaning the display line has no row. A nonnegative
     * result is used as an index into its krcRows list.
     */
    public int getRowIndex(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcRowIndex2(nativePtr,
                lineIndex);
    }

    public float getOpacity(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcOpacity(nativePtr,
                lineIndex);
    }

    public float getProgress(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcProgress(nativePtr,
                lineIndex);
    }

    public int getParticleWordCount(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcGetParticleWordCount(nativePtr,
                lineIndex);
    }

    public float getParticleX(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcGetParticleX(nativePtr,
                lineIndex);
    }

    public float getParticleY(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcGetParticleY(nativePtr,
                lineIndex);
    }

    public float getParticleWidth(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcGetParticleWidth(nativePtr,
                lineIndex);
    }

    /**
     * The fallback is 1 rather than 0 because this value is a speed factor.
     * KrcCanvasParticleEmit.reset clamps speeds into the range 1 to 1.5 anyway.
     */
    public float getParticleSpeed(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 1.f; //速度默认返回1
        }
        if (nativePtr == 0) {
            return 1.f; //速度默认返回1
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcGetParticleSpeed(nativePtr,
                lineIndex);
    }

    public boolean hasMelt(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return false;
        }
        if (nativePtr == 0) {
            return false;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcHasMelt(nativePtr,
                lineIndex);
    }

    public int getMeltNum(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasMeltNum(nativePtr,
                lineIndex);
    }

    public int getSeqNum(final int lineIndex)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return 0;
        }
        if (nativePtr == 0) {
            return 0;
        }
        return SVAENativeInterface.krcCanvasAnimationGetCanvasKrcSeqNum(nativePtr,
                lineIndex);
    }

    /**
     * Advances the native animation to the given time, which the manager documents as
     * milliseconds. The per-line getters read state computed for the most recent timestamp.
     */
    public void updateTimestamp(float time)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        if (nativePtr == 0) {
            return;
        }
        SVAENativeInterface.krcCanvasAnimationUpdateTimestamp(nativePtr,
                time);
    }

    /**
     * The manager sets this from the lyric parameter after the rows are added and before
     * configAnimationRows.
     */
    public void setIsLrc(final boolean isLrc)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        if (nativePtr == 0) {
            return;
        }

        SVAENativeInterface.krcCanvasAnimationSetIsLrc(nativePtr,
                isLrc);
    }

    /**
     * The manager also stores this value itself and reapplies it after each successful
     * initWithJson, because it may be set before this object exists.
     */
    public void setShowLineCount(final int lineCount)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        if (nativePtr == 0) {
            return;
        }

        SVAENativeInterface.krcCanvasAnimationSetShowLineCount(nativePtr,
                lineCount);
    }

    public void setPreludePoint(final long preludePoint)
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        if (nativePtr == 0) {
            return;
        }

        SVAENativeInterface.krcCanvasAnimationSetPreludePoint(nativePtr,
                preludePoint);
    }

    /**
     * Zeroing nativePtr after freeing the handle makes a repeated release do nothing. It also
     * makes every other method return its default afterwards.
     */
    public void release()
    {
        if (!SVAENativeInterface.isLibraryLoaded) {
            return;
        }
        if (nativePtr != 0) {
            SVAENativeInterface.releaseKrcCanvasAnimation(nativePtr);
            nativePtr = 0;
        }
    }

    /**
     * A value of 0 means there is no native object. Every method checks this before using the
     * handle.
     */
    public long nativePtr = 0;
}
