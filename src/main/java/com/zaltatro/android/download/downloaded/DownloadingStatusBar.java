/*
 * Status bar for the downloading section, hidden by default, that turns taps into listener
 * callbacks. It inflates its layout into itself, applies the skin background and sets up click
 * handling. It keeps a downloading flag and a count for each of two types, indexed by the type
 * chosen with setType. A tap on the status button asks the listener to switch to the opposite of
 * the current type's flag, while a tap anywhere else on the bar reports a bar click. updateSkin
 * reapplies the skin background.
 */
package com.zaltatro.android.download.downloaded;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.ktv.ums.util.CommonUtil;

import skin.custom.SkinManager;

public class DownloadingStatusBar extends RelativeLayout implements View.OnClickListener, ISkinViewUpdate {

    protected View rootView, statusButton;
    protected TextView statusText, statusHintText;
    protected ImageView arrowIcon, containerIcon, pauseIcon;
    protected StatusClickListener clickListener;
    private  int iconHeight, containerHeight;
    protected  boolean ready;
    private boolean needSendExposeTrace;
    /**
     * Indexes 0 and 1, one per type; type and any index passed to isDownloading must stay in that
     * range or the array access throws.
     */
    private volatile boolean[] downloadingFlags = new boolean[]{false, false};
    private volatile int[] downloadingNums = new int[]{0, 0};
    private int firstDelay = 800;
    private int secondDelay = 900;
    private int type = 0;

    public DownloadingStatusBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        // With attachToRoot true, inflate returns this view itself, so rootView's background and
        // click listener cover the whole bar. The status button gets its own listener, which is
        // how onClick tells the two apart by id.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.kg_downloaded_manager_downloading_status_layout, this, true);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        rootView.setBackgroundDrawable(SkinManager.getInstance().getDrawable("skin_list_selector", com.zaltatro.common.R.drawable.skin_list_selector));
        statusButton = findViewById(R.ViewIdResources.kg_download_manager_download_status_btn);
        statusText = (TextView) findViewById(R.ViewIdResources.kg_download_manager_download_status_tv);
        arrowIcon = (ImageView) findViewById(R.ViewIdResources.kg_download_manager_download_arrow);
        containerIcon = (ImageView) findViewById(R.ViewIdResources.kg_download_manager_download_container);
        pauseIcon = (ImageView) findViewById(R.ViewIdResources.kg_download_manager_pause_status_icon);
        statusHintText = (TextView) findViewById(R.ViewIdResources.kg_download_manager_download_status_hint_tv);

        rootView.setOnClickListener(this);
        statusButton.setOnClickListener(this);

        iconHeight =  getContext().getResources().getDimensionPixelSize(R.dimen.kg_downloading_manager_top_status_icon_height);
        containerHeight =  getContext().getResources().getDimensionPixelSize(R.dimen.kg_downloading_manager_top_status_container_height);
        // Set last, after every child view has been looked up.
        ready = true;
    }

    public boolean isDownloading(int index) {
        return downloadingFlags[index];
    }

    /**
     * Sums the counts for both types; counts of 2 and 3 give 5.
     */
    public int getTotalDownloadingNum() {
        int total = 0;
        for (int i  = 0; i < downloadingNums.length; i++) {
            total += downloadingNums[i];
        }
        return total;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while CommonUtil.isWithinInterval(500) returns true.
        if (CommonUtil.isWithinInterval(500)) {
            return;
        }
        if (v.getId() == R.ViewIdResources.kg_download_manager_download_status_btn) {
            if (clickListener != null) {
                // Passes the inverse of the current type's flag: with type 0 not downloading, the
                // listener receives true.
                clickListener.onDownloadToggle(!isDownloading(type));
            }
        } else {
            if (clickListener != null) {
                clickListener.onBarClick(this);
            }
        }
    }

    public void setNeedSendExposeTrace(boolean needSendExposeTrace) {
        this.needSendExposeTrace = needSendExposeTrace;
    }

    public void setStatusClickListener(StatusClickListener listener) {
        this.clickListener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void updateSkin() {
        rootView.setBackgroundDrawable(SkinManager.getInstance().getDrawable("skin_list_selector", com.zaltatro.common.R.drawable.skin_list_selector));
    }

    public interface StatusClickListener {
        void onDownloadToggle(boolean refreshClick);
        void onBarClick(View view);
    }

}
