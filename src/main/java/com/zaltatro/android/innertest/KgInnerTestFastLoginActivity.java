/*
 * Logs an inner-test build in by handing off to the installed official app package
 * "com.norratra.venus" and taking a token back from it. onCreate first checks that this package
 * exists and exposes a launcher activity in the KGInnertest category; if not, the login button is
 * disabled and shows the error text. Otherwise it registers a local receiver that closes the page
 * on a login-success broadcast. A click reads the encrypted cache file into nickname, userId and
 * avatarUrl, then sends them to the official app. The answer arrives in onNewIntent, where an
 * RSA-wrapped token is parsed and broadcast as USER_LOGIN_INNERTEST_ACTION.
 */
package com.zaltatro.android.innertest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsPromptActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.button.KGCommonButton;

import app.account3.Base64Codec;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.innertest.InnerTestLogin;
import app.splash2.FeeLogoConfigUtils;
import app.user.CommonEnvManager;
import crypto2.AesCrypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@PageInfoAnnotation(id = 116751992)
public class KgInnerTestFastLoginActivity extends AbsPromptActivity {
    /**
     * Set as the intent data in startThirdLogin2 to open the official app's quick-login entry.
     */
    public static final String START_OFFICIAL_KUGOU_URI = "kugou://start.quicklogin";
    /**
     * Action of the broadcast sent by handleLoginResult, carrying the three extras keyed by the
     * constants below.
     */
    public static final String USER_LOGIN_INNERTEST_ACTION = "com.zaltatro.android.user_login_innertest";
    /**
     * Resolved once, when the class loads, from AppState's context; sent to the official app as
     * quick_login_app_name.
     */
    public static final String INNERTEST_APPNAME = AppState.getContext().getString(R.string.app_launchername);
    public static final String INNERTEST_USERNAME = "username";
    public static final String INNERTEST_UID = "userid";
    public static final String INNERTEST_TOKEN = "token";

    /**
     * These three are filled only by loadLoginInfo from the cache file; userId is also matched
     * against the uid the official app returns.
     */
    private String userId;
    private String nickname;
    private String avatarUrl;

    private KGCommonButton loginButton;
    private TextView tipText;
    private View loadingView;
    private static final String logTag = "KgInnerTestFastLoginActivity" + "-" + AppState.getPackageName();
    /**
     * Stays null when onCreate returns early at the support check.
     */
    private LoginSuccessReceiver loginReceiver;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "onCreate()");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kginnertestlogin_layout);

        final View titleView = findViewById(R.id.kg_login_title_bar);
        SystemUtils.adjustStatusBarView(titleView, mContext);
        findViewById(R.id.kg_login_title_bar_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SystemUtils.hideSoftKeyboard(KgInnerTestFastLoginActivity.this);
                KgInnerTestFastLoginActivity.this.finish();
            }
        });

        loginButton = (KGCommonButton) findViewById(R.id.comm_quick_login);
        tipText = (TextView) findViewById(R.id.debugopentip);
        loadingView = findViewById(R.id.loading_bar);

        // A non-null result means the official app cannot do this login, so the button shows that
        // message, is made unclickable and dimmed to 60% alpha, and no receiver or click listener
        // is set up.
        final String errorMsg = checkKgOfficialSupport();
        if (errorMsg != null) {
            loginButton.setText(errorMsg);
            loginButton.setClickable(false);
            loginButton.setAlpha(0.6f);
            return;
        }

        // The receiver is registered whatever the version check below decides, so a success
        // broadcast still closes the page.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        loginReceiver = new LoginSuccessReceiver();
        BroadcastUtils.registerLocalReceiver(loginReceiver, filter);

        // The version is checked here and again on each click, so a change in the installed app is
        // seen; this first loadLoginInfo only fills the fields and its result is ignored.
        if (checkVenusVersion()) {
            loadLoginInfo();
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A click proceeds only when not yet logged in, the version check passes and
                    // the cache yields all three account fields.
                    if (CommonEnvManager.isLoggedIn()) {
                        ToastUtil.show("已经登录了");
                        return;
                    }
                    if (checkVenusVersion()) {
                        if (loadLoginInfo()) {
                            startThirdLogin2();
                        } else {
                            ToastUtil.show("请先在\"Vemus未音正式版\"登录账号");
                        }
                    } else {
                        ToastUtil.show("酷狗正式包版本过低，不支持登录");
                    }
                }
            });
        } else {
            ToastUtil.show("酷狗正式包版本过低，不支持登录");
        }
    }

    private class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ("com.zaltatro.android.user_login_success".equals(intent.getAction())) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(logTag, "Receive LoginSuccess()");
                }
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "onDestroy()");
        }
        BroadcastUtils.unregisterReceiver(loginReceiver);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back finishes the page directly and consumes the key, so super's handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KgInnerTestFastLoginActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the official app's manifest meta-data "quick_login_version"; a missing key reads as 0,
     * and 0 or below shows a toast and returns false. Any exception on the way, such as a missing
     * package or a null metaData bundle, is printed and the method returns true.
     */
    private boolean checkVenusVersion() {
        try {
            ApplicationInfo applicationInfo = AppState.getContext().getPackageManager().getApplicationInfo("com.norratra.venus", PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.getInt("quick_login_version", 0) <= 0) {
                ToastUtil.show("酷狗正式包版本过低，不支持登录");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null when the official app is installed and has the inner-test entry, otherwise a
     * message for the button. A missing package is reported before the activity query is tried.
     */
    private String checkKgOfficialSupport() {
        final PackageManager packageManager = AppState.getContext().getPackageManager();
        try {
            final PackageInfo info = packageManager.getPackageInfo("com.norratra.venus", 0);
            if (info == null) {
                return "请安装最新的酷狗正式版";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "请安装最新的酷狗正式版";
        }

        // Check if kg has innertest fast login entry.
        boolean containsKGInnertest = false;
        // Asks for launcher activities of the official package that also carry the KGInnertest
        // category; a null or empty result leaves containsKGInnertest false.
        final KGIntent intent = new KGIntent(Intent.ACTION_MAIN, null);
        intent.setPackage("com.norratra.venus");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addCategory("android.intent.category.KGInnertest");
        final List<ResolveInfo> launchs = packageManager.queryIntentActivities(intent, 0);
        if (launchs != null && launchs.size() > 0) {
            String name;
            String packageName;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "checkKGOfficialHasInnertestFastLogin(): size: " + launchs.size());
            }
            for (final ResolveInfo info2 : launchs) {
                final ActivityInfo activityInfo = info2.activityInfo;
                name = activityInfo.name;
                packageName = activityInfo.packageName;
                String labelName = (String) info2.loadLabel(packageManager);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(logTag, "checkKGOfficialHasInnertestFastLogin(): " + name + ", " + packageName + ", " +labelName);
                }

                // A match needs the activity class name to equal
                // FeeLogoConfigUtils.getXiaoMiShortcutName() and the package to be the official
                // one; the first match stops the loop.
                if (name.equals(FeeLogoConfigUtils.getXiaoMiShortcutName())) {
                    if (packageName.equals("com.norratra.venus")) {
                        containsKGInnertest = true;
                        break;
                    }
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "checkKGOfficialHasInnertestFastLogin(): containsKGInnertest: " + containsKGInnertest);
        }
        if (!containsKGInnertest) {
            return "当前酷狗正式版不支持,请升级";
        }
        return null;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "onNewIntent()");
        }
        // The result of this check is ignored here; only its toast shows.
        checkVenusVersion();

        // The result is handled only when the cache loads, since handleLoginResult compares the
        // returned uid with userId and sends nickname.
        if (loadLoginInfo()) {
            handleLoginResult(intent);
        }
    }

    /**
     * Key and IV both come from the same fixed MD5 digest string: characters 0 to 15 form the key
     * and 16 to 31 the IV. The input is Base64 text; any decode or decrypt failure returns the
     * empty string.
     */
    private String decryptToken(final String token) {
        String token2 = "";
        final Md5Hasher hashUtils = new Md5Hasher();
        final String aesKey = hashUtils.hash("kugou_quick_aes").substring(0, 16);
        final String aesVI = new Md5Hasher().hash("kugou_quick_aes").substring(16, 32);
        try {
            final byte[] tokenBase64 = Base64Codec.decode(token);
            token2 = AesCrypto.decryptToString(tokenBase64, "utf-8", aesKey, aesVI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token2;
    }

    /**
     * Returns a three-slot array of userid, token and errormsg. Slots stay null when the "params"
     * extra is missing or empty or is not JSON, or when rsaUserToken is absent; when a decrypted
     * JSON lacks a key, optString puts "" there.
     */
    private String[] parseLoginParams(final Intent intent) {
        String[] userId_token = new String[3];
        if (intent != null) {
            final String extra = intent.getStringExtra("params");
            if (!TextUtils.isEmpty(extra)) {
                // The decoded bytes become a String in the platform default charset.
                final String params = new String(Base64Codec.decode(extra));
                if (!TextUtils.isEmpty(params)) {
                    try {
                        final JSONObject json = new JSONObject(params);
                        final String rsaUserToken = json.optString("rsaUserToken");
                        if (!TextUtils.isEmpty(rsaUserToken)) {
                            final String decryptRsa = InnerTestLogin.decryptRsa(rsaUserToken);
                            final JSONObject decryptJson = new JSONObject(decryptRsa);
                            userId_token[0] = decryptJson.optString("userid");
                            userId_token[1] = decryptJson.optString("token");
                            userId_token[2] = decryptJson.optString("errormsg");
                        }
                    } catch (final JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "getRSAUserToken(): " + userId_token[0]);
        }
        return userId_token;
    }

    private void startThirdLogin2() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "startThirdLogin() 开始第三方登录: " + nickname + ", " + userId + ", " + avatarUrl);
        }

        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(KgInnerTestFastLoginActivity.this);
            return;
        }
        if (!DeviceInfoUtils.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, "未找到可用的网络连接");
            return;
        }

        // A non-numeric userId leaves uid at 0, which blocks the handoff just as an empty nickname
        // or avatar does. For example "12345" gives 12345 and proceeds, while "abc" gives 0 and
        // only the debug log below records it.
        long uid = 0L;
        try {
            uid = Long.valueOf(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(avatarUrl) && uid > 0) {
            // The intent targets the official package explicitly; quick_login_uri tells that app
            // which URI to call back with the result.
            final KGIntent intent = new KGIntent();
            intent.setPackage("com.norratra.venus");
            intent.setAction(Intent.ACTION_VIEW);
            String uri = "innertest://start.quicklogin.innertest";
            intent.putExtra("quick_login_uri", uri);
            intent.putExtra("quick_login_app_name", INNERTEST_APPNAME);
            intent.putExtra("quick_login_userid", userId);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "startThirdLogin() : " + nickname + ", " + userId + ", " + avatarUrl + ", uri: " + START_OFFICIAL_KUGOU_URI);
            }
            intent.setData(Uri.parse(START_OFFICIAL_KUGOU_URI));
            startActivity(intent);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "startThirdLogin() 异常: " + nickname + ", " + userId + ", " + avatarUrl);
            }
        }
    }

    /**
     * Success needs an empty errormsg, a non-empty uid and token, and a uid equal to the cached
     * userId. For example, returned "100" with cached "100" and token "t" sends the broadcast. Any
     * errormsg is shown with the tip text. Returned "200" against cached "100" gives the
     * invalid-token toast, and an array of all-empty slots does nothing.
     */
    private void handleLoginResult(final Intent intent) {
        final String[] userId_token = parseLoginParams(intent);
        if (TextUtils.isEmpty(userId_token[2]) && !TextUtils.isEmpty(userId_token[0]) && !TextUtils.isEmpty(userId_token[1]) && userId_token[0].equals(userId)) {
            final String token = userId_token[1];
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(avatarUrl)) {
                final KGIntent intent2 = new KGIntent(USER_LOGIN_INNERTEST_ACTION);
                intent2.putExtra(INNERTEST_USERNAME, nickname);
                intent2.putExtra(INNERTEST_UID, userId);
                intent2.putExtra(INNERTEST_TOKEN, token);
                BroadcastUtils.sendBroadcast(intent2);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(logTag, "onNewIntent() sendBroadcast: " + nickname + ", " + userId);
                }
                // The button stays disabled and the loading bar visible; the page closes when
                // LoginSuccessReceiver gets the success broadcast.
                loginButton.setEnabled(false);
                loadingView.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(userId_token[2])) {
            ToastUtil.showLongToast(AppState.getContext(), userId_token[2]);
            tipText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(userId_token[0]) || !TextUtils.isEmpty(userId_token[1]) || !TextUtils.isEmpty(userId_token[2])) {
            ToastUtil.show("正式版酷狗返回的Token无效");
        }
    }

    /**
     * Overwrites all three fields whenever the JSON parses, even when it then returns false, so a
     * partial cache leaves partial values behind. Returns true only when nickname, userId and
     * avatarUrl are all non-empty.
     */
    private boolean loadLoginInfo() {
        String loginInfo = readLoginCache();
        if (!TextUtils.isEmpty(loginInfo)) {
            try {
                final JSONObject json = new JSONObject(loginInfo);
                nickname = json.optString("kg_nickname");
                userId = json.optString("kg_userId");
                avatarUrl = json.optString("kg_img");
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(avatarUrl)) {
                    return true;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(logTag, "isAlreadyHasLoginInfo() : " + nickname + ", " + userId + ", " + avatarUrl);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private String readLoginCache() {
        String token = "";
        final String dirPath = GlobalEnv.M0;
        // The name is appended to GlobalEnv.M0 with no separator added, so M0 must already end
        // with one.
        final File file = new File(dirPath + "quicklogin");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Only the first line is read; a missing file or read error leaves token as "".
            token = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(token)) {
            // Decryption runs only on a non-empty line; the result is the JSON text loadLoginInfo
            // parses, or "" on failure.
            token = decryptToken(token);
        }
        return token;
    }
}
