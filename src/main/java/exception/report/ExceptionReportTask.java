/*
 * Builds an exception report from an ExceptionData and sends it as a UTF-8 form POST to a URL read
 * from configuration. The constructor puts the uuid into the inherited params map. onPrepare adds
 * the report fields, device and user values, and an MD5 key over several of them.
 * getPostRequestEntity encodes whatever params holds at that moment, so the fields from onPrepare
 * are included only if it ran first. checkSendable lets every report through on the gray channel
 * and otherwise defers to the subclass's isRetryable.
 */
package exception.report;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 异常上报任务
 * <h2>
 * 使用：
 * 1.使用时需初始化{@link ExceptionData}，更多ExceptionData的使用详见该类
 * </h2>
 */
public abstract class ExceptionReportTask extends AbstractStatisticsTask {

    private Context context4;
    private ExceptionData data;

    public ExceptionReportTask(Context context4, ExceptionData data) {
        super(context4);
        // Runs after super so that the params map belongs to the base class; the fixed rule value
        // is passed on to CommonSettingPrefs unchanged.
        putUuid(52);
        this.context4 = context4;
        this.data = data;
    }

    /**
     * Puts the device uuid of the given rule into the report parameters.
     */
    private void putUuid(int rule) {
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(rule));
    }

    protected ExceptionData getExceptionData() {
        return data;
    }

    /**
     * 信息是否可以上报
     */
    protected abstract boolean isRetryable();

    @Override
    public Header[] getHttpHeaders() {
        return null;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        // Returns no entity when there is no map or it is empty, so the request then carries no
        // body.
        if (params == null || params.size() <= 0) {
            return null;
        }

        Set<String> item = params.keySet();
        List<NameValuePair> v = new ArrayList<NameValuePair>();
        // Pairs are added in the key-set order of params, so the form field order follows the map
        // and not the order of the put calls.
        for (String key : item) {
            v.add(new BasicNameValuePair(key, params.get(key)));
        }
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(v, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The JVM must support UTF-8, so in practice this branch is not reached.
            return null;
        }
        return entity;
    }

    @Override
    public final String getRequestType() {
        return "POST";
    }

    @Override
    public final ConfigKey getConfigKey() {
        return CommonConfigKeys.statsExceptionCollectUrl;
    }

    @Override
    public String getUrl() {
        // Reads the configuration again on every call, so a changed URL takes effect on the next
        // send without rebuilding the task.
        return ConfigManager2.getInstance().getConfig(getConfigKey());
    }

    @Override
    protected void sendRequest() throws Exception {
        NetworkManager nm = NetworkManager.getInstance(true);
        // prepare is called before request on the same NetworkManager instance, with this task as
        // both the request and its callback.
        nm.prepare(this);
        nm.request(this, this);
    }

    @Override
    public boolean checkSendable() {
        // 内测版本直接上报
        if (SystemUtils.isGrayChannel()) return true;
        // Outside the gray channel, the subclass's rule decides whether the report is sent.
        return isRetryable();
    }

    @Override
    public void handleResponse(byte[] data) {
    }

    @Override
    public void onPrepare() {
        SongInfo2 common = SystemUtils.getCommonEntity(context4);
        String oid = String.valueOf(data.getOid());
        String eid = String.valueOf(data.getEid());
        // The network type code is derived from common.getFileName(); ver and md5mid below come
        // from the same SongInfo2 object.
        String net = getNetworkTypeCode(common.getFileName());
        String ver = common.getHashValue();
        String uid = String.valueOf(CommonEnvManager.getUserId());
        String md5mid = StringUtils2.md5(common.getLyricUrl());

        // Ids are concatenated as decimal text with no separators. For example, oid 24, eid 3 and
        // uid 100 give "112" + ver + md5mid + "24" + "3" + "100" followed by the fixed suffix, and
        // the MD5 of that text becomes the key parameter.
        String keyBody = "112" + ver + md5mid + oid + eid + uid + "YOUR_EXCEPTION_SALT";
        Md5Hasher md5Hasher = new Md5Hasher();
        String key = md5Hasher.getMd5(keyBody);

        params.put("appid", "1");
        params.put("pid", "12");
        params.put("ver", ver);
        params.put("md5mid", md5mid);
        params.put("uid", uid);
        params.put("oid", oid);
        params.put("eid", eid);
        // The timestamp is taken at prepare time in milliseconds and is not part of the signed
        // key.
        params.put("t", String.valueOf(System.currentTimeMillis()));

        params.put("net", net);
        params.put("status", String.valueOf(data.getStatus()));
        String channelId = SystemUtils.getAppChannel2(context4);
        params.put("cid", channelId);
        params.put("key", key);

        // A request URL is sent as given, and its host is resolved so the server address can go in
        // sip.
        if (!TextUtils.isEmpty(data.getRequestUrl())) {
            params.put("url", data.getRequestUrl());
            String ip = NetworkUtils.resolveIp(data.getRequestUrl());
            // When resolution yields nothing, sip is left out instead of being sent empty.
            if (!TextUtils.isEmpty(ip))
                params.put("sip", ip);
        } else {
            // Without a request URL, both url and sip are still sent, as empty strings.
            params.put("url", "");
            params.put("sip", "");
        }

        if (!TextUtils.isEmpty(data.getContent())) {
            // Only the plain space character is removed, so "Null Pointer" becomes "NullPointer"
            // while tabs and newlines stay.
            params.put("content", data.getContent().replaceAll(" ", ""));
        } else {
            params.put("content", "");
        }
    }

    @Override
    public void onFailure(String cause) {
    }
}
