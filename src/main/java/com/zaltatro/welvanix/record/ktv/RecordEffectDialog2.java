/*
 * Shows a bottom dialog with a five-column grid of filter stickers and applies the chosen one to
 * the recorder's beauty pipeline. The adapter's tap callback does one of three things: it disables
 * the effect for the none entry, applies an already-downloaded file, or downloads the file on a
 * worker thread, with progress updates on the UI thread until it finishes. applyStickerEffect
 * posts the change to the GL thread through SvRecordManager and saves the id, path and position in
 * CommonSettingPrefs. loadFilters reads those saved values back to restore the checked item.
 */
package com.zaltatro.welvanix.record.ktv;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.ktv.record.RecordEffectBean;
import com.zaltatro.ktv.record.RecordEffectDownloadRunnable;
import com.zaltatro.ktv.record.RecordModelManager;
import com.zaltatro.welvanix.record.VideoRecordController;
import com.zaltatro.shortvideo.media.api.record.SvRecordManager;
import com.zaltatro.shortvideo.media.beautyadapter.IBeautyAdapter;
import moduleres.ResIds;
import moduleres.ModuleLayoutRes;

import java.util.List;

public class RecordEffectDialog2 extends BottomDialog implements RecordEffectUtil.CallBack {

    /**
     * Assigned only in getInitialViews. The constructor reads it right after super(...), so it
     * depends on that method having run by then.
     */
    private View contentView4;

    private SvRecordManager recordManager;
    /**
     * Copied from VideoRecordController's static field at construction. When it is null,
     * applyStickerEffect still saves the id and updates the check marks but changes nothing on the
     * GL side.
     */
    private IBeautyAdapter beautyAdapter = null;
    private RecyclerView recyclerView;
    private FilterStickerAdapter adapter;

    private DelegateFragment fragment;

    public RecordEffectDialog2(DelegateFragment fragment, SvRecordManager recordManager) {
        super(fragment.getContext(), R.style.TransparentBottomDialogTheme);
        this.fragment = fragment;
        this.recordManager = recordManager;
        beautyAdapter = VideoRecordController.beautyAdapter;

        hideNegativeBtn();
        hideBoldDivider();
        setTitleDividerVisible(false);

        recyclerView = contentView4.findViewById(ResIds.filterRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusableInTouchMode(false);
        // Five columns with 10dp spacing, matching the span count of the layout manager.
        recyclerView.addItemDecoration(new GridSpacingDecoration(5, SystemUtils.dipToPxWith(mContext, 10.0F), false));

        adapter = new FilterStickerAdapter(this.fragment, mContext, new OnObjCallback<Integer>() {
            @Override
            public void call(final Integer position) {

                // The position is the one the adapter captured at bind time.
                final RecordEffectBean.stickersConfig sticker = adapter.getStickers().get(position);
                if (TextUtils.equals(sticker.getTemplateName(), "无")) {
                    applyStickerEffect(sticker.getId(), "", position, false);
                } else {
                    // The local file name is the MD5 of the full URL, so the same resource always
                    // maps to the same file under RECORD_EFFECT_DIR. An existing file is then
                    // applied instead of downloaded again.
                    String url = "https://download.example" + sticker.getResourceUrl();
                    String path = GlobalEnv.RECORD_EFFECT_DIR + Md5Hasher.md5(url);
                    if (FileExistenceUtil.fileExists(path)) {
                        applyStickerEffect(sticker.getId(), path, position, true);
                    } else {
                        // The runnable carries the position so both callbacks can find the item
                        // again. Both switch to the UI thread before touching the adapter's list
                        // or calling notify.
                        ThreadUtils2.runOnWorkerThread(new RecordEffectDownloadRunnable(url, position, new RecordEffectDownloadRunnable.onDownloadListener() {
                            @Override
                            public void onProgress(final int position, final int progress) {
                                fragment.runOnUITread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.getStickers().get(position).setProgress(progress);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onComplete(final int status, final int position, final String path) {
                                fragment.runOnUITread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status 1 counts as success and applies the downloaded
                                        // path. Any other status shows a toast and resets progress
                                        // to 0, which hides the item's bar.
                                        if (status == 1) {
                                            applyStickerEffect(adapter.getStickers().get(position).getId(), path, position, true);
                                        } else {
                                            ToastUtil.show(fragment.getContext(), "下载" + adapter.getStickers().get(position).getTemplateName() + "失败,请重试");
                                            adapter.getStickers().get(position).setProgress(0);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });

                            }
                        }));
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadFilters();
    }

    private void loadFilters() {
        // The returned list is modified in place: the none entry may be inserted and isCheck set
        // on its items.
        List<RecordEffectBean.stickersConfig> list = RecordModelManager.getInstance().getStickers(4);
        if (list != null) {
            //添加无
            if (list.size() > 0 && !TextUtils.equals(list.get(0).getTemplateName(), "无")) {
                RecordEffectBean.stickersConfig noneSticker = new RecordEffectBean.stickersConfig();
                noneSticker.setTemplateName("无");
                list.add(0, noneSticker);
            }

            // 查找已选中的Filter
            String selPath = CommonSettingPrefs.getInstance().getString("video_record_filter_stick_path", "");
            int index= CommonSettingPrefs.getInstance().getInt("video_record_filter_stick_pos", -1);
            try {
                boolean hasChecked = false;
                for (RecordEffectBean.stickersConfig sticker : list) {
                    if (sticker != null && sticker.isCheck) {
                        hasChecked = true;
                        break;
                    }
                }
                // Restore the saved selection only when nothing is checked yet
                if (!hasChecked && !TextUtils.isEmpty(selPath) && list.size() > index && index > 0) {
                    list.get(index).isCheck = true;
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }

            adapter.setStickers(list);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Saves the id at once, then enables or disables the effect on the GL thread and saves or
     * clears the path and position that loadFilters reads. The check marks are updated on the
     * calling thread without waiting for the GL work.
     */
    private void applyStickerEffect(final String id, final String path, final int index, final boolean  enable) {
        CommonSettingPrefs.getInstance().putString("video_record_filter_stick_id", id);
        recordManager.setRunnableToGLThread(new Runnable() {
            @Override
            public void run() {
                if (beautyAdapter == null) {
                    return;
                }
                beautyAdapter.SetEnable(5, 2, enable);
                if (enable) {
                    beautyAdapter.SetPath(5, 2, path, index);
                    CommonSettingPrefs.getInstance().putString("video_record_filter_stick_path", path);
                    CommonSettingPrefs.getInstance().putInt("video_record_filter_stick_pos", index);
                } else {
                    CommonSettingPrefs.getInstance().putString("video_record_filter_stick_path", "");
                    CommonSettingPrefs.getInstance().putInt("video_record_filter_stick_pos", -1);
                }
            }
        });
        updateCheckState(index);
    }

    /**
     * Checks only the item at the given position and clears all the others. An out-of-range
     * position leaves every item unchecked.
     */
    private void updateCheckState(int position) {
        for (int i = 0; i < adapter.getStickers().size(); i++) {
            adapter.getStickers().get(i).isCheck = i == position;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onIntensityChanged(float intensity) {

    }

    @Override
    public Bitmap getBitmapInNeeded(Bitmap originBmp) {
        // Hands the background to BaseDialog2's rounded-corner helper, with 15dp converted to
        // pixels.
        return BaseDialog2.getRoundedCornerBitmap(originBmp, DeviceInfoUtils.dipToPx(getContext(), 15.0f));
    }

    @Override
    public boolean isUseCustomBg() {
        return true;
    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public Bitmap getCustomBgBitmap() {
        // An ARGB color of 0 is fully transparent.
        return BitmapCropUtils.createColorBitmap(0);
    }

    @Override
    public View[] getInitialViews() {
        // Inflated with no parent. This view is the dialog's only content view, and it is also
        // kept in contentView4 for the constructor's lookups.
        contentView4 = getLayoutInflater().inflate(ModuleLayoutRes.filterDialog, null);
        return new View[]{contentView4};
    }
}
