/*
 * Saves a downloaded album poster image. The HTTP body is streamed into a temporary file, checked
 * against the expected content length, then renamed into a folder named after the sanitized album
 * name, with the album id as the file name. The task supplies the album id and name, and receives
 * the final path back on success. Each failure deletes the temporary and target files and returns
 * false.
 */
package image.download;

import android.util.Pair;

import app.avatar.download.AbstractAvatarDownloader;
import avatar.util.AvatarFileUtil;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;

import java.io.File;
import java.io.InputStream;

import org.apache.http.Header;

import stream.StreamWriteMode;
import headers.HeaderFactory;

public class AlbumPosterDownloader extends AbstractAvatarDownloader
{
  @Override
  protected Header[] buildHeaders()
  {
    return HeaderFactory.createHeaders(10002);
  }

  @Override
  public PathFile getCacheFile()
  {
    return null;
  }

  @Override
  public boolean saveStream(InputStream inputStream, long contentLength, AbsHttpClient.IContentBytes contentBytes)
  {
    if (inputStream == null) {
      return false;
    }
    int l_nAlbumId = this.task.a();
    String l_sAlbumName = this.task.b();
    // The temporary file sits under the .tmp folder of the same root and is named by the current
    // time in milliseconds, so a partial download never sits at the final path.
    String l_sETagFile = GlobalEnv.h + ".tmp/" + System.currentTimeMillis();
    String avatarPathDir = GlobalEnv.h + FileUtil.toValidFileName(l_sAlbumName) + File.separator;
    String avatarPathFile = l_nAlbumId + ".jpg";
    // Creates the album folder when it is absent or exists as a non-directory, so the later rename
    // has a destination.
    if (!FileUtil.exists(avatarPathDir) || !FileUtil.isDirectory(avatarPathDir)) {
      FileUtil.createDirectory(avatarPathDir, 1);
    }

    // If the temporary file cannot be created, the stream is never read and the method returns
    // false.
    if (FileUtil.createFile(l_sETagFile, 1).exists()) {
      // The returned pair holds a success flag and the number of bytes written.
      Pair l_response = AvatarFileUtil.writeStreamToFile(l_sETagFile, inputStream, contentBytes, StreamWriteMode::onWrite);
      if ((Boolean)l_response.first)
      {
        // A short read, for example 4,800 bytes written against a declared 5,000, is treated as a
        // failure.
        if (contentLength != ((Long)l_response.second).longValue()) {
          FileUtil.delete(avatarPathDir + avatarPathFile);
          FileUtil.delete(l_sETagFile);
          if (DebugLog.getReportLogEnabled())
          {
            DebugLog.logInfoWithStack(getClass().getSimpleName(), String.format("专辑写真下载失败:\nurl:%s\npath:%s\n", this.task.f(), l_sETagFile));
          }

          return false;
        }
        String filename = avatarPathDir + avatarPathFile;
        boolean renameSucc = FileUtil.rename(l_sETagFile, filename);
        this.task.u(filename);
        BaseImageDownloader.checkDownloadedFile("AlbumPosterDownloader", filename, this.task);
        if (DebugLog.getReportLogEnabled())
        {
          DebugLog.logInfoWithStack(getClass().getSimpleName(), String.format("专辑写真下载成功:\nurl:%s\npath:%s\n", this.task.f(), filename) + ",renameSucc:" + renameSucc);
        }

        return true;
      }

      FileUtil.delete(avatarPathDir + avatarPathFile);
      FileUtil.delete(l_sETagFile);
      if (DebugLog.getReportLogEnabled())
      {
        DebugLog.logInfoWithStack(getClass().getSimpleName(), String.format("专辑写真下载失败:\nurl:%s\npath:%s\n", this.task.f(), l_sETagFile));
      }
    }

    return false;
  }
}
