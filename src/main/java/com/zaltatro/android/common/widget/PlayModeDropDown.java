/*
 * Shows a popup where the user picks a play mode, plus a row for the climax song-selection
 * feature. Modes are numbered 1 for the default order, 2 for PlayMode.REPEAT_SINGLE and 3 for
 * PlayMode.RANDOM. refresh reads the current mode into the mode field and applyPlayMode restyles
 * the three options. updateSelectSongState then shows or hides the climax row based on the feature
 * flag, the playback state and that field. Tapping an option changes nothing locally: it
 * broadcasts switch_playmode with the chosen number and closes the popup.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.feature.FeatureFlags;
import app.draderex.PersonFmMode;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.mymusic.roam.RoamHelper;
import com.zaltatro.android.mymusic.scenemusic.SceneMusicHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import skin.custom.SkinManager;
import skin.ImageCacheType;
import skincolor.SkinColorKey;

public class PlayModeDropDown extends PopupWindow implements View.OnClickListener {
    Context context;
    ViewGroup modeBackground;
    KGTransTextView allDefaultText;
    KGTransTextView singleText;
    KGTransTextView randomText;
    View modeContainer;
    View selectSongLayout;
    View selectSongDivider;
    TextView climaxText;
    ClimaxModeSongSwitchView climaxSwitchView;

    /**
     * When true, the current mode comes from the playback service's PlayMode; otherwise it comes
     * from the stored preference.
     */
    private boolean fromService;

    /**
     * Holds the mode last read by refresh. updateSelectSongState treats 2 as repeat-single and
     * dims the climax row for it.
     */
    int mode;

    public PlayModeDropDown(Context context, PlayModeClimaxDelegate delegate, boolean fromService) {
        super(context);
        this.context = context;
        this.fromService = fromService;

        final View view = LayoutInflater.from(context).inflate(R.layout.song_list_climax_playmode_dialog, null);
        modeContainer = view.findViewById(R.id.songlist_mode_container);
        allDefaultText = (KGTransTextView) view.findViewById(R.id.songlist_queue_mode_all_default);
        randomText = (KGTransTextView) view.findViewById(R.id.songlist_queue_mode_random);
        singleText = (KGTransTextView) view.findViewById(R.id.songlist_queue_mode_single);
        modeBackground = (ViewGroup) view.findViewById(R.id.songlist_playmode_bg);

        selectSongLayout = view.findViewById(R.id.kg_climax_select_song_layout);
        selectSongDivider = view.findViewById(R.id.climax_divider);
        climaxText = (TextView) view.findViewById(R.id.climax_text);
        climaxSwitchView = (ClimaxModeSongSwitchView) view.findViewById(R.id.switch_view);

        initClimaxSwitch(context);

        allDefaultText.setOnClickListener(this);
        randomText.setOnClickListener(this);
        singleText.setOnClickListener(this);

        setAccessibilityAsButton(allDefaultText);
        setAccessibilityAsButton(randomText);
        setAccessibilityAsButton(singleText);
        setAccessibilityAsButton(selectSongLayout);

        // Taps on the container around the option list close the popup without changing the mode.
        modeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs only after every view is found, because applyPlayMode and updateSelectSongState
        // style those views directly.
        refresh();
        updateSelectSongState();
        Drawable background = SkinManager.getInstance().getDrawable(ImageCacheType.DIALOG);
        modeBackground.setBackgroundDrawable(background);
        // The outline shadow colour setters exist only from API 28, so elevation and shadow tint
        // are applied together behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            modeBackground.setElevation(SystemUtils.dipToPx(10f));
            modeBackground.setOutlineAmbientShadowColor(Color.parseColor("#403F4E"));
            modeBackground.setOutlineSpotShadowColor(Color.parseColor("#403F4E"));
        }
        setContentView(view);
        setWidth(SystemUtils.dipToPx(145f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable lets the PopupWindow handle outside touches on older
        // platform versions, which the outside-touch setting below relies on.
        setBackgroundDrawable(new BitmapDrawable());
        // 触发器外部获取失去焦点监听
        setFocusable(true);
        // 设置气泡外部点击可以消失
        setOutsideTouchable(true);
        setTouchable(true);
    }

    /**
     * A selected option gets the headline colour and a "已选中" prefix in its content description;
     * other options get the primary text colour. SkinManager turns the same colour into the filter
     * used to tint the left compound drawable.
     */
    private void setModeTextStyle(KGTransTextView text, boolean isSelect) {
        int color;
        if (isSelect) {
            color = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        } else {
            color = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        }
        text.setTextColor(color);
        if (isSelect) {
            text.setContentDescription("已选中" + text.getText());
        }
        ColorFilter cf = SkinManager.getInstance().getColorFilter(color);
        //设置drawleft
        Drawable mDrawable = text.getCompoundDrawables()[0];
        if (mDrawable != null) {
            //只设置自己使用的mDrawable
            mDrawable.mutate().setColorFilter(cf);
        }
    }

    /**
     * Maps the service's PlayMode to the popup's numbering: RANDOM gives 3, REPEAT_SINGLE gives 2
     * and anything else gives 1. The preference value is returned unchanged, so applyPlayMode can
     * match it only if it is already stored in this numbering.
     */
    private int getCurrentPlayMode() {
        if (fromService) {
            PlayMode playMode = PlaybackServiceUtil.getRepeatPlayMode();
            if (playMode == PlayMode.RANDOM) {
                return 3;
            } else if (playMode == PlayMode.REPEAT_SINGLE) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return MusicPrefs.getInstance().getPlayMode();
        }
    }

    private void updateSelectSongState() {
        // The climax row appears only when the base feature flag is on and isPlaybackActive2
        // returns false. The background is 180 dp tall with the row and 135.5 dp without it, and
        // requestLayout applies the changed LayoutParams.
        if (FeatureFlags.isBaseEnabled() &&
                !PlaybackServiceUtil.isPlaybackActive2()) {
            PlayerUtils.showViews(selectSongLayout, selectSongDivider);
            // 增加选择按钮后，变更mode contaniner高度
            modeBackground.getLayoutParams().height = SystemUtils.dipToPx(180f);
            modeBackground.requestLayout();
            // Outside repeat-single mode the row is fully opaque when climax mode can be entered
            // or is already active, and at 0.3 alpha otherwise. A tap shows the disabled-on-mode
            // toast when neither condition holds.
            if (mode != 2) {
                if (AudioClimaxSelectSongUtils.canEnterClimaxMode(true) ||
                        FeeSupportServerUtils.isClimaxModeActive())
                    // 增加enable状态
                    selectSongLayout.setAlpha(1.0f);
                else {
                    selectSongLayout.setAlpha(0.3f);
                }
                selectSongLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FeeSupportServerUtils.isClimaxModeActive() || AudioClimaxSelectSongUtils.canEnterClimaxMode(true)) {
                            // this path always ends in a NullPointerException
                            throw new NullPointerException();
                        }
                        ToastUtil.showResToast(AppState.getContext(), R.string.cliamx_select_disable_on_mode);
                    }
                });
            } else {
                // In repeat-single mode the row is always dimmed, and a tap only shows the
                // single-mode toast.
                selectSongLayout.setAlpha(0.3f);
                selectSongLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showTextToast(context, context.getString(R.string.cliamx_select_disable_on_single_mode));
                    }
                });
            }
            // this path always ends in a NullPointerException
            throw new NullPointerException();
        } else {
            PlayerUtils.hideViews(selectSongLayout, selectSongDivider);
            // 隐藏精彩片段选择后变更mode container高度
            modeBackground.getLayoutParams().height = SystemUtils.dipToPx(135.5f);
            modeBackground.requestLayout();
        }
    }

    /**
     * Only 1, 2 and 3 restyle the options; any other value leaves their colours and activation
     * unchanged. On every call the climax label is reset to unselected and the row to not
     * activated, and the row's visibility is worked out again.
     */
    private void applyPlayMode(@IntRange(from = Integer.MIN_VALUE) int mode) {
        if (mode == 1) {
            setModeTextStyle(allDefaultText, true);
            setModeTextStyle(randomText, false);
            setModeTextStyle(singleText, false);

            // The activated state is what setAccessibilityAsButton reports as selected.
            allDefaultText.setActivated(true);
        } else if (mode == 3) {
            setModeTextStyle(randomText, true);
            setModeTextStyle(allDefaultText, false);
            setModeTextStyle(singleText, false);

            randomText.setActivated(true);
        } else if (mode == 2) {
            setModeTextStyle(singleText, true);
            setModeTextStyle(allDefaultText, false);
            setModeTextStyle(randomText, false);

            singleText.setActivated(true);
        }
        FeeSupportServerUtils.isClimaxModeActive();
        climaxText.setSelected(false);
        selectSongLayout.setActivated(false);
        climaxText.setContentDescription(climaxText.getText() + (climaxText.isSelected() ? "已开启" : "已关闭"));
        updateSelectSongState();
    }

    /**
     * Runs from the constructor and again from onThemeChanged, so the switch follows the current
     * skin colours. Both thumbs are mutated, so tinting the "on" thumb does not tint the shared
     * resource elsewhere. The "off" thumb stays untinted and is drawn at 0.3 alpha.
     */
    private void initClimaxSwitch(Context context) {
        climaxText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        climaxSwitchView.setType(1);
        climaxSwitchView.setAnimOffset(SystemUtils.dipToPx(14f));
        //走skinmanager的换肤机制
        Drawable thumbOn = context.getResources().getDrawable(
                R.drawable.songlist_climax_select_song_btn_select_bg).mutate();
        thumbOn.setColorFilter(SkinManager.getInstance()
                .getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR)));
        Drawable thumbOff = context.getResources().getDrawable(
                R.drawable.songlist_climax_select_song_btn_bg).mutate();

        climaxSwitchView.setThumbDrawables(thumbOn, thumbOff);
        climaxSwitchView.setTrackRange(-1, SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        climaxSwitchView.setThumbOffAlpha(0.3f);
    }

    /**
     * Accessibility services see the view as a Button, selected when it is selected or activated,
     * so the option activated in applyPlayMode is announced as the current one.
     */
    private void setAccessibilityAsButton(View view) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.setSelected(host.isSelected() || host.isActivated());
            }
        });
    }

    /**
     * The field is set before applyPlayMode because updateSelectSongState, which it calls, reads
     * the field and not the parameter.
     */
    public void refresh() {
        mode = getCurrentPlayMode();
        applyPlayMode(mode);
    }

    public void bindDelegate(PlayModeClimaxDelegate clickListener) {
    }

    /**
     * Reapplies every skin-dependent part: option colours through refresh, the switch drawables
     * and the dialog background.
     */
    public void onThemeChanged() {
        refresh();
        initClimaxSwitch(context);
        Drawable background = SkinManager.getInstance().getDrawable(ImageCacheType.DIALOG);
        modeBackground.setBackgroundDrawable(background);
    }

    @Override
    public void onClick(View v) {
        int mode = -1;
        // When blockAction reports the action as blocked, the popup closes and no mode change is
        // sent.
        if (WelbeRexComUtils.blockAction(true)) {
            dismiss();
            return;
        }

        if (v.getId() == R.id.songlist_queue_mode_all_default) {
            mode = 1;
        } else if (v.getId() == R.id.songlist_queue_mode_random) {
            // While scene music, roaming, the new personal FM or discovery is playing, shuffle is
            // refused with a toast and the popup stays open.
            if (SceneMusicHelper.isPlayingSceneMusic() || RoamHelper.isPlayRoaming()) {
                ToastUtil.showShortToast("当前模式不支持随机播放");
                return;
            }
            if (PersonFmMode.INSTANCE.isPlayingNewPersonFm() || PersonFmMode.INSTANCE.isPlayingDiscovery()) {
                ToastUtil.showShortToast("当前模式不支持随机播放");
                return;
            }
            mode = 3;
        } else if (v.getId() == R.id.songlist_queue_mode_single) {
            // Repeat-single is refused with a toast while climax mode is active, and the popup
            // stays open.
            if (FeeSupportServerUtils.isClimaxModeActive()) {
                ToastUtil.showTextToast(context, context.getString(R.string.use_single_mode_should_close_climax_select));
                return;
            }
            mode = 2;
        }

        // The change is requested by broadcast, with the number under "PlayMode" and a flag under
        // "PlayMode_changed_toast". The popup does not restyle itself here.
        Intent startIntent = new KGIntent("com.zaltatro.android.music.musicservicecommand.switch_playmode");
        startIntent.putExtra("PlayMode", mode);
        startIntent.putExtra("PlayMode_changed_toast", true);
        BroadcastUtils.sendBroadcast(startIntent);

        dismiss();
    }
}
