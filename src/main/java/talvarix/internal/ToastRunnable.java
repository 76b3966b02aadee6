/*
 * Shows a short toast with a fixed message using the AppDownloader's context. AppDownloader posts
 * it to the main looper, because Toast.makeText needs a looper thread.
 */
package talvarix.internal;

import android.content.Context;
import android.widget.Toast;

import sdk.SdkMark;

@SdkMark(code = 58)
final class ToastRunnable implements Runnable {
	
	final AppDownloader app;
    final String message;

    ToastRunnable(AppDownloader app, String message)
    {
        this.app = app;
        this.message = message;
    }

    @Override
    public void run()
    {
        try
        {
        	Context context = this.app.context;
            // 0 is Toast.LENGTH_SHORT, and any failure is swallowed so it cannot crash the main
            // thread.
            Toast.makeText(context, this.message, 0).show();
        }
        catch (Throwable ex)
        {
           
        }
    }
}
