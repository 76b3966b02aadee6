/*
 * Receives a base64-encoded PDF from the web page and either hands it to the system print panel or
 * lets the user save it through the system document picker. Both paths decode the data on a
 * worker, write it to a cache file and then open a system panel. Saving finishes later in
 * onActivityResult, which copies the cache file to the chosen Uri. The save path is guarded by
 * mSavingPdf and carries the cache file across the activity round trip in mPendingPdfFile. Every
 * outcome ends in an APM record and, if the page is still attached, a pdfDownloadStatusCallback
 * call into the page.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.musicalscore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.account3.Base64Codec;

import org.json.JSONException;
import org.json.JSONObject;

@WebBridgeSupport
public class VmPdfBridgeHandler extends JsBridgeHandler {
    private static final int REQUEST_CREATE_PDF = 11146;
    private static final String TYPE_PRINT_PDF = "printPdf";
    private static final String TYPE_SAVE_PDF = "savePdf";

    /**
     * mSavingPdf is true from the moment a save is accepted until it succeeds or onSaveFailed
     * runs. mPendingPdfFile holds the cache file only while the document picker is open.
     */
    private final AtomicBoolean mSavingPdf = new AtomicBoolean(false);
    private File mPendingPdfFile;

    public VmPdfBridgeHandler(int sessionId, String currentUrl, IKugouBaseWebCallback webCallback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(sessionId, currentUrl, webCallback, delegateFragment, handlerConfig);
    }

    @WebCallCmd(cmdCode = 1110046)
    public String handlePdfBase64Print(String jsonParams) {
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.PDF_PRINT, -2L);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_pdf_print", "receive pdf print request");
        }
        try {
            final JSONObject params = new JSONObject(jsonParams);
            // Any type other than "printPdf", including a missing one, takes the save path. A
            // missing pdfname falls back to the current time in milliseconds.
            final String type = params.optString("type", TYPE_SAVE_PDF);
            final String routeName = params.optString("pdfname", String.valueOf(System.currentTimeMillis()));
            final String base64 = params.optString("base64");
            final Context context = mContext;
            if (context == null || TextUtils.isEmpty(routeName) || TextUtils.isEmpty(base64)) {
                onPrintFailed(new IllegalArgumentException("invalid pdf print params"));
                return "";
            }

            // Only the last path segment is kept, so a name like "scores/Op1.pdf" becomes
            // "Op1.pdf" and the cache file stays inside its directory. A name such as "/" yields
            // an empty string and is rejected.
            final String fileName = new File(routeName).getName();
            if (TextUtils.isEmpty(fileName)) {
                onPrintFailed(new IllegalArgumentException("invalid pdf name"));
                return "";
            }
            // Availability is checked and the progress dialog is shown inside this posted task;
            // the matching dismiss happens in the later panel-opening or failure task.
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    if (!isPageAvailable()) {
                        onPrintFailed(new IllegalStateException("page unavailable"));
                        return;
                    }

                    mDelegateFragment.showProgressDialog(false, null);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_pdf_print","prepare pdf, type=" + type);
                    }
                    if (TYPE_PRINT_PDF.equals(type)) {
                        preparePdf(context, routeName, fileName, base64);
                    } else {
                        preparePdfForSave(context, fileName, base64);
                    }
                }
            });
        } catch (Exception e) {
            onPrintFailed(e);
        }
        return "";
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker request issued by openSavePanel is handled here; other codes go to the
        // base class.
        if (requestCode != REQUEST_CREATE_PDF) {
            return super.onActivityResult(requestCode, resultCode, data);
        }

        // The pending file is cleared before any check, so a repeated or stale result finds null
        // and is consumed without further action.
        File pendingFile = mPendingPdfFile;
        mPendingPdfFile = null;
        if (pendingFile == null) {
            return true;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_pdf_save", "save panel result, resultCode=" + resultCode);
        }
        // A cancelled picker or a result without a Uri counts as a failed save, which also clears
        // the saving flag.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            onSaveFailed(new IllegalStateException("pdf save cancelled or missing uri"));
            return true;
        }

        if (!isPageAvailable()) {
            onSaveFailed(new IllegalStateException("page unavailable"));
            return true;
        }
        mDelegateFragment.showProgressDialog(false, null);
        // The progress dialog stays up until savePdf reports success or onSaveFailed dismisses it.
        savePdf(mContext, data.getData(), pendingFile);
        return true;
    }

    @Override
    public void onDestroy() {
        // Clearing the pending file makes a result that arrives after destruction a no-op.
        mPendingPdfFile = null;
        super.onDestroy();
    }

    /**
     * Decodes and writes the print copy on a worker, then hands it to startPrint. Empty decoded
     * data, a directory that cannot be created or a failed write all become a print failure
     * through the catch.
     */
    private void preparePdf(final Context context, final String routeName, final String fileName, final String base64) {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = Base64Codec.decode(base64);
                    if (data == null || data.length == 0) {
                        throw new IllegalArgumentException("empty pdf data");
                    }

                    File dir = new File(context.getCacheDir(), "print_pdf");
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IllegalStateException("create print cache directory failed");
                    }

                    File file = new File(dir, fileName);
                    if (!FileUtil.writeBytesToFile(file.getAbsolutePath(), data)) {
                        throw new IllegalStateException("save pdf failed");
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_pdf_print","prepare pdf success, byteCount=" + data.length);
                    }

                    startPrint(context, routeName, file);
                } catch (Exception e) {
                    onPrintFailed(e);
                }
            }
        });
    }

    private void preparePdfForSave(final Context context, final String fileName, final String base64) {
        // Only one save runs at a time. A second request while one is in progress is dropped
        // without a callback. If the picker is already open, only the progress dialog that this
        // request just showed is dismissed.
        if (!mSavingPdf.compareAndSet(false, true)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_pdf_save","ignore duplicate pdf save request");
            }
            if (mPendingPdfFile != null && isPageAvailable()) {
                mDelegateFragment.dismissProgressDialog();
            }
            return;
        }

        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = Base64Codec.decode(base64);
                    if (data == null || data.length == 0) {
                        throw new IllegalArgumentException("empty pdf data");
                    }

                    // Save copies use a separate save_pdf cache directory, so a print and a save
                    // with the same name do not overwrite each other's file.
                    File dir = new File(context.getCacheDir(), "save_pdf");
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IllegalStateException("create print cache directory failed");
                    }

                    File file = new File(dir, fileName);
                    if (!FileUtil.writeBytesToFile(file.getAbsolutePath(), data)) {
                        throw new IllegalStateException("save pdf failed");
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_pdf_save","prepare pdf success, byteCount=" + data.length);
                    }

                    openSavePanel(file);
                } catch (Exception e) {
                    onSaveFailed(e);
                }
            }
        });
    }

    private void openSavePanel(final File file) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (!isPageAvailable()) {
                    onSaveFailed(new IllegalStateException("page unavailable"));
                    return;
                }

                mDelegateFragment.dismissProgressDialog();
                try {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/pdf");
                    String suggestedName = file.getName();
                    // The extension check ignores case: "score" becomes "score.pdf", while
                    // "Score.PDF" is left as is.
                    if (!suggestedName.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                        suggestedName = suggestedName + ".pdf";
                    }
                    intent.putExtra(Intent.EXTRA_TITLE, suggestedName);
                    // The file is recorded before the picker starts so that onActivityResult can
                    // find it. If starting the picker throws, onSaveFailed clears it again.
                    mPendingPdfFile = file;
                    mDelegateFragment.startActivityForResult(intent, REQUEST_CREATE_PDF);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_pdf_save", "open system save panel success");
                    }
                } catch (Exception e) {
                    onSaveFailed(e);
                }
            }
        });
    }

    private void savePdf(final Context context, final Uri targetUri, final File sourceFile) {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    try (FileInputStream inputStream = new FileInputStream(sourceFile);
                         OutputStream outputStream = context.getContentResolver().openOutputStream(targetUri, "wt")) {
                        if (outputStream == null) {
                            throw new IllegalStateException("open pdf destination failed");
                        }

                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.flush();
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_pdf_save","save pdf success, byteCount=" + sourceFile.length());
                    }
                    // The saving flag is reset and the APM success is recorded even if the page
                    // has gone. The dialog and page callback are reached only while it is still
                    // attached.
                    ThreadUtils2.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            mSavingPdf.set(false);
                            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PDF_PRINT, true);
                            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PDF_PRINT, -2L);
                            if (isPageAvailable()) {
                                mDelegateFragment.dismissProgressDialog();
                                callbackPdfPrintResult(true);
                            }
                        }
                    });
                } catch (Exception e) {
                    onSaveFailed(e);
                }
            }
        });
    }

    /**
     * Success is reported as soon as the print panel is opened, not when the job completes. Later
     * layout or write failures inside PdfPrintAdapter do not reach the page.
     */
    private void startPrint(final Context context, final String jobName, final File file) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (!isPageAvailable()) {
                    onPrintFailed(new IllegalStateException("page unavailable"));
                    return;
                }
                mDelegateFragment.dismissProgressDialog();
                try {
                    PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                    if (printManager == null) {
                        throw new IllegalStateException("print service unavailable");
                    }

                    // Only the media size is preset to A4. The user can still change settings in
                    // the print panel.
                    PrintAttributes attributes = new PrintAttributes.Builder()
                            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                            .build();
                    printManager.print(jobName, new PdfPrintAdapter(context, file), attributes);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_pdf_print", "open system print panel success");
                    }
                    ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PDF_PRINT, true);
                    ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PDF_PRINT, -2L);
                    callbackPdfPrintResult(true);
                } catch (Exception e) {
                    onPrintFailed(e);
                }
            }
        });
    }

    /**
     * Shared failure sink for both paths: it records the exception message under "fs", marks the
     * APM entry as failed and closes its timer, then reports status 0 to the page if the page is
     * still attached.
     */
    private void onPrintFailed(final Throwable throwable) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorWithTrace("lsl_pdf_print", throwable);
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PDF_PRINT, "fs", throwable.getMessage());
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PDF_PRINT, false);
                ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PDF_PRINT, -2L);
                if (!isPageAvailable()) {
                    return;
                }
                mDelegateFragment.dismissProgressDialog();
                callbackPdfPrintResult(false);
            }
        });
    }

    /**
     * Resets the save state inside the posted task before delegating, so a new save can be
     * accepted after any failure.
     */
    private void onSaveFailed(final Throwable throwable) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                mPendingPdfFile = null;
                mSavingPdf.set(false);
                onPrintFailed(throwable);
            }
        });
    }

    /**
     * Success produces {"status":1,"errcode":0,"errmsg":""} and failure produces
     * {"status":0,"errcode":1,"errmsg":""}. The object's JSON text is spliced directly into a
     * javascript: URL as the argument of pdfDownloadStatusCallback.
     */
    private void callbackPdfPrintResult(boolean success) {
        if (!isPageAvailable()) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", success ? 1 : 0);
            result.put("errcode", success ? 0 : 1);
            result.put("errmsg", "");
            mWebCallback.loadUrl("javascript:KgWebMobileCall.pdfDownloadStatusCallback(" + result + ")");
        } catch (JSONException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorWithTrace("lsl_pdf_print", e);
            }
        }
    }

    /**
     * The page counts as available only while the context, the fragment and the web callback are
     * all non-null and the fragment is still added. Every dialog or callback step checks this
     * first.
     */
    private boolean isPageAvailable() {
        return mContext != null && mDelegateFragment != null && mDelegateFragment.isAdded() && mWebCallback != null;
    }

}
