/*
 * Feeds an existing PDF file unchanged to the Android print framework. onLayout first checks that
 * the file is present and non-empty and describes it as a document with an unknown page count.
 * onWrite then streams the file's bytes into the destination descriptor that the framework
 * supplies. The context is used only to load the failure message, and the file is only read.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.musicalscore;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfPrintAdapter extends PrintDocumentAdapter {
    private final Context context;
    private final File file;

    public PdfPrintAdapter(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // A null, missing or zero-length file fails layout, so no document info is produced for
        // it.
        if (file == null || !file.exists() || file.length() == 0) {
            callback.onLayoutFailed(context.getString(R.string.tt_load_data_failed));
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(file.getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // Passing true reports the layout as changed, so the framework asks for the content
        // through onWrite rather than reusing earlier output.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // The requested page ranges are not consulted. The whole file is copied in 4096-byte
        // chunks, cancellation is checked before each chunk is written, and ALL_PAGES is reported
        // at the end.
        try (InputStream inputStream = new FileInputStream(file);
             OutputStream outputStream = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorWithTrace("lsl_pdf_print",e);
            }
            callback.onWriteFailed(context.getString(R.string.tt_load_data_failed));
        }
    }
}
