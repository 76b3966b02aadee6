package saf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.zaltatro.android.common.utils.ActivityResultHelper;
import com.zaltatro.android.common.utils.OnSafAuthCallback;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.io.File;

/**
 * The "import local folders" entry of the scan page: a tap opens the system folder picker (SAF),
 * and a folder granted there is scanned into local music. ActivityResultHelper hands the picker's
 * result back through {@link OnSafAuthCallback}.
 */
public class SafScanHelper implements OnSafAuthCallback {
    private static final String TAG = "SafScanHelper";

    private Activity activity;
    /** The entry type the page offers the import for (as passed to isSafImportEnabled). */
    private final int type;
    private View importView;

    public SafScanHelper(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Shows the entry; a ViewStub is inflated first. A null view leaves the page without entry.
     */
    public void attach(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewStub) {
            view = ((ViewStub) view).inflate();
        }
        importView = view;
        importView.setVisibility(View.VISIBLE);
        importView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFolderPicker();
            }
        });
    }

    private void openFolderPicker() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        try {
            activity.startActivityForResult(intent, ActivityResultHelper.REQUEST_CODE_SAF_AUTH);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public void onAuthSuccess(Uri fileUri) {
        if (fileUri == null || activity == null) {
            return;
        }
        try {
            activity.getContentResolver().takePersistableUriPermission(fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            DebugLog.reportException(e);
        }
        final String path = toFilePath(fileUri);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "type " + type + " folder " + fileUri + " -> " + path);
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ScanServiceClient.queryFolderWithFlags(path, SettingPrefs.getInstance().isFilterByFileLength(), true, true) > 0) {
                    MyLocalMusicManager.refreshLocalAudiosAsync();
                }
            }
        }, TAG).start();
    }

    @Override
    public void onAuthFailed() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "folder not granted");
        }
    }

    /**
     * A tree on the primary volume ("primary:Music/x") as a file path; other volumes give null.
     */
    private static String toFilePath(Uri treeUri) {
        String docId;
        try {
            docId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (Exception e) {
            return null;
        }
        if (docId == null || !docId.startsWith("primary:")) {
            return null;
        }
        String relative = docId.substring("primary:".length());
        File root = Environment.getExternalStorageDirectory();
        return TextUtils.isEmpty(relative) ? root.getAbsolutePath() : new File(root, relative).getAbsolutePath();
    }

    public void release() {
        if (importView != null) {
            importView.setOnClickListener(null);
            importView = null;
        }
        activity = null;
    }
}
