/*
 * Static entry points that hand out instances through InstanceRegistry: getDefault returns the
 * registry's default instance, fromOptions asks it to create one from given options, and
 * initialize logs and then passes the context to the registry. Subclasses supply the context and
 * options.
 */
package app.agconnect;

import android.content.Context;
import android.util.Log;

import app.agconnectcore.InstanceRegistry;

import com.huawei.agconnect.AGConnectOptions;

import sdk.SdkLoadIndicator_4;
import sdk.SdkMark;

@SdkMark(
        code = 4
)
public abstract class AGConnectInstance {
    static {
        SdkLoadIndicator_4.trigger();
    }

    public static AGConnectInstance getDefault() {
        return InstanceRegistry.getDefaultInstance();
    }

    public static AGConnectInstance fromOptions(AGConnectOptions options) {
        return InstanceRegistry.createInstance(options);
    }

    public static void initialize(Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        InstanceRegistry.init(context);
    }

    public abstract Context getContext();

    public abstract AGConnectOptions getOptions();
}
