/*
 * Shows a horizontal, lazily inflated list of no-zoom watermarks and writes the user's pick into
 * the editing session. The first show call inflates the ViewStub, builds the list and adapter,
 * creates the ClipPresenter and loads items from the activity intent's "ext" bundle with a blank
 * item at position 0. Every later show call only hides the panel, hide and dismiss do nothing
 * before that first show, and onDestroy releases the presenter once it exists. A tap turns the
 * chosen item, plus any default watermark from the bundle, into a NozoomWatermarkParam on
 * SyveNorSessionManager and posts an event.
 */
package app.watermark2;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.material.beats.ClipPresenter;
import app.material.beats.WatermarkParamMapper;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.syvenor.delegate.IFunWindowVisibility;
import com.zaltatro.welvanix.syvenor.delegate.ILifeCycleDelegate;
import com.zaltatro.welvanix.syvenor.entity.SvOutNoZoomWatermarkEntity;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.sveditimpl.R;

import com.zaltatro.common.utils.SystemUtils;

import welvanix.holder.ShortPayloadText;

import ixrenor.WatermarkAdapter;

import java.util.ArrayList;

/**
 * 不缩放水印选择面板
 */
public class NoZoomWatermarkPanel implements ILifeCycleDelegate, IFunWindowVisibility {
    private FragmentActivity activity;
    private ClipPresenter helper;
    private RecyclerView listView;
    private ViewStub viewStub;
    private View watermarkView;
    private WatermarkAdapter adapter;
    /**
     * Read from the bundle on the first show; when present it is appended after the chosen item,
     * so it stays applied even when the blank item is picked.
     */
    private SvOutNoZoomWatermarkEntity defaultWatermark;

    public NoZoomWatermarkPanel(FragmentActivity activity) {
        this.activity = activity;
    }

    private void initView() {
        watermarkView = viewStub.inflate();
        listView = watermarkView.findViewById(R.id.sv_video_edit_nozoomwatermark_listview);
        listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, including the first, gets a 12dp gap on its left.
                outRect.left = SystemUtils.dp2px(activity, 12f);
            }
        });
        adapter = new WatermarkAdapter(activity);
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                SvOutNoZoomWatermarkEntity selectedEntity = (SvOutNoZoomWatermarkEntity) adapter.getItem(pos);
                // The highlight moves and the list redraws before the null check, so tapping a
                // position with no entity still changes the selection while leaving the session
                // untouched.
                adapter.setSelectedPosition(pos);
                adapter.notifyDataSetChanged();
                if (selectedEntity == null) {
                    return;
                }
                // There are four outcomes: blank with no default sends null; blank with a default
                // sends a list holding only the default; item 2 with a default sends [item 2,
                // default]; item 2 without one sends [item 2].
                if (pos == 0 && defaultWatermark == null) {//移除外部水印的时候判断是否存在默认水印
                    //使用系统的默认值
                    SyveNorSessionManager.getInstance().setNoZoomWatermarkParam(null);
                } else {//使用自定义的水印
                    NozoomWatermarkParam watermarkParam = new NozoomWatermarkParam();
                    if (pos != 0) {//不是空白的情况添加
                        watermarkParam.mNozoomWatermarkParamInternalList.add(WatermarkParamMapper.toWatermarkParam(selectedEntity));
                    }
                    if (defaultWatermark != null) {//存在默认的水印的情况
                        watermarkParam.mNozoomWatermarkParamInternalList.add(WatermarkParamMapper.toWatermarkParam(defaultWatermark));
                    }
                    SyveNorSessionManager.getInstance().setNoZoomWatermarkParam(watermarkParam);
                }
                // Posted after every non-null pick, whichever branch ran.
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 50));
            }
        });
        listView.setAdapter(adapter);
    }

    public void dismiss() {
        if (watermarkView != null) {
            helper.dismiss(activity, watermarkView);
        }
    }

    public void show(ViewStub viewStub) {
        if (watermarkView != null) {
            hide();
            return;
        }
        this.viewStub = viewStub;
        this.helper = new ClipPresenter();
        initView();
        Bundle bundle = activity.getIntent().getBundleExtra("ext");
        if (bundle != null) {
            ArrayList<SvOutNoZoomWatermarkEntity> watermarkList = bundle.getParcelableArrayList("no_zoom_watermark_list");
            defaultWatermark = bundle.getParcelable("default_out_water_mark");
            //添加一个空白
            watermarkList.add(0, new SvOutNoZoomWatermarkEntity("", 0, 0, "无", -1L, -1L));
            // The blank entry inserted at index 0 is why the click handler treats position 0 as no
            // external watermark; without a bundle the adapter is given no data.
            adapter.setData(watermarkList);
        }

    }

    public void hide() {
        if (watermarkView != null) {
            helper.hide(activity, watermarkView);
        }
    }

    @Override
    public boolean isShowing() {
        return watermarkView != null && watermarkView.getVisibility() == View.VISIBLE;
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (helper != null){
            helper.release();
        }
    }

}
