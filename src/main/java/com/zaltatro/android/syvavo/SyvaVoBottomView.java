/*
 * Bottom panel of a lyric poster share screen. It is a ViewFlipper whose page 0 holds the share
 * list that SyvaVoPresenter sets up, and whose other page holds a poster list, a horizontal
 * template list and a font picker, switched by two tabs. The host reads the current background,
 * template, font and poster through the getters. It feeds in source ids, singer data, custom
 * pictures and AI pictures through the setters. Panel actions leave the view as BottomViewEvent
 * posts on the default EventBus, and after release() sharePoster does nothing.
 */
package com.zaltatro.android.syvavo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.domain.menu.font.share.CalroVioShareFontView;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import app.stats.EasyTraceReporter;
import app.syvavo.view.CalroVioTracker;
import app.syvavo.view.SyvaVoPresenter;

import de.greenrobot.event.BaseEventBusEvent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SyvaVoBottomView extends FrameLayout {
    private ViewFlipper flipper;
    private CalroVioShareFontView fontView;
    private View itemListView;
    private String evleLioId;
    private TextView fontTab;
    private TextView singerTab;
    /**
     * kid, hash and evleLioId stay null until setSourceIds runs, and the tab-click tracking passes
     * them to CalroVioTracker exactly as they are.
     */
    private String kid;
    private String hash;
    private View okButton;
    /**
     * Template and background ids both default to "-7" and change only through setModuleId and
     * setBgId; "-7" is also one of the built-in template ids in SyvaVoModelRecyclerView's fallback
     * list.
     */
    private String moduleId = "-7";
    private String bgId = "-7";
    private SyvaVoPosterRecyclerView posterView;
    private SyvaVoModelRecyclerView modelView;
    private View optionView;
    /**
     * Created in a field initializer, which Java runs before the constructor body, so the
     * presenter already exists when initViews calls setupShareList; release() sets it back to
     * null.
     */
    private SyvaVoPresenter presenter = new SyvaVoPresenter(this);

    public SyvaVoBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates with this FrameLayout as the attached root, so every findViewById below
        // searches the tree just inflated into this view.
        View view = inflater.inflate(R.layout.share_lyric_bottom, this);
        okButton = view.findViewById(R.ViewIdResources.kg_ok_btn);
        posterView = view.findViewById(R.ViewIdResources.share_lyric_poster_view);

        modelView = view.findViewById(R.ViewIdResources.share_lyric_poster_model);

        // Spaces template thumbnails on their right side only; the gap starts at 6dp and narrows
        // when the list is wider than the screen.
        modelView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int contentPadding = SystemUtils.dipToPx(15) * 2;
                int itemRight = SystemUtils.dipToPx(6);
                int itemWidth = SystemUtils.dipToPx(51);
                int target = SystemUtils.dipToPx(22.5f);

                // Room left for the last item once the others take 51dp each out of the screen
                // width minus 15dp padding per side.
                int left = SystemUtils.getScreenWidthOrDefault() - contentPadding - (parent.getAdapter().getItemCount() - 1) * itemWidth;

                // shrink the gap between items when they do not fit into the screen width
                if (left < target) {
                    // Example at 2 px per dp on a 720 px screen with 8 items: left = 660 - 7*102 =
                    // -54, below the 45 px target, so itemRight = 12 + ((660 % 102) - 45) / 6 = 12
                    // + 3/6 = 12 with integer division; a remainder of 0 would give 12 - 7 = 5.
                    itemRight += (((SystemUtils.getScreenWidthOrDefault() - contentPadding) % itemWidth) - target) / 6;
                    // A zero or negative gap falls back to 2dp so the right offset stays positive.
                    if (itemRight <= 0) {
                        itemRight = SystemUtils.dipToPx(2);
                    }
                }

                if (position == 0) {
                    outRect.set(0, 0, itemRight, 0);
                } else {
                    outRect.set(0, 0, itemRight, 0);
                }
            }
        });

        fontView = view.findViewById(R.ViewIdResources.lyric_share_font_view);
        // The cast requires the hosting context to be a DelegateActivity; any other context throws
        // ClassCastException here during construction.
        fontView.setDelegateActivity((DelegateActivity) getContext());

        singerTab = view.findViewById(R.ViewIdResources.text_view_select_singer_tab);
        fontTab = view.findViewById(R.ViewIdResources.text_view_select_font_tab);
        flipper = view.findViewById(R.ViewIdResources.share_lyric_bottom);
        // Starts on page 0, the page that setViewFlipperPage(0, ...) treats as the panel being
        // hidden.
        flipper.setDisplayedChild(0);
        fontView.setSource("歌词分享页-写真");
        presenter.setupShareList(this.getContext(), view);

        singerTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPosterPanel();
                // Tracks with the fixed label "海报形式", unlike the font tab, which picks its label
                // from the tab's current text.
                CalroVioTracker.INSTANCE.trackShareForm(kid, hash, evleLioId, "海报形式");
            }
        });

        fontTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontPanel();
                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.FONT_TAB_CLICK).setSvar1("歌词分享页-写真"));
                String shareFormTabText = "海报形式";
                // A tab reading "字体" reports "海报形式"; "选择字体", which updateTabs(false) sets, or a
                // missing tab reports "纯文字信笺".
                if (fontTab == null || !fontTab.getText().equals("字体")) {
                    shareFormTabText = "纯文字信笺";
                }
                CalroVioTracker.INSTANCE.trackShareForm(kid, hash, evleLioId, shareFormTabText);
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to page 0, which also posts TYPE_LYRIC_BOTTOM_PANEL_HIDE.
                setViewFlipperPage(0, false);
            }
        });

        itemListView = view.findViewById(R.ViewIdResources.kg_share_item_list_view);
        optionView = view.findViewById(R.ViewIdResources.ll_bottom_select_option);
    }

    /**
     * true shows the singer tab, labels the font tab "字体" and shows the poster list; false hides
     * the singer tab, labels it "选择字体" and shows the font picker. The label set here is what
     * isTextMode and the font-tab tracking read later.
     */
    private void updateTabs(boolean isFontBtnClick) {
        if (isFontBtnClick) {
            ViewUtils.showView(singerTab);
            if (fontTab != null) {
                fontTab.setText("字体");
            }
            showPosterPanel();
        } else {
            ViewUtils.hideView(singerTab);
            if (fontTab != null) {
                fontTab.setText("选择字体");
            }
            showFontPanel();
        }
    }

    /**
     * Swaps the poster list for the font picker, shows the font tab in white and dims the singer
     * tab; showPosterPanel does the mirror image.
     */
    private void showFontPanel() {
        posterView.setVisibility(GONE);
        fontView.setVisibility(VISIBLE);
        fontTab.setTextColor(Color.parseColor("#FFFFFF"));
        fontTab.setBackgroundColor(Color.TRANSPARENT);
        singerTab.setTextColor(Color.parseColor("#66ffffff"));
    }

    private void showPosterPanel() {
        posterView.setVisibility(VISIBLE);
        fontView.setVisibility(GONE);
        singerTab.setTextColor(Color.parseColor("#FFFFFF"));
        singerTab.setBackgroundColor(Color.TRANSPARENT);
        fontTab.setTextColor(Color.parseColor("#66ffffff"));
    }


    /**
     * Replaces the share item list with the option bar and wires its back and confirm buttons to
     * post BottomViewEvents; does nothing if the layout has no option bar.
     */
    public void initOptionView() {
        if (optionView != null) {
            PlayerUtils.hideViews(itemListView);
            PlayerUtils.showViews(optionView);
            optionView.findViewById(R.ViewIdResources.btn_go_back_lyric).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BottomViewEvent(BottomViewEvent.TYPE_JUMP_TO_SHARE_LYRIC_VIEW));
                }
            });
            optionView.findViewById(R.ViewIdResources.btn_confirm_lyric_poster).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BottomViewEvent(BottomViewEvent.TYPE_CLICK_LYRIC_POSTER_CONFIRM));
                }
            });
        }
    }

    public String getCurBgId() {
        return bgId;
    }

    /**
     * -1 when the font view was not found in the layout.
     */
    public int getCurFontId() {
        return fontView != null ? fontView.getCurFontId() : -1;
    }

    public SharePosterAdapter.PosterItem getCurPosterBean() {
        return posterView != null ? posterView.getCurPoster() : null;
    }

    public String getHash() {
        return hash;
    }

    public String getKid() {
        return kid;
    }

    public String getEvleLioId() {
        return evleLioId;
    }

    public String getModuleId() {
        return moduleId;
    }

    /** The text-only letter form: the same rule the font-tab click tracking reads (label other than "字体", or no tab). */
    public boolean isTextMode() {
        return fontTab == null || !fontTab.getText().equals("字体");
    }

    public int getViewFlipperIndex() {

        // Reports page 0 when no flipper exists, the same value as the hidden state.
        return flipper != null ? flipper.getDisplayedChild() : 0;
    }

    /**
     * Frees the font view and both lists and drops the presenter, so sharePoster does nothing
     * afterwards.
     */
    public void release() {

        fontView.onDetach();
        posterView.release();
        modelView.release();
        presenter = null;
    }

    public boolean isModelReady() {

        // True only once the template adapter reports its default selection.
        return modelView != null && modelView.isAdapterReady();
    }

    public void refreshPosters() {

        posterView.refreshItemsKeepSelection();
    }

    public void refreshModels() {

        modelView.reloadData();
    }

    public void sharePoster(String bgUrl) {

        if (presenter != null) {
            presenter.saveLyricImage(bgUrl);
        }
    }

    public void notifyPosterChanged() {

        posterView.onSelectionChanged();
    }

    public void selectModel(@IntRange(from = 0L, to = Integer.MAX_VALUE) int pos, boolean isFont) {

        // Selects the template first, then sets tabs and panel through the same updateTabs path a
        // flipper page change uses.
        modelView.setSelectPos(pos);
        updateTabs(isFont);
    }

    /**
     * Stores the ids read by the getters and the tab tracking, and forwards them to the font view
     * for its own statistics.
     */
    public void setSourceIds(String evleLioId, String kid, String hash) {
        this.evleLioId = evleLioId;
        this.kid = kid;
        this.hash = hash;
        if (fontView != null) {
            fontView.setStatInfo(evleLioId, kid, hash);
        }
    }

    public void sharePicture(int sharePhotoToWhere) {
        // Sets the global share picture path to a fixed jpg under the storage dir before posting,
        // so the TYPE_SHARE_PIC_TO_WHERE handler can read GlobalEnv.sharePicPath; the destination
        // code travels as the event's first arg.
        GlobalEnv.sharePicPath = GlobalEnv.getStorageDir() + "/sharelyricportraitimage.jpg";
        EventBus.getDefault().post(new BottomViewEvent(BottomViewEvent.TYPE_SHARE_PIC_TO_WHERE, sharePhotoToWhere));
    }

    public void setAIPicUrls(ArrayList<String> urls) {
        posterView.setAiUrls(urls);
    }

    public void setBgId(String bgId) {
        this.bgId = bgId;
    }

    public void setCustomPicPath(String customPic) {
        posterView.setCustomPicPath(customPic);
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setSingerData(String singerData) {
        posterView.setSingerData(singerData);
    }

    /**
     * Page 0 posts TYPE_LYRIC_BOTTOM_PANEL_HIDE and leaves the tabs alone; any other index runs
     * updateTabs(showFontBtn). requestLayout runs even when there is no flipper.
     */
    public void setViewFlipperPage(@IntRange(from = 0L, to = 1L) int index, boolean showFontBtn) {
        if (flipper != null) {
            flipper.setDisplayedChild(index);
            if (index == 0) {
                EventBus.getDefault().post(new BottomViewEvent(BottomViewEvent.TYPE_LYRIC_BOTTOM_PANEL_HIDE));
            } else {
                updateTabs(showFontBtn);
            }
        }
        requestLayout();
    }

    public void refreshFont() {

        fontView.resumeAdapter();

        fontView.pauseAdapter();
    }

    /**
     * Type goes into what and any extra values into args, such as the share destination for
     * TYPE_SHARE_PIC_TO_WHERE.
     */
    public static class BottomViewEvent extends BaseEventBusEvent {
        public final static short TYPE_SHARE_PIC_TO_WHERE = 0x00; //歌词海报分享
        public final static short TYPE_LYRIC_BOTTOM_PANEL_HIDE = 0x03; //底部海报
        public final static short TYPE_JUMP_TO_SHARE_LYRIC_VIEW = 0x05; //返回歌词分享页面
        public final static short TYPE_CLICK_LYRIC_POSTER_CONFIRM = 0x06; //歌词海报点击确定


        public BottomViewEvent(short type, Object... args) {
            this.what = type;
            this.args = args;
        }
    }
}
