/*
 * Drives an album-picker panel built into the host activity's own layout. It finds the panel, its
 * list, a dimming cover and a loading bar by id, and fills the list through an AlbumsAdapter. The
 * constructor wires the views, then the listeners, then the animations, and leaves the loading bar
 * showing until setAlbums swaps the list in. show() and hide() start paired panel and cover
 * animations only from the matching GONE or VISIBLE state, and the animation listeners set the
 * final visibility and fire the display callbacks. Nearly every method first asks a SwordProxy
 * hook and returns early when the hook reports the call as supported.
 */
package com.zaltatro.android.app.msgchat.image.send.allalbum;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.zaltatro.android.app.msgchat.image.entity.AlbumsEntry;
import com.zaltatro.android.app.msgchat.image.send.AlbumsAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.ImageCacheType;

import java.util.ArrayList;
import java.util.List;

import skin.custom.SkinManager;

/**
 * 图片选择的相册列表dialog
 *
 */
public class AlbumSeletedDialogDelegate implements View.OnClickListener {
    // 如果非0 则当做整个layout的高度
	private int dialogHeight = 0;
    /**
     * 操作回调
     */
    public interface OnDialogDisplayListener {
        /**
         * dialog开始显示回调
         */
        public void onShow();

        /**
         * dialog结束隐藏时回调
         */
        public void onDismiss();
    }

    /**
     * Host activity; every view is looked up in its content, so its layout must already hold the
     * ids used in initViews.
     */
    private Activity activity;

    /**
     * 列表
     */
    private ListView albumListView;
    /**
     * dialog布局
     */
    private View albumListLayout;
    /**
     * 适配器
     */
    private AlbumsAdapter albumsAdapter;
    /**
     * 背景遮罩
     */
    private View bgCover;
    /**
     * Skin dialog image after crop, scale and blur, set as the panel background.
     */
    private Bitmap blurredBackground;
    /**
     * 显示/隐藏回调
     */
    private OnDialogDisplayListener displayListener;
    /**
     * 选择回调
     */
    private AlbumsAdapter.OnAlbumSelectedListener albumSelectedListener;
    /**
     * 显示dialog的动画
     */
    private Animation dialogInAnim;
    /**
     * 隐藏dialog的动画
     */
    private Animation dialogOutAnim;
    /**
     * 背景显示动画
     */
    private Animation bgInAnim;
    /**
     * 背景隐藏动画
     */
    private Animation bgOutAnim;
    /**
     * Progress view; showLoading and showAlbumList toggle it against the list view.
     */
    private View loadingBar;
    // 动画中
    private boolean animatingShow, animatingHide;

    /**
     * Height is two thirds of the second value from getWindowSize minus the select bar height,
     * e.g. 1920 and a 144 px bar give 1280 − 144 = 1136 px. Order matters: initViews creates
     * bgCover and loadingBar, which bindListeners and showLoading dereference, and
     * applyDialogHeight inside initViews reads dialogHeight, so it is computed first.
     */
    public AlbumSeletedDialogDelegate(Activity activity,
            AlbumsAdapter.OnAlbumSelectedListener albumSelectedListener) {
        this.activity = activity;
        this.albumSelectedListener = albumSelectedListener;
        this.dialogHeight = SystemUtils.getWindowSize(activity)[1] * 2 / 3
                - activity.getResources().getDimensionPixelOffset(
                        R.dimen.kg_multi_album_select_bar_height);
        initViews();
        bindListeners();
        initAnimations();
        showLoading();

    }

    private void initAnimations() {

        // When the hook handles this call, no animation is loaded and every animation field stays
        // null.
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy0Arg(this,234049948243485L).isSupported){
            return;
        }
		dialogInAnim = AnimationUtils.loadAnimation(activity,
				R.anim.kg_multi_albumsdialog_in);
		dialogInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (albumListLayout != null) {
					albumListLayout.setVisibility(View.VISIBLE);
				}
				// Set true for the run of the entry animation and cleared in onAnimationEnd.
				animatingShow = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (SwordSwitches.switches3 != null) {
					SwordProxy.proxy1Arg(animation, this, 234118667721245L);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (albumListLayout != null) {
					// Set again at the end so the panel stays shown once the animation finishes.
					albumListLayout.setVisibility(View.VISIBLE);
				}
				animatingShow = false;
			}
		});
		dialogOutAnim = AnimationUtils.loadAnimation(activity,
				R.anim.kg_multi_albumsdialog_out);
		dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (albumListLayout != null) {
					// Kept visible while the exit animation runs so the slide-out can be seen;
					// onAnimationEnd then sets GONE, the state show() checks for.
					albumListLayout.setVisibility(View.VISIBLE);
				}
				animatingHide = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (SwordSwitches.switches3 != null) {
					SwordProxy.proxy1Arg(animation, this, 234032768374297L);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (albumListLayout != null) {
					albumListLayout.setVisibility(View.GONE);
				}
				animatingHide = false;
			}
		});
		bgInAnim = AnimationUtils.loadAnimation(activity,
				R.anim.kg_multi_dialog_bg_in);
		bgOutAnim = AnimationUtils.loadAnimation(activity,
				R.anim.kg_multi_dialog_bg_out);
		bgInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (bgCover != null) {
					bgCover.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (SwordSwitches.switches3 != null) {
					SwordProxy.proxy1Arg(animation, this, 234028473407000L);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// onShow fires when the cover fade-in ends, not when the panel animation ends.
				if (displayListener != null) {
					displayListener.onShow();
				}
			}
		});
		bgOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (bgCover != null) {
					bgCover.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (SwordSwitches.switches3 != null) {
					SwordProxy.proxy1Arg(animation, this, 234097192884760L);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE here lets a later show() pass its check; onDismiss fires only after the
				// cover fade-out has finished.
				if (bgCover != null) {
					bgCover.setVisibility(View.GONE);
				}
				if (displayListener != null) {
					displayListener.onDismiss();
				}
			}
		});
    }

    private void bindListeners() {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy0Arg(this,234045653276188L).isSupported){
            return;
        }
        // Only the cover gets this class as its click listener.
        bgCover.setOnClickListener(this);
    }

    private void initViews() {
        albumListLayout = activity
                .findViewById(R.id.album_selectlist_layout);
        albumListView = (ListView) activity
                .findViewById(R.id.album_list_dir);

        bgCover = activity.findViewById(R.id.album_select_bg_cover);
        // Inflated with attachToRoot false because addHeaderView attaches it, and it is added
        // before setAdapter, as older ListView versions require.
        View headerView = LayoutInflater.from(activity).inflate(
                R.layout.kg_multi_images_albumlist_header, albumListView, false);
        albumListView.addHeaderView(headerView);
        // The adapter starts with an empty list and the application context; setAlbums fills it
        // later.
        albumsAdapter = new AlbumsAdapter(activity.getApplicationContext(),
                new ArrayList<AlbumsEntry>(), albumSelectedListener);
        albumListView.setAdapter(albumsAdapter);
        applyDialogHeight();
        // Both views start GONE so the first show() passes its GONE checks and runs both
        // animations.
        albumListLayout.setVisibility(View.GONE);
        bgCover.setVisibility(View.GONE);
        loadingBar = activity.findViewById(R.id.sel_loading_bar);
		// Runs once per construction, after albumListLayout is found, so the blurred image can be
		// set as its background.
		blurBackground();
    }

    private void applyDialogHeight() {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy0Arg(this,234041358308891L).isSupported){
            return;
        }
        ViewGroup.LayoutParams layoutParams = albumListLayout.getLayoutParams();
        // A zero or negative height keeps the XML height; that happens when two thirds of the
        // window is no more than the bar height.
        if (dialogHeight > 0)
            layoutParams.height = dialogHeight;
        albumListLayout.setLayoutParams(layoutParams);
    }

    /**
     * 隐藏图片选择对话框
     */
    public void hide() {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy0Arg(this,234067128113177L).isSupported){
            return;
        }
        // A panel that is already GONE is left alone, so hiding a closed panel starts nothing and
        // fires no onDismiss.
        if (albumListLayout != null
                && albumListLayout.getVisibility() == View.VISIBLE) {
            albumListLayout.startAnimation(dialogOutAnim);
        }
        if (bgCover != null && bgCover.getVisibility() == View.VISIBLE) {
            bgCover.startAnimation(bgOutAnim);
        }
    }

    /**
     * 对背景模糊
     */
    public void blurBackground() {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy0Arg(this,234037063341594L).isSupported){
            return;
        }
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		// p is the display height over the window size's second value, e.g. 1920 / 1776 ≈ 1.08,
		// and is passed to cropAndScale with the two 0.25 factors.
		int height = wm.getDefaultDisplay().getHeight();
		if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("dialog8", "height = " + height);
		float p = height / (float) SystemUtils.getWindowSize(activity)[1];
		if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("dialog8", "p = " + p);
        // The skin's cached bitmap is tried first; when none is cached, the skin drawable is
        // turned into a bitmap.
        blurredBackground = SkinManager.getInstance().getCachedBitmap(
                ImageCacheType.DIALOG);
        if (blurredBackground == null)
            blurredBackground = ImageUtil.toBitmap(SkinManager.getInstance().getDrawable(ImageCacheType.DIALOG));
		if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("dialog8", "bmp = " + blurredBackground);
		blurredBackground = ImageUtil.cropAndScale(blurredBackground, p, 0.25f, 0.25f);
        long start = System.currentTimeMillis();
        // Blur with radius 20; if it throws an OutOfMemoryError or an exception, the stack trace
        // is printed and blurredBackground keeps the cropped but unblurred bitmap.
        try {
            blurredBackground = com.zaltatro.common.base.BlurUtil.blur(activity, blurredBackground, 20, false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("dialog8", "blur cost time = "
				+ (System.currentTimeMillis() - start));
		// The panel background is set only when some bitmap exists.
		if (blurredBackground != null && albumListLayout != null)
			albumListLayout.setBackgroundDrawable(new BitmapDrawable(
					blurredBackground));
    }

    /**
     * dialog显示
     */
    public boolean isShowing() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this,234071423080474L);
            if(result.isSupported){
                return (Boolean)result.result;
            }
        }
        // Only the panel's visibility decides; since the exit animation keeps it VISIBLE until it
        // ends, this is still true during a hide animation.
        return albumListLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy0Arg(this,234080013015068L).isSupported){
            return;
        }
        // Only redraws the adapter's current items; new items go through setAlbums.
        albumsAdapter.notifyDataSetChanged();
    }

    /**
     * 相册列表
     */
    public void setAlbums(List<AlbumsEntry> albums) {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy1Arg(albums,this,234075718047771L).isSupported){
            return;
        }
        // Items are replaced and the list redrawn before the loading bar gives way to the list.
        albumsAdapter.setItems(albums);
        albumsAdapter.notifyDataSetChanged();
        showAlbumList();
    }

    /**
     * 设置显示回调
     */
    public void setDisplayListener(OnDialogDisplayListener displayListener) {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy1Arg(displayListener,this,234084307982365L).isSupported){
            return;
        }
        this.displayListener = displayListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cover is the only view wired to this listener, so a tap on it closes the panel.
        if (id == R.id.album_select_bg_cover) {
            // 点击背景
            hide();
        }
    }

    /**
     * 显示
     */
    public void show() {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy0Arg(this,234062833145880L).isSupported){
            return;
        }
        // A panel that is already VISIBLE is left alone, so a second show() starts no new
        // animation.
        if (albumListLayout != null
                && albumListLayout.getVisibility() == View.GONE) {
            albumListLayout.startAnimation(dialogInAnim);
        }
        if (bgCover != null && bgCover.getVisibility() == View.GONE) {
            bgCover.startAnimation(bgInAnim);
        }
    }

    public void showAlbumList() {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy0Arg(this,234058538178079L).isSupported){
            return;
        }
        // Ends the loading state begun in the constructor.
        loadingBar.setVisibility(View.GONE);
        albumListView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        if(SwordSwitches.switches3!=null&&SwordProxy.proxy0Arg(this,234054243210782L).isSupported){
            return;
        }
        // The list is hidden while loading so the progress view stands in its place.
        albumListView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }
}
