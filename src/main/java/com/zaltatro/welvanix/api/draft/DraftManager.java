/*
 * Saves and loads short-video drafts as raw Parcel bytes, one file per draft, through a lazily
 * built singleton. Saving is fire-and-forget: saveDraftAsync posts saveDraft to a worker thread
 * and discards its result. Loading runs on the caller's thread: getDraftListByUserId lists the
 * user's folder and rebuilds each .draft file through readDraft, which mirrors saveDraft's
 * marshall with unmarshall and the entity's CREATOR.
 */
package com.zaltatro.welvanix.api.draft;

import android.os.Parcel;

import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.welvanix.record.entity.VideoDraftEntity;
import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Short-video drafts, each a parcelled VideoDraftEntity in its own file at entity.path
 * (DRAFT_DIR + userId + "/" + sessionId + ".draft").
 */
public class DraftManager {

    private static volatile DraftManager instance;

    private DraftManager() {
    }

    public static DraftManager getInstance() {
        if (instance == null) {
            synchronized (DraftManager.class) {
                if (instance == null) {
                    instance = new DraftManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the draft to its path on a worker thread. Both callers pass true for the flag; its
     * meaning is not visible from them, so it changes nothing here.
     */
    public void saveDraftAsync(final VideoDraftEntity entity, boolean flag) {
        // Checked on the calling thread, so a draft without a path is never posted.
        if (entity == null || entity.path == null) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                saveDraft(entity);
            }
        });
    }

    private boolean saveDraft(VideoDraftEntity entity) {
        Parcel parcel = Parcel.obtain();
        FileOutputStream out = null;
        try {
            entity.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            File file = new File(entity.path);
            File dir = file.getParentFile();
            // Creates missing parent folders first, since FileOutputStream cannot open a file in a
            // missing folder; it then truncates any draft already at that path.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and failure alike: the pooled parcel goes back and the stream is
            // closed.
            parcel.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The drafts saved for this user; files that cannot be read are skipped.
     */
    public List<VideoDraftEntity> getDraftListByUserId(long userId) {
        List<VideoDraftEntity> drafts = new ArrayList<>();
        // The user's folder, e.g. userId 42 gives DRAFT_DIR + "42"; listFiles answers null if it
        // is missing or unreadable, which gives an empty list.
        File dir = new File(SvConstantConfig.DRAFT_DIR + userId);
        File[] files = dir.listFiles();
        if (files == null) {
            return drafts;
        }
        for (File file : files) {
            // Skips subfolders and files without the .draft ending; list order follows listFiles,
            // which guarantees none.
            if (!file.isFile() || !file.getName().endsWith(".draft")) {
                continue;
            }
            VideoDraftEntity entity = readDraft(file);
            if (entity != null) {
                drafts.add(entity);
            }
        }
        return drafts;
    }

    private VideoDraftEntity readDraft(File file) {
        Parcel parcel = Parcel.obtain();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // file ends early.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            parcel.unmarshall(bytes, 0, read);
            // unmarshall leaves the position at the end; rewinding lets CREATOR read from the
            // start.
            parcel.setDataPosition(0);
            return VideoDraftEntity.CREATOR.createFromParcel(parcel);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
