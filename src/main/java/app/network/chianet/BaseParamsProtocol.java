/*
 * Gathers shared request parameters at construction time: OS release, app version code, device
 * model, network type, channel and a fixed platform flag, all stored in one table for subclasses.
 */
package app.network.chianet;

import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;

import java.util.Hashtable;

/**
 * 请求基类，会添加一些通用参数。
 *
 */
public abstract class BaseParamsProtocol extends RequestBase {

    public BaseParamsProtocol() {
        // Hashtable rejects null values, so each SystemUtils getter below must return non-null.
        mParams = new Hashtable<>();

        mParams.put("osver", "android" + SystemUtils.getOsReleaseVersion());
        mParams.put("ver", SystemUtils.getVersionCode(AppState.getContext()));
        String phoneModel = SystemUtils.getDeviceModel();
        // Spaces are stripped, so a model of "Pixel 7" is sent as "Pixel7".
        phoneModel = phoneModel.replace(" ", "");
        mParams.put("machine", phoneModel);
        mParams.put("net", SystemUtils.getNetworkType(AppState.getContext()));
        mParams.put("chnid", SystemUtils.getAppChannel2(AppState.getContext()));
        mParams.put("plat", 1);
    }
}
