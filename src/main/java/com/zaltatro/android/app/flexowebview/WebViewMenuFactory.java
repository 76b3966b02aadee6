/*
 * Builds the title bar's overflow menu for a web page and carries out the chosen action.
 * createMenu wraps the fragment, web callback and item data in a MenuClickHandler, whose
 * constructor attaches a click listener to the title bar's menu button. The first click turns each
 * MenuItemData into a Menu entry and an ActionItem, and that list is reused for every later show.
 * Selections arrive through onMenuItemSelect or onMenuItemSelected and are routed by group id to
 * refresh, open in browser, copy link, share, a URL dialog, or a listener registered per item id.
 * MenuItemData carries each entry's text or title resource, icon and selection state.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.alarm.store.AdConfig;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareShortVideoContent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.widget.ActionItem;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import toast.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebViewMenuFactory {

    public MenuClickHandler createMenu(final DelegateFragment delegateFragment, IKugouBaseWebCallback webCallback, List<MenuItemData> menuDatas) {
        // When the proxy claims the call, its object is returned instead of a new handler;
        // otherwise every call builds a separate handler.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(delegateFragment, webCallback, menuDatas, this, 67705865462795L);
            if (result.isSupported) {
                return (MenuClickHandler) result.result;
            }
        }
        return new MenuClickHandler(menuDatas, delegateFragment, webCallback);
    }

    public interface OnMenuClickListener {
        boolean onItemClick(int groupId, int itemId);
    }

    public static class MenuClickHandler implements TitleDelegate.OnMenuClickCallback {

        /**
         * Empty until the menu is first shown, then filled once by buildMenuItems and kept.
         */
        private List<ActionItem> actionItems = new ArrayList();
        private List<MenuItemData> menuItems;
        private DelegateFragment fragment;
        private IKugouBaseWebCallback callback;
        /**
         * Created on the first non-null registration, keyed by item id; it is only read for group
         * 7.
         */
        private Map<Integer, OnMenuClickListener> listeners;

        public MenuClickHandler(List<MenuItemData> menuItems, final DelegateFragment fragment, final IKugouBaseWebCallback callback) {
            this.menuItems = menuItems;
            this.fragment = fragment;
            this.callback = callback;

            // The listener is attached only when both the title delegate and its menu button
            // exist; otherwise the button opens no menu.
            if (this.fragment.getTitleDelegate() != null
                    && this.fragment.getTitleDelegate().getMenuButton() != null) {
                this.fragment.getTitleDelegate().getMenuButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu(v);
                        MenuClickHandler.this.fragment.getTitleDelegate().setTitleFrozenFlag(false);

                        View reddot = MenuClickHandler.this.fragment.getTitleDelegate().getRedDotView();
                        if (callback != null && reddot != null) {
                            // A String tag on the red-dot view names a page JS function to call
                            // without arguments; for example, tag "onDot" loads
                            // "javascript:onDot()". Nothing is loaded when the tag is not a
                            // String, is empty, or the callback is null.
                            if (reddot.getTag() instanceof String) {
                                String redDotClicked = (String) reddot.getTag();
                                if (!StringUtils2.isEmpty(redDotClicked)) {
                                    callback.loadUrl("javascript:" + redDotClicked + "()");
                                }
                            }
                        }
                    }
                });
            }
        }

        private String getPageUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 71378062555658L);
                if (result.isSupported) {
                    return (String)result.result;
                }
            }

            // Flexo web fragments give the URL through their own args object; any other fragment
            // must carry it as "web_url" in its arguments bundle.
            return !(this.fragment instanceof AbsBaseFlexoWebFragment) ? this.fragment.getArguments().getString("web_url") : ((AbsBaseFlexoWebFragment)this.fragment).getEvleNiaArgs().getUrl();
        }

        private void buildMenuItems() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71360882685966L).isSupported) {
            } else {
                // Items are added in list order, each with order 0. An entry uses its text when
                // hasText is set and its title resource otherwise.
                Menu menu = this.fragment.getTitleDelegate().getMenu();

                for(int i = 0; i < this.menuItems.size(); ++i) {
                    MenuItemData md = this.menuItems.get(i);
                    MenuItem menuItem;
                    if (md.hasText) {
                        menuItem = menu.add(md.groupId, md.itemId, 0, md.text);
                    } else {
                        menuItem = menu.add(md.groupId, md.itemId, 0, md.titleRes);
                    }

                    if (menuItem != null) {
                        // A resource icon takes priority. A bitmap is used only when hasIcon is
                        // false, and is scaled to the menu icon height.
                        if (md.hasIcon) {
                            menuItem.setIcon(md.iconRes);
                        } else if (md.icon != null) {
                            int size = this.fragment.getResources().getDimensionPixelSize(R.dimen.title_menu_item_icon_height);
                            menuItem.setIcon(new ScaledIconDrawable(md.icon, size));
                        }
                    }

                    // Exactly one ActionItem is made per data entry, so actionItems follows the
                    // order of menuItems. Its checked state and label come from the data as it is
                    // at build time.
                    ActionItem aItem = new ActionItem(menuItem);
                    aItem.setChecked(md.selected);
                    aItem.setLabel(md.tag);
                    this.actionItems.add(aItem);
                }

            }
        }

        private void refreshTitleMenu() {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71356587718669L).isSupported) {
                this.fragment.getTitleDelegate().dismissMenuWindow();
            }
        }

        private void showMenu(View anchor) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(anchor, this, 71352292751372L).isSupported) {
                // The list is built only while empty, so data changes after the first show are not
                // reflected; with no data it stays empty and the build is repeated on each show.
                if (this.actionItems.size() == 0) {
                    this.buildMenuItems();
                }

                this.fragment.getTitleDelegate().showMenu(anchor, this.actionItems);
            }
        }

        private void handleMenuAction(int groupId, int itemId) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(groupId, itemId, this, 71373767588361L).isSupported) {
                // Every ActionItem with this item id loses its check mark and label, whatever its
                // group, and then the menu window is dismissed.
                if (!CollectionUtil.isEmpty(this.actionItems)) {
                    Iterator<ActionItem> iterator = this.actionItems.iterator();

                    while(iterator.hasNext()) {
                        ActionItem item = iterator.next();
                        if (item.getItemId() == itemId) {
                            item.setChecked(false);
                            item.setLabel("");
                        }
                    }
                    this.refreshTitleMenu();
                }

                // Group ids: 0 reloads, 1 opens the URL in a browser, 2 copies it, 4 shares, 5
                // asks for a URL, and 7 calls a registered listener. Any other group does nothing.
                switch (groupId) {
                    case 0:
                        // When isLegacySpecialDevice returns false, the no-network toast is shown
                        // and the page is not reloaded.
                        if (!SystemUtils.isLegacySpecialDevice(this.fragment.getApplicationContext())) {
                            ToastUtil.showTextRes(this.fragment.getContext(), R.string.no_network);
                        } else {
                            this.callback.reFresh();
                        }
                        break;
                    case 1:
                        try {
                            String url = this.getPageUrl();
                            if (!TextUtils.isEmpty(url)) {
                                SystemUtils.openBrowser(this.fragment.getContext(), url);
                            }
                            // This returns after the attempt even when the URL is empty; only an
                            // exception falls through to the copy branch.
                            return;
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }
                        // if opening fails, the link is copied instead
                    case 2:
                        // 复制链接
                        try {
                            // "clipboard" is the platform's clipboard service name. The URL is
                            // copied with a null label.
                            ClipboardManager cm = (ClipboardManager)this.fragment.getContext().getSystemService("clipboard");
                            cm.setPrimaryClip(ClipData.newPlainText(null, this.getPageUrl()));
                            ToastHelper.makeText(this.fragment.getContext(), R.string.web_menu_copy_url_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }

                        break;
                    case 4:
                        // The plain share string takes priority over the short-video one; when
                        // both are empty, the selection does nothing.
                        String shareCont = PreferenceUtils.getString(this.fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
                        String svCont = PreferenceUtils.getString(this.fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", "");
                        if (!StringUtils2.isEmpty(shareCont)) {
                            // The string must split into at least four comma-separated fields:
                            // title, content, cover image and link. For example, "T,C,img,url"
                            // gives mTitle "T" and mLinkUrl "url". A comma inside a field shifts
                            // every field after it.
                            String[] contents = shareCont.split(",");
                            String mTitle = contents[0];
                            String mContent = contents[1];
                            String mCoverImg = contents[2];
                            String mLinkUrl = contents[3];
                            // Sharing needs two checks to pass: isLegacySpecialDevice must return
                            // true, and the user must be ad-free. Otherwise a toast or the default
                            // dialog is shown instead.
                            if (!SystemUtils.isLegacySpecialDevice(this.fragment.getActivity())) {
                                this.fragment.showToast(R.string.no_network);
                            } else if (!AdConfig.isAdFreeUser()) {
                                SystemUtils.showDefaultDialog(this.fragment.getActivity());
                            } else {
                                Initiator initiator = Initiator.fromEvent(this.fragment.getPageKey());
                                // The same "12" and "20" values are set below as apmTab and
                                // apmPara for the short-video share.
                                ShareUtils.shareCustomWithAPM(this.fragment.getActivity(), initiator, mTitle, mContent, mCoverImg, mLinkUrl, "", "12", "20");
                            }
                        } else if (!StringUtils2.isEmpty(svCont)) {
                            if (!SystemUtils.isLegacySpecialDevice(this.fragment.getActivity())) {
                                this.fragment.showToast(R.string.no_network);
                            } else if (!AdConfig.isAdFreeUser()) {
                                SystemUtils.showDefaultDialog(this.fragment.getActivity());
                            } else {
                                Initiator initiator = Initiator.fromEvent(this.fragment.getPageKey());
                                ShareShortVideoContent mShareSVCont = ShareUtils.parseShortVideoContent(svCont);
                                mShareSVCont.apmPara = "20";
                                mShareSVCont.apmTab = "12";
                                ShareUtils.shareCustomContent(this.fragment.getActivity(), initiator, mShareSVCont, false, null, 3, "");
                            }
                        }
                        return;
                    case 5:
                        // An anonymous dialog that keeps its EditText in a field, so the positive
                        // button can read what was typed.
                        AlertDialogView b = new AlertDialogView(this.fragment.getActivity()) {
                            EditText input;

                            @Override
                            public View makeBodyView() {
                                if (SwordSwitches.switches1 != null) {
                                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 79680234462223L);
                                    if (result.isSupported) {
                                        return (View) result.result;
                                    }
                                }
                                this.input = new EditText(this.getContext());
                                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the input is full
                                // width and as tall as its text.
                                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
                                this.input.setLayoutParams(params);
                                this.input.setTextSize(17.0F);
                                this.input.setHint("请输入URL");
                                return this.input;
                            }

                            @Override
                            public void onNegativeBtnClick() {
                                if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 79688824397321L).isSupported) {
                                    this.dismiss();
                                }
                            }

                            @Override
                            public void onPositiveBtnClick() {
                                if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 79684529430024L).isSupported) {
                                    // Input is trimmed first. Non-empty text is loaded through the
                                    // web callback and the dialog is dismissed; empty text only
                                    // shows a toast and leaves the dialog open for another try.
                                    if (this.input.getEditableText() != null) {
                                        String text = this.input.getEditableText().toString().trim();
                                        if (!TextUtils.isEmpty(text)) {
                                            //字符串非空
                                            MenuClickHandler.this.callback.loadUrl(text);
                                            this.dismiss();
                                        } else {
                                            //字符串为空
                                            MenuClickHandler.this.fragment.showToast("无效字符串输入");
                                        }
                                    }
                                }
                            }
                        };
                        // Turned off here because the button handlers call dismiss() themselves,
                        // and the positive one skips it on empty input.
                        b.setDismissOnClickView(false);
                        b.setTitle("输入URL");
                        b.show();
                        return;
                    case 7:
                        // Only a listener registered for this item id is called, and its boolean
                        // result is ignored.
                        if (this.listeners != null && this.listeners.containsKey(itemId)) {
                            OnMenuClickListener litener = this.listeners.get(itemId);
                            if (litener != null) {
                                litener.onItemClick(groupId, itemId);
                            }
                        }
                }

            }
        }

        @Override
        public void onMenuClick(View anchor) {
            // Beyond passing the anchor to the proxy, nothing happens here; the menu opens from
            // the button listener set in the constructor.
            if (SwordSwitches.switches1 != null) {
                SwordProxy.proxy1Arg(anchor, this, 71343702816778L);
            }
        }

        public void setMenuClickListener(int itemId, OnMenuClickListener listener) {
            // A null listener is ignored, and registering again for the same item id replaces the
            // earlier listener.
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(itemId, listener, this, 71339407849481L).isSupported) {
                if (listener != null) {
                    if (this.listeners == null) {
                        this.listeners = new HashMap();
                    }

                    this.listeners.put(itemId, listener);
                }
            }
        }

        public void onMenuItemSelected(MenuItemData md) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(md, this, 71369472621064L).isSupported) {
            } else {
                // Menu data and platform MenuItems both end in handleMenuAction with the same
                // group and item ids.
                this.handleMenuAction(md.groupId, md.itemId);
            }
        }

        @Override
        public void onMenuCreate(Menu menu) {
            if (SwordSwitches.switches1 != null) {
                SwordProxy.proxy1Arg(menu, this, 71347997784075L);
            }
        }

        @Override
        public void onMenuItemSelect(MenuItem menuItem) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(menuItem, this, 71365177653263L).isSupported) {
            } else {
                this.handleMenuAction(menuItem.getGroupId(), menuItem.getItemId());
            }
        }

        /**
         * Reports an intrinsic size whose height is the target and whose width keeps the bitmap's
         * aspect ratio, so the menu lays it out at that size.
         */
        private static class ScaledIconDrawable extends BitmapDrawable {
            private int targetHeight;
            private int scaledWidth;

            public ScaledIconDrawable(Bitmap bitmap, int targetDrawableHeight) {
                super(bitmap);
                this.targetHeight = targetDrawableHeight;
                if (bitmap != null && bitmap.getHeight() > 0) {
                    // Multiplication comes before the integer division. For example, a target of
                    // 48 with a 100x50 bitmap gives 48*100/50 = 96.
                    this.scaledWidth = targetDrawableHeight * bitmap.getWidth() / bitmap.getHeight();
                }

                // With a null or zero-height bitmap, or a width that rounds to 0, the drawable
                // becomes a square of the target height; for example, 48*1/200 = 0 becomes 48.
                if (this.scaledWidth <= 0) {
                    this.scaledWidth = this.targetHeight;
                }

            }

            @Override
            public int getIntrinsicHeight() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 69333658092046L);
                    if (result.isSupported) {
                        return (Integer)result.result;
                    }
                }

                // A non-positive target falls back to the bitmap's own height. The width then
                // falls back too, because the scaled width was set to that non-positive target.
                return this.targetHeight <= 0 ? super.getIntrinsicHeight() : this.targetHeight;
            }

            @Override
            public int getIntrinsicWidth() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 69337953059343L);
                    if (result.isSupported) {
                        return (Integer)result.result;
                    }
                }

                return this.scaledWidth <= 0 ? super.getIntrinsicWidth() : this.scaledWidth;
            }
        }
    }

    public static class MenuItemData {
        public int itemId = 0;
        public String text;
        public int titleRes;
        public Bitmap icon;
        public int count = 0;
        public Integer badge = null;
        public String extra;
        /** Text colour of a title-bar menu item; null keeps the default. */
        public Integer textColor;
        /** JS the page runs when the title-bar item is clicked. */
        public String jsCallback;
        /**
         * These fields are set only by the constructors and setSelectedTag, and buildMenuItems and
         * handleMenuAction read them.
         */
        int groupId;
        int iconRes;
        boolean hasText = false;
        boolean hasIcon;
        boolean selected;
        String tag;

        /**
         * Title and icon both come from resources; no text is stored.
         */
        public MenuItemData(int groupId, int titleId, int iconId) {
            this.groupId = groupId;
            this.titleRes = titleId;
            this.iconRes = iconId;
            this.hasIcon = true;
        }

        /**
         * A non-empty text is used instead of titleId, and titleId is stored only when the text is
         * empty. The icon always comes from a resource.
         */
        public MenuItemData(int groupId, int titleId, int iconId, String text) {
            this.groupId = groupId;
            this.iconRes = iconId;
            this.hasIcon = true;
            if (!StringUtils2.isEmpty(text)) {
                this.text = text;
                this.hasText = true;
            } else {
                this.titleRes = titleId;
            }

        }

        /**
         * hasIcon is false, so the bitmap is scaled into place; a null bitmap leaves the entry
         * without an icon.
         */
        public MenuItemData(int groupId, String text, Bitmap icon, int count, Integer badge) {
            this.hasIcon = false;
            this.groupId = groupId;
            this.text = text;
            this.icon = icon;
            this.hasText = true;
            this.count = count;
            this.badge = badge;
        }

        /**
         * The int argument goes into count and the Integer argument into badge, matching the field
         * types.
         */
        public MenuItemData(int groupId, int iconId, String text, int badge, Integer count) {
            this.groupId = groupId;
            this.iconRes = iconId;
            this.text = text;
            this.hasText = true;
            this.hasIcon = true;
            this.count = badge;
            this.badge = count;
        }

        public void setSelectedTag(boolean selected, String tag) {
            // These values reach the ActionItem only when buildMenuItems runs, that is before the
            // first show. handleMenuAction later clears the ActionItem but leaves these fields
            // unchanged.
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(selected, tag, this, 71262098436623L).isSupported) {
                this.selected = selected;
                this.tag = tag;
            }
        }

        public void setExtra(String extra) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(extra, this, 71270688371721L).isSupported) {
                this.extra = extra;
            }
        }
    }
}
