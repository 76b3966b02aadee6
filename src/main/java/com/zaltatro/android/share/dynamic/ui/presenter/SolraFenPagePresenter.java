/*
 * Runs a share page where a row of tag labels, a list of template effects and a ViewPager of the
 * same effects stay on one selected template, and loads a blurred background behind them.
 * Selection can start from a pager swipe, a list tap, an EventBus event or the second presenter in
 * tableController; each path ends in switchTemplate or switchTable, which update every view.
 * share() must run before setPosition(), because setPosition() ends in switchTemplate, which reads
 * and writes shareSong.mixVersion. Share buttons go out through the SolraFenMgr singleton, and
 * destory() undoes the EventBus registration, subscriptions, panel, adapters and manager link made
 * earlier.
 */
package com.zaltatro.android.share.dynamic.ui.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.share.dynamic.SolraFenFullActivity;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenView;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.framework.share.entity.ShareSong;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.context2.AppState;
import app.dynamic.share.SolraFenHelper;
import app.model11.Counter;
import app.model11.FlaggedIndex;
import app.model11.BoundsHolder;
import app.model11.IdHolder;
import app.model11.IndexHolder;
import app.model11.IndexedFlag;
import app.model11.ModelWrapper;
import shareevent.ShareReadyEvent;
import app.model11.StringPair;
import solrafen.SolraFenManager;
import cyrolix.ShareTemplate;
import cyrolix.TagKey;
import cyrolix.TemplateEffect;
import cyrolix.TemplateTag;
import share.dynamic.SharePagerAdapter;
import share.dynamic.SharePanel;

/**
 * Serves as the click listener for the share buttons, the page listener for the pager and the
 * scroll listener for the template list.
 */
public class SolraFenPagePresenter extends RecyclerView.OnScrollListener implements SolraFenPresenter,
        View.OnClickListener, ViewPager.OnPageChangeListener, SolraFenMgr.ShareOperation {

    private DelegateActivity              activity;
    /**
     * Background-loading subscriptions, kept so destory() can unsubscribe any still running.
     */
    private ArrayList<Subscription>       subscriptions;
    private ShareTemplate                 tableProvider;
    private SolraFenView              shareView;
    /**
     * Pager and template-list position of the selected effect, not its id.
     */
    private int                           templateIndex = 0;
    private SolraFenTableAdapter      tableAdapter;
    private SolraFenTemplateAdapter   templateAdapter;
    private SharePagerAdapter             pagerAdapter;
    private ShareSong                     shareSong;
    private Initiator                     initiator;
    /**
     * Id of the tag whose label is selected; it is compared with TemplateEffect.getTagId(), not
     * with a list position.
     */
    private int                           tableIndex;
    /**
     * Remembers the last onResume/onPause so a share panel created later starts in the matching
     * state.
     */
    private boolean                       resumed;
    private SharePanel                    sharePanel;
    private SolraFenPresenter2        tableController;

    public void onEventMainThread(IdHolder holder) {
        int id = holder.getId();
        switchTemplate(id, true);
    }

    public void onEventMainThread(ModelWrapper event) {
        TagKey selectedTemplate = event.getItem();
        templateAdapter.setSelectedStatus(selectedTemplate);

        if (tableController != null) {
            tableController.setFilter(selectedTemplate);
        }
    }

    /**
     * Only events whose flag is set cause a switch, and that switch jumps without animation.
     */
    public void onEventMainThread(FlaggedIndex flaggedIndex) {
        if (flaggedIndex.isSelected()) {
            switchTemplate(flaggedIndex.getIndex(), false);
        }
    }

    public void onEventMainThread(BoundsHolder holder) {
        Rect bounds = holder.getBounds();
        openFullScreen(bounds);
    }

    /**
     * Applies the background only when the event's hash matches the current song, so events for
     * another song are ignored.
     */
    public void onEventMainThread(StringPair event) {
        if (TextUtils.equals(event.getSecond(), shareSong.hashValue)) {
            loadBackground(event.getFirst());
        }
    }

    /**
     * Registers with EventBus and makes this the primary operation of SolraFenMgr; destory()
     * clears both.
     */
    public SolraFenPagePresenter(SolraFenView shareView, DelegateActivity activity) {
        this.shareView = shareView;
        this.activity = activity;
        this.subscriptions = new ArrayList<>();
        this.tableProvider = SolraFenManager.getInstance().getShareData();

        EventBus.getDefault().register(this);
        SolraFenMgr.getInstance().setPrimaryOperation(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    /**
     * The argument is treated as a template id (or -1), not a position: restoreSelection looks it
     * up with indexOfEffect.
     */
    @Override
    public void setPosition(int position) {
        tableAdapter = new SolraFenTableAdapter(activity);
        shareView.getLabelRecyclerView().setOnItemClickListener(tableAdapter);
        shareView.getLabelRecyclerView().setAdapter(tableAdapter);

        templateAdapter = new SolraFenTemplateAdapter(activity);
        shareView.getTemplateRecyclerView().setOnItemClickListener(templateAdapter);
        shareView.getTemplateRecyclerView().setAdapter(templateAdapter);

        // init receives shareSong, so share() must already have stored it.
        pagerAdapter = new SharePagerAdapter(null);
        pagerAdapter.init(activity, shareSong);
        shareView.getViewPager().setAdapter(pagerAdapter);

        tableAdapter.setTables(tableProvider.getTags2());
        pagerAdapter.setItems(tableProvider.getEffects());
        templateAdapter.setTemplates(tableProvider.getEffects());

        tableAdapter.setChangeCallback(new SolraFenTableAdapter.ChangeTableCall() {
            @Override
            public void onTableSelected(TemplateTag selectedTab) {
                SolraFenPagePresenter.this.onTableChanged(selectedTab.getId());
            }
        });

        templateAdapter.setChangeCallback(new SolraFenTemplateAdapter.ChangeTableCall() {

            @Override
            public boolean onDownloadRequested(TemplateEffect template) {
                return SolraFenPagePresenter.this.isTemplateUsable(template);
            }

            @Override
            public void onTemplateChanged(TemplateEffect template, int position) {
                // Animates only between neighbours: from 3 to 4 the difference is 1 and the page
                // slides, from 3 to 6 it jumps.
                SolraFenPagePresenter.this.selectTemplateFrom(position, Math.abs(position - getTemplateIndex()) == 1);
            }
        });

        tableController = new SolraFenPresenter2(shareView, activity, tableProvider.getTags2());
        tableController.setTableCallback(new SolraFenTableAdapter.ChangeTableCall() {
            @Override
            public void onTableSelected(TemplateTag selectedTab) {
                SolraFenPagePresenter.this.onTableChanged(selectedTab.getId());
            }
        });
        tableController.setTemplateCallback(new SolraFenTemplateAdapter.ChangeTableCall() {
            @Override
            public boolean onDownloadRequested(TemplateEffect template) {
                return SolraFenPagePresenter.this.isTemplateUsable(template);
            }

            @Override
            public void onTemplateChanged(TemplateEffect template, int type) {
                // Maps the effect id to its position; -1 means the provider does not hold it, and
                // nothing happens.
                int idx = tableProvider.indexOfEffect(template.getId());

                if (idx != -1) {
                    SolraFenPagePresenter.this.selectTemplateFrom(idx, Math.abs(idx - getTemplateIndex()) == 1);
                    // Scrolls the list to one item before the selection, held at 0: position 5
                    // scrolls to 4, position 0 stays at 0.
                    idx--;

                    if (idx < 0) {
                        idx = 0;
                    }

                    getShareView().getTemplateRecyclerView().scrollToPositionAtTop(idx);
                }
            }
        });

        // Listeners are attached only after the adapters hold data, so the first callbacks see
        // filled lists.
        shareView.getViewPager().addOnPageChangeListener(this);
        shareView.getTemplateRecyclerView().addOnScrollListener(this);

        EventBus.getDefault().post(new ShareReadyEvent());
        EventBus.getDefault().post(new Counter());

        // Runs last because it needs the adapters, the controller and the page listener all in
        // place.
        restoreSelection(position);
    }

    /**
     * Unregisters first so no event reaches views whose adapters are about to be removed.
     */
    @Override
    public void destory() {
        EventBus.getDefault().unregister(this);

        if (tableController != null) {
            tableController.recycle();
        }

        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        subscriptions.clear();

        if (sharePanel != null) {
            sharePanel.destroy();
        }

        shareView.getViewPager().setAdapter(null);
        shareView.getLabeltemplateView().setAdapter(null);
        shareView.getLabelRecyclerView().setAdapter(null);
        shareView.getTemplateRecyclerView().setAdapter(null);

        // Card release follows detaching the adapter from the pager.
        pagerAdapter.releaseCards();

        SolraFenMgr.getInstance().setPrimaryOperation(null);
    }

    @Override
    public boolean isSharing() {
        // Reports true when no controller exists yet; otherwise the controller's handleBack
        // decides.
        return tableController == null ? true : tableController.handleBack();
    }

    @Override
    public void share(ShareSong song, Initiator initiator) {
        this.shareSong = song;
        this.initiator = initiator;
    }

    @Override
    public void onClick(View v) {
        // Each button builds a ShareItem from an icon, a label and a numeric channel, and hands it
        // to SolraFenMgr instead of sharing here.
        int vid = v.getId();

        if (vid == R.ViewIdResources.kg_dynamic_share_weixin) {
            sendShareItem(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_weixin_selector,
                    "微信好友", 1));
        } else if (vid == R.ViewIdResources.kg_dynamic_share_friend) {
            sendShareItem(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_friend_selector,
                    "微信朋友圈", 0));
        } else if (vid == R.ViewIdResources.kg_dynamic_share_qq) {
            sendShareItem(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qq_selector,
                    "QQ好友", 3));
        } else if (vid == R.ViewIdResources.kg_dynamic_share_weibo) {
            sendShareItem(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_weibo_selector,
                    "新浪微博", 5));
        } else if (vid == R.ViewIdResources.kg_dynamic_share_qzone) {
            sendShareItem(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qzone_selector,
                    "QQ空间", 4));
        } else if (vid == R.ViewIdResources.kg_dynamic_share_other) {
            sendShareItem(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_other_selector,
                    "其他平台", 6));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        EventBus.getDefault().post(new IndexedFlag(state, false));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // switchTemplate updates templateIndex before the FlaggedIndex below is posted, so the
        // event carries the new page.
        switchTemplate(position, Math.abs(position - templateIndex) == 1);
        EventBus.getDefault().post(new FlaggedIndex(templateIndex, false));
    }

    @Override
    public void onPause() {
        resumed = false;

        if (sharePanel != null) {
            sharePanel.onPause();
        }
    }

    @Override
    public void onResume() {
        resumed = true;

        if (sharePanel != null) {
            sharePanel.onResume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // The first visible template decides which tag label is selected while the list
            // scrolls.
            int type = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            updateTableLabel(type);
        }
    }

    @Override
    public void onShareItemClick(ShareItem item) {
        // Nothing is shared until a template is selected.
        TemplateEffect curTmp = templateAdapter.getSelectedTemplate();

        if (curTmp != null) {
            // The panel is created once, on first share, and given the current lifecycle state;
            // later clicks reuse it.
            if (sharePanel == null) {
                sharePanel = new SharePanel(activity);

                if (resumed) {
                    sharePanel.onResume();
                } else {
                    sharePanel.onPause();
                }
            }

            // Setup runs on every click so the panel gets this click's item along with the current
            // song and initiator.
            sharePanel.setup(initiator, shareSong, item);
            sharePanel.share(curTmp);
        }
    }

    @Override
    public boolean onShareTouchEvent(MotionEvent event) {
        // Passes the touch to the activity only while it exists and is not finishing; otherwise it
        // reports false.
        return activity != null && !activity.isFinishing() && activity.dispatchTouchEvent(event);
    }

    private void onTableChanged(int tableId) {
        switchTable(tableId);
    }

    private void switchTable(int tableId) {
        // Selecting the tag already shown does nothing.
        if (tableIndex == tableId) {
            return;
        }

        tableIndex = tableId;
        tableAdapter.setSelectedTableId(tableId);

        // Scrolls to one past the tag's first effect, limited by the tag count: a first effect at
        // 2 with 6 tags gives 3, and any result of 6 or more becomes 5.
        int index = tableProvider.indexOfFirstEffectOfTag(tableId);
        index = index + 1;
        final int tc = tableProvider.getTagCount();

        if (index >= tc) {
            index = tc - 1;
        }

        shareView.getTemplateRecyclerView().scrollToPositionAtTop(index);
        tableController.setSelectedTemplateId(tableId);
    }

    /**
     * Returning early when the effect id already equals shareSong.mixVersion also ends the loop
     * where setCurrentItem below makes ViewPager call onPageSelected, which calls this method
     * again with the same index.
     */
    private void switchTemplate(int index, boolean smooth) {
        final TemplateEffect effect = tableProvider.getEffect(index);

        if (effect.getId() == shareSong.mixVersion) {
            return;
        }

        templateIndex = index;
        // Writes the chosen effect id into the shared song object, which is later handed to the
        // share panel and the full-screen activity.
        shareSong.mixVersion = effect.getId();

        templateAdapter.setSelectedTemplate(effect);
        tableController.setSelectedTemplate(effect);

        shareView.getViewPager().setCurrentItem(index, smooth);
        // The list is scrolled to one past the selection, not to the selection itself.
        shareView.getTemplateRecyclerView().scrollToPosition(index + 1);
    }

    private Bitmap createBlurredBackground() {
        Bitmap b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_lyr_default_bg);
        // Shrinking to 1/25 before blurring keeps the blur cheap: a 1000x500 image becomes 40x20.
        b = Bitmap.createScaledBitmap(b, b.getWidth() / 25, b.getHeight() / 25, true);
        b = BlurUtil.blurSafe(AppState.getContext(), b, 5);
        return b;
    }

    private void restoreSelection(int filterTemplateId) {
        // A missing id (-1) or one the provider does not hold (negative index) both fall back to
        // the first template.
        if (filterTemplateId == -1) {
            templateIndex = 0;
        } else {
            templateIndex = tableProvider.indexOfEffect(filterTemplateId);

            if (templateIndex < 0) {
                templateIndex = 0;
            }
        }

        shareView.getTemplateRecyclerView().scrollToPositionAtTop(templateIndex);

        shareView.getViewPager().setCurrentItem(templateIndex, false);
        // ViewPager fires onPageSelected only when the page changes, so for index 0 on a fresh
        // pager the event is posted here.
        if (templateIndex == 0) {
            EventBus.getDefault().post(new FlaggedIndex(templateIndex, false));
        }

        updateTableLabel(templateIndex);
        // Runs after the pager and list have moved, and sets mixVersion and the adapters'
        // selection.
        switchTemplate(templateIndex, false);
    }

    private void loadBackground(String songPath) {
        // Decoding, scaling and blurring run on the io scheduler; only setting the background runs
        // on the main thread.
        Subscription sub = Observable.just(songPath).subscribeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String path) {
                Bitmap bitmap = null;

                // An empty path and an unusable or zero-size decode both fall back to the blurred
                // default picture.
                if (TextUtils.isEmpty(path)) {
                    bitmap = getDefaultBlurBitmap();
                } else {
                    bitmap = PlayerUtils.decodeBitmapFile(path, PlayerUtils.getScreenSize(activity), false);

                    if (BitmapUtil.isUsable(bitmap) && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                        // Shrinks to 1/8 before blurring at radius 5: a 1080x1920 decode becomes
                        // 135x240.
                        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 8, bitmap.getHeight() / 8,
                                true);
                        bitmap = BlurUtil.blurSafe(AppState.getContext(), bitmap, 5);
                    } else {
                        bitmap = getDefaultBlurBitmap();
                    }
                }

                return bitmap;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        shareView.getBgView().setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, so a failed load leaves the previous background
                        // in place.
                        throwable.printStackTrace();
                    }
                });

        // Kept so destory() can cancel it if the page closes before the load finishes.
        subscriptions.add(sub);
    }

    private void updateTableLabel(int index) {
        final TemplateEffect effect2 = tableProvider.getEffect(index);

        // Acts only when the effect belongs to a different tag, so scrolling within one tag leaves
        // the labels alone.
        if (effect2.getTagId() != tableIndex) {
            tableIndex = effect2.getTagId();
            tableAdapter.setSelectedTableId(tableIndex);
            tableController.setSelectedTemplateId(tableIndex);

            // Reuses index for the tag's position in the label list and scrolls to one past it.
            index = tableProvider.indexOfTag(effect2.getTagId());
            shareView.getLabelRecyclerView().scrollToPosition(index + 1);
        }
    }

    private void sendShareItem(ShareItem item) {
        SolraFenMgr.getInstance().dispatchShareItemClick(item);
    }

    private boolean isTemplateUsable(TemplateEffect template) {
        // Returns the helper's verdict for the given template and this activity; both adapter
        // callbacks return it from onDownloadRequested.
        return SolraFenHelper.shareWithNetworkCheck(template, activity);
    }

    private void openFullScreen(Rect rect) {
        // Posts IndexHolder(0) before the activity starts.
        EventBus.getDefault().post(new IndexHolder(0));

        Intent intent = new Intent(activity, SolraFenFullActivity.class);
        // The full-screen activity gets the current page, the tapped bounds, the song and the
        // initiator as extras.
        intent.putExtra("index", templateIndex);
        intent.putExtra("rect", rect);
        intent.putExtra("share_song", shareSong);
        intent.putExtra("share_initiator", initiator);

        activity.startActivity(intent);
        // Passing 0 for both animations turns off the default activity transition.
        activity.overridePendingTransition(0, 0);
    }

    private int getTemplateIndex() {
        return templateIndex;
    }

    private Bitmap getDefaultBlurBitmap() {
        return createBlurredBackground();
    }

    private SolraFenView getShareView() {
        return shareView;
    }

    /**
     * Both template callbacks end here and then in switchTemplate.
     */
    private void selectTemplateFrom(int index, boolean smooth) {
        switchTemplate(index, smooth);
    }
}
