/*
 * Serializes a list of CsccEntity records into one byte array: a tab-separated header line ending
 * in CRLF, then each record's own bytes joined in list order. serialize asks buildHeader for the
 * header using the list size, encodes it as UTF-8 and writes it first. The header fields come from
 * device, app, channel and config lookups. Before doing any of this, both methods call SwordProxy
 * when SwordSwitches.switches5 is non-null, and they return the proxy's result whenever it reports
 * isSupported.
 */
package report;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.plugin.PluginUtil;

import app.realtime.ConfigManager2;

import app.context2.AppState;
import app.cscc.KeyManager;

import device.info.DeviceInfo2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import patch.AppInfoProvider;

/**
 * 序列化Cscc记录
 */
public class CsccPacker {

    private static String buildHeader(int count){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(count), null, 427155972644398L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The header has fourteen fields joined by thirteen tabs: the constant 5, the count, then
        // twelve lookups. For example, count 3 gives a line starting "5\t3\t" followed by the
        // GUID, and the gray-channel flag is written as 1 or 0.
        StringBuilder header = new StringBuilder();
        header.append((int) 5)
                .append("\t")
                .append(count)
                .append("\t")
                .append(KeyManager.getInstance().getGuid())
                .append("\t")
                .append(SystemUtils.isGrayChannel() ? 1 : 0)
                .append("\t")
                .append( ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId))
                .append("\t")
                .append(com.zaltatro.common.utils.SystemUtils.getVersionCode(AppState.getContext()))
                .append("\t")
                .append(SystemUtils.getAppChannel2(AppState.getContext()))
                .append("\t")
                .append(com.zaltatro.common.utils.SystemUtils.getRomVersion())
                .append("\t")
                .append(SystemUtils.getModel())
                .append("\t")
                .append(SystemUtils.getAppChannel(AppState.getContext()))
                .append("\t")
                .append(com.zaltatro.common.utils.SystemUtils.getAppIdentifier(AppState.getContext()))
                .append("\t")
                .append(AppInfoProvider.getPatchVersion())
                .append("\t")
                .append(PluginUtil.getCode(false))
                .append("\t")
                .append(DeviceInfo2.getLocalIdHex())
                .append("\r\n");
        return header.toString();
    }

    /**
     * 序列化列表中的所有Cscc
     * @param records 待序列化的记录
     * @return 返回序列化字节流,如果records=null,返回null
     */
    public static byte[] serialize(List<CsccEntity> records) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(records, null, 427151677677101L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        // A null list returns null rather than an empty array. An empty list still yields a header
        // with count 0.
        byte[] bb = null;
        if (records == null)
            return bb;

        // The count is the list size, so it includes entries whose toBytes() returns null.
        String headerStr = buildHeader(records.size());

        try {
            bb = headerStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is reported unsupported, the header is encoded with the platform default
            // charset instead.
            bb = headerStr.getBytes();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(bb);
            // Records are written in list order with no separator, so each toBytes() result must
            // carry its own delimiting.
            for (int i = 0, len = records.size(); i < len; i++) {
                byte[] data = records.get(i).toBytes();
                if (data != null) {
                    bos.write(data);
                }
            }
        } catch (IOException e) {
            // On failure the exception is only logged, and the bytes written so far are still
            // returned.
            DebugLog.reportException(e);
        } finally{
            try {
                bos.close();
            } catch (IOException e) {
                DebugLog.reportException(e);
            }
        }

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
        // buffer.
        return bos.toByteArray();
    }

}
