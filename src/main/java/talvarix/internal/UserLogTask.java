/*
 * After the public IP lookup finishes, builds a diagnostic log and posts it together with the
 * phone number, sign and timestamp given to the constructor. The log combines an automated test
 * result, the IPv4 and IPv6 of each interface returned by getInterfaceInfos, the public addresses,
 * a guid and the text of an extra HTTP probe. The work is handed to the account service's execute
 * under the name "usertest". Any exception along the way is printed, and the rest of the task is
 * skipped.
 */
package talvarix.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import sdk.SdkMark;

/**
 * 获取公网 IP 后上传用户日志。
 */
@SdkMark(code = 58)
public final class UserLogTask implements IpInfoHelper.IpResultCallback {
    final IpInfoHelper helper;
    final String phoneNumber;
    final String sign;
    final String timestamp;
    public UserLogTask(IpInfoHelper helper, String phoneNumber, String sign, String timestamp) {
        super();
        this.helper = helper;
        this.phoneNumber = phoneNumber;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    @Override
    public final void onIpResult(String ipv4, String ipv6) {
        try {
            // ipv4 and ipv6 are captured from the callback and may both be null when the lookup
            // failed.
            ServiceRegistry.getService(AccountService.class).execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // The test run supplies the autoNumber and autoError fields and the
                        // optional error detail.
                        AutoTestResult result = new AutoTester().runTest();

                        List interfaceList = new ArrayList();
                        AppContext.getContext();
                        Map interfaceMap = AccountUtils.getInterfaceInfos();
                        Iterator entryIterator = interfaceMap.entrySet().iterator();
                        while(entryIterator.hasNext()) {
                            Object entry = entryIterator.next();
                            if(entry != null) {
                                // Each interface becomes "name-ipv4,ipv6". The loop below appends
                                // every entry followed by a comma, so the joined text always ends
                                // with a comma when there is at least one entry.
                                interfaceList.add(((String)((Map.Entry)entry).getKey()) + "-" + (((AccountUtils.Credentials)((Map.Entry)entry).getValue()).ipv4 + "," + (((AccountUtils.Credentials)((Map.Entry)entry).getValue()).ipv6)));
                            }
                        }

                        StringBuffer localIps = new StringBuffer();
                        Iterator itemIterator = interfaceList.iterator();
                        while(itemIterator.hasNext()) {
                            Object item = itemIterator.next();
                            localIps.append(((String)item));
                            localIps.append(",");
                        }

                        JSONObject log = new JSONObject();
                        log.put("autoNumber", result.autoNumber);
                        log.put("autoError", result.autoError);
                        if(result.errorDetail != null) {
                            // The error detail is flattened into a comma-joined string of type,
                            // code, line, step and message.
                            log.put("errorDetail", result.errorDetail.type + "," + result.errorDetail.code + "," + result.errorDetail.line + "," + result.errorDetail.step + "," + result.errorDetail.message);
                        }

                        // In org.json, putting a null value removes the key, so a failed lookup
                        // leaves ipv4 and ipv6 out of the log.
                        log.put("ipv4", ipv4);
                        log.put("ipv6", ipv6);
                        log.put("localIp", localIps.toString());
                        log.put("guid", JalmeRexManager.getInstance().getGuid());
                        String unicom = null;
                        // The probe has a 5000 ms timeout. If it fails, unicom stays null and the
                        // upload still goes ahead without that key.
                        try {
                            unicom = HttpUtils2.httpGet("https://probe.example:9001", 5000);
                        }
                        catch(Throwable error) {
                            error.printStackTrace();
                        }

                        JSONObject body = new JSONObject();
                        body.put("phoneNumber", UserLogTask.this.phoneNumber);
                        body.put("sign", UserLogTask.this.sign);
                        body.put("timestamp", UserLogTask.this.timestamp);
                        body.put("unicom", unicom);
                        body.put("log", log);
                        String url = "https://userlog.example/activity/ltwk/ajax/saveUserLog";
                        // The body nests the log object under "log". A throw from the post ends
                        // the task with only a printed stack trace.
                        HttpUtils2.httpPost(url, body);
                    }
                    catch(Throwable error) {
                        error.printStackTrace();
                    }

                }
            }, "usertest");
        }
        catch(Throwable error) {
            error.printStackTrace();
        }
    }
}
