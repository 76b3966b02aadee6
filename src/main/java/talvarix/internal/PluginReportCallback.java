/*
 * Handles completion of the plugin report request. When the code is 0, it stores the reported info
 * string and the current time in the config store. PluginReporter.shouldReport later compares
 * against these values to skip repeats inside the interval.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class PluginReportCallback implements FinishCallback {
    final PluginReporter reporter;
    final String info;

    PluginReportCallback(PluginReporter reporter, String info) {
        super();
        this.reporter = reporter;
        this.info = info;
    }

    @Override
    public final void onFinish(int seqNo, int code, int retCode, ProtoMessage response) {
        // A failed send is not recorded as the last upload.
        if (code != 0) {
            return;
        }

        try {
            KvStore store = ServiceRegistry.getService(ConfigService.class).getStore();
            store.putString(KeyConstants.gdsKey4, info);
            store.putLong(KeyConstants.gdsKey6, System.currentTimeMillis());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
