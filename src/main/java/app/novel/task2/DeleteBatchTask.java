/*
 * Runs once on the novel task thread. execute turns the key array into a list, deletes the
 * matching task rows with one DAO call, then reports to the listener.
 */
package app.novel.task2;

import novel.download.NovelTaskHelper;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGNovelEventEntity;

import java.util.ArrayList;
import java.util.Arrays;

import app.novel.download.NovelDownloadTaskDao;

/**
 * Deletes a batch of chapter download tasks by their download keys (NovelDownloadTaskDao
 * .deleteByKeys); the listener hears event 6 with the count.
 */
public class DeleteBatchTask extends BaseNovelTask {

    private final String[] keys;
    private final IFileNovelEventListener listener;

    public DeleteBatchTask(@IntRange(from = 0) long userId, String[] keys, IFileNovelEventListener listener) {
        super(userId);
        this.keys = keys;
        this.listener = listener;
    }

    @Override
    protected void execute() {
        // A null key array becomes an empty list, so deleteByKeys always receives a non-null list.
        ArrayList<String> list = keys != null ? new ArrayList<>(Arrays.asList(keys)) : new ArrayList<String>();
        NovelDownloadTaskDao.deleteByKeys(list);
        // Success means at least one key was passed, not that rows were removed. The entity
        // carries the original array, which may be null.
        KGNovelEventEntity entity = new KGNovelEventEntity(userId, !list.isEmpty(), keys);
        entity.setOperaTotal(list.size());
        NovelTaskHelper.notifyListener(listener, 6, entity);
    }
}
