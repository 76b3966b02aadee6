/*
 * Filters monitoring events and forwards those that pass to an IKGUpload listener. uploadCount
 * acts as a budget: most forwarding paths increment it, and once it reaches 100 isUploading and
 * isBusy turn false and those paths stop. isBusy is also false until setUploadListener supplies a
 * listener. Repeats are suppressed with lists of already-reported activity names and stack hashes,
 * and reportSummary keeps per-task running sums so later summaries are sent as periodic averages.
 */
package monitor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;

import app.tordevia.TordeVia;
import com.zaltatro.common.app.monitor.blockcanary.BlockCanaryHelper;
import com.zaltatro.monitorupload.IKGUpload;
import com.zaltatro.monitorupload.IServerOpt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MonitorServerOpt implements IServerOpt {
   private IKGUpload uploader;
   private TordeVia reporter;
   /**
    * Only ever incremented in this class; isUploading compares it with 100.
    */
   private AtomicInteger uploadCount = new AtomicInteger();
   /**
    * Activity names already sent through onStart, so each is sent once.
    */
   private List<String> reportedStacks = new ArrayList<>();
   /**
    * Absolute hash values of first stack lines already sent through onFailure.
    */
   private List<Integer> reportedHashes = new ArrayList<>();
   /**
    * Per task name running sums, created by the first qualifying summary for that name.
    */
   private Map<String, MonitorServerOpt.SampleStats> statsByKey = new HashMap<>();
   /**
    * Messages in this list are dropped by onTaskFinished before anything is counted.
    */
   private List<String> ignoredActivities = new ArrayList<String>() {
      {
         this.add("com.zaltatro.common.base.MainFragmentContainer");
         this.add("com.zaltatro.android.app.MediaActivity");
         this.add("com.zaltatro.android.app.ListenSlideFragment");
      }
   };

   /**
    * Sends stackLines to onFilesReady, except that a list of more than four lines is collapsed to
    * its last line, which also goes to onProgress. A list of four or fewer lines is always sent
    * whole, and this path never touches uploadCount.
    */
   private void reportRepeated(List<String> stackLines) {
      int count = stackLines.size();
      boolean repeated = false;
      if (count > 4) {
         // when the first four lines are identical, only the last line is reported
         for(int i = 0; i < count; ++i) {
            // Reaching i equal to 3 means pairs 0-1, 1-2 and 2-3 all matched, e.g. a,a,a,a,b sends
            // only b, while a,a,b,a,a is sent whole.
            if (i + 1 == 4) {
               repeated = true;
               break;
            }

            if (!TextUtils.equals(stackLines.get(i), stackLines.get(i + 1))) {
               break;
            }
         }

         if (repeated) {
            String msg = stackLines.get(count - 1);
            this.uploader.onProgress(msg);
            List<String> identicalLines = new ArrayList<>();
            identicalLines.add(msg);
            this.uploader.onFilesReady(identicalLines);
         }
      }

      if (!repeated) {
         this.uploader.onFilesReady(stackLines);
      }
   }

   /**
    * True when any threshold is crossed: twoP ratio above 0.2, frozen ratio above 0.05, fps value
    * under 70, or batteryTemp at least 3.0, e.g. 10 frozen frames of 100 gives 0.1, so true.
    */
   private boolean shouldUpload(float batteryTemp, float twoPJankyRatio, float frozenJankyRatio, int averageFps) {
      return twoPJankyRatio > 0.2F || frozenJankyRatio > 0.05F || averageFps < 70 || batteryTemp >= 3.0F;
   }

   @Override
   public void setWhiteList(List<String> stackLines) {
      // Runs regardless of isBusy; only the hash-based report below is gated and counted.
      this.reportRepeated(stackLines);
      if (this.isBusy() && stackLines.size() > 0) {
         // Different first lines with the same hash value are treated as one and reported once.
         int hash = Math.abs(stackLines.get(0).hashCode());
         if (!this.reportedHashes.contains(hash)) {
            this.uploadCount.incrementAndGet();
            this.reportedHashes.add(hash);
            this.uploader.onFailure(hash, stackLines.get(0));
         }
      }
   }

   @Override
   public void setDebug(boolean debug) {
      // Before reset has created a reporter, only an error is logged.
      if (this.reporter != null) {
         this.reporter.setFragmentEnabled(debug);
      } else {
         Log.e("zlx_monitor", "WTF");
      }
   }

   @Override
   public boolean isEnabled() {
      return false;
   }

   @MainThread
   @Override
   public void setUploadEnabled(boolean enabled, String activityName) {
      // Only a disable, enabled false, for a name not seen before is forwarded to onStart, once
      // per name, using one unit of the budget.
      if (this.isBusy() && !enabled && !this.reportedStacks.contains(activityName)) {
         this.uploadCount.incrementAndGet();
         this.reportedStacks.add(activityName);
         this.uploader.onStart(activityName);
      }
   }

   @MainThread
   @Override
   public void reportSummary(boolean immediately, String testTaskName, String activityName, TordeVia.JankyEntity entity) {
      if (this.isBusy() && entity != null && entity.totalFrame > 0) {
         float twoPJankyPercent = (float)entity.twoPJanky / (float)entity.totalFrame;
         float frozenJankyPercent = (float)entity.frozenJanky / (float)entity.totalFrame;
         // Example: 200 frames with secondCounter 50 gives 100 minus 25, i.e. 75, and 50 twoPJanky
         // frames gives a ratio of 0.25, which passes shouldUpload.
         int averageFps = 100 - entity.secondCounter * 100 / entity.totalFrame;
         // A secondCounter above totalFrame makes the value negative; it is then set to 0, which
         // counts as under 70.
         if (averageFps < 0 || averageFps > 100) {
            averageFps = 0;
         }

         if (this.shouldUpload(entity.batteryT, twoPJankyPercent, frozenJankyPercent, averageFps)) {
            if (this.statsByKey.containsKey(testTaskName)) {
               // accumulate samples and report their averages once the threshold is reached, then double the threshold
               MonitorServerOpt.SampleStats stats = this.statsByKey.get(testTaskName);
               stats.sumX += (float)entity.twoPJanky;
               stats.sumY += (float)entity.frozenJanky;
               stats.sumSamples += entity.totalFrame;
               stats.sumIdle += entity.secondCounter;
               // A batteryT of -1 is left out of both the battery sum and its count.
               if (stats.sumRatio != -1.0F && entity.batteryT != -1.0F) {
                  stats.sumRatio += entity.batteryT;
                  ++stats.ratioCount;
               }

               ++stats.sampleIndex;
               // A flush also needs at least one frame and one battery reading. With the initial
               // threshold of 5 the first flush comes on the fifth accumulated summary, the next
               // after 10 more, then 20; without a battery reading sampleIndex keeps growing past
               // the threshold.
               if (stats.sampleIndex >= stats.flushThreshold && stats.sumSamples > 0 && stats.ratioCount > 0) {
                  stats.flushThreshold <<= 1;
                  float avgTwoPRatio = stats.sumX / (float)stats.sumSamples;
                  float avgFrozenRatio = stats.sumY / (float)stats.sumSamples;
                  // No subtraction from 100 here: 50 idle over 200 frames gives 25, which
                  // shouldUpload then compares with 70.
                  int avgIdle = stats.sumIdle * 100 / stats.sumSamples;
                  float avgBattery = stats.sumRatio / (float)stats.ratioCount;
                  // flushThreshold is not cleared, so the doubled value holds for the next round.
                  stats.reset();
                  // The averages are tested again, and the budget is charged only when
                  // reportMetrics returns true.
                  if (this.shouldUpload(avgBattery, avgTwoPRatio, avgFrozenRatio, avgIdle)
                     && this.uploader.reportMetrics(immediately, testTaskName, activityName, avgTwoPRatio, avgFrozenRatio, avgBattery, avgIdle)) {
                     this.uploadCount.incrementAndGet();
                  }
               }
            } else {
               if (this.uploader.reportMetrics(immediately, testTaskName, activityName, twoPJankyPercent, frozenJankyPercent, entity.batteryT, averageFps)) {
                  this.uploadCount.incrementAndGet();
               }

               // The new stats start empty; this first summary's values are not added to them.
               this.statsByKey.put(testTaskName, new MonitorServerOpt.SampleStats());
            }
         }
      }
   }

   @Override
   public void setUploadListener(IKGUpload listener) {
      // isBusy stays false until this supplies a non-null listener.
      this.uploader = listener;
   }

   @Override
   public void recordFrame(Object activityName, boolean isPicture, float fps, int frameNum) {
      try {
         if (!this.isBusy()) {
            if (!this.isUploading()) {
               this.reporter.release();
            }
         } else {
            this.reporter.onFrameEvent(activityName, frameNum, fps);
         }
      } catch (Exception e) {
      }
   }

   @Override
   public void onServerResult(boolean serverError, boolean forceUpload, String manualFlag, String response) {
      if (this.isBusy()) {
         // Each forwarded server result uses one unit of the budget.
         this.uploadCount.incrementAndGet();
         this.uploader.onResult(serverError, forceUpload, manualFlag, response);
      }
   }

   @Override
   public void recordScore(Object activityName, float fps, int frameNum) {
      // Same as recordFrame with isPicture false, which recordFrame does not read.
      this.recordFrame(activityName, false, fps, frameNum);
   }

   @Override
   public void onEvent(Object extra) {
   }

   /**
    * Must run before setDebug, setPaused or recordFrame can reach a reporter; each call replaces
    * the previous TordeVia.
    */
   @Override
   public void reset() {
      this.reporter = new TordeVia(this);
      BlockCanaryHelper.enable();
   }

   @Override
   public boolean isUploading() {
      // Once the 100th increment lands this stays false, since nothing here lowers the count.
      return this.uploadCount.get() < 100;
   }

   @Override
   public boolean isBusy() {
      return this.uploader != null && this.isUploading();
   }

   @Override
   public void setPaused(boolean canPause) {
      if (this.reporter != null) {
         this.reporter.setActivityEnabled(canPause);
      } else {
         Log.e("zlx_monitor", "WTF");
      }
   }

   @Override
   public void onTaskFinished(boolean over, boolean enableUpload, String msg) {
      if (this.isBusy()) {
         // Ignored messages return before the budget is charged.
         if (this.ignoredActivities.contains(msg)) {
            return;
         }

         this.uploadCount.incrementAndGet();
         this.uploader.onFinish(over, enableUpload, msg);
      }
   }

   /**
    * Running totals for one task name: sums of twoPJanky, frozenJanky, frames, secondCounter and
    * battery readings, with a flush threshold that starts at 5 and doubles after each flush.
    */
   private static final class SampleStats {
      float sumX;
      float sumY;
      float sumRatio;
      int ratioCount;
      int sumSamples;
      int sumIdle;
      int flushThreshold = 5;
      int sampleIndex = 0;

      void reset() {
         this.sampleIndex = 0;
         this.sumX = 0.0F;
         this.sumY = 0.0F;
         this.sumSamples = 0;
         this.sumIdle = 0;
         this.sumRatio = 0.0F;
         this.ratioCount = 0;
      }
   }
}
