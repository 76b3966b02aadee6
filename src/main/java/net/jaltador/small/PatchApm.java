/*
 * Lazily created singleton that records patch progress to APM. The four step methods each pass a
 * fixed step number to reportPatchStep, which writes it under both "position" and "hash" and then
 * records event 40212. Those methods return at once while disabled holds its initial true.
 * reportDownloadError ignores the flag and records its own detail. Exceptions from ApmClient are
 * only printed.
 */
package net.jaltador.small;

import com.zaltatro.common.utils.DebugLog;

import apm.ApmClient;

public class PatchApm {
    static PatchApm instance;

    boolean apmFlag = false;
    boolean disabled = true;

    private PatchApm() {

    }

    /**
     * Errors from ApmClient are swallowed, so a failed report never reaches the patch flow.
     */
    private void reportPatchStep(int step) {
        try {
            ApmClient.obtain().getStringValue("40212");
            ApmClient.obtain().recordWithDetail("40212", "position", step + "");
            ApmClient.obtain().recordWithDetail("40212", "hash", step + "");
            ApmClient.obtain().recordEvent("40212");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static PatchApm getInstance() {
        if (instance == null) {
            instance = new PatchApm();
        }
        return instance;
    }

    public void reportBeginMerge() {
        if (disabled){
            return;
        }

        DebugLog.logDebugPair("tinker", "PatchApm addBeginMarge");

        reportPatchStep(15);
    }

    public void reportChecksignSuccess() {
        if (disabled){
            return;
        }

        DebugLog.logDebugPair("tinker", "PatchApm addChecksignSuccess");

        reportPatchStep(13);
    }

    public void reportDownloadSuccess() {
        if (disabled){
            return;
        }

        DebugLog.logDebugPair("tinker", "PatchApm addDownloagSuccess");

        reportPatchStep(12);
    }

    public void reportUpdateCodeSuccess() {
        if (disabled){
            return;
        }

        DebugLog.logDebugPair("tinker", "PatchApm addUpdatePatchcodeSuccess");

        reportPatchStep(14);
    }

    public void reportDownloadError() {
        try {
            ApmClient.obtain().getStringValue("40212");
            ApmClient.obtain().recordWithDetail("40212", "APM_KEY_DOWNLOAD_ERROR", "true");
            ApmClient.obtain().recordEvent("40212");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
