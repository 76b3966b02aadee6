/*
 * Handles the system download-complete broadcast for AppDownloader. It looks up the finished
 * download id in pendingDownloads, opens the package installer for the recorded file, and then
 * drops the entry.
 */
package talvarix.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import sdk.SdkMark;

@SdkMark(code = 58)
final class DownloadCompleteReceiver extends BroadcastReceiver
{
	final AppDownloader downloader;

    DownloadCompleteReceiver(AppDownloader downloader)
    {
        this.downloader = downloader;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if (intent != null && intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE"))
            {
                // A missing extra yields -1. A lookup miss leaves pathname null, so downloads this
                // object did not start are ignored.
                long id = intent.getLongExtra("extra_download_id", -1L);
                String pathname = (String)this.downloader.pendingDownloads.get(id);
                if (pathname != null)
                {
                    try
                    {
                        Intent it = new Intent("android.intent.action.VIEW");
                        it.setFlags(268435456);
                        Uri data = Uri.fromFile(new File(pathname));
                        it.setDataAndType(data, "application/vnd.android.package-archive");
                        // If the installer cannot be started, the file is deleted so the next
                        // startDownload downloads it again instead of taking the already-exists
                        // branch.
                        this.downloader.context.startActivity(it);
                    }
                    catch (Throwable ex)
                    {
                        try
                        {
                            File file = new File(pathname);
                            file.delete();
                        }
                        catch (Throwable ex2)
                        {
                            
                        }
                    }
                }
                // The entry is removed whether or not installation started, which lets the same
                // path be requested again.
                this.downloader.pendingDownloads.remove(id);
            }
        }
        catch (Throwable ex)
        {
            
        }
    }
}
