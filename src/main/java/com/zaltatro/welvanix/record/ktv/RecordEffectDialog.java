/*
 * Builds a bottom-sheet panel for the recorder's face effects: a row of top-level styles, a skin
 * list, a face-type list, a face-shape list, a makeup category list with per-category presets, a
 * scene filter list and one shared intensity seek bar. Each list's click callback marks the tapped
 * entry checked and forwards the choice to the RecordEffectUtil singleton, which reports intensity
 * back through onIntensityChanged. The constructor looks up the views, wires the tab buttons, then
 * builds either every list (API level 29 and up) or one reduced skin list. Fields such as
 * effectType, tabMode, selectedBeauty and beautyCategory are shared by all callbacks and decide
 * what the seek bar adjusts. Dismissing the dialog releases the utility.
 */
package com.zaltatro.welvanix.record.ktv;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.welvanix.record.SdkConfig;
import com.zaltatro.welvanix.record.VideoRecordController;
import com.zaltatro.shortvideo.media.api.record.SvRecordManager;
import com.zaltatro.shortvideo.media.beautyadapter.IBeautyAdapter;

import app.context2.AppState;
import app.dialog3.MessageDialog;
import res.DrawableRes2;
import res.ModuleLayoutRes;
import res.ResIds;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import java.util.ArrayList;

/**
 * Implementing RecordEffectUtil.CallBack lets the constructor register this dialog with the
 * utility, whose intensity reports arrive in onIntensityChanged, which is why that method checks
 * which thread it is on.
 */
public class RecordEffectDialog extends BottomDialog implements
        RecordEffectUtil.CallBack {
    /**
     * tabMode takes one of these values; only MODE_FILTER changes behaviour, making the seek bar
     * set a makeup preset's intensity instead of the style intensity, and MODE_NONE is left at the
     * int default of 0.
     */
    public static int MODE_NONE;
    public static int MODE_SKIN = 1;
    public static int MODE_FACE = 2;
    public static int MODE_FILTER = 3;
    /**
     * Top-level styles; the index of the tapped entry becomes effectType, and beautyIconIds
     * supplies the drawable at the same index, so both arrays must stay five long.
     */
    private String[] styleNames = {"无", "原生模式", "经典模式", "女神模式", "男神模式"};
    /**
     * Skin entries paired index for index with skinIconUrls; entry 0 is the reset entry, and the
     * legacy path shows only the first three.
     */
    private String[] skinNames = {"重置", "磨皮", "美白", "瘦脸", "大眼"};
    /**
     * Shown by makeupAdapter with faceShapeIconUrls at the same index; both hold fifteen entries,
     * and that list's item decoration uses this array's length.
     */
    private String[] faceShapeNames = {"重置", "小脸", "窄脸", "瘦上颧骨", "瘦下颚骨", "下巴", "瘦鼻",
            "长鼻", "额头", "眼距", "黑眼圈", "嘴形", "法令纹", "白牙", "清晰度"};
    /**
     * Categories shown by blushAdapter; a tapped position p other than 0 loads preset set p - 1 in
     * loadFilterPresets, so entries 1 to 5 line up with the five preset name arrays below.
     */
    private String[] makeupNames = {"重置", "口红", "腮红", "修容", "眼妆", "眉毛"};
    private String[] skinIconUrls = {
            "http://img.example/v2/sing_img/c2df9ee626acf5005262c292253317b5.png",
            "http://img.example/v2/sing_img/0aab3e27057704361aaa5b71cec90744.png",
            "http://img.example/v2/sing_img/d4a1b16ae314fe1c83901191ce228804.png",
            "http://img.example/v2/sing_img/2a68c64ab8ee7b56a1960f76335492f1.png",
            "http://img.example/v2/sing_img/4accef4d15eefb1c285f4fb1c789c28f.png"
    };
    private String[] makeupIconUrls = {
            "http://img.example/v2/sing_img/c2df9ee626acf5005262c292253317b5.png",
            "http://img.example/v2/sing_img/e74db3a68ba49b1bf267b042c9860fa6.png",
            "http://img.example/v2/sing_img/738d407cd195adda25d84126b6a068d8.png",
            "http://img.example/v2/sing_img/14bf475eb2901e022ed240567c6d3d86.png",
            "http://img.example/v2/sing_img/316587934f8cf5b14154ffe38788e41d.png",
            "http://img.example/v2/sing_img/5e446ad4997d18cb3c06aaadb5e728a1.png",
    };
    private String[] faceShapeIconUrls = {
            "http://img.example/v2/sing_img/c2df9ee626acf5005262c292253317b5.png",
            "http://img.example/v2/sing_img/cfbae5b2c59a3898b3daae94dc58e889.png",
            "http://img.example/v2/sing_img/6cd1e412b16458b86336b84d3c719e6c.png",
            "http://img.example/v2/sing_img/95d6f9fff7a6a89c6ddbf04b0d32ce0f.png",
            "http://img.example/v2/sing_img/5a266591010e7cde613806fab0496380.png",
            "http://img.example/v2/sing_img/e2e928220c05c4cbcb552369c9866e34.png",
            "http://img.example/v2/sing_img/8b4bd77569fff9a94228375f473cc010.png",
            "http://img.example/v2/sing_img/ee3a3579b854ae85026ffd9d8aac0312.png",
            "http://img.example/v2/sing_img/1779638760b045eca86bd169da7ea419.png",
            "http://img.example/v2/sing_img/6f7384966b638134b9d65838d2fffb5a.png",
            "http://img.example/v2/sing_img/ec0a0427e47c6305232b56f3e9bb4d5e.png",
            "http://img.example/v2/sing_img/d4d009cea11d9ac5b9740b317c51c91d.png",
            "http://img.example/v2/sing_img/7e876cd6eb5115054fc30bf1b363fa21.png",
            "http://img.example/v2/sing_img/7e8d81334762bfcafd363306ab95a6fb.png",
            "http://img.example/v2/sing_img/59bc4882e94088fce5f9873bf6b8e084.png",
    };
    private int[] beautyIconIds = {
            DrawableRes2.ICON_BEAUTY_1,
            DrawableRes2.ICON_BEAUTY_2,
            DrawableRes2.ICON_BEAUTY_3,
            DrawableRes2.ICON_BEAUTY_4,
            DrawableRes2.ICON_BEAUTY_5
    };
    /**
     * This and the next four name arrays are the preset sets loadFilterPresets chooses from; each
     * is read together with an icon array at the same index, so each pair keeps equal lengths (10,
     * 8, 5, 9 and 5 entries).
     */
    private String[] lipColorNames = {"无", "豆沙粉", "复古红", "梅子色", "少女粉", "丝绒红", "西瓜红",
            "西柚色", "元气橘", "脏橘色"};
    private String[] blushNames = {"无", "蜜桃", "俏皮", "日常", "晒伤", "甜橙", "微醺", "心机"};
    private String[] styleCodes = {"无", "01", "02", "03", "04"};
    private String[] lipstickNames = {"无", "大地棕", "焦糖棕", "梅子红", "奶茶色", "气质粉", "少女粉", "晚霞红", "元气橘"};
    private String[] bodyCodes = {"无", "BR01", "BR02", "BR03", "BR04"};
    private String[] lipIconUrls = {
            "http://img.example/v2/sing_img/c2df9ee626acf5005262c292253317b5.png",
            "https://filter.example/a4c9b2aca4904b9b3a52d39538b59ebb.png",
            "https://filter.example/a388eb0f99ebbd890db60b703b09c74d.png",
            "https://filter.example/8250379af5f52de838c75a2046788484.png",
            "https://filter.example/0ced11460c034e2c1408c3a1d761b4ec.png",
            "https://filter.example/4a454fac062bae9f865ba54f52e3407d.png",
            "https://filter.example/6d1a44becb525309a4047b0096c80128.png",
            "https://filter.example/f60020b77cad44ad6a860bc32ae0d7cd.png",
            "https://filter.example/24d0eb234f9e01b28d404ac3a55659e7.png",
            "https://filter.example/bd3c949608d7a613390d6149f43eeb06.png",
    };

    private String[] blushIconUrls = {
            "http://img.example/v2/sing_img/c2df9ee626acf5005262c292253317b5.png",
            "https://filter.example/5cb2454288fc65bda93ed7ee983b24d8.png",
            "https://filter.example/4e1ab2ef23997668d984b98a7a2d9b3c.png",
            "https://filter.example/2166876eb9126aae428c9a400d982aa3.png",
            "https://filter.example/25f939349f9ed0967a4aa18a8cf7d175.png",
            "https://filter.example/644c0897aaf318f6f3c2dd2984b7e543.png",
            "https://filter.example/c14347521cba7ffddfab145b803e3f77.png",
            "https://filter.example/2166876eb9126aae428c9a400d982aa3.png",
    };
    private String[] styleIconUrls = {
            "http://img.example/v2/sing_img/c2df9ee626acf5005262c292253317b5.png",
            "https://filter.example/454e6a243b879b3408bb0c9509873ec4.png",
            "https://filter.example/79ab41f378a170160293c49eb4e838bb.png",
            "https://filter.example/5f5ea8e616ca5d89283e6d037651adbd.png",
            "https://filter.example/6f71657374d54407132d1020891894e8.png"
    };

    private String[] lutIconUrls = {
            "http://img.example/v2/sing_img/c2df9ee626acf5005262c292253317b5.png",
            "https://filter.example/15458464365d34b3f6d3089157edd009.png",
            "https://filter.example/e02fdf19788cf34043af6b4703f67aa8.png",
            "https://filter.example/1356a1999a97ec1ddfe20a1b0293a940.png",
            "https://filter.example/ad15fda4d8d18aee71d6152101764768.png",
            "https://filter.example/15458464365d34b3f6d3089157edd009.png",
            "https://filter.example/63c39788e385eebd79e5fab14212a648.png",
            "https://filter.example/56fb01ef64b0acfc7adc50339817b3a4.png",
            "https://filter.example/833cf05992100a13ea93ba3ab23ded17.png",
    };
    private String[] bodyIconUrls = {
            "http://img.example/v2/sing_img/c2df9ee626acf5005262c292253317b5.png",
            "https://filter.example/0758640839617535f31486597706ec4c.png",
            "https://filter.example/f04c349415b980cd23fb175b9e82195c.png",
            "https://filter.example/dcdbfc70eec2b575e734728a7e1aacde.png",
            "https://filter.example/695b6e9a59693f286a68d1619794eb3a.png"
    };
    /**
     * Face types shown by faceAdapter; a reset returns the selection to "自然" rather than to none,
     * and entry 1 is checked when the list is built.
     */
    private String[] faceTypeNames = {"重置", "自然", "长脸", "圆脸"};
    private String[] faceTypeIconUrls = {
            "http://img.example/v2/sing_img/c2df9ee626acf5005262c292253317b5.png",
            "http://img.example/v2/sing_img/331bba736f1c70ddbe768a77a33f5509.png",
            "http://img.example/v2/sing_img/58900170688fce66346e785076819412.png",
            "http://img.example/v2/sing_img/4b9932353d6ede7d03a487782726ca0f.png"
    };
    private RecordEffectFilterAdapter filterAdapter;
    /**
     * Read once in the constructor; the tab listeners query SkinManager again for the secondary
     * colour on each click.
     */
    private int gradientColor;
    private int secondaryTextColor;
    /**
     * Built by initFaceShapeList on the newer path or by initLegacyBeauty otherwise; the skin tab
     * and the top-level style callback both reapply its checked entry.
     */
    private RecordBeautiFilterAdapter skinAdapter;
    private RecordBeautiFilterAdapter faceAdapter;
    private RecordBeautiFilterAdapter makeupAdapter;
    private RecordBeautiFilterAdapter blushAdapter;
    /**
     * Holds whichever preset set loadFilterPresets last loaded; its entries are what the seek bar
     * adjusts in MODE_FILTER.
     */
    private RecordBeautiFilterAdapter lutAdapter;
    private RecordBeautiFilterAdapter beautyAdapter;
    private View filterPanel;
    private View shapeGroup;
    private View beautyPanel;
    private View beautyListPanel;
    private TextView skinTab;
    private TextView faceTab;
    private TextView filterTab;
    private TextView makeupTab;
    private TextView blushTab;
    private View filterHeader;
    private View moreButton;
    private TextView selectedNameText;
    private View pagerPanel;
    private View intensityPanel;
    private View intensityBarPanel;
    private int initialMode = MODE_NONE;
    /**
     * Sub-tab in effect, set by the skin, face and filter tab listeners.
     */
    private int tabMode;
    private RecyclerView beautyRecycler;
    private RecyclerView shapeRecycler;
    /**
     * Position loadFilterPresets scrolls to after a matching preset is found; starts at -1.
     */
    private int scrollTarget = -1;
    /**
     * Index of the latest selection in whichever list was tapped last; the seek bar reads it as a
     * lutAdapter position in MODE_FILTER, so a selection in another list changes what that slider
     * adjusts.
     */
    private int selectedBeauty;
    /**
     * Position tapped in the makeup category list, -1 after a reset; passed as the category to
     * every preset intensity call in this class.
     */
    private int beautyCategory;
    /**
     * Index of the top-level style, passed to the RecordEffectUtil calls as the style; fixed at 2
     * on the legacy path.
     */
    private int effectType = 0;
    private TextView intensityText;
    private KGSeekBar intensitySeekBar;
    private SvRecordManager recordManager;
    /**
     * Taken from a static on VideoRecordController and may be null, so each call on it here is
     * null-checked.
     */
    private IBeautyAdapter beautyEngine = null;
    /**
     * Press-and-hold area: while a finger is down the beauty engine is disabled, so the image
     * shows without it.
     */
    private View touchView;
    private View backgroundView;
    private final DelegateFragment ownerFragment;
    private boolean isNewApi;
    /**
     * Kept as a field so the more button can also run the skin sub-tab's reset of tab state.
     */
    private View.OnClickListener resetListener;
    private View rootView;

    /**
     * rootView is assigned only in getInitialViews. Every lookup below relies on it having run
     * by the end of initViews/initWindow.
     */
    public RecordEffectDialog(DelegateFragment parent, SvRecordManager manager, boolean hideTitleBar) {
        super(parent.getContext(), R.style.TransparentBottomDialogTheme);

        // API level 29 is Android 10; below it only the three-entry skin list is built and the
        // other adapters stay null.
        this.isNewApi = SystemUtils.getSdkVersion() >= 29;
        this.gradientColor = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
        this.secondaryTextColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        this.ownerFragment = parent;
        this.recordManager = manager;
        // Registering before any view exists is tolerated because onIntensityChanged returns while
        // intensitySeekBar is still null.
        beautyEngine = VideoRecordController.beautyAdapter;
        RecordEffectUtil.getInstance().init(recordManager, beautyEngine, this);
        initViews();
        this.initWindow();

        setTitleDividerVisible(false);
        beautyPanel = rootView.findViewById(ResIds.BEAUTY_PANEL);
        moreButton = rootView.findViewById(ResIds.MORE_BUTTON);
        filterPanel = rootView.findViewById(ResIds.FILTER_PANEL);
        beautyListPanel = rootView.findViewById(ResIds.BEAUTY_LIST_PANEL);
        skinPanel = rootView.findViewById(ResIds.SKIN_PANEL);
        faceShapePanel = rootView.findViewById(ResIds.FACE_SHAPE_PANEL);
        makeupPanel = rootView.findViewById(ResIds.MAKEUP_PANEL);
        shapeGroup = rootView.findViewById(ResIds.SHAPE_GROUP);
        skinTab = this.rootView.findViewById(ResIds.SKIN_TAB);
        faceTab = this.rootView.findViewById(ResIds.FACE_TAB);
        filterTab = this.rootView.findViewById(ResIds.FILTER_TAB);
        makeupTab = this.rootView.findViewById(ResIds.MAKEUP_TAB);
        blushTab = this.rootView.findViewById(ResIds.BLUSH_TAB);
        filterHeader = this.rootView.findViewById(ResIds.FILTER_HEADER);
        selectedNameText = this.rootView.findViewById(ResIds.SELECTED_NAME);
        pagerPanel = this.rootView.findViewById(ResIds.PAGER_PANEL);
        intensityPanel = this.rootView.findViewById(ResIds.INTENSITY_PANEL);
        intensityBarPanel = this.rootView.findViewById(ResIds.INTENSITY_BAR_PANEL);
        beautyRecycler = this.rootView.findViewById(ResIds.BEAUTY_RECYCLER);
        shapeRecycler = this.rootView.findViewById(ResIds.SHAPE_RECYCLER);
        touchView = this.rootView.findViewById(ResIds.TOUCH_VIEW);
        // A click that reaches the root, one no child consumed, closes the dialog; dismiss also
        // releases RecordEffectUtil.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        backgroundView = this.rootView.findViewById(ResIds.BACKGROUND_VIEW);
        // The flag only swaps backgrounds, the dialog background drawable and a black intensity
        // bar; no view is hidden here.
        if (hideTitleBar) {
            backgroundView.setBackgroundResource(DrawableRes2.DIALOG_BACKGROUND);
            intensityBarPanel.setBackgroundColor(Color.BLACK);

        }
        // Works as a back button with two levels. When the selected-name label is showing, a
        // sub-level is open and gets closed; otherwise the beauty lists are left for the filter
        // panel.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedNameText.getVisibility() == View.VISIBLE) {
                    // The label reads "瘦脸" only when opened from the skin list, so the face-type
                    // grid closes and the skin list returns; any other label came from the makeup
                    // category list, so the preset panel closes and the category panel returns.
                    if (TextUtils.equals("瘦脸", selectedNameText.getText())) {
                        shapeGroup.setVisibility(View.GONE);
                        beautyListPanel.setVisibility(View.VISIBLE);
                        filterHeader.setVisibility(View.VISIBLE);
                        selectedNameText.setVisibility(View.GONE);
                    } else {
                        makeupPanel.setVisibility(View.GONE);
                        faceShapePanel.setVisibility(View.VISIBLE);
                        filterHeader.setVisibility(View.VISIBLE);
                        selectedNameText.setVisibility(View.GONE);
                        RecordEffectUtil.getInstance().resetLastTypes();
                    }
                } else {
                    // Hides the intensity panel and shows the pager again.
                    setPanelsVisible(false);
                    filterPanel.setVisibility(View.VISIBLE);
                    // Runs the skin sub-tab listener with a null view to reset tab styling and
                    // reapply the checked skin entry; the list it shows is hidden again right
                    // after, so this call must come before the hiding.
                    if (resetListener != null) {
                        resetListener.onClick(null);
                    }
                    beautyListPanel.setVisibility(View.GONE);
                    skinPanel.setVisibility(View.GONE);
                    faceShapePanel.setVisibility(View.GONE);
                    makeupPanel.setVisibility(View.GONE);
                }

            }
        });
        // Bound to the beauty tab button: shows the beauty panel, hides the filter panel and the
        // press-and-hold area, and highlights the label held in filterTab (white, 16dp) while
        // dimming skinTab (15dp). Both top-level listeners hide the intensity bar.
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautyPanel.setVisibility(View.VISIBLE);
                filterPanel.setVisibility(View.GONE);
                filterTab.setTextColor(Color.WHITE);
                filterTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                skinTab.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                skinTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                rootView.findViewById(ResIds.BEAUTY_INDICATOR).setVisibility(View.VISIBLE);
                rootView.findViewById(ResIds.LIST_INDICATOR).setVisibility(View.INVISIBLE);
                intensityBarPanel.setVisibility(View.INVISIBLE);
                touchView.setVisibility(View.INVISIBLE);
            }
        };

        // Bound to the makeup tab button, the mirror of the listener above: filter panel shown,
        // the label held in skinTab highlighted, the press-and-hold area made available. It is
        // called with a null view at the end of setup to set the starting state, so it must not
        // use its argument.
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautyPanel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.VISIBLE);
                skinTab.setTextColor(Color.WHITE);
                skinTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                filterTab.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                filterTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                rootView.findViewById(ResIds.BEAUTY_INDICATOR).setVisibility(View.INVISIBLE);
                touchView.setVisibility(View.VISIBLE);
                intensityBarPanel.setVisibility(View.INVISIBLE);
            }
        };
        // Bound to the skin tab button. Sets MODE_SKIN, shows the skin list, highlights faceTab,
        // moves the sub-tab indicator, clears the utility's last types and reapplies the checked
        // skin entry with mode 1. applyAdapterSelection reads skinAdapter, which construction
        // builds before any click can arrive.
        resetListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode = MODE_SKIN;
                beautyListPanel.setVisibility(View.VISIBLE);
                skinPanel.setVisibility(View.GONE);
                faceShapePanel.setVisibility(View.GONE);
                makeupPanel.setVisibility(View.GONE);

                faceTab.setTextColor(Color.WHITE);
                faceTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                makeupTab.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                makeupTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                blushTab.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                blushTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                rootView.findViewById(ResIds.SKIN_SUB_TAB).setVisibility(View.VISIBLE);
                rootView.findViewById(ResIds.FACE_SUB_TAB).setVisibility(View.INVISIBLE);
                rootView.findViewById(ResIds.FILTER_SUB_TAB).setVisibility(View.INVISIBLE);
                RecordEffectUtil.getInstance().resetLastTypes();
                applyAdapterSelection(skinAdapter, 1);
            }
        };

        // Bound to the face tab button: MODE_FACE, shows skinPanel, highlights makeupTab and
        // reapplies makeupAdapter's checked entry with mode 2 after clearing the last types.
        View.OnClickListener listener4 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode = MODE_FACE;
                beautyListPanel.setVisibility(View.GONE);
                skinPanel.setVisibility(View.VISIBLE);
                faceShapePanel.setVisibility(View.GONE);
                makeupPanel.setVisibility(View.GONE);

                makeupTab.setTextColor(Color.WHITE);
                makeupTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                faceTab.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                faceTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                blushTab.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                blushTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);

                rootView.findViewById(ResIds.FACE_SUB_TAB).setVisibility(View.VISIBLE);
                rootView.findViewById(ResIds.SKIN_SUB_TAB).setVisibility(View.INVISIBLE);
                rootView.findViewById(ResIds.FILTER_SUB_TAB).setVisibility(View.INVISIBLE);
                RecordEffectUtil.getInstance().resetLastTypes();
                applyAdapterSelection(makeupAdapter, 2);
            }
        };
        // Bound to the filter tab button: MODE_FILTER, shows faceShapePanel, which a category tap
        // later swaps for makeupPanel, and highlights blushTab.
        View.OnClickListener makeupListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before tabMode is overwritten, so tapping this tab while already on it
                // skips the reapply. Example: from MODE_FACE this is true and presets are reset to
                // their default intensity; from MODE_FILTER it is false.
                boolean needApply = tabMode != MODE_FILTER;
                tabMode = MODE_FILTER;
                beautyListPanel.setVisibility(View.GONE);
                skinPanel.setVisibility(View.GONE);
                faceShapePanel.setVisibility(View.VISIBLE);
                makeupPanel.setVisibility(View.GONE);

                blushTab.setTextColor(Color.WHITE);
                blushTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                faceTab.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                faceTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                makeupTab.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                makeupTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);

                rootView.findViewById(ResIds.SKIN_SUB_TAB).setVisibility(View.INVISIBLE);
                rootView.findViewById(ResIds.FACE_SUB_TAB).setVisibility(View.INVISIBLE);
                rootView.findViewById(ResIds.FILTER_SUB_TAB).setVisibility(View.VISIBLE);
                if (needApply) {
                    applyAdapterSelection(lutAdapter, 3);
                }
            }
        };
        rootView.findViewById(ResIds.BEAUTY_TAB_BUTTON).setOnClickListener(tabListener);
        rootView.findViewById(ResIds.MAKEUP_TAB_BUTTON).setOnClickListener(listener2);
        rootView.findViewById(ResIds.SKIN_TAB_BUTTON).setOnClickListener(resetListener);
        rootView.findViewById(ResIds.FACE_TAB_BUTTON).setOnClickListener(listener4);
        rootView.findViewById(ResIds.FILTER_TAB_BUTTON).setOnClickListener(makeupListener);
        // Starts on the filter panel with the makeup tab highlighted; this runs before any adapter
        // exists, and this listener touches none.
        listener2.onClick(null);


        if (isNewApi) {
            // Every list is built before construction returns, so click callbacks that reach into
            // other adapters (the skin list into faceAdapter, for one) find them built.
            initBeautyList();
            initFilterList();
            initFaceShapeList();
            initMakeupList();
            initBlushList();
            initLipList();
            initFaceTypeList();
        } else {
            initLegacyBeauty();
        }
    }

    /**
     * Reduced setup for older API levels: one skin list of the first three skin entries on the
     * filter recycler, the shared seek bar and the press-and-hold area. The style is fixed at 2
     * and the engine is set to grade 1 instead of offering the style list.
     */
    private void initLegacyBeauty() {
        effectType = 2;
        if (beautyEngine != null) {
            beautyEngine.SetGrade(1);
        }
        RecyclerView view = rootView.findViewById(ResIds.RECYCLER_FILTER);
        skinAdapter = new RecordBeautiFilterAdapter(ownerFragment, this.mContext, 3, new OnObjCallback<Integer>() {
            @Override
            public void call(Integer position) {
                String s = skinAdapter.getFilters().get(position).name;
                if (TextUtils.equals("重置", s)) {
                    showResetDialog("基础美颜", new OnPopDialogClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onOptionClick(OptionRow row) {

                        }

                        @Override
                        public void onPositiveClick() {
                            // Clears the mode 1 effects recorded for this style with category and
                            // position 0, then unchecks every entry, since -1 matches no index.
                            RecordEffectUtil.getInstance().removeFilterInfos(effectType, 1, 0, 0,
                                    skinAdapter.getFilters());
                            selectFilterItem(skinAdapter, -1);
                        }
                    });
                } else {
                    // Applies the tapped entry as a mode 1 effect for the current style and makes
                    // it the only checked entry.
                    RecordEffectUtil.getInstance().applyEffect(s, 1, effectType);
                    selectFilterItem(skinAdapter, position);
                }
            }
        });
        view.setAdapter(skinAdapter);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Passes the item count as the column count, so every item sits in its own column;
                // see applyGridOffsets.
                applyGridOffsets(outRect, view, parent, skinAdapter.getItemCount());
            }
        });
        ArrayList<RecordBeautiFilterAdapter.FilterInfo> list = new ArrayList<>();
        // Only the first three entries are shown; the bound is fixed rather than the array length.
        for (int i = 0; i < 3; i++) {
            RecordBeautiFilterAdapter.FilterInfo filterInfo = new RecordBeautiFilterAdapter.FilterInfo();
            filterInfo.name = skinNames[i];
            filterInfo.path = skinIconUrls[i];
            filterInfo.type = String.valueOf(i);
            list.add(filterInfo);
        }
        skinAdapter.setFilters(list);
        skinAdapter.notifyDataSetChanged();
        intensityText = rootView.findViewById(ResIds.INTENSITY_TEXT);
        intensitySeekBar = rootView.findViewById(ResIds.INTENSITY_SEEKBAR);
        // White circular thumb 18dp across.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        int height = SystemUtils.dipToPxWith(AppState.getContext(), 18.0f);
        gradientDrawable.setSize(height, height);
        gradientDrawable.setCornerRadius(SystemUtils.dipToPxWith(AppState.getContext(), height * 1.0f / 2));
        intensitySeekBar.setThumb(gradientDrawable);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean formuser) {
                // Progress runs 0 to 100 (max set below), so value runs 0.0 to 1.0; progress 35
                // gives 0.35.
                float value = progress / 100.0f;
                // Programmatic setProgress calls from updateIntensity arrive with the user flag
                // false and are ignored, so displaying a value never feeds back into the effect.
                if (formuser) {
                    // In MODE_FILTER the slider sets the intensity of the preset at
                    // selectedBeauty, identified by style, name, category and position, and stores
                    // it so loadFilterPresets can restore it.
                    if (tabMode == MODE_FILTER) {
                        // Keeps an index past the end of the preset list from being read.
                        if (lutAdapter.getFilters().size() > selectedBeauty) {
                            String color = lutAdapter.getFilters().get(selectedBeauty).name;
                            RecordEffectUtil.getInstance().setMakeupIntensity(effectType, color, beautyCategory, selectedBeauty, value);
                            RecordEffectUtil.getInstance().saveIntensity(effectType, color, beautyCategory, selectedBeauty, value);
                        }
                    } else {
                        // Otherwise the value passes through adjustIntensity before updating the
                        // current style, and the label shows the adjusted value times 100,
                        // truncated, which can differ from the slider position.
                        value = RecordEffectUtil.getInstance().adjustIntensity(value);
                        RecordEffectUtil.getInstance().updateIntensity(effectType, value);
                    }
                    intensityText.setText("" + (int) (value * 100.0f));
                }
            }
        });
        // Only element 0, the layered drawable, is used. 0x66FFFFFF is a translucent white track;
        // 0xFFFFFFFF lands in the width parameter as -1, which a GradientDrawable treats as no
        // intrinsic width, so the bar stretches to the view. Height is 3dp, corner radius 1.5dp.
        intensitySeekBar.setProgressDrawable(this.createProgressDrawables(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR), 0x66FFFFFF, 0xFFFFFFFF, SystemUtils.dipToPxWith(AppState.getContext(), 3.0f), SystemUtils.dipToPxWith(AppState.getContext(), 1.5f))[0]);
        intensitySeekBar.setMax(100);
        intensitySeekBar.setThumbOffset(0);

        // Holding a finger here turns the beauty engine off and lifting it turns it back on.
        // Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (beautyEngine != null) {
                            beautyEngine.EnableBeauty(false);
                        }

                        return true;
                    case MotionEvent.ACTION_UP:

                        if (beautyEngine != null) {
                            beautyEngine.EnableBeauty(true);
                        }

                        return false;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Top-level style list for the newer path. A first tap on a style makes it the default and
     * applies it; a second tap on the already checked style, other than entry 0, opens the skin
     * list with the intensity panel. It also restores the saved default style and sets up the
     * shared seek bar.
     */
    private void initBeautyList() {
        RecyclerView view = rootView.findViewById(ResIds.RECYCLER_FILTER);

        beautyAdapter = new RecordBeautiFilterAdapter(ownerFragment, this.mContext, 2, new OnObjCallback<Integer>() {
            @Override
            public void call(Integer position) {
                // effectType changes before the check, so the detail branch works on the tapped
                // style. Example: with style 3 checked, tapping 2 takes the else branch and checks
                // 2; tapping 2 again finds it checked and opens the skin list.
                effectType = position;
                if (effectType >= 1 && beautyAdapter.getFilters().get(position).isCheck) {
                    setPanelsVisible(true);
                    filterPanel.setVisibility(View.GONE);
                    beautyListPanel.setVisibility(View.VISIBLE);
                    // Reapplies the checked skin entry under mode 1 for the newly set style.
                    applyCheckedItem(1, skinAdapter, false);
                } else {
                    // Stores the style as the utility's default, then checks it in the list and
                    // applies it.
                    RecordEffectUtil.getInstance().setDefaultType(effectType);
                    setBeautyIndex(effectType, false);
                    beautyAdapter.notifyDataSetChanged();
                }

            }
        });
        view.setAdapter(beautyAdapter);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                applyGridOffsets(outRect, view, parent, beautyAdapter.getItemCount());
            }
        });
        ArrayList<RecordBeautiFilterAdapter.FilterInfo> list = new ArrayList<>();
        for (int i = 0; i < styleNames.length; i++) {
            RecordBeautiFilterAdapter.FilterInfo filterInfo = new RecordBeautiFilterAdapter.FilterInfo();
            filterInfo.name = styleNames[i];
            // Icons here come from drawables, not URLs.
            filterInfo.icon = beautyIconIds[i];
            filterInfo.type = String.valueOf(i);
            list.add(filterInfo);
        }
        beautyAdapter.setFilters(list);
        beautyAdapter.notifyDataSetChanged();
        if (isNewApi) {
            // update true marks the saved style checked without calling applyBeautyType.
            int p = RecordEffectUtil.getInstance().getDefaultType();
            setBeautyIndex(p, true);
        }
        intensityText = (TextView) rootView.findViewById(ResIds.INTENSITY_TEXT);
        intensitySeekBar = (KGSeekBar) rootView.findViewById(ResIds.INTENSITY_SEEKBAR);
        GradientDrawable thumbDrawable = new GradientDrawable();
        thumbDrawable.setColor(Color.WHITE);
        int height = SystemUtils.dipToPxWith(AppState.getContext(), 18.0f);
        thumbDrawable.setSize(height, height);
        thumbDrawable.setCornerRadius(SystemUtils.dipToPxWith(AppState.getContext(), height * 1.0f / 2));
        intensitySeekBar.setThumb(thumbDrawable);
        // Same handling as on the legacy path: MODE_FILTER drives the checked preset, other modes
        // the adjusted style intensity.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean formuser) {
                float value = progress / 100.0f;
                if (formuser) {
                    if (tabMode == MODE_FILTER) {
                        if (lutAdapter.getFilters().size() > selectedBeauty) {
                            String color = lutAdapter.getFilters().get(selectedBeauty).name;
                            RecordEffectUtil.getInstance().setMakeupIntensity(effectType, color, beautyCategory, selectedBeauty, value);
                            RecordEffectUtil.getInstance().saveIntensity(effectType, color, beautyCategory, selectedBeauty, value);
                        }
                    } else {
                        value = RecordEffectUtil.getInstance().adjustIntensity(value);
                        RecordEffectUtil.getInstance().updateIntensity(effectType, value);
                    }
                    intensityText.setText("" + (int) (value * 100.0f));
                }
            }
        });
        intensitySeekBar.setProgressDrawable(this.createProgressDrawables(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR), 0x66FFFFFF, 0xFFFFFFFF, SystemUtils.dipToPxWith(AppState.getContext(), 3.0f), SystemUtils.dipToPxWith(AppState.getContext(), 1.5f))[0]);
        intensitySeekBar.setMax(100);
        intensitySeekBar.setThumbOffset(0);

    }

    /**
     * Scene filter list read from a JSON config, with a default-constructed entry prepended at
     * position 0. A tap checks the entry, stores its index and name in CommonSettingPrefs and
     * hands the matching model path to the record manager; the stored index is checked again on
     * the next build.
     */
    private void initFilterList() {
        RecyclerView view = rootView.findViewById(ResIds.RECYCLER_EFFECT);
        view.setAdapter(filterAdapter = new RecordEffectFilterAdapter(ownerFragment, mContext, new OnObjCallback<Integer>() {
            @Override
            public void call(Integer position) {
                selectedBeauty = position;
                String filterName = "";
                // Leaves only the tapped entry checked and picks up its name for the preferences;
                // tapping 2 of 6 entries checks entry 2 and stores 2.
                for (int i = 0; i < filterAdapter.getFilters().size(); i++) {
                    filterAdapter.getFilters().get(i).isCheck = i == position.intValue();
                    CommonSettingPrefs.getInstance().putInt("video_record_filter_index", position.intValue());
                    if (filterAdapter.getFilters().get(i).isCheck) {
                        filterName = filterAdapter.getFilters().get(i).name;
                    }
                }
                DebugLog.logDebugPair("RecordEffectDialog", "RecordEffectDialog::call() called with: checkedPos = [" + position + "]  filterName=" + filterName);
                CommonSettingPrefs.getInstance().putString("video_record_filter_name", filterName);
                filterAdapter.notifyDataSetChanged();
                try {
                    // The path at the same position in sceneFilterModelPaths is applied alone at
                    // strength 1, or 0 when it is empty; a position outside that list throws and
                    // is only logged.
                    String path = SdkConfig.sceneFilterModelPaths.get(position);
                    recordManager.filterSetOnlyOne(path, TextUtils.isEmpty(path) ? 0.0f : 1.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a 15dp top and right offset; the first item also gets a 20dp
                // left inset, and the last keeps the same right offset as the rest.
                int space = SystemUtils.dipToPx(15.0f);
                outRect.right = space;

                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.left = SystemUtils.dipToPx(20.0f);
                } else if (position == filterAdapter.getItemCount() - 1) {// 末尾item 的右边距
                    outRect.right = space;
                }
                // item顶部偏移
                outRect.top = space;
            }
        });

        // If the text is empty, Gson returns null and the insertion below throws; that, or
        // malformed JSON, is caught and logged, leaving the adapter without filters.
        String text = FileUtil.readText(SdkConfig.sceneFilterConfigPath);
        try {
            Gson gson = new Gson();
            ArrayList<RecordEffectFilterAdapter.FilterInfo> list = gson.fromJson(text, new TypeToken<ArrayList<RecordEffectFilterAdapter.FilterInfo>>() {
            }.getType());
            // Shifts the JSON entries by one, so JSON entry k sits at position k + 1, and the
            // stored index refers to these shifted positions.
            list.add(0, new RecordEffectFilterAdapter.FilterInfo());
            // With nothing stored, position 0 is checked; a stored index outside the list leaves
            // nothing checked.
            int index = CommonSettingPrefs.getInstance().getInt("video_record_filter_index", 0);
            if (index >= 0 && index < list.size()) {
                list.get(index).isCheck = true;
            }
            filterAdapter.setFilters(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Face-type grid shown in the shape group opened from the skin list's "瘦脸" entry. Taps apply
     * the type as a mode 1 effect; a reset falls back to "自然" rather than clearing.
     */
    private void initFaceTypeList() {
        faceAdapter = new RecordBeautiFilterAdapter(ownerFragment, this.mContext, 6, new OnObjCallback<Integer>() {
            @Override
            public void call(final Integer position) {
                String s = faceAdapter.getFilters().get(position).name;
                if (TextUtils.equals(s, "重置")) {
                    showResetDialog("瘦脸", new OnPopDialogClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onOptionClick(OptionRow row) {

                        }

                        @Override
                        public void onPositiveClick() {
                            // Removes the recorded face-type effects for this style, category and
                            // tapped position, then checks and applies "自然", so one face type
                            // stays in effect.
                            RecordEffectUtil.getInstance().removeFilterInfos(effectType, 1, beautyCategory, position,
                                    faceAdapter.getFilters());
                            selectItemByName(faceAdapter, "自然");
                            RecordEffectUtil.getInstance().applyEffect("自然", 1, effectType);
                        }
                    });
                } else {
                    RecordEffectUtil.getInstance().applyEffect(s, 1, effectType);
                    selectFilterItem(faceAdapter, position);
                }
            }
        });
        ArrayList<RecordBeautiFilterAdapter.FilterInfo> list = new ArrayList<>();
        for (int i = 0; i < faceTypeNames.length; i++) {
            RecordBeautiFilterAdapter.FilterInfo filterInfo = new RecordBeautiFilterAdapter.FilterInfo();
            filterInfo.name = faceTypeNames[i];
            filterInfo.path = faceTypeIconUrls[i];
            filterInfo.type = String.valueOf(i);
            list.add(filterInfo);
        }
        faceAdapter.setFilters(list);
        // Uses shapeRecycler found in the constructor rather than a lookup here.
        shapeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                applyGridOffsets(outRect, view, parent, faceAdapter.getItemCount());
            }
        });
        shapeRecycler.setAdapter(faceAdapter);
        // Checks "自然" (entry 1) without applying it; this also sets selectedBeauty to 1.
        selectFilterItem(faceAdapter, 1);
    }

    /**
     * Skin list for the newer path on its own recycler. "瘦脸" opens the face-type sub-level instead
     * of applying an effect, "重置" asks for confirmation, and other entries apply a mode 1 effect.
     */
    private void initFaceShapeList() {
        RecyclerView view = rootView.findViewById(ResIds.RECYCLER_FACE);

        skinAdapter = new RecordBeautiFilterAdapter(ownerFragment, this.mContext, 3, new OnObjCallback<Integer>() {
            @Override
            public void call(Integer position) {
                String s = skinAdapter.getFilters().get(position).name;

                // An entry named "." is ignored.
                if (TextUtils.equals(s, ".")) {

                    return;

                } else if (TextUtils.equals(s, "瘦脸")) {
                    // Switches to the face-type sub-level and shows the label the more button
                    // later reads to close it.
                    shapeGroup.setVisibility(View.VISIBLE);
                    beautyListPanel.setVisibility(View.GONE);
                    selectedNameText.setText(s);
                    selectedNameText.setVisibility(View.VISIBLE);
                    filterHeader.setVisibility(View.GONE);
                    // With the filter flag true this only shows the intensity bar when faceAdapter
                    // has a checked entry other than "无" or "重置"; nothing is applied.
                    applyCheckedItem(1, faceAdapter, true);
                    selectFilterItem(skinAdapter, position);
                    // Leaves a chosen face type other than "自然" in place and records its index;
                    // otherwise applies "自然". faceAdapter is built after this list, but this
                    // callback only runs on a tap, after construction.
                    selectNaturalItem(faceAdapter, "自然");
                    return;
                } else if (TextUtils.equals("重置", s)) {
                    showResetDialog("基础美颜", new OnPopDialogClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onOptionClick(OptionRow row) {

                        }

                        @Override
                        public void onPositiveClick() {
                            RecordEffectUtil.getInstance().removeFilterInfos(effectType, 1, 0, 0,
                                    skinAdapter.getFilters());
                            selectFilterItem(skinAdapter, -1);
                        }
                    });
                } else {
                    RecordEffectUtil.getInstance().applyEffect(s, 1, effectType);
                    selectFilterItem(skinAdapter, position);
                }
            }
        });
        view.setAdapter(skinAdapter);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                applyGridOffsets(outRect, view, parent, skinAdapter.getItemCount());
            }
        });
        ArrayList<RecordBeautiFilterAdapter.FilterInfo> list = new ArrayList<>();
        for (int i = 0; i < skinNames.length; i++) {
            RecordBeautiFilterAdapter.FilterInfo filterInfo = new RecordBeautiFilterAdapter.FilterInfo();
            filterInfo.name = skinNames[i];
            filterInfo.path = skinIconUrls[i];
            filterInfo.type = String.valueOf(i);
            list.add(filterInfo);
        }
        skinAdapter.setFilters(list);
        skinAdapter.notifyDataSetChanged();

    }

    /**
     * Fifteen-entry list on its own recycler, built from the faceShapeNames arrays. Taps apply a
     * mode 2 effect; a confirmed reset clears the mode 2 effects for the style and unchecks
     * everything.
     */
    private void initMakeupList() {
        RecyclerView view = rootView.findViewById(ResIds.RECYCLER_SKIN);

        makeupAdapter = new RecordBeautiFilterAdapter(ownerFragment, this.mContext, 4, new OnObjCallback<Integer>() {
            @Override
            public void call(Integer position) {
                String s = makeupAdapter.getFilters().get(position).name;
                //重置
                if (TextUtils.equals(s, "重置")) {
                    showResetDialog("专业美颜", new OnPopDialogClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onOptionClick(OptionRow row) {

                        }

                        @Override
                        public void onPositiveClick() {
                            RecordEffectUtil.getInstance().removeFilterInfos(effectType, 2, 0, 0,
                                    makeupAdapter.getFilters());
                            selectFilterItem(makeupAdapter, -1);
                        }
                    });
                } else {
                    RecordEffectUtil.getInstance().applyEffect(s, 2, effectType);
                    selectFilterItem(makeupAdapter, position);
                }
            }
        });
        view.setAdapter(makeupAdapter);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Passes the array length, fifteen, which equals the adapter's item count.
                applyGridOffsets(outRect, view, parent, faceShapeNames.length);
            }
        });
        ArrayList<RecordBeautiFilterAdapter.FilterInfo> list = new ArrayList<>();
        for (int i = 0; i < faceShapeNames.length; i++) {
            RecordBeautiFilterAdapter.FilterInfo filterInfo = new RecordBeautiFilterAdapter.FilterInfo();
            filterInfo.name = faceShapeNames[i];
            filterInfo.path = faceShapeIconUrls[i];
            filterInfo.type = String.valueOf(i);
            list.add(filterInfo);
        }
        makeupAdapter.setFilters(list);
        makeupAdapter.notifyDataSetChanged();

    }

    /**
     * Makeup category list. Tapping a category loads its presets into lutAdapter and swaps the
     * category panel for the preset panel; a confirmed reset reapplies everything in the utility
     * and forgets the category.
     */
    private void initBlushList() {
        RecyclerView view = rootView.findViewById(ResIds.RECYCLER_BLUSH);
        blushAdapter = new RecordBeautiFilterAdapter(ownerFragment, this.mContext, 5, new OnObjCallback<Integer>() {
            @Override
            public void call(Integer position) {
                // Sends -1 so the intensity bar hides before a new category loads, unless the
                // current effect subtype needs an offset; see updateIntensity.
                onIntensityChanged(-1.0f);

                boolean reset = TextUtils.equals("重置", blushAdapter.getFilters().get(position.intValue()).name);
                if (reset) {
                    showResetDialog("基础美颜", new OnPopDialogClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onOptionClick(OptionRow row) {

                        }

                        @Override
                        public void onPositiveClick() {
                            RecordEffectUtil.getInstance().reapplyAll();
                            selectFilterItem(blushAdapter, -1);
                            // -1 means no category, so later preset intensity calls carry -1.
                            beautyCategory = -1;

                        }
                    });
                } else {
                    selectFilterItem(blushAdapter, position);
                    beautyCategory = position;
                    // Position 0 is "重置", so position p loads preset set p - 1; position 2 loads
                    // set 1, blushNames with blushIconUrls. beautyCategory is set first because
                    // loadFilterPresets reads it.
                    loadFilterPresets(position.intValue() - 1);
                    // makeupPanel holds the preset list; the more button reverses this swap.
                    makeupPanel.setVisibility(View.VISIBLE);
                    faceShapePanel.setVisibility(View.GONE);
                    selectedNameText.setText(blushAdapter.getFilters().get(position.intValue()).name);
                    selectedNameText.setVisibility(View.VISIBLE);
                    filterHeader.setVisibility(View.GONE);
                }
            }
        });
        view.setAdapter(blushAdapter);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                applyGridOffsets(outRect, view, parent, makeupNames.length);
            }
        });
        ArrayList<RecordBeautiFilterAdapter.FilterInfo> list = new ArrayList<>();

        for (int i = 0; i < makeupNames.length; i++) {
            RecordBeautiFilterAdapter.FilterInfo filterInfo = new RecordBeautiFilterAdapter.FilterInfo();
            filterInfo.name = makeupNames[i];
            filterInfo.path = makeupIconUrls[i];
            filterInfo.type = String.valueOf(i);
            list.add(filterInfo);
        }

        blushAdapter.setFilters(list);
        blushAdapter.notifyDataSetChanged();

    }

    /**
     * Preset list whose entries loadFilterPresets fills. A tap sets the preset at its default
     * intensity for the current style and category. The press-and-hold listener for the newer path
     * is installed here too.
     */
    private void initLipList() {
        lutAdapter = new RecordBeautiFilterAdapter(ownerFragment, this.mContext, 6, new OnObjCallback<Integer>() {
            @Override
            public void call(Integer position) {
                String s = lutAdapter.getFilters().get(position).name;
                // Uses getDefaultIntensity, not a saved value; only loadFilterPresets restores
                // saved intensities.
                RecordEffectUtil.getInstance().setMakeupIntensity(effectType, s, beautyCategory, position,
                        RecordEffectUtil.getInstance().getDefaultIntensity(beautyCategory, effectType, s, position)
                );
                selectFilterItem(lutAdapter, position);

            }
        });
        beautyRecycler.setAdapter(lutAdapter);
        beautyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The count is read at each layout, so it follows whichever preset set is loaded.
                applyGridOffsets(outRect, view, parent, lutAdapter.getItemCount());
            }
        });
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (beautyEngine != null) {
                            beautyEngine.EnableBeauty(false);
                        }

                        return true;
                    case MotionEvent.ACTION_UP:

                        if (beautyEngine != null) {
                            beautyEngine.EnableBeauty(true);
                        }

                        return false;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Fills lutAdapter with the preset set at index, 0 to 4; any other index changes nothing. The
     * entry whose name matches the utility's stored preset for this style and category index + 1
     * is checked, its saved intensity restored and applied, and the list scrolls to it.
     */
    private void loadFilterPresets(int index) {
        ArrayList<RecordBeautiFilterAdapter.FilterInfo> list = new ArrayList<>();
        String[] filterNames = null;
        String[] filterColors = null;
        switch (index) {
            case 0:
                filterNames = lipColorNames;
                filterColors = lipIconUrls;
                break;
            case 1:
                filterNames = blushNames;
                filterColors = blushIconUrls;
                break;
            case 2:
                filterNames = styleCodes;
                filterColors = styleIconUrls;
                break;
            case 3:
                filterNames = lipstickNames;
                filterColors = lutIconUrls;
                break;
            case 4:
                filterNames = bodyCodes;
                filterColors = bodyIconUrls;
                break;
            default:
                break;
        }
        if (filterNames != null) {
            // index + 1 is the category list position again; with no stored preset nothing is
            // checked.
            RecordEffectUtil.EffectPreset preset = RecordEffectUtil.getInstance().getMakeupPreset(effectType, index + 1);
            // filterColors[i] is read for every name, so each pair of arrays must have equal
            // length.
            for (int i = 0; i < filterNames.length; i++) {
                RecordBeautiFilterAdapter.FilterInfo filterInfo = new RecordBeautiFilterAdapter.FilterInfo();
                filterInfo.name = filterNames[i];
                filterInfo.path = filterColors[i];
                filterInfo.type = String.valueOf(i);
                if (preset != null && TextUtils.equals(filterInfo.name, preset.name)) {
                    filterInfo.isCheck = true;
                    // The scroll target and the seek bar's preset index both point at the match.
                    scrollTarget = selectedBeauty = i;
                    float j = RecordEffectUtil.getInstance().getSavedIntensity(beautyCategory, effectType, filterInfo.name, selectedBeauty);
                    // Only a non-negative saved intensity replaces the preset's value: saved 0.4
                    // turns 0.7 into 0.4, saved -1 keeps 0.7.
                    if (j >= 0) {
                        preset.intensity = j;
                    }
                    // The bar is shown only for a positive intensity, but the effect is applied at
                    // whatever value the preset holds, zero included.
                    if (preset.intensity > 0) {
                        onIntensityChanged(preset.intensity);
                    }
                    RecordEffectUtil.getInstance().setMakeupIntensity(effectType, filterInfo.name, beautyCategory, selectedBeauty, preset.intensity);
                }
                list.add(filterInfo);
            }
            lutAdapter.setFilters(list);
            // Position 0 is already at the start of the list. The posted scroll runs after this
            // method returns, so after notifyDataSetChanged below has given the list its new
            // entries.
            if (scrollTarget > 0) {
                beautyRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        beautyRecycler.smoothScrollToPosition(scrollTarget);
                    }
                });

            }
            lutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter shadows the field; the field is set first so the calls below use the new
     * style.
     */
    private void setBeautyIndex(int effectType, boolean update) {
        this.effectType = effectType;
        for (int i = 0; i < beautyAdapter.getFilters().size(); i++) {
            beautyAdapter.getFilters().get(i).isCheck = i == effectType;
        }
        // update false also applies the style through the utility; true only refreshes the checks.
        if (!update) {
            RecordEffectUtil.getInstance().applyBeautyType(this.effectType, false);
        }
        beautyAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the first checked entry that is not "无" or "重置". With the filter flag true it only
     * shows the intensity bar; otherwise it applies that entry with the given mode. If no entry
     * qualifies, nothing happens.
     */
    private void applyCheckedItem(int mode, RecordBeautiFilterAdapter adapter, boolean filter) {
        for (int i = 0; i < adapter.getFilters().size(); i++) {
            RecordBeautiFilterAdapter.FilterInfo filterInfo = adapter.getFilters().get(i);
            if (filterInfo == null || !filterInfo.isCheck || TextUtils.equals(filterInfo.name, "无")
                    || TextUtils.equals(filterInfo.name, "重置")) {
                continue;
            } else if (filter) {
                intensityBarPanel.setVisibility(View.VISIBLE);
                break;
            } else {
                RecordEffectUtil.getInstance().applyEffect(filterInfo.name, mode, effectType);
                break;
            }
        }
    }

    /**
     * Reapplies the checked entries of adapter after a tab switch, first sending -1 so the bar
     * hides unless an offset subtype is active. Mode 3 entries are set to the utility's default
     * intensity for their style, category and position; other modes go through applyEffect by
     * name.
     */
    private void applyAdapterSelection(RecordBeautiFilterAdapter adapter, int mode) {
        onIntensityChanged(-1.0f);
        if (adapter.getFilters() == null) {
            return;
        }
        for (int i = 0; i < adapter.getFilters().size(); i++) {
            RecordBeautiFilterAdapter.FilterInfo filterInfo = adapter.getFilters().get(i);
            if (filterInfo.isCheck) {
                if (mode == 3) {
                    float intensity = RecordEffectUtil.getInstance().getDefaultIntensity(beautyCategory, effectType, filterInfo.name, i);
                    RecordEffectUtil.getInstance().setMakeupIntensity(effectType, filterInfo.name, beautyCategory, i, intensity);
                } else {
                    RecordEffectUtil.getInstance().applyEffect(filterInfo.name, mode, effectType);
                }
            }
        }
    }

    /**
     * Marks only index type checked; -1 or an index outside the list clears all. type also lands
     * in selectedBeauty, which the seek bar reads in MODE_FILTER.
     */
    private void selectFilterItem(RecordBeautiFilterAdapter adapter, int type) {
        selectedBeauty = type;
        for (int i = 0; i < adapter.getFilters().size(); i++) {
            adapter.getFilters().get(i).isCheck = i == type;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks each entry with the given name and unchecks the rest; with duplicate names all are
     * checked and selectedBeauty holds the last.
     */
    private void selectItemByName(RecordBeautiFilterAdapter adapter, String name) {
        for (int i = 0; i < adapter.getFilters().size(); i++) {
            if (TextUtils.equals(name, adapter.getFilters().get(i).name)) {
                adapter.getFilters().get(i).isCheck = true;
                selectedBeauty = i;
            } else {
                adapter.getFilters().get(i).isCheck = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * If a checked entry has a different name, records its index in selectedBeauty and returns
     * without applying anything. If the only checked entry has that name, or none is checked,
     * applies the literal "自然", not the argument, as a mode 1 effect.
     */
    private void selectNaturalItem(RecordBeautiFilterAdapter adapter, String name) {
        for (int i = 0; i < adapter.getFilters().size(); i++) {
            if (adapter.getFilters().get(i).isCheck) {
                if (!TextUtils.equals(name, adapter.getFilters().get(i).name)) {
                    selectedBeauty = i;
                    return;
                }
            }
        }
        RecordEffectUtil.getInstance().applyEffect("自然", 1, effectType);
    }

    // Spreads the horizontal spacing evenly over the columns of a grid.
    private void applyGridOffsets(Rect outRect, View view, RecyclerView parent, int spanCount) {
        // 20dp of horizontal gap is shared across the columns. With 60px and spanCount 3, columns
        // 0, 1 and 2 get left/right of 60/20, 40/40 and 20/60 px.
        int left = SystemUtils.dipToPxWith(mContext, 20.0f);
        int position = parent.getChildAdapterPosition(view);
        // Each caller passes its list's item count or array length, so column equals position and
        // every item counts as first row, getting the 15dp top offset.
        int column = position % spanCount;
        int remain = column * left / spanCount;
        outRect.left = left - remain;
        outRect.right = (column + 1) * left / spanCount;
        if (position < spanCount) {
            outRect.top = SystemUtils.dipToPxWith(mContext, 15.0f);
        }
    }

    /**
     * Shows or hides the intensity bar and sets its label and slider. -1 hides it unless the
     * current effect subtype needs an offset, and on the newer path it is also hidden while the
     * intensity panel is not visible.
     */
    private void updateIntensity(float intensity) {
        boolean needsOffset = RecordEffectUtil.getInstance().needsOffset(RecordEffectUtil.getInstance().effectSubType);
        // && binds tighter than ||, so this reads (intensity -1 and no offset) or (panel hidden
        // and newer path).
        if (intensity == -1 && !needsOffset || intensityPanel.getVisibility() != View.VISIBLE && isNewApi) {
            intensityBarPanel.setVisibility(View.INVISIBLE);
        } else {
            // Offset subtypes are centred: 0.5 is added for the slider only, so intensity -0.2
            // puts the slider at 30 while the label reads -20; without the offset, 0.2 shows 20 on
            // both.
            float progress = RecordEffectUtil.getInstance().needsOffset(RecordEffectUtil.getInstance().effectSubType)
                    ? 0.5f + intensity : intensity;
            intensityText.setText("" + (int) (intensity * 100.0f));
            intensitySeekBar.setProgress((int) (progress * 100.0f));
            intensityBarPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sub-panels toggled by the tab listeners, the more button and the category taps.
     */
    private View skinPanel, makeupPanel, faceShapePanel;

    /**
     * The bottom-dialog chrome this panel does without, as the sibling record dialogs set it: no
     * cancel button, no bold divider.
     */
    private void initViews() {
        hideNegativeBtn();
        hideBoldDivider();
    }

    /**
     * Lays the window out as a full-width bottom sheet (the base dialog's window setup).
     */
    private void initWindow() {
        configWindow(getContext());
    }

    @Override
    public View[] getInitialViews() {
        // Inflated without a parent, so the base dialog decides how the view is laid out.
        return new View[]{
                this.rootView = this.getLayoutInflater().inflate(ModuleLayoutRes.EFFECT_DIALOG_LAYOUT, null)
        };
    }

    @Override
    public boolean isUseCustomBg() {
        // Custom background on, with a bitmap of colour 0, which is fully transparent.
        return true;
    }

    @Override
    public Bitmap getCustomBgBitmap() {
        return BitmapCropUtils.createColorBitmap(0);
    }

    @Override
    public Bitmap getBitmapInNeeded(Bitmap bitmap) {
        // The background bitmap gets 15dp rounded corners.
        return BaseDialog2.getRoundedCornerBitmap(bitmap, DeviceInfoUtils.dpToPx(getContext(), 15f));
    }

    @Override
    public void dismiss() {
        // Releases the RecordEffectUtil singleton set up in the constructor after the dialog
        // closes; a new dialog calls init on it again.
        super.dismiss();
        RecordEffectUtil.getInstance().release();
    }

    /**
     * Status reports from the utility are ignored.
     */
    @Override
    public void onStatusChanged(int status) {

    }


    /**
     * The pager and the intensity panel are always opposite: true shows the intensity panel, false
     * the pager.
     */
    public void setPanelsVisible(boolean visible) {
        pagerPanel.setVisibility(visible ? View.GONE : View.VISIBLE);
        intensityPanel.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Confirmation with cancel and confirm buttons whose message embeds dialogName; the listener's
     * positive callback performs the reset, and a touch outside does not close it.
     */
    public void showResetDialog(String dialogName, OnPopDialogClickListener listener) {
        MessageDialog dialog = new MessageDialog(ownerFragment.getContext());
        dialog.setMessage("是否要重置" + dialogName + "的参数");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleVisible(false);
        dialog.setNegativeHint("取消");
        dialog.setPositiveHint("确认");
        dialog.setOnDialogClickListener(listener);
        dialog.show();
    }

    /**
     * Called by RecordEffectUtil and by this dialog. Before the seek bar exists the call is
     * dropped; off the main thread it is posted through ownerFragment, and with no fragment it is
     * dropped.
     */
    @Override
    public void onIntensityChanged(final float intensity) {
        if (intensitySeekBar == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            updateIntensity(intensity);
        } else if (ownerFragment != null) {
            ownerFragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    updateIntensity(intensity);
                }
            });
        }
    }

    /**
     * Builds a rounded seek-bar drawable: a ClipDrawable around progressGradient stacked over
     * backgroundGradient. The range annotations start at each type's minimum, so they impose no
     * bound.
     */
    public Drawable[] createProgressDrawables(@IntRange(from = -2147483648L) int progressColor,
                                              @IntRange(from = -2147483648L) int backgroundColor,
                                              @IntRange(from = -2147483648L) int width,
                                              @IntRange(from = -2147483648L) int height,
                                              @FloatRange(from = -3.4028234663852886E38) float radius) {
        GradientDrawable progressGradient = new GradientDrawable();
        progressGradient.setCornerRadius(radius);
        progressGradient.setColor(progressColor);
        progressGradient.setSize(width, height);
        // Clipped from the left; SeekBar sets its level from progress, so 50 of 100 shows half the
        // bar.
        ClipDrawable clipDrawable = new ClipDrawable(progressGradient, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        GradientDrawable backgroundGradient = new GradientDrawable();
        backgroundGradient.setCornerRadius(radius);
        backgroundGradient.setColor(backgroundColor);
        backgroundGradient.setSize(width, height);

        LayerDrawable seekbarLayerDrawable = new LayerDrawable(new Drawable[]{backgroundGradient, clipDrawable});
        // These ids let SeekBar find its track and progress layers.
        seekbarLayerDrawable.setId(0, android.R.id.background);
        seekbarLayerDrawable.setId(1, android.R.id.progress);
        // Element 0 is the drawable to install; the other two are the bare shapes.
        return new Drawable[]{seekbarLayerDrawable, progressGradient, backgroundGradient};
    }
}
