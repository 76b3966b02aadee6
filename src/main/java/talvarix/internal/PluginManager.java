/*
 * Declares how plugins are installed by id, with or without progress reporting, and how load
 * success or failure is reported per plugin. ProgressListener receives a total, increments and a
 * final total.
 */
package talvarix.internal;

import android.content.Context;

import sdk.SdkMark;

@SdkMark(code = 58)
public abstract interface PluginManager
{
    public abstract int installPluginWithListener(Context context, String pluginsId, ProgressListener listener);

    public abstract int installPlugin(Context context, String pluginid);

    public abstract void onPluginLoaded(String pluginId);

    public abstract void onPluginFailed(String pluginId);

    @SdkMark(code = 58)
    public abstract interface ProgressListener
    {
        public abstract void onProgressTotal(long loaded, long total);

        public abstract void onProgressUpdate(long increment);

        public abstract void onFinished(long total);
    }

}
