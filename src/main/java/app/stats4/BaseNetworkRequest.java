/*
 * Abstract base that acts as its own request package, response package and network-state listener.
 * Subclasses fill the shared params table and choose the offline flag. The table becomes a query
 * string for non-POST requests or a form-encoded body for POST, and connection callbacks stamp
 * wall-clock times into private fields.
 */
package app.stats4;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.INetworkState;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseNetworkRequest implements
        RequestPackage, ResponsePackage, INetworkState,
        AbsHttpClient.IStaticsRequest {

    /**
     * Shared by both encoders; Hashtable rejects null keys and values, and iteration follows its
     * key set rather than insertion order.
     */
    protected Hashtable<String, String> params = new Hashtable<String, String>();

    protected abstract boolean isOfflineDisabled();

    @Override
    public boolean isStaticsReqeustPackage() {
        return true;
    }

    /************ 请求包的时间统计 ************/
    private long startTime;
    private long sendTime;
    private long receiveTime;
    private long endTime;

    /**
     * Each callback overwrites one timestamp, so only the latest event of each kind is kept;
     * onStop records nothing.
     */
    @Override
    public void onNetworkChanged(int status) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onConnected() {
        sendTime = System.currentTimeMillis();
    }

    @Override
    public void onDisconnected() {
        receiveTime = System.currentTimeMillis();

    }

    @Override
    public void onReconnecting() {
        endTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {

    }

    @Override
    public String getGetRequestParams() {
        // POST requests carry their params in the body instead, so no query string is produced.
        if ("POST".equals(getRequestType())) {
            return "";
        } else {
            if (params == null || params.size() < 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            // Values are appended as stored, each pair followed by '&'; {a=1,b=2} can give
            // "?a=1&b=2&" before trimming.
            for (String name : params.keySet()) {
                sb.append(name).append("=").append(params.get(name)).append("&");
            }
            // Drops the trailing '&'; with an empty table it drops the lone '?' instead, yielding
            // an empty string.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        // Returns null both when there are no params and when the encoding is unsupported, so
        // callers see no body in either case.
        if (params != null && params.size() > 0) {
            Set<String> names = params.keySet();
            List<NameValuePair> paramss = new ArrayList<NameValuePair>();
            for (String name : names) {
                paramss.add(new BasicNameValuePair(name, params.get(name)));
            }
            try {
                HttpEntity he = new UrlEncodedFormEntity(paramss);
                return he;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void getResponseData(Object obj) {

    }

    public boolean isNetTrafficTask() {
        return false;
    }

    protected void execute() throws Exception {
        NetworkManager netoworkManager = NetworkManager.getInstance();
        // The flag only triggers a stack-logged message; the send that follows is the same either
        // way.
        if (isOfflineDisabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("net-debug",
                        "AbstractBaseNetworker set httpClient disableOffline!");
            }
            // Must be set before sendRequest to apply to this send.
            // NetworkManager has no offline mode to turn off: it sends every request.
        }
        netoworkManager.sendRequest(this, this);
    }

}
