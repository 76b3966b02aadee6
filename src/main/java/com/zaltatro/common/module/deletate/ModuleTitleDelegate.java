/*
 * Drives a screen's common title bar, hosted by either a fragment or an activity. initViews looks
 * up each bar view by ID, applies the visibility flags that the constructors and setters stored,
 * installs this delegate as the click listener, and builds the popup menu window and the
 * double-tap detector on the bar. Most setters both record a flag and update the view if it was
 * already found, so they work before or after initViews. onClick sends each button ID to its
 * registered callback, and falls back to finishing the host for back and opening search for a
 * fragment host. Many methods first ask SwordProxy and return early when it reports the call as
 * supported.
 */
package com.zaltatro.common.module.deletate;

import android.graphics.PorterDuff.Mode;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.utils.MsgUnreadUtil;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ActionItem;
import com.zaltatro.common.widget.KGTransImageButton;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.common.widget.MsgCenterMenuSelectWindow;
import com.zaltatro.common.widget.TitleQuickActionWindow;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.ringtone.RingtoneBridge;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import app.upload.SkinDrawableFactory;

/**
 * 标题蓝委托
 */
public class ModuleTitleDelegate extends AbsModuleDelegate implements View.OnClickListener {
    /** 标题：根 */
    private View rootView;
    /** 标题：文本 */
    private TextView titleText;
    /** 标题：返回 */
    private ImageButton backButton;
    /** 标题：设置 */
    private KGTransImageButton menuButton;
    /** 标题：设置的布局 */
    private RelativeLayout menuLayout;
    /** 标题：搜索 */
    private ImageButton searchButton;
    /** 标题：MV */
    private KGTransImageButton mvButton;
    /** 标题：MV提示 */
    private ImageView mvNotifyView;
    /** 标题：编辑 */
    private KGTransImageButton editButton;
    /** 编辑：文本 */
    private TextView okButton;
    /** 标题：自定义 */
    private KGTransImageButton customButton;
    /** 标题：自定义 */
    private KGTransTextView customTextButton;

    /** 标题：分享 */
    private KGTransImageButton shareButton;

    /** 分割线 */
    private View shadowView;

    /** 是否主题控制颜色 */
    private boolean tintEnabled = true;
    /** 是否单独设置了标题栏背景 */
    private boolean backgroundOverridden = false;

    /**
     * Not assigned anywhere in this class; refreshUnreadMessages does nothing while it is null.
     */
    public MsgUnreadUtil msgUnreadUtil;
    /**
     * Created in initViews only when the layout has a menu button; showMenu and the item listener
     * use it.
     */
    private MsgCenterMenuSelectWindow menuSelectWindow;

    /** 是否显示设置 */
    private boolean menuVisible;
    /** 是否显示搜索 */
    private boolean searchVisible;
    /** 是否显示MV */
    private boolean mvVisible;
    private boolean rightVisible;
    /** 是否显示编辑 */
    private boolean editVisible;
    /** 是否显示确定 */
    private boolean okVisible;
    /** 是否显示分享 */
    private boolean shareVisible;
    /** 是否显示：自定义 */
    private boolean customVisible;
    /** 是否显示：自定义 */
    private boolean customTextVisible;
    /** 是否显示：分隔线 */
    private boolean shadowVisible;
    /** 设置 */
    private Menu menu;

    /**
     * Popup Y offset in pixels for the menu button; when it is not positive, onClick uses 16dp
     * instead.
     */
    private int menuOffset;

    /**
     * Each callback may be null; for back and search a null callback selects default behaviour,
     * and for the other buttons a click is then ignored.
     */
    private OnBackClickCallback backClickCallback;
    private OnMenuClickCallback menuClickCallback;
    private OnSearchClickCallback searchClickCallback;
    private OnMvClickCallback mvClickCallback;
    private OnEditClickCallback editClickCallback;
    private OnOkClickCallback okClickCallback;
    private OnShareClickCallback shareClickCallback;
    private OnCustomClickCallback customClickCallback;
    private OnCustomTextClickCallback customTextClickCallback;
    private OnFollowClickCallback followClickCallback = null;
    private OnTopDoubleClickCallback topDoubleClickCallback;

    /**
     * The fragment-hosted constructor; visibility defaults are seeded here so initViews can apply
     * them later.
     */
    public ModuleTitleDelegate(ModuleDelegateFragment fragment) {
        super(fragment);
        initDefaults();
    }

    public ModuleTitleDelegate(ModuleDelegateActivity activity) {
        super(activity);
        initDefaults();
    }

    /**
     * This activity-hosted constructor also registers a menu callback, which makes the menu button
     * visible by default.
     */
    public ModuleTitleDelegate(ModuleDelegateActivity activity, OnMenuClickCallback callback) {
        super(activity);
        this.menuClickCallback = callback;
        initDefaults();
        // This must run after initDefaults, which sets menuVisible to false and would otherwise
        // overwrite it.
        if (menuClickCallback != null) {
            menuVisible = true;
        }
    }

    /**
     * Seeds the default visibility flags: search and the shadow line shown, everything else
     * hidden; initViews reads these flags.
     */
    private void initDefaults() {
        // When SwordProxy reports the call as supported, the body is skipped, so every flag keeps
        // its Java default of false.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416238165615656L).isSupported) {
            return;
        }
        menuVisible = false;
        searchVisible = true;
        mvVisible = false;
        rightVisible = false;
        editVisible = false;
        okVisible = false;
        shareVisible = false;
        customVisible = false;
        customTextVisible = false;
        shadowVisible = true;
    }

    /**
     * 设置编辑图标
     * 
     * @param resId
     */
    public void setEditImageResource(int resId) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(resId, this, 416367014636078L).isSupported) {
            return;
        }
        if (editButton != null) {
            editButton.setImageResource(resId);
        }
    }

    /**
     * 设置菜单按钮的宽和高
     */
    public void setMenuButtonSize(int width, int height) {
        // Only the two-int proxy check applies here; the same early-return rule as the other
        // methods holds.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(width, height, this, 416452913983530L).isSupported) {
            return;
        }
        // Non-positive sizes are ignored, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) can't be set
        // through this method; e.g. (0, 48) changes nothing.
        if (menuButton != null && width > 0 && height > 0) {
            // The button's existing params are changed in place and then passed back through
            // setLayoutParams, which requests a new layout.
            ViewGroup.LayoutParams lp = menuButton.getLayoutParams();
            lp.width = width;
            lp.height = height;
            menuButton.setLayoutParams(lp);
        }
    }

    /**
     * 设置标题文本
     * 
     * @param resId
     *            资源ID
     */
    public void setTitleTextRes(int resId) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(resId, this, 416276820321833L).isSupported) {
            return;
        }
        // Before initViews this is a no-op, and the text isn't remembered for later.
        if (titleText != null) {
            titleText.setText(resId);
        }
    }

    /**
     * @param value
     */
    public void setTitleText(CharSequence value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, this, 416272525354536L).isSupported) {
            return;
        }
        if (titleText != null) {
            titleText.setText(value);
        }
    }

    /**
     * Centres the title three ways: its text within the TextView, the TextView within its parent,
     * and the parent within its own container.
     */
    public void centerTitle() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416487273722410L).isSupported) {
            return;
        }
        if (titleText == null) {
            return;
        }
        ViewParent parent = titleText.getParent();
        // The instanceof test also rejects a null parent, so the explicit null check only makes
        // that case obvious.
        if (parent == null || !(parent instanceof ViewGroup)) {
            return;
        }

        // setGravity places the text inside the view's bounds, while applyGravity below moves the
        // view itself through its layout params.
        titleText.setGravity(Gravity.CENTER);
        applyGravity(titleText, Gravity.CENTER);
        // The parent's layout params belong to the grandparent, so this centres the whole title
        // container in the bar.
        applyGravity((ViewGroup) parent, Gravity.CENTER);
    }

    /**
     * Converts a gravity value into the layout-param form that the view's container understands;
     * it is static and passes null as the proxy receiver.
     */
    private static void applyGravity(View v, @IntRange(from = Integer.MIN_VALUE) int gravity) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy2Arg(v, gravity, null, 416491568689707L).isSupported) {
            ViewGroup.LayoutParams lp = v == null ? null : v.getLayoutParams();
            // A null view or a view with no params is reported and left unchanged; setLayoutParams
            // is never reached on this path.
            if (lp == null) {
                ErrorReporter.report();
                return;
            } else if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).gravity = gravity;
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relp = (RelativeLayout.LayoutParams) lp;
                // Gravity.CENTER is 0x11; masking with 0x07 gives CENTER_HORIZONTAL (0x01), and
                // masking with 0x70 gives CENTER_VERTICAL (0x10).
                int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                // All six parent-alignment rules are cleared first, so an earlier rule such as
                // ALIGN_PARENT_LEFT can't combine with the new one.
                relp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                relp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                relp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                relp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                relp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                relp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

                // A horizontal part of 0 matches no case, so after the clearing above the view is
                // left with no horizontal parent rule.
                switch (horizontalGravity) {
                    case Gravity.CENTER_HORIZONTAL:
                        // Margins and the RIGHT_OF/LEFT_OF sibling anchors are removed, because
                        // they would otherwise pull the view away from the true centre.
                        relp.leftMargin = 0;
                        relp.rightMargin = 0;
                        relp.addRule(RelativeLayout.RIGHT_OF, 0);
                        relp.addRule(RelativeLayout.LEFT_OF, 0);
                        relp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case Gravity.RIGHT:
                        relp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    case Gravity.LEFT:
                        relp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                }

                switch (verticalGravity) {
                    case Gravity.CENTER_VERTICAL:
                        relp.addRule(RelativeLayout.CENTER_VERTICAL);
                        break;
                    case Gravity.BOTTOM:
                        relp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case Gravity.TOP:
                        relp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                }

            } else if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).gravity = gravity;
            } else {
                // Other param types are reported, but execution still reaches setLayoutParams with
                // the params unchanged.
                ErrorReporter.report();
            }

            // The fields were changed in place, so setting the params again is what makes the
            // layout update.
            v.setLayoutParams(lp);
        }
    }

    /**
     * 设置自定义按钮图标
     * 
     * @param resId
     */
    public void setCustomImageResource(int resId) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(resId, this, 416405669342255L).isSupported) {
            return;
        }
        if (customButton != null) {
            customButton.setImageResource(resId);
        }
    }

    /**
     * 设置自定义按钮是否显示
     * 
     * @param visible
     */
    public void setCustomVisible(boolean visible) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(visible, this, 416384194505770L).isSupported) {
            return;
        }
        // The flag is stored even when the button isn't found yet, so a later initViews shows or
        // hides it accordingly.
        customVisible = visible;
        if (customButton != null) {
            customButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 自定义按钮
     * 
     * @param visible
     */
    public void setCustomTextVisible(boolean visible) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(visible, this, 416418554244650L).isSupported) {
            return;
        }
        // Same flag-then-view pattern as setCustomVisible; initViews reads customTextVisible.
        customTextVisible = visible;
        if (customTextButton != null) {
            customTextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEditVisible(boolean visible) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(visible, this, 416358424701484L).isSupported) {
            return;
        }
        // Stored for initViews as well as applied now.
        editVisible = visible;
        if (editButton != null) {
            editButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * No flag is kept and initViews never changes the back button's visibility, so a call made
     * before initViews has no lasting effect.
     */
    public void setBackVisible(boolean visible) {
        if (backButton != null) {
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the title bar's extra left button, where the bar has one. */
    public void setExtraLeftVisible(boolean visible) {
        // The view is looked up on every call instead of being cached; it is null before initViews
        // or when the layout has no such ID.
        View extraLeft = rootView != null ? rootView.findViewById(R.id.common_title_bar_btn_extra_left) : null;
        if (extraLeft != null) {
            extraLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the title bar's add text button, where the bar has one. */
    public void setAddVisible(boolean visible) {
        View add = rootView != null ? rootView.findViewById(R.id.common_title_bar_add) : null;
        if (add != null) {
            add.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This setter has no proxy check; the flag is still read by initViews.
     */
    public void setOkVisible(boolean visible) {
        okVisible = visible;
        if (okButton != null) {
            okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void ignoreFlag(boolean ignore) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(ignore, this, 416431439146541L).isSupported) {
            return;
        }
    }

    /**
     * 设置菜单按钮是否可见
     * 
     * @param visible
     */
    public void setMenuVisible(boolean visible) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(visible, this, 416319769995307L).isSupported) {
            return;
        }
        // menuLayout is only updated inside the menuButton check, so without a menu button the
        // layout's visibility is left as it is.
        menuVisible = visible;
        if (menuButton != null) {
            menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (menuLayout != null) {
                menuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 设置返回按钮点击回调
     * 
     * @param callback
     *            回调
     */
    public void setOnBackClickCallback(OnBackClickCallback callback) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(callback, this, 416195215941678L).isSupported) {
            return;
        }
        // Passing null restores the default back action, which finishes the fragment or activity.
        backClickCallback = callback;
    }

    public void setOnTopDoubleClickCallback(OnTopDoubleClickCallback callback) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(callback, this, 416190920974381L).isSupported) {
            return;
        }
        // The touch listener reads this field on every touch; while it is null, taps aren't
        // counted at all.
        topDoubleClickCallback = callback;
    }

    /**
     * 设置搜索按钮是否显示
     * 
     * @param visible
     */
    public void setSearchVisible(boolean visible) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(visible, this, 416328359929901L).isSupported) {
            return;
        }
        searchVisible = visible;
        if (searchButton != null) {
            searchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the share button. */
    public void setShareVisible(boolean visible) {
        shareVisible = visible;
        if (shareButton != null) {
            shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题背景资源文件
     * 
     * @param resId
     *            资源文件ID
     */
    public void setTitleBarBackgroundResource(int resId) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(resId, this, 416255345484844L).isSupported) {
            return;
        }
        if (rootView != null) {
            rootView.setBackgroundResource(resId);
        }

        // The flag is set even when rootView is still null; initViews then paints its own
        // background anyway, and applyTheme won't restore the themed colour, so calling this after
        // initViews keeps the chosen background.
        backgroundOverridden = true;
    }

    /**
     * 设置标题背景颜色
     * 
     * @param color
     *            颜色值
     */
    public void setTitleBarBackgroundColor(int color) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(color, this, 416263935419438L).isSupported) {
            return;
        }
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }

        // Same override rule as setTitleBarBackgroundResource: applyTheme stops replacing the
        // background from now on.
        backgroundOverridden = true;
    }

    /**
     * 设置阴影是否显示
     * 
     * @param visible
     */
    public void setShadowVisible(boolean visible) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(visible, this, 416332654897198L).isSupported) {
            return;
        }
        shadowVisible = visible;
        if (shadowView != null) {
            shadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题是否接受主题影响
     * 
     * @param tintEnabled
     *            是否接受影响
     */
    public void setTintEnabled(boolean tintEnabled) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(tintEnabled, this, 416440029081135L).isSupported) {
            return;
        }
        // Only the back button, title text, menu icon and share icon are recoloured; search, MV,
        // edit and custom buttons are left alone.
        this.tintEnabled = tintEnabled;
        if (!tintEnabled) {
            if (backButton != null) {
                // The true branch sets a filter on both the button and its drawable, so both are
                // cleared here.
                backButton.clearColorFilter();
                if (backButton.getDrawable() != null) {
                    backButton.getDrawable().clearColorFilter();
                }
            }

            if (titleText != null) {
                // 0xffffffff is opaque white in ARGB.
                titleText.setTextColor(0xffffffff);
            }

            if (menuButton != null) {
                if (menuButton.getDrawable() != null) {
                    menuButton.getDrawable().clearColorFilter();
                }
            }

            if (shareButton != null) {
                if (shareButton.getDrawable() != null) {
                    shareButton.getDrawable().clearColorFilter();
                }
            }

        } else {
            if (backButton != null) {
                // SRC_IN keeps the icon's alpha shape and replaces its colour with the skin's
                // primary title colour.
                backButton.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), Mode.SRC_IN);
                if (backButton.getDrawable() != null) {
                    backButton.getDrawable()
                        .setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), Mode.SRC_IN);
                }
            }

            if (titleText != null) {
                titleText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
            }

            if (menuButton != null) {
                if (menuButton.getDrawable() != null) {
                    menuButton.getDrawable()
                        .setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), Mode.SRC_IN);
                }
            }

            if (shareButton != null) {
                if (shareButton.getDrawable() != null) {
                    shareButton.getDrawable()
                        .setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), Mode.SRC_IN);
                }
            }
        }
    }

    /**
     * 设置标题栏是否可见
     * 
     * @param visible
     */
    public void setTitleBarVisible(boolean visible) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy1Arg(visible, this, 416246755550250L).isSupported) {
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示菜单
     * 
     * @param v
     */
    public void showMenu(View v) {
        // Rebuilds the menu on every show: it is cleared, the callback refills it through
        // onPrepareMenu, and the items are copied into the popup as ActionItems; if the menu ends
        // up empty, no popup appears.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(v, this, 416482978755113L).isSupported) {
            return;
        }
        if (v == null) {
            return;
        }
        // menu is only obtained in initViews when a menu button exists, so without one this does
        // nothing.
        if (menu != null) {
            menu.clear();
            if (menuClickCallback != null) {
                menuClickCallback.onPrepareMenu(menu);
            }
            if (menu.size() > 0) {
                int size = menu.size();
                // Clearing first stops items from an earlier show from being listed twice.
                menuSelectWindow.clearActionItems();
                for (int i = 0; i < size; i++) {
                    menuSelectWindow.addActionItem(new ActionItem(menu.getItem(i)));
                }
                menuSelectWindow.show(v);
            }
        }
    }

    /**
     * 显示菜单
     * 
     * @param v
     *            右侧菜单位置
     * @param yOffset
     *            y轴偏移量，单位px
     */
    public void showMenuWithOffset(View v, int yOffset) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy2Arg(v, yOffset, this, 416478683787816L).isSupported) {
            return;
        }
        // The offset is stored in the window before showing and stays there for later shows.
        if (menuSelectWindow != null) {
            menuSelectWindow.setYOffset(yOffset);
        }
        showMenu(v);
    }

    @Override
    public void onClick(View v) {
        // The first chain handles back, menu, search, MV, edit and OK; the second chain below
        // handles share and the two custom buttons. Each ID matches at most one branch.
        if (v.getId() == R.id.common_title_bar_btn_back) {
            // Runs on every back tap, whether or not a callback is set.
            RingtoneBridge.traceExit(1);
            if (backClickCallback != null) {
                backClickCallback.onBackClick(v);
            } else {
                // A fragment host takes priority; only without one is the activity's soft keyboard
                // hidden and the activity finished.
                if (fragment != null) {
                    fragment.finish(true);
                } else if (activity != null) {
                    SystemUtils.hideSoftKeyboard(activity);
                    activity.finish();
                }
            }
        } else if (v.getId() == R.id.common_title_bar_btn_menu) {
            // The callback's onMenuClick runs before the popup asks it to prepare the menu.
            if (menuClickCallback != null) {
                menuClickCallback.onMenuClick(v);
            }
            // The default offset is 16dp; on a density-3 screen that is 48px.
            int rightSoubarWidth = SystemUtils.dipToPx(16);
            showMenuWithOffset(v, menuOffset > 0 ? menuOffset : rightSoubarWidth);
        } else if (v.getId() == R.id.common_title_bar_btn_search) {
            if (searchClickCallback != null) {
                searchClickCallback.onSearchClick(v);
            } else {
                // With no callback, only a fragment host opens search; an activity-hosted bar does
                // nothing. The return skips the second chain, which can't match this ID anyway.
                if (fragment != null) {
                    RingtoneBridge.openSearch(fragment);
                    return;
                }
            }
        } else if (v.getId() == R.id.common_title_bar_btn_mv) {
            if (mvClickCallback != null) {
                mvClickCallback.onMvClick(v);
            }
        } else if (v.getId() == R.id.common_title_bar_btn_edit) {
            if (editClickCallback != null) {
                editClickCallback.onEditClick(v);
            }
        } else if (v.getId() == R.id.common_title_bar_btn_ok) {
            if (okClickCallback != null) {
                okClickCallback.onOkClick(v);
            }
        }

        if (v.getId() == R.id.common_title_bar_btn_share) {
            if (shareClickCallback != null) {
                shareClickCallback.onShareClick(v);
            }
        } else if (v.getId() == R.id.common_title_bar_btn_custom) {
            if (customClickCallback != null) {
                customClickCallback.onCustomClick(v);
            }
        } else if (v.getId() == R.id.common_title_bar_txt_btn_custom) {
            if (customTextClickCallback != null) {
                customTextClickCallback.onCustomTextClick(v);
            }
        }
    }

    public View getEditButton() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            // Each getter returns the proxy's result instead of the field when SwordProxy reports
            // the call as supported.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 416362719668781L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return editButton;
    }

    public ImageButton getBackButton() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 416401374374958L);
            if (proxyResult.isSupported) {
                return (ImageButton) proxyResult.result;
            }
        }
        return backButton;
    }

    public String getTitleText() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 416311180060713L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // An empty string is returned while the title view is missing.
        return titleText != null ? titleText.getText().toString() : "";
    }

    public View getCustomButton() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 416409964310056L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return customButton;
    }

    /**
     * Any ID missing from the layout leaves its field null; the setters then only record flags,
     * and onClick never sees that button.
     */
    public void initViews() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416242460582953L).isSupported) {
            return;
        }
        // get the title bar
        rootView = findView(R.id.common_title_bar);
        if (rootView != null) {
            // In night mode the skin's title drawable is used; otherwise the bar is painted with
            // the skin's TITLE colour.
            if (NightModeUtils.isNightMode()) {
                rootView.setBackgroundDrawable(SkinManager.getInstance().getTitleDrawable());
            } else {
                rootView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE));
            }

            SystemUtils.setTitleBarLayoutParams(rootView, getContext(), rootView.getParent());

            // avoid underneath tap
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            // Detects repeated taps by counting ACTION_DOWN events. Example: downs at 0ms and
            // 300ms queue a what=2 message for 1000ms and a what=0 message with arg1=2 for 400ms;
            // at 400ms the count is still 2, so the double-tap callback fires and the count
            // resets.
            rootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    if (topDoubleClickCallback != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            clickCount++;
                            if (clickCount == 1) {
                                Message msg = clickHandler.obtainMessage(2);
                                msg.what = 2;
                                msg.arg1 = clickCount;
                                clickHandler.sendMessageDelayed(msg, 1000);
                            } else if (clickCount > 1) {
                                Message msg = clickHandler.obtainMessage(0);
                                msg.what = 0;
                                msg.obj = v;
                                msg.arg1 = clickCount;
                                clickHandler.sendMessageDelayed(msg, 100);
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so the click listener above
                    // still receives it.
                    return false;
                }
            });
        }
        // get the title text
        titleText = (TextView) findView(R.id.common_title_bar_text);

        // get the back button
        backButton = (ImageButton) findView(R.id.common_title_bar_btn_back);
        if (backButton != null) {
            if (activity != null) {
                // An activity host gets the close-style icon in place of the layout's own back
                // icon.
                backButton.setImageResource(R.drawable.comm_titlebar_close_selector);
            }
            backButton.setOnClickListener(this);
        }

        // get the menu button
        menuButton = (KGTransImageButton) findView(R.id.common_title_bar_btn_menu);
        menuLayout = (RelativeLayout) findView(R.id.common_title_bar_menu_layout);
        if (menuButton != null) {
            // The menu and its popup exist only when the menu button does; showMenu relies on
            // both.
            menu = SystemUtils.getMenu(getActivity());
            (menuSelectWindow = new MsgCenterMenuSelectWindow(getActivity(),
                    R.layout.msg_center_title_menu_dialog, R.layout.msg_center_action_item,
                    new TitleQuickActionWindow.TitleMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(MenuItem item) {
                            // Inside this anonymous listener, this is the listener, not the
                            // delegate.
                            if (SwordSwitches.switches5 != null
                                    && SwordProxy.proxy1Arg(item, this, 416916770458158L).isSupported) {
                                return;
                            }
                            if (menuClickCallback != null) {
                                menuClickCallback.onMenuItemSelected(item);
                            }
                            // The popup is dismissed after every item tap, even when no callback
                            // is set.
                            menuSelectWindow.dismiss();
                        }
                    })).setYOffset(SystemUtils.dipToPx(6));
            // Applies the flag set by the constructor or by an earlier setMenuVisible call.
            menuButton.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
            if (menuLayout != null) {
                menuLayout.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
            }
            menuButton.setOnClickListener(this);
        }

        // get the search button
        searchButton = (ImageButton) findView(R.id.common_title_bar_btn_search);
        if (searchButton != null) {
            searchButton.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
            searchButton.setOnClickListener(this);
        }
        // mv button
        mvButton = (KGTransImageButton) findView(R.id.common_title_bar_btn_mv);
        if (mvButton != null) {
            mvButton.setVisibility(mvVisible ? View.VISIBLE : View.GONE);
            mvButton.setOnClickListener(this);
        }
        // mv notify button
        mvNotifyView = (ImageView) findView(R.id.common_title_bar_btn_mv_notify);
        if (mvNotifyView != null) {
            // The MV notice follows the same mvVisible flag as the MV button.
            mvNotifyView.setVisibility(mvVisible ? View.VISIBLE : View.GONE);
        }

        // edit button
        editButton = (KGTransImageButton) findView(R.id.common_title_bar_btn_edit);
        if (editButton != null) {
            editButton.setVisibility(editVisible ? View.VISIBLE : View.GONE);
            editButton.setOnClickListener(this);
        }
        okButton = (TextView) findView(R.id.common_title_bar_btn_ok);
        if (okButton != null) {
            okButton.setVisibility(okVisible ? View.VISIBLE : View.GONE);
            okButton.setOnClickListener(this);
        }
        // 自定义
        customButton = (KGTransImageButton) findView(R.id.common_title_bar_btn_custom);
        if (customButton != null) {
            customButton.setVisibility(customVisible ? View.VISIBLE : View.GONE);
            customButton.setOnClickListener(this);
        }
        // 分享
        shareButton = (KGTransImageButton) findView(R.id.common_title_bar_btn_share);
        if (shareButton != null) {
            shareButton.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
            shareButton.setOnClickListener(this);
        }

        // 自定义
        customTextButton = (KGTransTextView) findView(R.id.common_title_bar_txt_btn_custom);
        if (customTextButton != null) {
            customTextButton.setVisibility(customTextVisible ? View.VISIBLE : View.GONE);
            customTextButton.setOnClickListener(this);
        }
        // 自定义
        customTextButton = (KGTransTextView) findView(R.id.common_title_bar_txt_btn_custom);
        if (customTextButton != null) {
            customTextButton.setVisibility(customTextVisible ? View.VISIBLE : View.GONE);
            customTextButton.setOnClickListener(this);
        }
        // 阴影
        shadowView = findView(R.id.common_titile_shadow);
        if (shadowView != null) {
            shadowView.setVisibility(shadowVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshUnreadMessages() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416470093852718L).isSupported) {
            return;
        }
        if (msgUnreadUtil != null) {
            // Refresh only happens when msgUnreadUtil was assigned from outside.
            msgUnreadUtil.refresh();
        }
    }

    public void onRelease() {
    }

    public void applyTheme() {
        // Re-runs the current tint mode so the recoloured views pick up the skin's current
        // colours.
        setTintEnabled(tintEnabled);

        // The themed background comes from SkinDrawableFactory here, not from SkinManager as in
        // initViews, and it is skipped once a caller has set its own background.
        if (!backgroundOverridden && rootView != null) {
            rootView.setBackgroundColor(SkinDrawableFactory.getTitleBarColor(getContext()));
        }
    }

    /**
     * 重置点击计数
     */
    public void resetClickCount() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && SwordProxy.proxy0Arg(this, 416465798885421L).isSupported) {
            return;
        }
        // Also called from the click handler after a double tap or a lone single tap.
        clickCount = 0;
    }

    public void setBackImageResource(int resId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resId, this, 416397079407661L).isSupported) {
            return;
        }
        if (backButton != null) {
            backButton.setImageResource(resId);
        }
    }

    /**
     * Handles two kinds of message from the touch listener: what=0 checks for a finished
     * multi-tap, and what=2 clears a lone tap after one second.
     */
    private Handler clickHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            // The count is cached before case 0 may reset it, so the code that follows still sees
            // the value from before the reset.
            int clickCountCache = clickCount;
            switch (msg.what) {
                case 0:
                    // A stale check is dropped when more taps arrived after it was queued.
                    // Example: downs at 0, 50 and 120ms queue checks with arg1=2 and arg1=3; the
                    // first sees count 3 and breaks, and the second fires the callback.
                    if (msg.arg1 != clickCountCache) {
                        break;
                    }
                    if (clickCountCache >= 2) {
                        if (topDoubleClickCallback != null) {
                            topDoubleClickCallback.onTopDoubleClick((View) msg.obj);
                        }
                        resetClickCount();
                    }
                // Case 0 has no break, so it continues here; its cached count is at least 2 by
                // then, so this test fails and nothing more happens.
                case 2:
                    // One second after a single tap with no second tap, the count is cleared so
                    // the next tap starts fresh.
                    if (clickCountCache == 1) {
                        // single click
                        resetClickCount();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by the touch listener, which increments it, and by the handler and resetClickCount,
     * which clear it.
     */
    private int clickCount = 0;

    public interface OnBackClickCallback {
        void onBackClick(View v);
    }

    /**
     * onMenuClick runs on a menu button tap before the popup opens, onPrepareMenu fills the
     * cleared menu on every show, and onMenuItemSelected runs before the popup is dismissed.
     */
    public interface OnMenuClickCallback {
        void onMenuClick(View v);

        void onPrepareMenu(Menu menu);

        void onMenuItemSelected(MenuItem item);
    }

    public interface OnSearchClickCallback {
        void onSearchClick(View v);
    }

    public interface OnMvClickCallback {
        void onMvClick(View v);
    }

    public interface OnEditClickCallback {
        void onEditClick(View v);
    }

    public interface OnOkClickCallback {
        void onOkClick(View v);
    }

    public interface OnShareClickCallback {
        void onShareClick(View v);
    }

    public interface OnCustomClickCallback {
        void onCustomClick(View v);
    }

    public interface OnCustomTextClickCallback {
        void onCustomTextClick(View v);
    }

    private interface OnFollowClickCallback {
    }

    /**
     * Called with the title bar view when two or more taps land less than 100ms apart, each after
     * the previous one.
     */
    public interface OnTopDoubleClickCallback {
        void onTopDoubleClick(View v);
    }

}
