/*
 * Handles JavaScript bridge commands that change the native screen around a web page: the title
 * text, title bar colours and visibility, status bar and full-screen mode, the title menu, the
 * horizontal title bar, the close button, the red dot and the player bar. Each public method
 * tagged with a command code takes the page's JSON string, parses it on the calling thread, and
 * then either calls the web callback or posts view work to the fragment's UI thread. Menu commands
 * first build MenuItemData lists, then hand them to a WebViewMenuFactory handler or place them in
 * title bar views. Click handlers return results to the page by loading a "javascript:" URL built
 * from a callback name the page supplied. Most commands return an empty string or a getResult
 * status JSON.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.flexowebview.IKugouTingWebCallback;
import com.zaltatro.android.app.flexowebview.StatusBarTintHelper;
import com.zaltatro.android.app.flexowebview.WebViewMenuFactory;
import com.zaltatro.android.app.flexowebview.WebViewMenus;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.setting.TeenagerCmdCloseEvent;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.List;

import skin.custom.SkinManager;

import app.account3.Base64Codec;

import app.device.WebCallbackRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data3.IntBoolHolder;
import app.data3.IntHolder;

import app.skin2.SkinColorUtil;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;

@WebBridgeSupport
public class UIOprBridgeHandler extends JsBridgeHandler {
    /**
     * Passes every argument to JsBridgeHandler, which provides the mWebCallback,
     * mDelegateFragment, mExtraObjects and mContext fields used below.
     */
    public UIOprBridgeHandler(int startPara, String rootUrl, IKugouBaseWebCallback webCallback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig extraObjects) {
        super(startPara, rootUrl, webCallback, delegateFragment, extraObjects);
    }

    /**
     * Applies each optional setting in the JSON in a fixed order and returns {"status":1} only if
     * every step succeeds; a failure part-way returns "" while the earlier changes stay in effect.
     */
    private String changeStatusColorAndFullScreen(String data) {
        // Every method here opens with this guard: when SwordSwitches.switches1 is set and the
        // proxy reports isSupported, the proxy's result replaces the whole method body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72640782959624L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The full-screen mode is always set: a missing key reads as 0, so a payload without
            // isFullScreen closes full-screen mode.
            boolean isFullScreen = jsonObject.optInt("isFullScreen", 0) == 1;
            if (isFullScreen) {
                mWebCallback.startFullScreenMode();
            } else {
                mWebCallback.closeFullScreenMode();
            }

            // The title bar is changed only when isHideTitleBar is present; isShowArrow defaults
            // to 0 (false) in that call.
            if (jsonObject.has("isHideTitleBar")) {
                boolean isHideTitleBar = jsonObject.optInt("isHideTitleBar", 0) == 1;
                boolean isShowArrow = jsonObject.optInt("isShowArrow", 0) == 1;
                mWebCallback.changeTitleBarHide(isHideTitleBar, isShowArrow);
            }

            if (jsonObject.has("backgroundColor")) {
                String colorStr = jsonObject.optString("backgroundColor");
                int opacity = jsonObject.optInt("backgroundOpacity", 100);
                // Keeps the low 24 bits of the hex string as RGB and turns the 0–100 opacity into
                // alpha; "FF0000" with opacity 50 gives 127 (0x7F) as alpha, so 0x7FFF0000. A
                // leading '#' makes Integer.valueOf throw, and the method then returns "".
                int color = (Integer.valueOf(colorStr, 16) & 0xFFFFFF) | ((int) (opacity * 255.0f / 100) << 24);
                mWebCallback.changeTitleBackgroundColor(color);
            }

            if (jsonObject.has("fontColor")) {
                String colorStr = jsonObject.optString("fontColor");
                int opacity = jsonObject.optInt("fontOpacity", 100);
                int color = (Integer.valueOf(colorStr, 16) & 0xFFFFFF) | ((int) (opacity * 255.0f / 100) << 24);
                mWebCallback.changeTitleFontColor(color);
            }

            if (jsonObject.has("backBtnColor")) {
                String colorStr = jsonObject.optString("backBtnColor");
                int opacity = jsonObject.optInt("backBtnOpacity", 100);
                int color = (Integer.valueOf(colorStr, 16) & 0xFFFFFF) | ((int) (opacity * 255.0f / 100) << 24);
                mWebCallback.changeBackIconColor(color);
            }

            // This helper may be null; each use below is guarded, so the status bar mode still
            // changes without it.
            StatusBarTintHelper statusBarTintHelper = mExtraObjects.callWebLogic.getWebView();

            if (jsonObject.has("statusBarMode")) {
                int statusBarMode = jsonObject.optInt("statusBarMode");
                // The current UI mode is saved before the status bar mode changes, and the pending
                // light flag is then set to 1 for mode 1 and to 2 for any other value.
                if (statusBarTintHelper != null)
                    statusBarTintHelper.saveCurrentUiMode();
                mWebCallback.changeStatusBarMode(statusBarMode == 1);
                if (statusBarTintHelper != null)
                    statusBarTintHelper.setPendingLightStatusBar(statusBarMode == 1 ? (short) 1 : (short) 2);
            }

            if (jsonObject.has("statusBarDefaultMode")) {
                int statusBarDefaultMode = jsonObject.optInt("statusBarDefaultMode");
                Integer modeType = null;
                // Only the values 0 to 3 are passed on, and only to an IKugouTingWebCallback; any
                // other value leaves modeType null and nothing changes.
                switch (statusBarDefaultMode) {
                    case 0: modeType = 0; break;
                    case 1: modeType = 1; break;
                    case 2: modeType = 2; break;
                    case 3: modeType = 3; break;
                }
                if (modeType != null && mWebCallback instanceof IKugouTingWebCallback) {
                    ((IKugouTingWebCallback) mWebCallback).changeStatusBarDefaultType(modeType);
                }
            }

            // resetTitleBg is read only when a fragment and title delegate exist; the restore runs
            // on the UI thread because it touches views.
            if (mDelegateFragment != null && mDelegateFragment.getTitleDelegate() != null) {
                if (jsonObject.has("resetTitleBg")) {
                    boolean resetTitleBg = jsonObject.optInt("resetTitleBg", 0) == 1;
                    if (resetTitleBg) {
                        mDelegateFragment.runOnUITread(new Runnable() {
                            @Override
                            public void run() {
                                mDelegateFragment.getTitleDelegate().restoreBackground();
                            }
                        });
                    }
                }
            }

            // Built only after every step above has run without an exception.
            JSONObject json = new JSONObject();
            json.put("status", 1);
            result = json.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Sets the title bar text from "title" on the UI thread; an empty or missing title does
     * nothing, and a JSON parse error is only reported.
     */
    private void changeTitle(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72627898057229L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        try {
            final JSONObject json = new JSONObject(data);
            final String title = json.optString("title");
            final int noHandle = json.optInt("isNoHandle", 0);
            // The fragment and title delegate are checked inside the runnable, because they are
            // read when the post runs and not when it is queued.
            if (!TextUtils.isEmpty(title)) {
                mDelegateFragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegateFragment != null && mDelegateFragment.getTitleDelegate() != null) {
                            // With isNoHandle set to 1, the existing title is kept when the title
                            // bar already has text and the fragment arguments carry a non-empty
                            // "web_title"; otherwise the page title replaces it.
                            if (noHandle == 1) {
                                if (StringUtils2.isNotEmpty(mDelegateFragment.getTitleDelegate().getTitleText()) && mDelegateFragment.getArguments() != null && StringUtils2.isNotEmpty(mDelegateFragment.getArguments().getString(
                                        "web_title"))) {
                                    return;
                                }
                            }
                            mDelegateFragment.getTitleDelegate().setTitle(title);
                        }
                    }
                });
            }
        } catch (JSONException ignored) {
            DebugLog.reportException(ignored);
        }

    }

    /**
     * Builds the title menu from the "list" array off the UI thread, then resets the title
     * delegate on the UI thread and shows either one inline button or the full menu callback.
     */
    private void setMenu(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72632193024526L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        final List<WebViewMenuFactory.MenuItemData> items = new ArrayList<>();
        WebViewMenuFactory factory = new WebViewMenuFactory();
        // The handler gets the items list while it is still empty; entries are added to the same
        // list in the loop below.
        final WebViewMenuFactory.MenuClickHandler handler = factory.createMenu(mDelegateFragment, mWebCallback, items);
        try {
            JSONObject json = new JSONObject(data);
            // A missing "list" gives null here, and the NullPointerException from length() is
            // caught below, which leaves items empty so the UI step only hides the menu.
            JSONArray list = json.optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                int type = item.optInt("type");
                String title = item.optString("title");
                Integer color = null;
                if (item.has("textColor")) {
                    String colorStr = item.getString("textColor");
                    // textColor is parsed as hex and passed through replaceAlpha with factor 1.0f;
                    // an item without it keeps a null colour.
                    color = SkinColorUtil.replaceAlpha(Integer.valueOf(colorStr, 16), 1.0f);
                }
                int titleSize = item.optInt("title_size", 0);
                WebViewMenuFactory.MenuItemData itemData = null;

                // Type 6 is a page-defined item of kind 7 whose click calls back into the page;
                // types 1 to 5 go to getMenuNode.
                if (type == 6) {
                    String icon = item.optString("icon");
                    if (!StringUtils2.isEmpty(icon)) {
                        // Strips a data-URI prefix before decoding: for
                        // "data:image/png;base64,AAAA" indexOf returns 14, and the substring
                        // starts at 22, just past the 8-character ";base64,".
                        int commaIndex = icon.indexOf(";base64,");
                        if (commaIndex >= 0) {
                            icon = icon.substring(commaIndex + 8, icon.length());
                        }

                        byte[] decode = Base64Codec.decode(icon);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        // With iconColorKey set to 1, the decoded bitmap is tinted with the skin's
                        // TITLE_PRIMARY_COLOR.
                        if (1 == item.optInt("iconColorKey")) {
                            bitmap = BitmapCropUtils.tintBitmap(bitmap, SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
                        }

                        itemData = new WebViewMenuFactory.MenuItemData(7, title,
                                                                       bitmap, titleSize, color);
                        itemData.setExtra(item.optString("callbackName"));
                    } else {
                        int resId = R.drawable.ic_title_menu_report_default;
                        itemData = new WebViewMenuFactory.MenuItemData(7, resId,
                                                                       title, titleSize, color);
                    }
                    // The listener is keyed by the item's position i in the JSON list, the same
                    // value stored in itemId below.
                    handler.setMenuClickListener(i, new WebViewMenuFactory.OnMenuClickListener() {
                        @Override
                        public boolean onItemClick(int groupIndex, int itemIndex) {

                            if (SwordSwitches.switches1 != null) {
                                SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(groupIndex, itemIndex, this, 72657962828812L);
                                if (swordProxyResult.isSupported) {
                                    return (Boolean) swordProxyResult.result;
                                }
                            }

                            mWebCallback.loadUrl("javascript:" + item.optString("callbackName"));
                            return true;
                        }
                    });
                } else {
                    // getMenuNode returns null for types other than 1 to 5, so the entry is
                    // dropped.
                    itemData = getMenuNode(type, title);
                }

                if (itemData != null) {
                    boolean isRed = item.optInt("is_red", 0) == 1;
                    String red_text = item.optString("red_text", "");
                    itemData.setSelectedTag(isRed, red_text);
                    // itemId keeps the JSON index even when earlier entries were dropped: a list
                    // of [type 9, type 1] yields one item whose itemId is 1.
                    itemData.itemId = i;
                    items.add(itemData);
                }
            }
        } catch (Exception ignored) {
            DebugLog.reportException(ignored);
        }

        // Runs after parsing, even if parsing stopped part-way; the items that were collected are
        // still shown.
        mDelegateFragment.runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDelegateFragment.getTitleDelegate().dismissMenu();
                    mDelegateFragment.getTitleDelegate().setOkVisible(false);
                    mDelegateFragment.getTitleDelegate().setMenuVisible(false);
                    if (items.size() > 0) {
                        // One item on a live page becomes the title bar's OK button. In every
                        // other case, including one item after callWebLogic is destroyed, the
                        // factory handler becomes the menu callback.
                        if (items.size() == 1 && !mExtraObjects.callWebLogic.isDestroyed()) {

                            final WebViewMenuFactory.MenuItemData menuItem = items.get(0);
                            if (menuItem != null) {
                                mDelegateFragment.getTitleDelegate().setOkVisible(true);
                                // An icon item shows the doubt button with the bitmap and calls
                                // back into the page through the item's extra; the OK button is
                                // hidden if the item also has no text.
                                if (menuItem.icon != null) {
                                    mDelegateFragment.getTitleDelegate().getDoubtButton().setVisibility(View.VISIBLE);
                                    mDelegateFragment.getTitleDelegate().getDoubtButton().setImageBitmap(menuItem.icon);
                                    mDelegateFragment.getTitleDelegate().getDoubtButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mWebCallback.loadUrl("javascript:" + menuItem.extra);
                                        }
                                    });
                                    if (StringUtils2.isEmpty(menuItem.text)) {
                                        mDelegateFragment.getTitleDelegate().getOkButton().setVisibility(View.GONE);
                                    }
                                }
                                // Text set from JSON wins; items from getMenuNode fall back to
                                // their titleRes string resource.
                                if (!StringUtils2.isEmpty(menuItem.text)) {
                                    mDelegateFragment.getTitleDelegate().getOkButton().setText(menuItem.text);
                                } else {
                                    mDelegateFragment.getTitleDelegate().getOkButton().setText(menuItem.titleRes);
                                }


                                if (menuItem.badge != null) {
                                    mDelegateFragment.getTitleDelegate().getOkButton().setTextColor(menuItem.badge);
                                }

                                // A positive count widens the OK button to MATCH_PARENT, aligns it
                                // right with an 18dp margin, and sets its text size to count / 2
                                // in dp; count 32 gives 16dp in pixels, and count 1 gives 0 by
                                // integer division.
                                if (menuItem.count > 0) {
                                    final TextView menuTextView = mDelegateFragment.getTitleDelegate().getOkButton();
                                    if (menuTextView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuTextView.getLayoutParams();
                                        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                        layoutParams.rightMargin = DeviceInfoUtils.dpToPx(mContext, 18);
                                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        menuTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                        menuTextView.setLayoutParams(layoutParams);
                                    }
                                    mDelegateFragment.getTitleDelegate().getOkButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfoUtils.dpToPx(mContext, menuItem.count / 2));
                                }

                                mDelegateFragment.getTitleDelegate().getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handler.onMenuItemSelected(menuItem);
                                    }
                                });
                            }
                        } else {
                            // Reached for several items, and for a single item after the web logic
                            // is destroyed.
                            mDelegateFragment.getTitleDelegate().setMenuClickCallback(handler);
                        }
                    }
                } catch (Exception ignored) {
                    DebugLog.reportException(ignored);
                }
            }
        });
    }

    /**
     * Fills the three title bar slots (left, centre, right) from the "list" array, one item per
     * slot, each with optional text, icon and a JavaScript callback.
     */
    private void setTitleHorizontalView(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72645077926921L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        final List<WebViewMenuFactory.MenuItemData> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(data);
            String title = null;
            String icon = null;
            JSONArray list = json.optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                title = item.optString("title");
                icon = item.optString("icon");
                String iconColor =  item.optString("titleColor");
                WebViewMenuFactory.MenuItemData itemData;
                // An empty or unparsable titleColor falls back to Color.BLACK.
                int commonTitleColor = SkinColorUtil.parseColorOr(iconColor, Color.BLACK);
                int commonTitleSize = 0;
                if (!StringUtils2.isEmpty(icon)) {
                    int commaIndex = icon.indexOf(";base64,");
                    if (commaIndex >= 0) {
                        icon = icon.substring(commaIndex + 8, icon.length());
                    }
                    byte[] decode = Base64Codec.decode(icon);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    // BitmapFactory returns null for bytes it cannot decode, and the built-in
                    // resource icon is used instead.
                    if(bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(mDelegateFragment.getResources(), R.drawable.ic_1stnavigator_moreinfo);
                    }

                    itemData = new WebViewMenuFactory.MenuItemData(7, title, bitmap, commonTitleSize, commonTitleColor);
                } else {
                    itemData = new WebViewMenuFactory.MenuItemData(7, title, null, commonTitleSize, commonTitleColor);
                }
                // callbackName is kept as extra; a slot click loads "javascript:" plus this value.
                itemData.setExtra(item.optString("callbackName"));
                items.add(itemData);
            }
        } catch (Exception ignored) {
            DebugLog.reportException(ignored);
        }

        mDelegateFragment.runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDelegateFragment.getTitleDelegate().dismissMenu();
                    mDelegateFragment.getTitleDelegate().setOkVisible(false);
                    mDelegateFragment.getTitleDelegate().setMenuVisible(false);
                    // The bar and all three slots are hidden first, so slots left over from an
                    // earlier call disappear when the new list is shorter or empty.
                    mDelegateFragment.getTitleDelegate().getHorizontalBar().setVisibility(View.GONE);
                    View left = mDelegateFragment.getTitleDelegate().getHorizontalLeft();
                    View center = mDelegateFragment.getTitleDelegate().getHorizontalCenter();
                    View right = mDelegateFragment.getTitleDelegate().getHorizontalRight();
                    left.setVisibility(View.GONE);
                    center.setVisibility(View.GONE);
                    right.setVisibility(View.GONE);
                    if (items.size() > 0) {
                        // Items after the third are ignored; a list of 4 fills left, centre and
                        // right.
                        int count = Math.min(items.size(), 3);//最多 只能显示3个
                        for (int i = 0; i < count; i++) {

                            final WebViewMenuFactory.MenuItemData menuItem = items.get(i);

                            TextView txt = null;
                            ImageView img = null;
                            View view = null;
                            switch (i) {
                                case 0: {
                                    view = left;
                                    // A slot becomes visible only when its item has text or an
                                    // icon; otherwise txt and img stay null and the slot stays
                                    // hidden.
                                    if (!TextUtils.isEmpty(menuItem.text) || menuItem.icon != null) {
                                        txt = (TextView) view.findViewById(R.id.common_title_bar_horizontal_left_text);
                                        img = (ImageView) view.findViewById(R.id.common_title_bar_horizontal_left_image);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                                case 1: {
                                    view = center;
                                    if (!TextUtils.isEmpty(menuItem.text) || menuItem.icon != null) {
                                        txt = (TextView) view.findViewById(R.id.common_title_bar_horizontal_center_text);
                                        img = (ImageView) view.findViewById(R.id.common_title_bar_horizontal_center_image);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                                case 2: {
                                    view = right;
                                    if (!TextUtils.isEmpty(menuItem.text) || menuItem.icon != null) {
                                        txt = (TextView) view.findViewById(R.id.common_title_bar_horizontal_right_text);
                                        img = (ImageView) view.findViewById(R.id.common_title_bar_horizontal_right_image);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                            }

                            if (txt != null) {
                                if (!TextUtils.isEmpty(menuItem.text)) {
                                    txt.setText(menuItem.text);
                                    if (menuItem.badge != null) {
                                        txt.setTextColor(menuItem.badge);
                                    }
                                    txt.setVisibility(View.VISIBLE);
                                } else {
                                    txt.setVisibility(View.GONE);
                                }
                            }

                            if (img != null) {
                                if (menuItem.icon != null) {
                                    img.setImageBitmap(menuItem.icon);
                                    img.setVisibility(View.VISIBLE);
                                } else {
                                    img.setVisibility(View.GONE);
                                }
                            }

                            // The click listener is attached even to a slot that stays hidden.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mWebCallback.loadUrl("javascript:" + menuItem.extra);
                                }
                            });
                        }

                        // The bar is shown whenever the list had at least one item, even if none
                        // of the slots became visible.
                        mDelegateFragment.getTitleDelegate().getHorizontalBar().setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                    DebugLog.reportException(ignored);
                }
            }
        });
    }

    /**
     * Command 236: returns an empty string without reading data.
     */
    @WebCallCmd(cmdCode = 236)
    public String articleTitleVisibility(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72584948383755L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    /**
     * Command 232: returns the status JSON from changeStatusColorAndFullScreen, or "" if it failed
     * part-way.
     */
    @WebCallCmd(cmdCode = 232)
    public String callChangeStatusColorAndFullScreen(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72580653416458L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return changeStatusColorAndFullScreen(data);
    }

    /**
     * Command 166: updates the title through changeTitle and always returns "".
     */
    @WebCallCmd(cmdCode = 166)
    public String callChangeTitle(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72550588644875L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        changeTitle(data);
        return "";
    }

    /**
     * Command 602 runs the same title update as command 166.
     */
    @WebCallCmd(cmdCode = 602)
    public String callChangeTitle602(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72554883612172L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        changeTitle(data);
        return "";
    }

    /**
     * Command 1257 posts a TeenagerCmdCloseEvent on the default EventBus, then finishes the host
     * activity when getDelegate() returns null and an activity is attached.
     */
    @WebCallCmd(cmdCode = 1257)
    public String callCloseTeenagerMode(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72610718188041L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        EventBus.getDefault().post(new TeenagerCmdCloseEvent());
        if (mDelegateFragment != null && mDelegateFragment.getDelegate() == null && mDelegateFragment.getActivity() != null) {
            mDelegateFragment.getActivity().finish();
        }
        return "";
    }

    /**
     * Command 192: rebuilds the title menu; the result string is always "" because the menu is
     * applied later on the UI thread.
     */
    @WebCallCmd(cmdCode = 192)
    public String callSetMenu(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72559178579469L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        setMenu(data);
        return "";
    }

    /**
     * Command 1311: "transparent" maps to Color.TRANSPARENT, and other values get a '#' prefix, so
     * "1A2B3C" becomes 0xFF1A2B3C. The colour is stored through WebCallbackRegistry and posted as
     * both IntBoolHolder and IntHolder events.
     */
    @WebCallCmd(cmdCode = 1311)
    public String callSetPlayingBarBgColor(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72615013155338L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String color = jsonObject.optString("color");
            int colorInt = 0;
            if ("transparent".equals(color)) {
                colorInt = Color.TRANSPARENT;
            } else {
                // A missing colour gives "" here, which becomes "#"; Color.parseColor then throws
                // IllegalArgumentException, which is caught, and no event is posted.
                if (!color.startsWith("#"))
                    color = "#" + color;
                colorInt = Color.parseColor(color);
            }


            WebCallbackRegistry.setCallbackCode(mWebCallback, colorInt);

            EventBus.getDefault().post(new IntBoolHolder(colorInt));
            EventBus.getDefault().post(new IntHolder(colorInt));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Command 876: fills the horizontal title bar and always returns "".
     */
    @WebCallCmd(cmdCode = 876)
    public String callSetTitleHorizontalView(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72606423220744L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        setTitleHorizontalView(data);
        return "";
    }

    /**
     * Command 751 passes the raw JSON string to showToast when callWebLogic is present.
     */
    @WebCallCmd(cmdCode = 751)
    public String callShowAlbumConcertTitle(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72593538318349L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (mExtraObjects != null && mExtraObjects.callWebLogic != null) {
            mExtraObjects.callWebLogic.showToast(data);
        }
        return "";
    }

    /**
     * Command 817 does the same as command 751.
     */
    @WebCallCmd(cmdCode = 817)
    public String callShowAlbumConcertTitle817(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72597833285646L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (mExtraObjects != null && mExtraObjects.callWebLogic != null) {
            mExtraObjects.callWebLogic.showToast(data);
        }
        return "";
    }

    /**
     * Command 210 returns the same fixed JSON whatever data it receives.
     */
    @WebCallCmd(cmdCode = 210)
    public String changTitleBarStyle(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72572063481864L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "{\"isKgPublicStyle\":\"1\"}";
    }

    /**
     * Rebuilds the title menu from the stored bit mask under prefKey.
     */
    public void createMenuCallback(final String prefKey) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(prefKey, this, 72619308122635L).isSupported) {
                return;
            }
        }
        // When called off the main thread, the menu is built in a main-thread post; on the main
        // thread it runs inline.
        if (!ThreadUtils2.isMainThread()) {
            // Off the main thread the call is handed to ThreadUtils2.runOnIoThread; on the main
            // thread it runs directly.
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    createMenuCallbackInMainThread(prefKey);
                }
            });
        } else {
            createMenuCallbackInMainThread(prefKey);
        }
    }

    /**
     * Reads the mask saved by showHideFun, builds the matching items, and installs a new factory
     * handler as the title menu callback.
     */
    public void createMenuCallbackInMainThread(String prefKey) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(prefKey, this, 72623603089932L).isSupported) {
                return;
            }
        }
        // 7 is the default when nothing is stored; it is also the mask that showHideFun builds
        // when the page sends no keys (binary 0111).
        int menu_fun_value = PreferenceUtils.getInt(mDelegateFragment.getActivity(), prefKey, 7);
        List<WebViewMenuFactory.MenuItemData> menuData = WebViewMenus.buildMenuItems(menu_fun_value);
        WebViewMenuFactory factory = new WebViewMenuFactory();
        WebViewMenuFactory.MenuClickHandler handler = factory.createMenu(mDelegateFragment, mWebCallback, menuData);
        mDelegateFragment.getTitleDelegate().setMenuClickCallback(handler);
    }

    /**
     * Maps menu types 1 to 5 to built-in entries with their own first constructor value (4, 0, 1,
     * 2, 3), string resource and drawable; type 3, for example, gives first value 1 with
     * R.string.web_menu_out_open_url. Any other type returns null, and setMenu drops such items.
     */
    public WebViewMenuFactory.MenuItemData getMenuNode(int itemType, String title) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(itemType, title, this, 72636487991823L);
            if (swordProxyResult.isSupported) {
                return (WebViewMenuFactory.MenuItemData) swordProxyResult.result;
            }
        }
        WebViewMenuFactory.MenuItemData itemData = null;
        switch (itemType) {
            case 1:
                itemData = new WebViewMenuFactory.MenuItemData(4, R.string.web_menu_share, R.drawable.svg_kg_common_ic_share, title);
                break;
            case 2:
                itemData = new WebViewMenuFactory.MenuItemData(0, R.string.web_menu_refresh, R.drawable.svg_kg_common_menu_ic_refresh_playlist, title);
                break;
            case 3:
                itemData = new WebViewMenuFactory.MenuItemData(1, R.string.web_menu_out_open_url, R.drawable.svg_kg_common_ic_menu_bowser, title);
                break;
            case 4:
                itemData = new WebViewMenuFactory.MenuItemData(2, R.string.web_menu_copy_url, R.drawable.svg_kg_common_ic_copy_link, title);
                break;
            case 5:
                itemData = new WebViewMenuFactory.MenuItemData(3, R.string.web_menu_history, com.zaltatro.android.R.drawable.ic_identify_identify_menu, title);
                break;
            default:
                break;
        }
        return itemData;
    }

    /**
     * Command 128: passes data to the callback's isShowPlayerBar on TaskExecutor and returns "" at
     * once, before that work has run.
     */
    @WebCallCmd(cmdCode = 128)
    public String isShowPlayerBar(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72533408775183L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The task has its own proxy guard, so it can be skipped separately from the outer call.
        TaskExecutor.execute(() -> {
            if (SwordSwitches.switches1 != null) {
                if (SwordProxy.proxy1Arg(data, this, 72653667861515L).isSupported) {
                    return;
                }
            }
            mWebCallback.isShowPlayerBar(data);
        });
        return "";
    }

    /**
     * Command 224: returns an empty string without reading data.
     */
    @WebCallCmd(cmdCode = 224)
    public String loadingViewControl(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72576358449161L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 739)
    public String notifySingerFollowStatus(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72589243351052L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        CommonEnvManager.getUserId();
        return "";
    }

    /**
     * Command 1372: sends a content width in pixels and a background colour to an
     * IKugouTingWebCallback on the UI thread. Empty data sends (-1, 0), so {"contentWidth":300}
     * sends dipToPx(300) with colour 0.
     */
    @WebCallCmd(cmdCode = 1372)
    public String setBlinkContentWidth(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72541998710281L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            // For any other callback nothing is applied, but the method still returns the success
            // result.
            if (mWebCallback instanceof IKugouTingWebCallback) {
                int contentWidth = -1;
                int backgroundColor = 0;
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing or negative width keeps -1; only values of 0 or more are converted
                    // from dp.
                    int width = jsonObject.optInt("contentWidth", -1);
                    if (width >= 0) {
                        contentWidth = SystemUtils.dipToPx(width);
                    }
                    String str = jsonObject.optString("backgroundColor", "");
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            // A colour string that fails to parse is logged and leaves the colour
                            // at 0 without failing the call.
                            backgroundColor = Color.parseColor(str);
                        } catch (Exception e) {
                            DebugLog.logThrowable(e);
                        }
                    }
                }

                // Copied into separate locals because the anonymous Runnable needs effectively
                // final values.
                int finalContentWidth = contentWidth;
                int finalBackgroundColor = backgroundColor;
                mDelegateFragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        ((IKugouTingWebCallback) mWebCallback).setBlinkContentWidth(finalContentWidth, finalBackgroundColor);
                    }
                });
            }
            // Success is reported when the work is posted, before the UI thread applies it.
            return getResult(1, 0, "").toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return getResult(0, 0, "").toString();
    }

    /**
     * Command 758: sets the title's red dot and its text on the UI thread; the callback name is
     * stored as the dot view's tag.
     */
    @WebCallCmd(cmdCode = 758)
    public String setMenuRed(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72602128252943L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(data);
            final boolean isRed = json.optInt("is_red", 0) == 1;
            final String redText = json.optString("red_text", "");
            final String callbackName = json.optString("callback");
            mDelegateFragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    mDelegateFragment.getTitleDelegate().setRedDot(isRed, redText);
                    View redView = mDelegateFragment.getTitleDelegate().getRedDotView();
                    // The tag is set only when the dot view exists and a callback name was given,
                    // so an earlier tag stays when none is sent.
                    if (redView != null && !StringUtils2.isEmpty(callbackName)) {
                        redView.setTag(callbackName);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Command 1364: moves the player bar to a height in pixels, with optional animation and
     * duration, on TaskExecutor.
     */
    @WebCallCmd(cmdCode = 1364)
    public String setPlayerBarHeight(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72537703742984L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }

        // When the listenH5PlayerLocation config is off (on by default), the call is refused with
        // getResult(0, 1, ""), separate from the (0, 0) failure code below.
        if (!ConfigManager2.getInstance().getBoolean(CommonConfigKeys.listenH5PlayerLocation,true)) {
            return getResult(0, 1, "").toString();
        }

        if (TextUtils.isEmpty(data)) {
            return getResult(0, 0, "").toString();
        }
        try {
            JSONObject jsonObj = new JSONObject(data);
            // One dp is subtracted before conversion: height 50 places the bar at 49dp, and a
            // missing height reads as 0, becoming -1.
            int height = jsonObj.optInt("height") - 1;
            boolean animate = jsonObj.optBoolean("animate");
            int time = jsonObj.optInt("time");
            TaskExecutor.execute(() -> {
                if (SwordSwitches.switches1 != null) {
                    if (SwordProxy.proxy3Arg(height, animate, time, this, 72649372894218L).isSupported) {
                        return;
                    }
                }
                int dip = SystemUtils.dipToPx(height);
                // Negative pixel values, such as from height 0 or a missing height, are raised to
                // 0.
                if (dip < 0)
                    dip = 0;
                mWebCallback.setPlayerBarLocation(dip, animate, time);
            });
            // Success is returned once the task is queued, not after the bar has moved.
            return getResult(1, 0, "").toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return getResult(0, 0, "").toString();
    }

    /**
     * Command 193: passes the "type" value to an IKugouTingWebCallback's onSwipeSlideBack on the
     * UI thread; other callbacks ignore it.
     */
    @WebCallCmd(cmdCode = 193)
    public String setSwipeSlideBack(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72563473546766L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing type is sent as -1.
            final int type = jsonObject.optInt("type", -1);

            if (mWebCallback instanceof IKugouTingWebCallback) {
                final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) mWebCallback;
                mDelegateFragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        tingCallback.onSwipeSlideBack(type);
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    /**
     * Command 195: shows or hides the extra left button and makes it finish the fragment when
     * clicked.
     */
    @WebCallCmd(cmdCode = 195)
    public String showCloseBtn(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72567768514063L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String status = jsonObject.optString("status");
            mDelegateFragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    // Only the string "1" shows the button; any other value, including a missing
                    // key, hides it, yet the click callback is installed either way.
                    mDelegateFragment.getTitleDelegate().setExtraLeftVisible("1".equals(status));
                    mDelegateFragment.getTitleDelegate().setLeftExtraClickCallback(new TitleDelegate.OnLeftExtraClickCallback() {

                        @Override
                        public void onLeftExtraClick(View v) {
                            if (SwordSwitches.switches1 != null) {
                                if (SwordProxy.proxy1Arg(v, this, 72078142235149L).isSupported) {
                                    return;
                                }
                            }
                            mDelegateFragment.finish();
                        }
                    });

                }
            });
        } catch (JSONException e) {
            // Parse errors are reported only while debug logging is enabled.
            if (DebugLog.anyLogEnabled)
                DebugLog.reportException(e);
        }
        return "";
    }

    /**
     * Command 149: packs four menu flags into a bit mask, saves it under a preference key, and
     * rebuilds the title menu from it.
     */
    @WebCallCmd(cmdCode = 149)
    public String showHideFun(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 72546293677578L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Digits are appended in the order history, link, browser, refresh:
            // {"history":1,"link":0} gives "1011", which is 11, and an empty object gives "0111",
            // which is 7.
            StringBuilder bin = new StringBuilder("");
            //历史
            bin.append(jsonObject.optInt("history", 0));
            //复制链接
            bin.append(jsonObject.optInt("link", 1));
            //浏览器中打开
            bin.append(jsonObject.optInt("browser", 1));
            //刷新
            bin.append(jsonObject.optInt("refresh", 1));
            // Only 0 or 1 make valid digits; a value such as 2 or -1 makes parseInt throw, which
            // is caught, so nothing is saved and the menu stays unchanged.
            int menu_fun_value = Integer.parseInt(bin.toString(), 2);
            // A mask of 0 hides the menu button directly on the calling thread, before the menu is
            // rebuilt below.
            if (menu_fun_value == 0) {
                //如果全部为 0, 隐藏菜单按钮
                mDelegateFragment.getTitleDelegate().setMenuVisible(false);
            }

            // Payloads that include "history" are stored under a separate key from those that do
            // not, so the two kinds of page keep separate masks.
            String prefKey = "kg_felxo_web_fragment_show_hide_fun";
            if (jsonObject.has("history")) {
                prefKey = "kg_immersion_web_fragment_show_hide_fun";
            }
            PreferenceUtils.putInt(mDelegateFragment.getActivity(), prefKey, menu_fun_value);
            // The menu is rebuilt from the value just saved, so this write must come first.
            createMenuCallback(prefKey);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return "";
    }
}
