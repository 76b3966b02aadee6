/*
 * Shared helpers for image downloaders: one maps a URL to a stable cache file path, the other
 * reports a trace event for an empty downloaded file. Subclasses must supply their own request
 * headers.
 */
package image.download;

import app.avatar.download.AbstractAvatarDownloader;
import app.stats.EasyTraceReporter;
import avatar.util.AvatarFileUtil;
import avatar3.AvatarDownEntity;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.io.File;

import org.apache.http.Header;

public abstract class BaseImageDownloader extends AbstractAvatarDownloader
{
    public static String buildPicPath(String parentPath, String url)
    {
        // The file name is the SHA-1 of the URL plus .jpg, so the same URL always maps to the same
        // path. A parentPath that already ends in a separator gets a second one.
        parentPath = parentPath + File.separator;
        String path = parentPath + AvatarFileUtil.sha1(url);
        path += ".jpg";
        return path;
    }

    // Reports a trace event when the downloaded file is empty or missing.
    public static void checkDownloadedFile(String tag, String filePath, AvatarDownEntity task)
    {
        PathFile file=new PathFile(filePath);

        if(file.length()<=0){
            String record = task.toString();

            // The trace carries the caller tag, the path and the task text so that a report can be
            // matched to its download.
            FunctionTraceTask functionTraceTask = new WidgetTraceTask(EasyTraceKeys2.IMAGE_FILE_ERROR);
            functionTraceTask.setSvar1(tag);
            functionTraceTask.setSvar2(filePath);
            functionTraceTask.setAbsSvar3(record);
            EasyTraceReporter.reportDefault(functionTraceTask);
            if (DebugLog.anyLogEnabled)
            {
                DebugLog.logDebugPair("jdoe_file_error", "file is error  \n filepath：" + filePath + "\n downloadUrl:" + task.f() + "\n toString:" + task.toString());
            }
        }

    }

    /**
     * Subclasses must override this; the base version throws AbstractMethodError at runtime.
     */
    protected Header[] buildHeaders() {
        throw new AbstractMethodError();
    }
}
