/*
 * Implements ISharkQueue by forwarding calls to the CloudService from ServiceRegistry and by
 * building encoded device and user descriptors. getPhoneType and getUserInfo create their objects
 * once, cache them in fields and encode them with PacketDecoder on every call. getUserInfo
 * refreshes some fields on each later call. The push and send methods wrap the caller's listener
 * in a BytesProcessor or DataCallback, so CloudService results reach the pelmelix callback types.
 */
package talvarix.internal;

import dualsim.common.Triple;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.vine.ISharkQueue;
import pelmelix.common.gourd.vine.cirrus.ISharkCallBack;
import pelmelix.common.gourd.vine.cirrus.ISharkPushListener;

@SdkMark(code = 58)
public final class SharedPrefsManager implements ISharkQueue {
    private IntValuePair phoneTypeInfo;
    private ConfigInfo userInfo;
    private String userTag = null;
    private String sessionTag = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final String getGuid() {
        return ServiceRegistry.getService(CloudService.class).getGuid();
    }

    @Override
    public final byte[] getPhoneType() {
        byte[] ret;
        // Built on the first call with first value 2 and the "sub_platform" int, then reused;
        // later changes to that setting are not picked up.
        if (this.phoneTypeInfo == null) {
            IntValuePair firstPair = new IntValuePair();
            this.phoneTypeInfo = firstPair;
            firstPair.firstValue = 2;
            firstPair.secondValue = AppContext.getInt("sub_platform");
        }
        if (this.phoneTypeInfo != null) {
            ret = PacketDecoder.encode(this.phoneTypeInfo);
        } else {
            ret = new byte[0];
        }
        return ret;
    }

    @Override
    public final byte[] getUserInfo() {
        byte[] ret;
        int i = 1;
        // The first call gathers channel metadata, model name, product and version numbers into a
        // new ConfigInfo.
        if (this.userInfo == null) {
            ConfigInfo proTrip1 = new ConfigInfo();
            this.userInfo = proTrip1;
            proTrip1.name = this.userTag;
            proTrip1.description = StringUtils2.nullToEmpty(AppContext.getMetaData(AppContext.getContext(), "lc"));
            proTrip1.tag = StringUtils2.nullToEmpty(AppContext.getMetaData(AppContext.getContext(), "channel"));
            proTrip1.type = StringUtils2.nullToEmpty(CompliancePhoneInfoUtil.getModelName());
            proTrip1.level = AppContext.getInt("product");
            int pversion = AppContext.getInt("pversion");
            int cversion = AppContext.getInt("cversion");
            int hotfix = AppContext.getInt("hotfix");
            // When "pversion" is 0, the versions come from the "softversion" metadata. For
            // example, "3.2.1" gives 3, 2 and 1. Fewer than three parts leaves the stored ints,
            // and a non-numeric part throws NumberFormatException.
            if (pversion == 0) {
                String[] parts = AppContext.getMetaData(AppContext.getContext(), "softversion").trim().split("[\\.]");
                if (parts.length >= 3) {
                    pversion = Integer.parseInt(parts[0]);
                    cversion = Integer.parseInt(parts[1]);
                    hotfix = Integer.parseInt(parts[2]);
                }
            }
            proTrip1.nestedInfo = new NestedInfo();
            proTrip1.nestedInfo.pversion = pversion;
            proTrip1.nestedInfo.cversion = cversion;
            proTrip1.nestedInfo.hotfix = hotfix;
            proTrip1.key = this.sessionTag;
            AppContext.getContext();
            if (AppContext.isDebugMode()) {
                Logger2.flush();
            }
            proTrip1.value = StringUtils2.nullToEmpty("");
            // count is 2 when AccountUtils reports network type 2 for the build version, and 1
            // otherwise.
            proTrip1.count = AccountUtils.getNetworkType(AppContext.getContext(), CompliancePhoneInfoUtil.getBuildVersion()) == 2 ? 2 : 1;
            proTrip1.width = 0;
            proTrip1.left = CompliancePhoneInfoUtil.getBuildVersion();
            proTrip1.top = 6819;
        } else {
            // Later calls refresh only key, name and count here; other fields keep their
            // first-call values.
            this.userInfo.key = this.sessionTag;
            this.userInfo.name = this.userTag;
            ConfigInfo config = this.userInfo;
            config.count = AccountUtils.getNetworkType(AppContext.getContext(), CompliancePhoneInfoUtil.getBuildVersion()) == 2 ? 2 : i;
        }
        // level, and address when CloudService is registered, are refreshed on every call.
        this.userInfo.level = AppContext.getInt("product");
        CloudService shark = ServiceRegistry.getService(CloudService.class);
        if (shark != null) {
            this.userInfo.address = shark.getGuid();
        }
        if (this.userInfo != null) {
            ret = PacketDecoder.encode(this.userInfo);
        } else {
            ret = new byte[0];
        }
        return ret;
    }

    @Override
    public final void registerSharkPush(int cmdID, ISharkPushListener listener) {
        CloudService shark = ServiceRegistry.getService(CloudService.class);
        final ISharkPushListener pushListener = listener;
        // Registers with first argument 0. The wrapper returns null for a null listener or a null
        // reply, and otherwise copies the reply into the dualsim Triple type.
        shark.registerPush(0, cmdID, new BytesProcessor() {
            @Override
            public final Triple<Long, Integer, byte[]> process(int cmdid, long sence, int type, byte[] data) {
                if (pushListener == null) {
                    return null;
                }
                pelmelix.common.gourd.model.Triple<Long, Integer, byte[]> l = pushListener.onRecvPush(cmdid, sence, type, data);
                if (l == null) {
                    return null;
                }
                Triple<Long, Integer, byte[]> sdkTriples = new Triple<>(l.first, l.second, l.third);
                return sdkTriples;
            }
        });
    }

    @Override
    public final void sendShark(int opType, byte[] data, ISharkCallBack backforward) {
        CloudService shark = ServiceRegistry.getService(CloudService.class);
        final ISharkCallBack callBack = backforward;
        // Replies are dropped when no callback was given.
        shark.sendShark(opType, data, 0, new DataCallback() {
            @Override
            public final void onData(int senceID, int requestID, int errorcode, int serverCode, byte[] response) {
                if (callBack != null) {
                    callBack.onFinish(senceID, requestID, errorcode, serverCode, response);
                    return;
                }
            }
        });
    }

    @Override
    public final void sendSharkPushResult(int cmdID, long sence, int category, byte[] data) {
        ServiceRegistry.getService(CloudService.class).sendPushResult(cmdID, sence, category, data);
    }

    @Override
    public final void unregisterSharkPush(int cmdID) {
        ServiceRegistry.getService(CloudService.class).unregisterPush(cmdID);
    }
}
