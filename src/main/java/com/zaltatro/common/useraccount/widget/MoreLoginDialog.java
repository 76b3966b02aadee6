/*
 * Shows a bottom sheet of extra login methods and hands the chosen one back to the login view.
 * init4, run from the constructor, sets the title, inflates the shared list layout and sizes the
 * list to its entries. Choosing an entry passes its label to dispatchLogin and then dismisses the
 * sheet. The background bitmap gets an 8dp corner radius, and the title uses the standard
 * bottom-dialog title layout.
 */
package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.adapter.MoreLoginAdapter;
import com.zaltatro.common.useraccount.app.ThirdLoginViewV3;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.context2.AppState;
import app.dialog2.SizeBottomDialog;

import java.util.List;

public class MoreLoginDialog extends SizeBottomDialog {
    private MoreLoginAdapter adapter;
    private TextView titleView6;
    private KGRecyclerView recyclerView;

    public MoreLoginDialog(Context context, List<ThirdLoginViewV3.LoginEntry> data, ThirdLoginViewV3 loginView) {
        super(context);
        init4(context, data, loginView);
    }

    /**
     * data must be non-null, because its size sets the list height.
     */
    public void init4(Context context, List<ThirdLoginViewV3.LoginEntry> data, ThirdLoginViewV3 loginView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, data, loginView, this, 39174397290504L).isSupported) {
            return;
        }
        titleView6 = (TextView) findViewById(R.id.common_botton_dialog_titleview);
        titleView6.setText("更多登录方式");

        View view = getLayoutInflater().inflate(R.layout.kg_login_history_list_dialog_layout, null);
        addBodyViews(view);
        recyclerView = view.findViewById(R.id.rv_login_multi);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setClickable(true);

        adapter = new MoreLoginAdapter(context);
        adapter.setData(data);
        recyclerView.setAdapter(adapter);
        // The list height is 60dp per entry plus 30dp. Four entries give 4 × 60 + 30 = 270dp,
        // which is then converted to pixels.
        recyclerView.getLayoutParams().height = DeviceInfoUtils.dpToPx(AppState.getContext(), data.size() * 60f + 30f);
        adapter.setOnItemClickListener4(new MoreLoginAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull ThirdLoginViewV3.LoginEntry entry) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(entry, this, 38800735130121L).isSupported) {
                    return;
                }
                // The login is dispatched by the entry's label, and then the sheet closes.
                loginView.dispatchLogin(entry.label);
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        hideNegativeBtn();
    }

    @Override
    public void show() {
        super.show();
        // Dismiss-after-click is reset to false on every show.
        setDismissAfterClick(false);
    }

    @Override
    public Bitmap getBitmapInNeeded(Bitmap inputBitmap) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(inputBitmap, this, 39182987225098L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // Unlike the history sheet, this radius is 8dp in pixels used directly, without passing
        // through getRoundPx.
        float roundPx = SystemUtils.dipToPx(8);
        return BitmapCropUtils.getRoundedCornerBitmap(inputBitmap, new float[]{roundPx, roundPx, roundPx, roundPx, 0, 0, 0, 0});
    }

    @Override
    public View getDefaultTitleView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 39178692257801L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        View view = this.getLayoutInflater().inflate(R.layout.comm_bottom_dialog_title_layout_v3, null);
        return view;
    }
}
