/*
 * Downloads an APK named by a web download event through the system DownloadManager and then opens
 * the package installer for it, and hands WebView links that are not http or ftp to whatever
 * activity can view them. The constructor builds a Handler on the looper of the AccountService
 * from ServiceRegistry, and startDownload posts all its work there and returns at once.
 * pendingDownloads maps each enqueued download id to its absolute target path: startDownload fills
 * it, and DownloadCompleteReceiver reads and removes entries when the completion broadcast
 * arrives. Feedback to the user goes through ToastRunnable posted to the main looper.
 */
package talvarix.internal;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class AppDownloader implements WebEventListener
{
    /**
     * Used to register the receiver, fetch the download service and start activities, and also
     * read directly by ToastRunnable and DownloadCompleteReceiver.
     */
    Context context;

    /**
     * Holds downloads that are enqueued but not yet reported complete. startDownload writes it on
     * the handler thread. The receiver, registered with a Handler on the AccountService looper,
     * reads and removes from it.
     */
    Map<Long, String> pendingDownloads = new HashMap<Long, String>();
    /**
     * This field is assigned before registerReceiver runs. If registration throws, the field stays
     * set and later calls do not try again.
     */
    BroadcastReceiver completeReceiver = null;
    
    /**
     * Stays null when the constructor could not get the AccountService looper, and then
     * startDownload ignores every request.
     */
    private Handler handler = null;

    static
    {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final void startDownload(final String url, final String contentDisposition)
    {
        try
        {
            if (this.handler == null)
            {
                return;
            }
            try
            {
                // The completion receiver is registered lazily, once, on the first download
                // request, and is never unregistered in this class.
                if (this.completeReceiver == null)
                {
                    this.completeReceiver = new DownloadCompleteReceiver(this);
                    Handler h = new Handler(ServiceRegistry.getService(AccountService.class).getLooper());
                    IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                    context.registerReceiver(this.completeReceiver, filter, null, h);
                }
            }
            catch (Throwable ex)
            {
            	ex.printStackTrace();
            }
            // Everything below runs on the handler's thread, not the caller's. Any failure in it
            // ends silently at the inner catch.
            this.handler.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    try
                    {
                    	// This default name is used when there is no Content-Disposition, no
                    	// usable filename, or the key sits at index 0, because the test is
                    	// startPos > 0.
                    	String filename = "JalmeRexDownload.apk";
                        if (contentDisposition != null)
                        {
                            String key = "filename=";
                            int startPos = contentDisposition.indexOf(key);
                            if (startPos > 0)
                            {
                                startPos += key.length();
                                // Everything after "filename=" is taken, and File.getName keeps
                                // only the last path segment. For example, attachment;
                                // filename=a/b/app.apk gives app.apk.
                                String candidate = new File(contentDisposition.substring(startPos)).getName();
                                // Empty, "." and ".." are rejected so the name cannot resolve to
                                // the folder itself or its parent.
                                if (candidate.length() != 0 && !candidate.equals(".") && !candidate.equals(".."))
                                {
                                    filename = candidate;
                                }
                            }
                        }
                        AppDownloader tempThis = AppDownloader.this;
                        // On API 23 and later, lacking the write permission only shows a toast.
                        // Processing still continues.
                        if (CompliancePhoneInfoUtil.getBuildVersion() >= 23 && tempThis.context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0)
                        {
                        	ToastRunnable runnable = new ToastRunnable(AppDownloader.this, "\u8bf7\u6253\u5f00\u5b58\u50a8\u6743\u9650\u540e\u91cd\u8bd5");
                            Handler toasthandler = new Handler(Looper.getMainLooper());
                            toasthandler.post(runnable);
                        }
                        
                        // This is the same file that DownloadManager writes when given
                        // setDestinationInExternalPublicDir("kcdownload", filename), so the stored
                        // path matches the finished download.
                        String storageFolder = Environment.getExternalStorageDirectory() + File.separator + "kcdownload";
                        
                        String path = storageFolder + File.separator + filename;
                        File outfile = new File(path);
                        
                        // Duplicate guard: if this path is already pending, a toast is shown and
                        // nothing is enqueued, so one file is never downloaded twice at once.
                        for (String downloadingPath : AppDownloader.this.pendingDownloads.values())
                        {
                            if (downloadingPath.equals(outfile.getAbsolutePath()))
                            {
                            	ToastRunnable runnable = new ToastRunnable(AppDownloader.this, "\u6587\u4ef6\u5df2\u7ecf\u5728\u4e0b\u8f7d\u4e2d...");
                                Handler toasthandler = new Handler(Looper.getMainLooper());
                                toasthandler.post(runnable);
                                return;
                            }
                        }
                        // An existing file is installed directly without downloading. If the
                        // installer cannot be started, the file is deleted so the next request
                        // downloads it afresh.
                        if (outfile.exists())
                        {
                        	ToastRunnable runnable = new ToastRunnable(AppDownloader.this, "\u5b89\u88c5\u5305\u5df2\u5b58\u5728\uff0c\u5f00\u59cb\u5b89\u88c5");
                            Handler toasthandler = new Handler(Looper.getMainLooper());
                            toasthandler.post(runnable);
                            try
                            {
                                Intent it = new Intent("android.intent.action.VIEW");
                                // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is needed because the
                                // stored context need not be an Activity.
                                it.setFlags(268435456);
                                it.setDataAndType(Uri.fromFile(new File(outfile.getAbsolutePath())), "application/vnd.android.package-archive");
                                AppDownloader.this.context.startActivity(it);
                            }
                            catch (Throwable ex)
                            {
                                try
                                {
                                    File file = new File(outfile.getAbsolutePath());
                                    file.delete();
                                }
                                catch (Throwable ex2)
                                {
                                }
                            }
                            return;
                        }
                        DownloadManager dm = (DownloadManager) AppDownloader.this.context.getSystemService("download");
                        Uri uri = Uri.parse(url);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setDestinationInExternalPublicDir("kcdownload", filename);
                        // 3 combines NETWORK_MOBILE (1) and NETWORK_WIFI (2). At 135, 1 is
                        // VISIBILITY_VISIBLE_NOTIFY_COMPLETED.
                        request.setAllowedNetworkTypes(3);
                        request.setNotificationVisibility(1);
                        request.setVisibleInDownloadsUi(true);
                        request.setTitle(new StringBuilder("\u4e0b\u8f7d").append(filename).toString());
                        request.setDescription("\u738b\u5361\u4e2a\u4eba\u4e2d\u5fc3");
                        request.setMimeType("application/vnd.android.package-archive");
                        long id = dm.enqueue(request);
                        // The id is recorded only after enqueue succeeds, so the receiver can map
                        // the completion broadcast back to this path.
                        AppDownloader.this.pendingDownloads.put(id, outfile.getAbsolutePath());
                        
                        ToastRunnable runnable = new ToastRunnable(AppDownloader.this, "\u5f00\u59cb\u4e0b\u8f7d");
                        Handler toasthandler = new Handler(Looper.getMainLooper());
                        toasthandler.post(runnable);
                        
                    }
                    catch (Throwable ex)
                    {
                        return;
                    }
                }
            });
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when a URL that is not http or ftp was handed to an activity. Because of
     * the prefix test, https and ftps also return false. A failure such as no activity for the
     * scheme returns false as well.
     */
    @Override
    public final boolean handleCustomScheme(WebView view, String url)
    {
        if (!url.startsWith("http") && !url.startsWith("ftp"))
        {
            try
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // 32768 is FLAG_ACTIVITY_CLEAR_TASK, and the activity is started from the
                // WebView's own context.
                intent.setFlags(32768);
                view.getContext().startActivity(intent);
                return true;
            }
            catch (Throwable ex)
            {
            	ex.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public AppDownloader(Context context)
    {
        this.context = context;
        // If the AccountService lookup or its looper fails, handler stays null and the object can
        // still handle custom schemes but not downloads.
        try
        {
            AccountService service = ServiceRegistry.getService(AccountService.class);
            this.handler = new Handler(service.getLooper());
        }
        catch (Throwable ex)
        {
            return;
        }
    }
}
