/*
 * Static helpers for this app's web screens, in three groups. Launchers put a title, URL and
 * option flags into a Bundle and either open KGFelxoWebFragment through TopFragmentProvider or
 * start one of the web activities with an Intent. Uri and URL helpers turn document, content and
 * file Uris into file paths and sort URLs by scheme or by prefix. JS bridge helpers parse a JSON
 * request from a page and first let ApiCacherMgr answer it. Otherwise MobileCallBridge.sendRequest
 * runs on an io thread, and the result is handed back on the main thread by loading a
 * "javascript:callback(...)" URL. Most methods first let SwordProxy take the call and return early
 * when it reports the call as supported.
 */
package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.ad.ADBiUtil;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.evvivo.EvvivoKugouBaseWebCallback;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouBaseWebCommonCallback;
import com.zaltatro.common.web.apicacher.ApiCacherMgr;
import com.zaltatro.framework.share.common.ShareUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.net.URI;
import java.net.URISyntaxException;

import errors.ErrorConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.degrade.AbTestUtil;
import app.user.CommonEnvManager;
import app.context2.AppState;
import app.reward.FreeModeLog;

public class KugouWebUtils {

    /**
     * Prefix list for isTrustedUrl, loaded lazily from the webTrustedUrlPrefixes config value;
     * null means not loaded yet. Only isTrustedUrl assigns it, and only while it is null, so once
     * set it keeps its first contents and later config changes are not seen.
     */
    private static String[] trustedUrlPrefixes = null;

    /**
     * Shortest fragment entry; it forwards with hasPlayingBar set to true, so pages opened this
     * way get the playing bar unless a caller chooses the three-argument overload.
     */
    public static void openWebFragment(String title, String url) {
        // When SwordSwitches.switches1 is non-null, SwordProxy gets the call first; a supported
        // result ends the method here and none of the code below runs. The same guard heads the
        // other methods.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(title, url, null, 80264350023183L).isSupported) {
            return;
        }
        openWebFragment(title, url, true);
    }

    /**
     * The Bundle keys are plain strings that must match exactly what the opened screen looks up; a
     * key renamed on one side only makes that value silently absent.
     */
    public static void openWebFragment(String title, String url, boolean hasPlayingBar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(title, url, hasPlayingBar, null, 80281529892875L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_playing_bar", hasPlayingBar);
        openWebFragment(bundle);
    }

    /**
     * Like the boolean overload but also stores extra_from as an int; since the fourth parameter
     * is int here and boolean in the isProxy overload, the type of the last argument picks the
     * overload.
     */
    public static void openWebFragment(String title, String url, boolean hasPlayingBar, int extra_from) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(title, url, Boolean.valueOf(hasPlayingBar), Integer.valueOf(extra_from), null, 80285824860172L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_playing_bar", hasPlayingBar);
        bundle.putInt("extra_from", extra_from);
        openWebFragment(bundle);
    }

    /**
     * hasPlayingBar is a boxed Boolean that putBoolean unboxes, so passing null throws
     * NullPointerException before anything opens.
     */
    public static void openWebFragment(String title, String url, Boolean hasPlayingBar, boolean isProxy) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(title, url, hasPlayingBar, Boolean.valueOf(isProxy), null, 80290119827469L).isSupported) {
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("web_title", title);
        mBundle.putString("web_url", url);
        mBundle.putBoolean("felxo_fragment_has_playing_bar", hasPlayingBar);
        mBundle.putBoolean("is_proxy", isProxy);
        openWebFragment(mBundle);
    }

    /**
     * Stores consoleJsonStr under "key_identifier" and sets no playing-bar key, so whatever
     * default the fragment uses for a missing key applies.
     */
    public static void openWebFragment(String title, String url, String consoleJsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(title, url, consoleJsonStr, null, 80294414794766L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putString("key_identifier", consoleJsonStr);
        openWebFragment(bundle);
    }

    /**
     * Same as the consoleJsonStr overload plus the search info string and an explicit playing-bar
     * flag.
     */
    public static void openWebFragment(String title, String url, String consoleJsonStr, String searchInfo, boolean hasPlayingBar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(title, url, consoleJsonStr, searchInfo, Boolean.valueOf(hasPlayingBar), null, 80298709762063L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putString("key_identifier", consoleJsonStr);
        bundle.putString("WEB_SEARCH_INFO", searchInfo);
        bundle.putBoolean("felxo_fragment_has_playing_bar", hasPlayingBar);
        openWebFragment(bundle);
    }

    /**
     * 打开webfrgment
     *
     * @param bundle
     */
    public static void openWebFragment(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, null, 80303004729864L).isSupported) {
            return;
        }
        // Every fragment overload above ends here, so this Bundle is the whole set of arguments
        // the opened fragment gets.
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, bundle);
    }

    /**
     * A literal false matches the boolean sendDestoryMsg overload without boxing, so Java picks it
     * over the Boolean canBackWeb overload; the page therefore starts with sendDestoryMsg false.
     */
    public static void startWebActivity(Context context, String title, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, title, url, null, 80333069500943L).isSupported) {
            return;
        }
        startWebActivity(context, title, url, false);
    }

    /**
     * Starts KGFlexoWebActivity directly from the given context; unlike the isProxy overload it
     * never adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startWebActivity(Context context, String title, String url, boolean sendDestoryMsg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(context, title, url, Boolean.valueOf(sendDestoryMsg), null, 80337364468744L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("sendDestoryMsg", sendDestoryMsg);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * canBackWeb is boxed, so null fails on unboxing in putBoolean; the title menu is always
     * switched off for pages opened here.
     */
    public static void startWebActivity(Context context, String title, String url, Boolean canBackWeb) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(context, title, url, canBackWeb, null, 80354544337932L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("can_back_web", canBackWeb);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Adds is_proxy to the canBackWeb variant, plus the new-task flag when the context is not an
     * Activity, because the platform needs a task to start an activity from a non-Activity
     * context.
     */
    public static void startWebActivity(Context context, String title, String url, Boolean canBackWeb, boolean isProxy) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(context, title, url, canBackWeb, Boolean.valueOf(isProxy), null, 80363134272526L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("can_back_web", canBackWeb);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("is_proxy", isProxy);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Payment-page variant: keyboard and swipe-back are both turned off, and the user agent and
     * pay result strings are passed through under their own keys.
     */
    public static void startWebActivityWithSales(Context context, String title, String url, boolean canBackWeb, String userAgent, String payResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(context, title, url, Boolean.valueOf(canBackWeb), userAgent, payResult, null, 80376019174921L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("can_back_web", canBackWeb);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("extra_need_keyboard", false);//不弹出软键盘
        bundle.putBoolean("canSwipe", false);//禁止手势滑动返回
        bundle.putString("EXTRA_KAN_SALES_UA", userAgent);
        bundle.putString("EXTRA_KAN_SALES_PAY_RESULT", payResult);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Forwards with fullPage false, so none of the full-page extras are set.
     */
    public static void startWebActivityCanNoSwipe(Context context, String title, String url, boolean canBackWeb,
                                                  boolean isProxy, boolean canSwipe) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(context, title, url, Boolean.valueOf(canBackWeb), Boolean.valueOf(isProxy), Boolean.valueOf(canSwipe), null, 80367429239823L).isSupported) {
            return;
        }
        startWebActivityCanNoSwipe(context, title, url, canBackWeb, isProxy, canSwipe, false);
    }

    /**
     * fullPage sets three extras together (fit system windows, full page, no head); with fullPage
     * false none of them is written, and the activity's defaults for missing keys apply.
     */
    public static void startWebActivityCanNoSwipe(Context context, String title, String url, boolean canBackWeb,
                                                  boolean isProxy, boolean canSwipe, boolean fullPage) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy7Arg(context, title, url, Boolean.valueOf(canBackWeb), Boolean.valueOf(isProxy), Boolean.valueOf(canSwipe), Boolean.valueOf(fullPage), null, 80371724207624L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("can_back_web", canBackWeb);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("is_proxy", isProxy);
        bundle.putBoolean("canSwipe", canSwipe);
        if (fullPage) {
            bundle.putBoolean("EXTRA_FITS_SYSTEM_WINDOWS", true);
            bundle.putBoolean("extra_full_page", true);
            bundle.putBoolean("extra_hashead", false);
        }
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Opens the no-swipe activity with both menus hidden and extra_from_account_appeal set;
     * canSwipe is also forced false in the Bundle.
     */
    public static void startAppealWebActivity(Context context, String title, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, title, url, null, 80401788978703L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebNoSwipeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_menu", false);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("extra_from_account_appeal", true);
        bundle.putBoolean("canSwipe", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Returns true only after the activity is started; each failed precondition shows feedback to
     * the user and returns false, and nothing is launched.
     */
    public static boolean startRemoveBindingActivity(Activity activity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(activity, null, 80410378913801L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A false result from SystemUtils.isLegacySpecialDevice is shown as the kg_no_network
        // toast.
        if (!SystemUtils.isLegacySpecialDevice(activity)) {
            ToastUtil.showToast(activity, com.zaltatro.common.R.string.kg_no_network);
            return false;
        }
        // The second gate uses CommonEnvManager.checkNetMode; when it fails, the default dialog
        // from SystemUtils is shown instead of a toast.
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(activity);
            return false;
        }
        Intent intent = new Intent(activity, KGFlexoWebNoSwipeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", "解除手机绑定申诉");
        // The page URL comes from the removeBindingMobile config key; an empty or missing value
        // falls back to the hard-coded default just below.
        String removeBinding = ConfigManager2.getInstance().getString(KGConfigKeys.removeBindingMobile);
        if (TextUtils.isEmpty(removeBinding)) {
            removeBinding = "http://m.musicapp.example/webapp/removeBinding/static/index.html";
        }
        bundle.putString("web_url", removeBinding);
        bundle.putBoolean("felxo_fragment_has_menu", false);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("extra_from_account_appeal", true);
        bundle.putBoolean("canSwipe", false);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        return true;
    }

    /**
     * Opens the account web activity with a title from the kg_mobile_isregistered_help string
     * resource and the accountBindingHelp config URL, or the built-in fallback when that config
     * value is empty.
     */
    public static void openMobileHasBindedAccountHelp(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, null, 80384609109515L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebForAccountActivity.class);
        Bundle bundle = new Bundle();
        String accountBindingHelp = ConfigManager2.getInstance().getString(CommonConfigKeys.accountBindingHelp);
        String url = TextUtils.isEmpty(accountBindingHelp) ? "http://m.musicapp.example/webapp/account/static/help_binding_4.html" : accountBindingHelp;
        bundle.putString("web_title", context.getString(com.zaltatro.common.R.string.kg_mobile_isregistered_help));
        bundle.putString("web_url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Account-screen variant that passes loginSucCanJumpH5 through as extra_login_suc_can_jump_h5
     * and hides the title menu.
     */
    public static void startAccountWebActivity(Context context, String title, String url, boolean loginSucCanJumpH5) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(context, title, url, Boolean.valueOf(loginSucCanJumpH5), null, 80380314142218L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebForAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("extra_login_suc_can_jump_h5", loginSucCanJumpH5);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as a plain web activity launch but with from_colleager_indentify set and the title menu
     * hidden.
     */
    public static void startIdentifyWebActivity(Context context, String title, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, title, url, null, 80358839305229L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("from_colleager_indentify", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * source is written only when non-empty, so null and "" both leave the key out rather than
     * storing an empty value.
     */
    public static void startWebActivity(Context context, String title, String url, String source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(context, title, url, source, null, 80393199044109L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(source)) {
            bundle.putString("source", source);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Same as the source overload plus is_proxy; it does not add the new-task flag, so the
     * caller's context decides whether the start succeeds.
     */
    public static void startWebActivity(Context context, String title, String url, String source,
                                        boolean isProxy) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(context, title, url, source, Boolean.valueOf(isProxy), null, 80388904076812L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("is_proxy", isProxy);
        if (!TextUtils.isEmpty(source)) {
            bundle.putString("source", source);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Forwards the caller's Bundle with hasPlayingBar false.
     */
    public static void startWebPageWithBundle(Context context, Bundle bundle, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, bundle, url, null, 80311594664458L).isSupported) {
            return;
        }
        startWebPageInternal(context, bundle, url, false);
    }

    /**
     * Forwards with a null Bundle, so only the URL and hasPlayingBar are passed on.
     */
    public static void startWebPageWithFlag(Context context, String url, boolean hasPlayingBar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, url, Boolean.valueOf(hasPlayingBar), null, 80315889631755L).isSupported) {
            return;
        }
        startWebPageInternal(context, null, url, hasPlayingBar);
    }

    public static void startWebPageInternal(Context context, Bundle bundle, String url, boolean hasPlayingBar) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy4Arg(context, bundle, url, Boolean.valueOf(hasPlayingBar), null, 80320184599052L).isSupported;
        }
    }

    /**
     * Passes only the URL and extra_full_page; no title key is set, so the activity falls back to
     * whatever it does when web_title is missing.
     */
    public static void startWebActivity(Context context, String url, boolean fullPage) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, url, Boolean.valueOf(fullPage), null, 80397494011406L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("extra_full_page", fullPage);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reads the "_data" column for a content Uri, with an optional selection and selection
     * arguments, and returns the first row's value. It returns null for a null cursor, an empty
     * result or any Exception, which is reported first. The cursor is closed on each of these
     * paths.
     */
    public static String getDataColumn(Context context, Uri uri, String str, String[] strArr) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(context, uri, str, strArr, null, 80427558782989L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Cursor cursor = null;
        String[] strArr2 = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, strArr2, str, strArr, (String) null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no _data column; that
                // exception lands in the Exception handler below, so the caller simply gets null.
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                cursor.close();
                return path;
            }
            if (cursor == null) {
                return null;
            }
            cursor.close();
            return null;
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    @SuppressLint({"NewApi"})
    public static String getFilePathFromUri(Context context, Uri uri) {
        Uri uri2;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, uri, null, 80423263815692L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // For a document id such as "primary:Music/a.mp3", the split gives ["primary",
                // "Music/a.mp3"] and the result is the external storage directory +
                // "/Music/a.mp3"; any volume other than primary falls through to the null return.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a long and appended to the public
                // downloads content Uri, which is then queried for _data with no selection.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), StringUtils2.parseLong(DocumentsContract.getDocumentId(uri), 0L)), null, null);
            } else {
                if (isMediaDocument(uri)) {
                    // A media document id such as "image:42" splits into the type "image" and the
                    // row id "42"; the type picks the Images, Video or Audio external table, and
                    // the id goes into the "_id=?" selection.
                    String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                    String str = split2[0];
                    if ("image".equals(str)) {
                        uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(str)) {
                        uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        // A type other than image, video or audio leaves uri2 null, and that null
                        // is still passed to getDataColumn.
                        uri2 = "audio".equals(str) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
                    }
                    return getDataColumn(context, uri2, "_id=?", new String[]{split2[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document Uri is queried as is, with no selection.
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // Reached for document Uris that match none of the three authorities, for non-primary
        // storage volumes, and for schemes other than content and file.
        return null;
    }

    /**
     * Returns true after starting a VIEW intent for "tel:" or "sms:" URLs, and false for anything
     * else so the caller can handle the URL itself. The prefix test is case-sensitive, and a null
     * str throws on startsWith.
     */
    public static boolean handleTelOrSmsUrl(DelegateFragment delegateFragment, String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(delegateFragment, str, null, 80466213489166L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (str.startsWith("tel:")) {
            delegateFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            return true;
        } else if (!str.startsWith("sms:")) {
            return false;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            // Only the sms branch sets flags on its intent; the tel branch starts its intent
            // without any.
            intent.setFlags(268435456);
            delegateFragment.startActivity(intent);
            return true;
        }
    }

    /**
     * The constant comes first in equals, so a Uri with a null authority gives false rather than
     * throwing.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uri, null, 80436148717583L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Matches only the external-storage documents authority; getFilePathFromUri tests this before
     * the downloads and media authorities.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uri, null, 80431853750286L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Returns false for empty input and true for the two built-in payment page prefixes. Any other
     * URL is true only if it starts with a non-empty entry of the config prefix list, which is
     * loaded on first use.
     */
    public static boolean isTrustedUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 80487688326155L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) return false;

        if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")
                || url.startsWith("https://payapp.weixin.qq.com/papay/readentrustwebtemplate")) return true;

        // Double-checked loading under the class lock, so concurrent first callers read and parse
        // the config once.
        if (trustedUrlPrefixes == null) {
            synchronized (KugouWebUtils.class) {
                if (trustedUrlPrefixes == null) {
                    String prefixes = ConfigManager2.getInstance().getString(KGConfigKeys.webTrustedUrlPrefixes);
                    if (!TextUtils.isEmpty(prefixes)) {
                        // The config value must be a JSON array of strings. If parsing fails
                        // partway, the array keeps the entries already read and nulls for the
                        // rest; those nulls are skipped by the isEmpty test in the loop below.
                        try {
                            JSONArray jsonArray = new JSONArray(prefixes);
                            int count = jsonArray.length();
                            trustedUrlPrefixes = new String[count];
                            for (int i = 0; i < count; i++) {
                                trustedUrlPrefixes[i] = jsonArray.getString(i);
                            }
                        } catch (Exception ignore) {

                        }

                    }
                    // An empty array replaces null when the config is missing or unparsable, so
                    // the config is not read again on every call.
                    if (trustedUrlPrefixes == null) {
                        trustedUrlPrefixes = new String[0];
                    }
                }
            }
        }
        for (String trustedUrlPrefix : trustedUrlPrefixes) {
            // Empty entries are skipped because startsWith("") is true for every URL, so a single
            // "" in the config would otherwise match everything.
            if (!TextUtils.isEmpty(trustedUrlPrefix) && url.startsWith(trustedUrlPrefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHttpUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 80414673881098L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) return false;
        try {
            String[] arrs = url.split("[?]");
            // split never returns null here; for "?x=1" the first element is "", so an empty
            // string is parsed, its scheme is null and the result is false.
            if (arrs != null && arrs.length > 0) {
                url = arrs[0];
            }
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) return false;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BLUE", "scheme = " + (TextUtils.isEmpty(scheme) ? "" : scheme));
            }
            return "http".equalsIgnoreCase(scheme)
                    || "https".equalsIgnoreCase(scheme);
        } catch (URISyntaxException ex) {
            DebugLog.reportException(ex);
            // When the text cannot be parsed as a URI, a plain, case-sensitive prefix test on the
            // query-stripped string decides instead.
            if (url.startsWith("http") || url.startsWith("https")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMediaDocument(Uri uri) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uri, null, 80440443685384L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Matches only the media documents authority, the third case in getFilePathFromUri.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 分发JS的请求，有网络请求就交给MobileCallBridge来处理，无网络才自己处理
     *
     * @param jsStr    Js传过来的数据
     */
    public static void dispatchJsNetCall(final String jsStr, final IKugouBaseWebCommonCallback iKugouBaseWebCallback, final boolean needLogin) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(jsStr, iKugouBaseWebCallback, Boolean.valueOf(needLogin), null, 80444738652681L).isSupported) {
            return;
        }
        // callback is declared outside the try so the JSONException handler can tell whether the
        // AndroidCallback name was already read before the failure.
        String callback = null;
        String url = "";
        try {
            JSONObject jsonObj = new JSONObject(jsStr);
            // optString returns "" for a missing url, but getString throws for a missing
            // AndroidCallback, which ends in the catch with callback still null and no reply sent
            // to the page.
            url = jsonObj.optString("url");
            callback = jsonObj.getString("AndroidCallback");
            if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {//无网络
                // The offline reply has the same status/errno/errMsg/data shape as the failure
                // reply in notifyWebLoadFailed, so the page handles both the same way.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 0);
                jsonObject.put("errno", 0);
                jsonObject.put("errMsg", "无网络");
                jsonObject.put("data", "");
                // An EvvivoKugouBaseWebCallback gets the raw JSON text as the argument; every
                // other callback gets the text passed through UrlUtils.encodeUrl first.
                iKugouBaseWebCallback.loadUrl("javascript:" + callback + "("
                        + (iKugouBaseWebCallback instanceof EvvivoKugouBaseWebCallback ?
                        jsonObject.toString() :
                        UrlUtils.encodeUrl(jsonObject.toString()))
                        + ")");
                return;
            }
            // Final copies of the local values so the anonymous Rx classes below can capture them.
            final String finalCallback = callback;
            final String finalUrl = url;
            // The blocking sendRequest runs on the io scheduler, and observeOn moves delivery to
            // the Android main thread, so loadUrl on the callback is always invoked there.
            Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(s, this, 71090299742223L);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                    }
                    return new MobileCallBridge().sendRequest(jsStr, needLogin);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String jsResult) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsResult, this, 68070937688584L).isSupported) {
                        return;
                    }
                    // Uses the same encoding choice as the offline branch: raw for
                    // EvvivoKugouBaseWebCallback, URL-encoded for any other callback.
                    if (!(iKugouBaseWebCallback instanceof EvvivoKugouBaseWebCallback)) {
                        jsResult = UrlUtils.encodeUrl(jsResult);
                    }
                    iKugouBaseWebCallback.loadUrl("javascript:" + finalCallback + "(" + jsResult + ")");
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable th) {
                    // On a request failure, the stack trace is printed, an error reply is sent
                    // back through notifyAdLoadFailed, and the message and URL are force-logged
                    // under the 186_NetCall tag.
                    th.printStackTrace();
                    notifyAdLoadFailed(iKugouBaseWebCallback, finalCallback, th, finalUrl);
                    FreeModeLog.logForce("186_NetCall", "msg1 = " + th.getMessage() + ", url=" + finalUrl);
                }
            });
        } catch (JSONException e) {
            // Reached for malformed jsStr, a missing AndroidCallback or a failing put; a failure
            // reply goes to the page only if the callback name had been read.
            DebugLog.reportException(e);
            FreeModeLog.logForce("186_NetCall", "msg2 = " + e.getMessage() + ", url=" + url);
            if (callback != null) {
                notifyWebLoadFailed(iKugouBaseWebCallback, callback, e, url);
            }
        }
    }

    /**
     * Parses jsStr only to check it is valid JSON and to hand it to the cache, keyed by the
     * normalized url argument, not by the url field inside jsStr. If ApiCacherMgr does not
     * intercept, the request falls back to dispatchJsNetCall.
     */
    public static void dispatchApiCall(final String jsStr, final IKugouBaseWebCommonCallback iKugouBaseWebCallback, final boolean needLogin, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(jsStr, iKugouBaseWebCallback, Boolean.valueOf(needLogin), url, null, 80453328587275L).isSupported) {
            return;
        }
        try {
            JSONObject param = new JSONObject(jsStr);
            final String url1 = NavigationUtils.normalizeUrl(url);
            if (!ApiCacherMgr.getInstance().interceptAjax(param, iKugouBaseWebCallback, url1, false)) {
                dispatchJsNetCall(jsStr, iKugouBaseWebCallback, needLogin);
            }
        } catch (JSONException e) {
            // A jsStr that is not a JSON object ends here with a report and a log entry; the page
            // gets no reply.
            DebugLog.reportException(e);
            FreeModeLog.logForce("186_NetCall", "msg0 = " + e.getMessage() + ", url=" + url);
        }
    }

    /**
     * Same flow as dispatchApiCall, but interceptAjax gets true as its last argument, and a miss
     * goes to replyWithNetResult with its two-argument reply format.
     */
    public static void dispatchApiCallNoFallback(final String jsStr, final IKugouBaseWebCommonCallback iKugouBaseWebCallback, final boolean needLogin, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(jsStr, iKugouBaseWebCallback, Boolean.valueOf(needLogin), url, null, 80457623554572L).isSupported) {
            return;
        }
        try {
            JSONObject param = new JSONObject(jsStr);
            final String url1 = NavigationUtils.normalizeUrl(url);
            if (!ApiCacherMgr.getInstance().interceptAjax(param, iKugouBaseWebCallback, url1, true)) {
                replyWithNetResult(jsStr, iKugouBaseWebCallback, needLogin);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Reply format differs from dispatchJsNetCall. The callback gets two single-quoted string
     * arguments: the result passed twice through UrlUtils.encodeUrl, then an encoded "#". This
     * happens for every callback type, with no EvvivoKugouBaseWebCallback special case. A missing
     * AndroidCallback throws JSONException and no reply is sent.
     */
    public static void replyWithNetResult(final String jsStr, final IKugouBaseWebCommonCallback iKugouBaseWebCallback, final boolean needLogin) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(jsStr, iKugouBaseWebCallback, Boolean.valueOf(needLogin), null, 80461918521869L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsStr);
            final String callback = jsonObj.getString("AndroidCallback");
            if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {//无网络
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 0);
                jsonObject.put("errno", 0);
                jsonObject.put("errMsg", "无网络");
                jsonObject.put("data", "");
                // The offline reply uses the same two-argument, double-encoded shape as a network
                // result, so the page's callback parses both the same way.
                String js = "javascript:" + callback + "('" + UrlUtils.encodeUrl(UrlUtils.encodeUrl(jsonObject.toString())) + "','" + UrlUtils.encodeUrl("#") + "')";
                iKugouBaseWebCallback.loadUrl(js);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("JSBridge", "ackerror=" + js);
                }
                return;
            }

            // Same thread hop as in dispatchJsNetCall: the request runs on io and the reply is
            // built on the main thread; only a success handler is subscribed here.
            Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(s, this, 68264211219469L);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                    }
                    return new MobileCallBridge().sendRequest(jsStr, needLogin);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String jsResult) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsResult, this, 79817673417743L).isSupported) {
                        return;
                    }
                    // The order matters: the result is encoded twice before it goes inside the
                    // quotes, and the second argument is always the encoded "#".
                    String p2 = UrlUtils.encodeUrl("#");
                    jsResult = UrlUtils.encodeUrl(UrlUtils.encodeUrl(jsResult));
                    String js = "javascript:" + callback + "('" + jsResult + "','" + p2 + "')";
                    iKugouBaseWebCallback.loadUrl(js);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("JSBridge", "ackresult=" + js);
                    }
                }
            });
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Package-visible entry that only forwards to notifyWebLoadFailed; it is used by the error
     * handler in dispatchJsNetCall.
     */
    static void notifyAdLoadFailed(final IKugouBaseWebCommonCallback iKugouBaseWebCallback, final String callback, final Throwable th, String url) {
        notifyWebLoadFailed(iKugouBaseWebCallback, callback, th, url);
    }

    /**
     * Sends a BI report and an error reply to the page; the ad flags Disable186ErrorBI and
     * Disable186ErrorWebCall each turn one of them off independently. Any exception inside is
     * reported and swallowed, so this failure path never throws to its caller.
     */
    private static void notifyWebLoadFailed(final IKugouBaseWebCommonCallback iKugouBaseWebCallback, final String callback, final Throwable th, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(iKugouBaseWebCallback, callback, th, url, null, 80449033619978L).isSupported) {
            return;
        }
        try {
            if (!AbTestUtil.containsAdFlag("Disable186ErrorBI")) {
                ADBiUtil.report("广告请求", 2, url, ErrorConverter.toErrorInfo(th));
            }
            if (!AbTestUtil.containsAdFlag("Disable186ErrorWebCall")) {
                JSONObject errorResult = new JSONObject();
                errorResult.put("status", 0);
                errorResult.put("errno", 0);
                // errMsg carries the Throwable's own message, so the page sees whatever text the
                // failing request produced.
                errorResult.put("errMsg", th.getMessage());
                errorResult.put("data", "");
                // Same encoding rule as the success path: raw JSON for EvvivoKugouBaseWebCallback,
                // URL-encoded JSON for every other callback.
                iKugouBaseWebCallback.loadUrl("javascript:" + callback + "(" + (iKugouBaseWebCallback instanceof EvvivoKugouBaseWebCallback ? errorResult.toString() : UrlUtils.encodeUrl(errorResult.toString())) + ")");
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * 分享
     */
    public static void shareFromWeb(Activity activity, IKugouBaseWebCallback iKugouBaseWebCallback, Context context, Initiator initiator,
                                    String webProjectTag, String url, IKGFlexoWebEvent flexoWebView, View bottomBar, IKGFlexoWebScreenShotEvent iKGFlexoWebScreenShotEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{activity, iKugouBaseWebCallback, context, initiator, webProjectTag, url, flexoWebView, bottomBar, iKGFlexoWebScreenShotEvent}, null, 80483393358858L).isSupported) {
            return;
        }
        // Passes all nine arguments unchanged to ShareUtils.shareFromWeb, which does all of the
        // sharing work.
        ShareUtils.shareFromWeb(activity, iKugouBaseWebCallback, context, initiator, webProjectTag, url, flexoWebView, bottomBar, iKGFlexoWebScreenShotEvent);
    }

}
