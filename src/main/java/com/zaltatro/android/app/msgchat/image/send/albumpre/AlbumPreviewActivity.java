/*
 * Shows a swipeable preview of album images where the user marks images and sends.
 * PreAlbumImgPresenter holds the selection state and calls back through the IPreAlbumImgView
 * methods here. onCreate reads the maximum count and button text from the Intent and sets
 * allowSendAll from ImageSession. It then builds the title bar, the views and the listeners in
 * that order, and only then creates the presenter and calls init. Page swipes go to
 * presenter.showPage, and the refresh methods update the title, the check boxes and the counter.
 * Sending ends the activity with result code 22, and onDestroy has the presenter unsubscribe.
 */
package com.zaltatro.android.app.msgchat.image.send.albumpre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.app.msgchat.image.widget.PreviewViewPager;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import app.gallery.ImageSession;
import app.imagepick.FileSizeFormatter;
import msgchat.image.preview.PreAlbumImgPresenter;
import msgchat.image.preview.PreviewPagerAdapter;

/**
 * 多图发送，专辑预览
 */
public class AlbumPreviewActivity extends KGSwipeBackActivity implements IPreAlbumImgView, View.OnClickListener {

    /** 预览ViewPager */
    private PreviewViewPager previewViewPager;
    /** 原图单选框容器 */
    private View originalCheckboxContainer;
    /** 原图单选框 */
    private ImageView originalCheckBox;
    /** 原图单选框文本 */
    private TextView originalCheckboxText;
    /** 发送控件containter */
    private View sendContainer;
    /** 发送 TextView */
    private TextView sendTextView;
    /** 选择check */
    private ImageView selectCheckBox;
    /** 已选择数量 控件 */
    private TextView selectedCountTextView;
    /** 已选择数量 小圆点 */
    private ImageView selectedCountImageView;
    /** 是否全部发送 */
    private boolean allowSendAll = false;
    /** 发送按钮文字 */
    private String confirmText;
    /** 单次发送允许的最大选择图片数量 */
    private int maxSelectedCount;
    /** adpater */
    PreviewPagerAdapter previewAdapter;
    /** 预览的Presenter */
    private PreAlbumImgPresenter presenter;

    /**
     * Asks the presenter for the opposite of the check box's current state; the listener never
     * sets the box itself, refreshSelected does.
     */
    private View.OnClickListener selectAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.setEntrySelected(!selectCheckBox.isSelected());
        }
    };

    /**
     * Only page selection is acted on; the scroll callbacks do nothing beyond the proxy hook.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (SwordSwitches.switches3 != null) {
                SwordProxy.proxy3Arg(arg0, arg1, arg2, this, 233757890463257L);
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // As in the other guarded methods, a non-null switches3 with an isSupported proxy
            // result skips the body.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(arg0, this, 233762185430554L).isSupported) {
                return;
            }
            // Keeps the presenter's current page in step with the pager; swiping to index 3 calls
            // showPage(3).
            presenter.showPage(arg0);
        }
    };

    /**
     * Has no body beyond the proxy hook; the content arrives through the overload that takes a
     * list.
     */
    @Override
    public void showContentView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy0Arg(this, 233809430071325L);
        }
    }

    @Override
    public void showContentView(List<ImageEntry> entries, int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(entries, position, this, 233830904908314L).isSupported) {
            return;
        }
        // A fresh adapter replaces any earlier one. showPage is then called directly, so the
        // starting page's title and check state are shown even if the pager reports no page
        // change, as may happen for position 0.
        previewAdapter = new PreviewPagerAdapter(this, entries);
        previewViewPager.setAdapter(previewAdapter);
        previewViewPager.setCurrentItem(position);
        presenter.showPage(position);
    }

    @Override
    public void showRefreshView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy0Arg(this, 233813725038622L);
        }
    }

    @Override
    public void showLoadingView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy0Arg(this, 233805135104028L);
        }
    }

    /**
     * selectCheckBox sits in the title bar, not in the content layout, so it is found through the
     * title delegate. bindListeners needs it, so this method must run before bindListeners.
     */
    private void initTitleBar() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233796545169434L).isSupported) {
            return;
        }
        enableTitleDelegate();
        initDelegates();
        // Hides the menu, search and placeholder items of the title bar.
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);
        selectCheckBox = (ImageView) getTitleDelegate().findViewById2(R.id.common_title_bar_checkbox);
    }

    /**
     * Every view used here is assigned in initTitleBar or initViews, so both must already have
     * run. The send text and its container share this activity's onClick.
     */
    private void bindListeners() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233792250202137L).isSupported) {
            return;
        }
        selectCheckBox.setOnClickListener(selectAllClickListener);
        previewViewPager.setOnPageChangeListener(pageChangeListener);
        sendContainer.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        originalCheckboxContainer.setOnClickListener(this);
    }

    /**
     * Returns an empty Intent, so the caller learns only the result code.
     */
    private void finishWithResult() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233860969679897L).isSupported) {
            return;
        }
        Intent intent = new Intent();
        setResult(22, intent);
        finish();
    }


    /**
     * 切换当前图片的选中状态，再返回结果并结束本Activity
     */


    private void toggleAndFinish() {
        // Reached from onClick only when allowSendAll is true. Its result code is the same as in
        // finishWithResult, so the caller cannot tell the two send paths apart by the code.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233856674712600L).isSupported) {
            return;
        }

        presenter.setEntrySelected(!selectCheckBox.isSelected());
        setResult(22, new Intent());
        finish();
    }

    /**
     * Runs after setContentView and after confirmText is read in onCreate, since it puts
     * confirmText on the send button.
     */
    private void initViews() {
        previewViewPager = (PreviewViewPager) findViewById(R.id.images_preview_viewpager);
        sendContainer = findViewById(R.id.images_send_container);
        sendTextView = (TextView) findViewById(R.id.images_send_textview);
        sendTextView.setText(confirmText);
        selectedCountTextView = (TextView) findViewById(R.id.images_selected_count_textview);
        selectedCountImageView = (ImageView) findViewById(R.id.images_selected_count_imageview);
        originalCheckboxContainer = findViewById(R.id.original_checkbox_container);
        originalCheckBox = (ImageView) findViewById(R.id.original_checkbox);
        originalCheckboxText = (TextView) findViewById(R.id.original_checkbox_text);
        // 按会话状态决定是否显示原图选项
        if(ImageSession.getInstance().isSelected()){
            originalCheckboxContainer.setVisibility(View.GONE);
        }else {
            originalCheckboxContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233800840136731L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        // Unless the proxy supplies a Context, the presenter gets the activity itself as its
        // Context.
        return this;
    }

    @Override
    public void refreshPageInfo(String pageInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pageInfo, this, 233835199875611L).isSupported) {
            return;
        }
        getTitleDelegate().setTitle(pageInfo);
    }

    @Override
    public void refreshOriginalInfo(String info) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(info, this, 233852379744799L).isSupported) {
            return;
        }
        originalCheckboxText.setText(info);
    }

    @Override
    public void refreshOriginalSelected(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 233848084777502L).isSupported) {
            return;
        }
        originalCheckBox.setSelected(selected);
    }

    @Override
    public void refreshSelected(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 233839494842908L).isSupported) {
            return;
        }
        selectCheckBox.setSelected(selected);
    }

    @Override
    public void refreshSelectedCount(int count) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(count, this, 233843789810205L).isSupported) {
            return;
        }
        // With allowSendAll, the check box and the counter are hidden and both send views stay
        // clickable, whatever the count.
        if (allowSendAll) {
            selectCheckBox.setVisibility(View.GONE);
            selectedCountTextView.setVisibility(View.GONE);
            selectedCountImageView.setVisibility(View.GONE);
            sendContainer.setClickable(true);
            sendTextView.setClickable(true);
            return;
        }
        // Otherwise sending is enabled only when at least one image is chosen. A count of 0 makes
        // both send views unclickable and hides the badge. A count of 2 shows "2" over a dot
        // tinted with the skin's widget colour.
        sendContainer.setClickable(count > 0);
        sendTextView.setClickable(count > 0);
        if (count <= 0) {
            selectedCountTextView.setVisibility(View.GONE);
            selectedCountImageView.setVisibility(View.GONE);
        } else {
            selectedCountTextView.setVisibility(View.VISIBLE);
            selectedCountTextView.setText(String.valueOf(count));
            selectedCountImageView.setVisibility(View.VISIBLE);
            selectedCountImageView.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        }
    }

    @Override
    public void showCannnotSelectedMore() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233822314973720L).isSupported) {
            return;
        }
        // maxSelectedCount comes from the Intent extra and is 0 when the extra is absent.
        FileSizeFormatter.showMaxSelectToast(this, maxSelectedCount);
    }

    @Override
    public void showOriginalSizeExceed() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233818020005919L).isSupported) {
            return;
        }
        FileSizeFormatter.showSizeExceedToast(this);
    }

    @Override
    public void showImageFormatNotSupport() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233826609941017L).isSupported) {
            return;
        }
        FileSizeFormatter.showNotSupportToast(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The send text and its container act alike.
        if (viewId == R.id.images_send_textview || viewId == R.id.images_send_container) {
            if (allowSendAll) {
                toggleAndFinish();
            } else {
                finishWithResult();
            }
        } else if (viewId == R.id.original_checkbox_container) {
            // Asks the presenter for the opposite of the current original-size state;
            // originalCheckBox changes only through refreshOriginalSelected.
            presenter.setOriginalSelected(!originalCheckBox.isSelected());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 233783660267039L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_multi_images_preview_layout);
        // A missing extra gives 0, and that value is passed on to presenter.setMaxCount.
        maxSelectedCount = getIntent().getIntExtra("max_selected_image_count", 0);
        confirmText = getIntent().getStringExtra("confirm_text");
        // A null or empty confirm_text falls back to the default send string.
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = getString(R.string.kg_multi_image_send);
        }

        // Set before the views and the presenter are built, because refreshSelectedCount and
        // onClick both branch on this flag.
        allowSendAll = ImageSession.getInstance().isLoaded();
        // The order matters here. initTitleBar and initViews assign the views that bindListeners
        // uses. The presenter comes last, so any callback from init finds those views already
        // assigned.
        initTitleBar();
        initViews();
        bindListeners();
        presenter = new PreAlbumImgPresenter(this);
        // The limit is set before init runs.
        presenter.setMaxCount(maxSelectedCount);
        presenter.init();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233787955234840L).isSupported) {
            return;
        }
        // Releases the presenter's subscriptions before the base class teardown.
        presenter.unsubscribeAll();
        super.onDestroy();
    }
}
