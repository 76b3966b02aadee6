/*
 * Shows the picker's media items full screen in a pager, lets the user mark each one selected or
 * not, and confirms the choice. onCreate reads the intent flags, builds the views and title bar,
 * then starts an ImagePreviewPresenter, which reports back through the view methods below
 * (showContentView, refreshPageInfo, refreshSelected, refreshSelectedCount,
 * showCannotSelectedMore). Page changes and checkbox taps go to the presenter, and its answers
 * redraw the title, checkbox and send button. Limits, confirm text and preselected paths come from
 * the shared PickerOptions singleton. Confirming, or pressing back in multi-choice mode, finishes
 * with RESULT_OK and an empty intent.
 */
package com.zaltatro.android.gallery.preview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.gallery.media.MediaFilters;
import app.gallery.preview.ImagePreviewPresenter;
import app.gallery.preview.PreviewPagerAdapter;
import app.picker.PickerOptions;
import app.util.empty.ImmersiveWindowHelper;

import com.zaltatro.android.app.msgchat.image.widget.PreviewViewPager;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.gallery.callbacks.OverLimitCallback;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.List;
import java.util.Locale;

import skin.custom.SkinManager;

/**
 * @description 图片预览页面
 */
@PageInfoAnnotation(id = 378968873)
public class KGImagePickerPreviewActivity extends KGSwipeBackActivity
        implements IKGImagePickerPreviewView, View.OnClickListener {

    /**
     * Intent extra key; when true the checkbox is hidden and the send button always works,
     * selecting the shown item itself.
     */
    public static final String SELECT_SINGLE_PIC = "select_single_pic";
    /**
     * Intent extra key; when true, a selected item that fails MediaFilters cannot be unselected
     * and preselected items get a dimmed checkbox.
     */
    public static final String DISABLE_INVERT_FOR_FILTER = "disable_invert_for_filter";

    private PreviewViewPager viewPager;
    private View sendContainer;
    private TextView sendTextView;
    private ImageButton selectButton;
    private ImagePreviewPresenter presenter;

    /**
     * Item on the page now shown; showSelectedState reads its path, so it must be set before the
     * presenter is told of a page change.
     */
    private MediaItem currentItem;
    private PreviewPagerAdapter adapter;
    private boolean singleSelect = false;

    /**
     * Tinted circle drawn behind the checked checkbox; its alpha is changed in showSelectedState,
     * so it must be reset there for each page.
     */
    private Drawable selectedBackground;
    private Drawable unselectedBackground;
    private boolean disableInvertForFilter = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the proxy reports this call as supported, the method returns at once without its
        // own work; the same guard opens most methods below.
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(savedInstanceState, this, 280779193120285L).isSupported) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // With the picker off, the page finishes before any layout is set, so no view code below
        // runs.
        if (!PickerOptions.getInstance().isEnabled()) {
            setResult(RESULT_CANCELED);
            finishWithoutAnimation();
            return;
        }
        setContentView(R.layout.album_square_select_photos_preview_layout);

        // Flags are read before initTitleBar, which uses singleSelect to hide the checkbox.
        singleSelect = getIntent().getBooleanExtra(SELECT_SINGLE_PIC, false);
        disableInvertForFilter = getIntent().getBooleanExtra(DISABLE_INVERT_FOR_FILTER, false);
        // Views and listeners must exist before the presenter starts, since its callbacks such as
        // showContentView use viewPager and selectButton.
        initViews();
        initTitleBar();
        bindListeners();
        try {
            presenter = new ImagePreviewPresenter(this);
            presenter.setMaxCount(PickerOptions.getInstance().getMaxCount());
            presenter.start();
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logThrowable(e);
            }
            finishWithoutAnimation();
        }
        ImmersiveWindowHelper.applyImmersive(getWindow());
        ImmersiveWindowHelper.setLightStatusBar(getWindow(), 1);
        ImmersiveWindowHelper.applyNavigationBarPadding(findViewById(R.id.rl_root));
    }

    private void initViews() {
        viewPager = findViewById(R.id.images_preview_viewpager);
        sendContainer = findViewById(R.id.images_send_container);
        sendTextView = findViewById(R.id.images_send_textview);
        sendTextView.setText(PickerOptions.getInstance().getConfirmText());
    }

    private void initTitleBar() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 280783488087582L).isSupported) {
                return;
            }
        }
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setShadowVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);
        getTitleDelegate().getTitleTextView().setTextColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View v) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy1Arg(v, this, 280835027696154L).isSupported) {
                        return;
                    }
                }
                // Single choice leaves without setting a result, so the caller gets the default
                // RESULT_CANCELED; multi choice treats back as confirming.
                if (PickerOptions.getInstance().isSingleChoice()) {
                    finish();
                } else {
                    confirmSelection();
                }
            }
        });

        ImageView doneSelect = (ImageView) getTitleDelegate().findViewById2(R.id.common_title_bar_checkbox);
        doneSelect.setVisibility(View.GONE);

        // The second checkbox is the per-item select button; it is shown by default and hidden
        // again in single-select mode.
        selectButton = (ImageButton) getTitleDelegate().findViewById2(R.id.common_title_bar_checkbox2);
        selectButton.setVisibility(View.VISIBLE);
        if (singleSelect && selectButton != null) {
            selectButton.setVisibility(View.GONE);
        }

        // mutate() gives this drawable its own state, so the skin color filter and later alpha
        // changes do not reach other uses of the same resource.
        selectedBackground = getResources().getDrawable(R.drawable.com_circle_drawable).mutate();
        selectedBackground.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), PorterDuff.Mode.SRC_IN);
        unselectedBackground = new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Must run after initTitleBar, which assigns selectButton.
     */
    private void bindListeners() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 280787783054879L).isSupported) {
                return;
            }
        }

        selectButton.setOnClickListener(selectClickListener);
        // Only onPageSelected acts; the other two pager callbacks do nothing of their own.
        viewPager.setOnPageChangeListener(pageChangeListener);
        sendContainer.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy3Arg(position, positionOffset, positionOffsetPixels, this, 280753423315999L).isSupported) {
                    return;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(position, this, 280757718283800L).isSupported) {
                    return;
                }
            }

            // currentItem is set before the presenter is told, so any refreshSelected it triggers
            // sees the new page's item.
            currentItem = presenter.getItem(position);
            presenter.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 开启反选限制时，未通过过滤的已选 item 不允许取消选中
            if (disableInvertForFilter && selectButton.isSelected()) {
                if (!MediaFilters.passesAllFilters(getActivity(), currentItem)) {
                    return;
                }
            }
            // The asked-for state is the inverse of the button's current one, which
            // refreshSelected keeps equal to the presenter's answer.
            presenter.toggleSelected(KGImagePickerPreviewActivity.this, !selectButton.isSelected());
        }
    };


    @Override
    public void showContentView(List<MediaItem> items, int currentIndex) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(items, currentIndex, this, 280809257891868L).isSupported) {
                return;
            }
        }
        adapter = new PreviewPagerAdapter(this, items);
        // ViewPager does not report a selection when the index is already the current page (for
        // example 0 right after setAdapter), so the start page is applied by hand below.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        currentItem = presenter.getItem(currentIndex);
        presenter.onPageSelected(currentIndex);
    }

    @Override
    public void showLoadingView() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 280800667957274L).isSupported) {
                return;
            }
        }
        // Do nothing
    }

    @Override
    public void refreshPageInfo(String pageInfo) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(pageInfo, this, 280804962924571L).isSupported) {
                return;
            }
        }
        // The title text is built by the presenter.
        getTitleDelegate().setTitle(pageInfo);
    }

    @Override
    public void refreshSelected(boolean selected) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(selected, this, 280826437761560L).isSupported) {
                return;
            }
        }
        // The drawing is set before setSelected so the selected flag, which the click listener
        // reads, stays tied to what is shown.
        if (selected) {
            this.showSelectedState();
        } else {
            this.showUnselectedState();
        }
        selectButton.setSelected(selected);
    }

    @Override
    public void refreshSelectedCount(int selectedCount) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(selectedCount, this, 280813552859165L).isSupported) {
                return;
            }
        }
        // In single-select mode the count is ignored; sending is always allowed because onClick
        // selects the shown item first.
        if (singleSelect) {
            selectButton.setVisibility(View.GONE);
            sendTextView.setClickable(true);
            sendTextView.setEnabled(true);
        } else {
            // Sending needs at least one item; the label shows the count against the limit, e.g. a
            // confirm text of Done with 2 of 9 reads "Done (2/9)".
            sendTextView.setClickable(selectedCount > 0);
            sendTextView.setEnabled(selectedCount > 0);
            sendTextView.setText(String.format(Locale.getDefault(), "%s (%d/%d)", PickerOptions.getInstance().getConfirmText(),
                    selectedCount,
                    PickerOptions.getInstance().getMaxCount()
            ));
        }
    }

    @Override
    public void showCannotSelectedMore() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 280830732728857L).isSupported) {
                return;
            }
        }
        // A caller-supplied callback replaces the default toast, which names the limit.
        OverLimitCallback callback = PickerOptions.getInstance().getOverLimitCallback();
        if (callback != null) {
            callback.onOverLimit(this, PickerOptions.getInstance().getMaxCount());
        } else {
            ToastUtil.show(this, getString(R.string.kg_multi_image_cannt_slected_more, PickerOptions.getInstance().getMaxCount()));
        }
    }


    private void showSelectedState() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 280817847826462L).isSupported) {
                return;
            }
        }

        selectButton.setImageResource(R.drawable.kg_image_picker_album_check_box);
        selectButton.setBackgroundDrawable(selectedBackground);

        // 开启反选限制时，已选中的 item 多选框置灰
        if (disableInvertForFilter && PickerOptions.getInstance().getSelectedPaths() != null
                && PickerOptions.getInstance().getSelectedPaths().contains(currentItem.getPath())) {
            // 50%
            selectButton.setAlpha(127);
            // The background is the shared selectedBackground, so its alpha is set along with the
            // button's.
            if (selectButton.getBackground() != null) {
                selectButton.getBackground().setAlpha(127);
            }
        } else {
            // Full opacity is restored because the same button and background serve every page,
            // and an earlier page may have dimmed them.
            selectButton.setAlpha(255);
            if (selectButton.getBackground() != null) {
                selectButton.getBackground().setAlpha(255);
            }

        }
    }

    private void showUnselectedState() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 280822142793759L).isSupported) {
                return;
            }
        }
        // The transparent background replaces the tinted circle; alpha set by showSelectedState is
        // not reset here.
        selectButton.setImageResource(R.drawable.kg_image_preview_unselected);
        selectButton.setBackgroundDrawable(unselectedBackground);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.images_send_textview == id || R.id.images_send_container == id) {
            // Single-select mode has no checkbox, so the shown item is selected here before
            // confirming, making it the result.
            if (singleSelect) {
                presenter.toggleSelected(KGImagePickerPreviewActivity.this, true);
            }
            confirmSelection();
        }
    }

    private void confirmSelection() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 280792078022680L).isSupported) {
                return;
            }
        }
        // The intent carries no extras, so the caller learns only that the user confirmed; the
        // chosen items are kept outside this activity.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(hasCapture, this, 280796372989977L).isSupported) {
                return;
            }
        }

    }
}
