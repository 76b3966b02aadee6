/*
 * Saves upload tasks through the content resolver and rebuilds them from rows. queryTasks fetches
 * the current user's rows, readTasks copies each row into ContentValues, and createTask picks the
 * task class from its type. Writes use the task's own toContentValues and match rows by _id.
 */
package app.ugc;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.context2.AppState;
import app.user.CommonEnvManager;

import com.zaltatro.android.ugc.task.AlbumUploadTask;
import com.zaltatro.android.ugc.task.SingleMusicUploadTask;
import com.zaltatro.android.ugc.task.SongListUploadTask;
import com.zaltatro.android.ugc.task.UgcTask;
import com.zaltatro.android.ugc.task.UgcTaskType;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class UgcTaskStore {

    /**
     * 根据传入的ContentValues创建UgcTask
     */
    public static UgcTask createTask(ContentValues cv) {
        // The type column holds an enum ordinal. A value that fromOrdinal cannot map yields null
        // instead of a task, and so does a known type with no case below.
        Integer type = cv.getAsInteger("type");
        UgcTaskType t = UgcTaskType.fromOrdinal(type);
        if(t == null){
            return null;
        }
        switch (t){
            case SingleMusic:
                return new SingleMusicUploadTask(cv);
            case SongList:
                return new SongListUploadTask(cv);
            case Album:
                return new AlbumUploadTask(cv);
            default: return null;
        }
    }


    public static List<UgcTask> queryTasks(){
        List<UgcTask> result;
        String[] agrs = {"" + CommonEnvManager.getUserId()};
        try {
            ContentResolver cr = AppState.getContext().getContentResolver();
            // The whole SELECT goes in the selection slot of the raw-query URI, with the user id
            // bound as a string to its single placeholder. Rows whose state is 5 are left out.
            Cursor cursor = cr.query(UgcTaskContract.ugcTaskQueryUri, null,("SELECT content,_id,user,create_time,state,type,message,progress,error_code,old_server_id FROM ugctask WHERE user=? AND state != 5"), agrs, null);
            List<UgcTask> taskList = readTasks(cursor);
            result = taskList;
        } catch (Exception e){
            DebugLog.reportException(e);
            result = null;
        }

        return result;
    }


    private static List<UgcTask> readTasks(Cursor cursor) {
        List<UgcTask> result = new ArrayList<>();
        try {
            // A null cursor or a missing column throws here and is caught below, so the caller
            // gets the tasks read so far, or an empty list.
            while (cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put("_id", cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                cv.put("user", cursor.getString(cursor.getColumnIndexOrThrow("user")));
                cv.put("state", cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                cv.put("message", cursor.getString(cursor.getColumnIndexOrThrow("message")));
                cv.put("error_code", cursor.getInt(cursor.getColumnIndexOrThrow("error_code")));
                cv.put("content", cursor.getString(cursor.getColumnIndexOrThrow("content")));
                cv.put("create_time", cursor.getInt(cursor.getColumnIndexOrThrow("create_time")));
                // type is stored as a string; createTask's getAsInteger converts it back to an
                // Integer.
                cv.put("type", cursor.getString(cursor.getColumnIndexOrThrow("type")));
                cv.put("progress", cursor.getInt(cursor.getColumnIndexOrThrow("progress")));
                cv.put("old_server_id", cursor.getInt(cursor.getColumnIndexOrThrow("old_server_id")));
                UgcTask task = createTask(cv);
                // createTask can return null, and that null is added as an element.
                result.add(task);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    public static long insertTask(UgcTask task) {
        ContentValues cv = task.toContentValues();
        ContentResolver cr = AppState.getContext().getContentResolver();
        Uri uri = cr.insert(UgcTaskContract.ugcTaskUri, cv);
        if (uri != null) {
            // parseId reads the new row id from the last path segment of the returned URI; -1
            // means insert returned no URI.
            return ContentUris.parseId(uri);
        }
        return -1;
    }

    public static long updateTask(UgcTask task) {
        ContentValues cv = task.toContentValues();
        ContentResolver cr = AppState.getContext().getContentResolver();
        // Returns the number of rows whose _id equals the task id, widened to long.
        return cr.update(UgcTaskContract.ugcTaskUri, cv, "_id=?", new String[]{"" + task.getId()});
    }

    public static void deleteTask(long localNodeId) {
        ContentResolver cr = AppState.getContext().getContentResolver();
        cr.delete(UgcTaskContract.ugcTaskUri, "_id=?", new String[]{"" + localNodeId});
    }


}
