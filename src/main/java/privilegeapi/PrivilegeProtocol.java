package privilegeapi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.useraccount.privilege.protocol.entity.PrivilegeResult;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The user's privilege query (UserPrivilegeMgr.updatePrivilege): a blocking GET to the configured
 * listen.usermodule.url.privilege with the user id and token. No configured address, a network
 * failure or an unreadable body give null.
 */
public class PrivilegeProtocol {

    private static final OkHttpClient client = new OkHttpClient();

    public static PrivilegeResult requestPrivilege() {
        String url = ConfigManager2.getInstance().getConfig(CommonConfigKeys.userPrivilegeUrl);
        HttpUrl base = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (base == null) {
            return null;
        }
        HttpUrl full = base.newBuilder()
                .addQueryParameter("userid", String.valueOf(CommonEnvManager.getUserId()))
                .addQueryParameter("token", String.valueOf(CommonEnvManager.getToken()))
                .build();
        try (Response response = client.newCall(new Request.Builder().url(full).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return new Gson().fromJson(response.body().string(), PrivilegeResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
