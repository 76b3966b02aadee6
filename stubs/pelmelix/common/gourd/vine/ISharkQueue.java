package pelmelix.common.gourd.vine;

import pelmelix.common.gourd.vine.cirrus.ISharkCallBack;
import pelmelix.common.gourd.vine.cirrus.ISharkPushListener;

/**
 * Stand-in for the vendor plugin host's channel interface: what the host asks of the SDK to let
 * its plugins talk to the server (guid, phone type and user info blobs, pushes, requests).
 * SharedPrefsManager implements it over the SDK's CloudService.
 */
public interface ISharkQueue {
    String getGuid();

    byte[] getPhoneType();

    byte[] getUserInfo();

    void registerSharkPush(int cmd, ISharkPushListener listener);

    void sendShark(int cmd, byte[] data, ISharkCallBack callBack);

    void sendSharkPushResult(int cmd, long pushId, int result, byte[] data);

    void unregisterSharkPush(int cmd);
}
