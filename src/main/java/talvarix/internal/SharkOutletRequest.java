/*
 * Supplies the request parameters and card info for a ProcessContext named at construction.
 * buildRequestParams fills a ReportInfo2 mostly with fixed values, plus the Base64 default id, the
 * channel config value, the debuggable flag, the package name, the model name and the build
 * version. It also adds an optional name from ReportService's state. getCardInfo returns that
 * state's description.
 */
package talvarix.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(
        code = 58
)
public final class SharkOutletRequest extends ProcessContext {
    protected Context context;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public SharkOutletRequest(String name, EnvironmentConfig config) {
        super(name, config);
        this.context = AppContext.getContext();
    }

    @Override
    public final ReportInfo2 buildRequestParams() {
        Context ctx = this.context;
        ReportInfo2 info = new ReportInfo2();
        info.appKey = Base64Util.encode(FixedIdProvider.getDefaultId());
        info.mac = "0";
        info.androidId = "0";
        info.platform = 76;
        info.ipAddress = "6.9.1";
        info.osVersion = "DDOU7WKXJ12IK1PN";
        info.networkType = 6819;
        info.carrier = AppContext.getConfigValue("channel");

        info.sdkVersion = 1;
        info.foreground = false;
        info.imei = "";
        info.extra = null;
        info.screenWidth = 2;
        info.screenHeight = 201;
        info.rooted = EnvUtil.isDebuggable(ctx);

        // A failure here is only logged, and model keeps ReportInfo2's default.
        try {
            info.model = ctx.getPackageName();
        } catch (Throwable e) {
            Log.e("CustomSharkOutlet", "", e);
        }
        
        info.brand = Base64Util.encode(CompliancePhoneInfoUtil.getModelName());
        info.dpi = CompliancePhoneInfoUtil.getBuildVersion();
        info.language = "";
        info.versionCode = 2052;
        info.netStatus = 1;

        // The package name is stored twice: as plain text in model and Base64-encoded in wifiName.
        info.wifiName = Base64Util.encode(ctx.getPackageName());
        info.errorCode = 0;
        info.errorType = 0;
        info.batteryLevel = 2;

        String locale = null;

        try {
            locale = ServiceRegistry.getService(ReportService.class).getState().getName();
        } catch (Throwable e) {
            ;
        }

        // locale is set only from a non-empty state name; a failed lookup or an empty name leaves
        // ReportInfo2's own default.
        if (!TextUtils.isEmpty(locale)) {
            info.locale = locale;
        }

        return info;
    }

    @Override
    public final String getCardInfo() {
        // Any throw while getting the service or its state prints the trace and returns null.
        try {
            return ServiceRegistry.getService(ReportService.class).getState().getDescription();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
