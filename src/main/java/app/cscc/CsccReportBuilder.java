/*
 * Builds an upload payload for a batch of CsccEntity records: one tab-separated header line ending
 * in CRLF, encoded as UTF-8, followed directly by each record's own bytes with no separator.
 * buildHeader reads device, app and config values afresh on every call, and buildPayload passes it
 * the list size as the record count.
 */
package app.cscc;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import patch.AppInfoProvider;
import app.plugin.PluginUtil;
import app.realtime.ConfigManager2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class CsccReportBuilder {
    private static final int PROTOCOL_VERSION = 4;

    private static String buildHeader(int entityCount) {
        StringBuilder headerBuilder = new StringBuilder();


        String guid = KeyManager.getInstance().getGuid();
        String deviceId = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId);
        // Encoded as 1 or 0 rather than as true or false.
        int grayHit = SystemUtils.isGrayHit() ? 1 : 0;
        int screenDpi = SystemUtils.getScreenDpi(AppState.getContext());
        String channel = SystemUtils.getChannel(AppState.getContext());
        String romVersion = SystemUtils.getRomVersion();
        String phoneModel = SystemUtils.getPhoneModel();
        String appVersion = SystemUtils.getAppVersion(AppState.getContext());
        String packageName = SystemUtils.getPackageName(AppState.getContext());
        String patchVersion = AppInfoProvider.getPatchVersion();
        String pluginName=PluginUtil.getCode(false);

        // Field order is fixed: version, count, guid, gray flag, config value, dpi, channel, ROM,
        // model, app version, package, patch version and plugin code, so thirteen fields joined by
        // twelve tabs. Values go in unescaped, and a null string appends as the text null.
        headerBuilder.append(PROTOCOL_VERSION);
        headerBuilder.append("\t");
        headerBuilder.append(entityCount);
        headerBuilder.append("\t");
        headerBuilder.append(guid);
        headerBuilder.append("\t");
        headerBuilder.append(grayHit);
        headerBuilder.append("\t");
        headerBuilder.append(deviceId);
        headerBuilder.append("\t");
        headerBuilder.append(screenDpi);
        headerBuilder.append("\t");
        headerBuilder.append(channel);
        headerBuilder.append("\t");
        headerBuilder.append(romVersion);
        headerBuilder.append("\t");
        headerBuilder.append(phoneModel);
        headerBuilder.append("\t");
        headerBuilder.append(appVersion);
        headerBuilder.append("\t");
        headerBuilder.append(packageName);
        headerBuilder.append("\t");
        headerBuilder.append(patchVersion);
        headerBuilder.append("\t");
        headerBuilder.append(pluginName);


        // CRLF ends the header, so the record bytes that follow start on a new line.
        headerBuilder.append("\r\n");
        DebugLog.logDebugPair("siganid-bisdk",headerBuilder.toString());
        return headerBuilder.toString();
    }

    public static byte[] buildPayload(List<CsccEntity> events){
        // A null list yields null rather than a header-only payload; an empty list still yields a
        // header with count 0.
        if(events==null){
            return null;
        }
        // The count is the list size, so records skipped below because toBytes returned null are
        // still counted.
        String header = buildHeader(events.size());
        byte[] headerBytes = null;
        try {
            headerBytes = header.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try{
            body.write(headerBytes);
            for(int i=0;i<events.size();i++){
                CsccEntity entity = events.get(i);
                byte[] one = entity.toBytes();
                if(one!=null){
                    body.write(one);
                }
            }
        } catch (IOException e){
            DebugLog.reportException(e);
        }
        // If an IOException is caught, the bytes written so far are still returned.
        return body.toByteArray();
    }
}
