/*
 * Inert monitor used when monitoring is off: every method ignores its arguments, and isEnabled,
 * isUploading and isBusy all return false.
 */
package monitor;

import app.tordevia.TordeVia;
import com.zaltatro.monitorupload.IKGUpload;
import com.zaltatro.monitorupload.IServerOpt;

import java.util.List;

public class NoopServerOpt implements IServerOpt {
   @Override
   public void setWhiteList(List<String> list) {
   }

   @Override
   public void setDebug(boolean debug) {
   }

   @Override
   public boolean isEnabled() {
      return false;
   }

   @Override
   public void setUploadEnabled(boolean enabled, String activityName) {
   }

   @Override
   public void reportSummary(boolean debug, String testTaskName, String activityName, TordeVia.JankyEntity entity) {
   }

   @Override
   public void setUploadListener(IKGUpload listener) {
   }

   @Override
   public void recordFrame(Object activityName, boolean isPicture, float fps, int frameNum) {
   }

   @Override
   public void onServerResult(boolean isFallback, boolean errorInHttp, String url, String response) {
   }

   @Override
   public void recordScore(Object obj, float fps, int frameNum) {
   }

   @Override
   public void onEvent(Object extra) {
   }

   @Override
   public void reset() {
   }

   @Override
   public boolean isUploading() {
      // False here means no upload budget is reported, unlike MonitorServerOpt, which is true
      // until 100 reports.
      return false;
   }

   @Override
   public boolean isBusy() {
      return false;
   }

   @Override
   public void setPaused(boolean canPause) {
   }

   @Override
   public void onTaskFinished(boolean over, boolean enableUpload, String msg) {
   }
}
