/*
 * Feeds generated audio to a player as raw 24 kHz mono 32-bit float little-endian PCM. Producers
 * call onByteDataReceived with numbered chunks, and each chunk is split into a head (93.75%) and a
 * tail. The head is crossfaded with the previous chunk's tail and queued in pendingAudio, while
 * the player drains the queue through read() and polls isEndOfStream(). The chunk with index 4
 * sets endOfStream and starts a background save of all received heads; handleError also ends the
 * stream once the queue is empty.
 */
package app.priretro;

import com.zaltatro.aiusersong.service.aidl.InferData;
import com.zaltatro.aiusersong.utils.PrireTroInterpreterUtils;
import com.zaltatro.common.player.kugouplayer.IAISoundDataProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.ModelInferPlayerEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AiSoundDataProvider implements IAISoundDataProvider {
    public static long inferDurationMs = 3000L;
    public static long inferSampleCount = 5L;
    /**
     * Guarded by lock; holds heads waiting to be read, oldest first.
     */
    List<byte[]> pendingAudio = new ArrayList<>();
    /**
     * Tail of the last received chunk, used only to blend into the start of the next chunk.
     */
    byte[] previousTail;
    ModelInferPlayerEntity entity;
    int lastIndex;
    /**
     * Every processed head in arrival order, kept even after destroy, for saving to a file.
     */
    List<byte[]> recordedChunks = new ArrayList<>();
    final Object lock = new Object();
    AtomicBoolean started = new AtomicBoolean(false);
    AtomicBoolean endOfStream = new AtomicBoolean(false);
    AtomicBoolean errorOccurred = new AtomicBoolean(false);
    AtomicBoolean destroyed=new AtomicBoolean(false);
    public AiSoundDataProvider(ModelInferPlayerEntity entity){
        this.entity=entity;
    }
    private void saveRecordedChunks(){
        if(entity==null){
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String fileAbPath = PrireTroInterpreterUtils.getOutputFile(entity).getAbsolutePath();
                DebugLog.logErrorPair("AISoundDataProvider", "onReceivedEnd save to :"+fileAbPath);
                // Snapshot copy, so the write iterates a separate list before the shared one is
                // cleared.
                List<byte[]> list = new ArrayList<>(recordedChunks);
                writeChunksToFile(fileAbPath,list);
                recordedChunks.clear();
            }
        });
    }

    private byte[] blendWithPrevious(byte[] currentAudioData, byte[] previousTail) {
        if (currentAudioData == null) {
            DebugLog.logWarning("AISoundDataProvider", "processAudioData: currentAudioData is null. Returning original data.");
            return currentAudioData; // Return the input directly
        }

        byte[] blendedData = null;
        // 19200 bytes is 4800 float samples, 0.2 s at 24 kHz. Blending needs at least this much on
        // both sides, and a tail that long needs a chunk of at least 307200 bytes, since 307200 ×
        // 0.0625 = 19200.
        final int OVERLAP_SIZE = 4800 * 4;
        if (previousTail != null && previousTail.length >= OVERLAP_SIZE && currentAudioData.length >= OVERLAP_SIZE ) {
            DebugLog.logDebugPair("AISoundDataProvider", "Blending audio...");
            blendedData = AiSoundFadeInOut.crossfadeBlend(
                    currentAudioData,
                    previousTail
            );
            if (blendedData == null) {
                DebugLog.logErrorPair("AISoundDataProvider", "Error: handleFadeInFadeOut returned null.");
            }
        }

        byte[] outputData;
        if (blendedData != null) {
            // Because currentAudioData is at least OVERLAP_SIZE here, the output length equals the
            // input length: for a 288000-byte head, 288000 − 19200 + 19200 = 288000, with the
            // first 19200 bytes replaced by the crossfade.
            int overlapToRemove=currentAudioData.length<OVERLAP_SIZE?0:OVERLAP_SIZE;
            int blendToUse=currentAudioData.length<OVERLAP_SIZE?currentAudioData.length:blendedData.length;
            outputData = new byte[currentAudioData.length - overlapToRemove + blendToUse];
            System.arraycopy(blendedData, 0, outputData, 0, blendedData.length);
            System.arraycopy(currentAudioData, blendedData.length, outputData, blendedData.length, currentAudioData.length - blendedData.length);
            DebugLog.logDebugPair("AISoundDataProvider", "--> Using Blended Data.  Blended Length: " + blendedData.length + " OutputData length:" + outputData.length);
        } else {
            outputData = currentAudioData;
            DebugLog.logWarning("AISoundDataProvider", "No blend performed, using currentAudioData directly. currentAudioData.length " + currentAudioData.length);
        }

        return outputData;
    }

    /**
     * Static and synchronized, so writes from all instances are serialized. The file is
     * overwritten, null or empty chunks are skipped, and the method returns false on bad arguments
     * or an IOException.
     */
    public static synchronized boolean writeChunksToFile(String filePath, List<byte[]> dataChunks) {
        if (filePath == null || filePath.isEmpty() || dataChunks == null) {
            System.err.println("Error: Invalid input parameters.");
            return false;
        }

        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            for (byte[] chunk : dataChunks) {
                if (chunk != null && chunk.length > 0) {
                    fos.write(chunk);
                }
            }
            return true;
        } catch (IOException e) {
            DebugLog.logErrorPair("AISoundDataProvider", "Error writing to file: " + e.getMessage());
            return false;
        }
    }

    @Override
    public int getPcmSampleRate() {
        return 24000;
    }

    @Override
    public int getPcmChannels() {
        return 1;
    }

    @Override
    public String getPcmFormat() {
        return "f32le";
    }

    @Override
    public boolean isRawPcm() {
        return true;
    }

    @Override
    public byte[] read() {
        // The unlocked check avoids taking the lock when the queue is empty; the check is repeated
        // under the lock before removing.
        if (!pendingAudio.isEmpty()) {
            synchronized (lock) {
                if (!pendingAudio.isEmpty()) {
                    DebugLog.logDebugPair("AISoundDataProvider", "byte read :"+lastIndex+" size:"+pendingAudio.size());
                    return pendingAudio.remove(0);
                }
            }
        }
        return new byte[0];
    }

    @Override
    public boolean isEndOfStream() {
        // End is reported only after every queued chunk has been read.
        return (endOfStream.get()||errorOccurred.get())&&pendingAudio.isEmpty();
    }

    public void handleError(int errorCode) {
        DebugLog.logDebugPair("AISoundDataProvider", "onError :"+errorCode);
        errorOccurred.set(true);
    }

    public void handleInferData(final InferData data) {
        DebugLog.logDebugPair("AISoundDataProvider", "onObjectReceived myData:"+data);
        // Only onToneOffset events are handled. The tone value is written as text to the entity's
        // input file on a background task, and the write is skipped when that file is null.
        if(data!=null&&"onToneOffset".equals(data.name)){
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File input = PrireTroInterpreterUtils.getInputFile(entity);
                    if(input==null){
                        return;
                    }
                    FileUtil.writeString(input.getAbsolutePath(), String.valueOf(data.tone));
                }
            });
        }
    }

    @Override
    public void destroy() {
        destroyed.set(true);
        // The queue is cleared under the lock, and later chunks are not queued because
        // onByteDataReceived checks destroyed.
        synchronized (lock) {
            pendingAudio.clear();
        }
    }

    @Override
    public long totalBytes() {
        // 24000 × 1 × 60 = 1,440,000.
        return (long) getPcmSampleRate() * getPcmChannels() * 60L;
    }

    public void onByteDataReceived(byte[] byteArray, int index) {
        DebugLog.logDebugPair("AISoundDataProvider", "onByteDataReceived byteArray:"+byteArray.length+" index:"+index);
        byte[][] split = ByteArraySplitter.splitByRatio(byteArray, 0.9375);
        byte[] useBytes = split[0];
        // The first chunk has no previous tail and is queued unblended. A tail is never queued
        // itself, so the last chunk's tail is not played.
        if(previousTail!=null) {
            useBytes = blendWithPrevious(useBytes, previousTail);
        }
        previousTail =split[1];

        DebugLog.logDebugPair("AISoundDataProvider", "onByteDataReceived useBytes:"+useBytes.length+" index:"+index);
        recordedChunks.add(useBytes);
        synchronized (lock) {
            if(!destroyed.get()) {
                pendingAudio.add(useBytes);
            }
            lastIndex=index;
            // Index 4 is treated as the last chunk: it triggers the file save and sets
            // endOfStream.
            if (index == 4) {
                DebugLog.logDebugPair("AISoundDataProvider", "onByteDataReceived set flagEof");
                saveRecordedChunks();
                endOfStream.set(true);
            }
        }
    }
}
