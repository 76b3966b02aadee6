/*
 * Bottom dialog for picking a minute count on one cyclic wheel whose items read 0 to 60 as
 * two-digit text, with the chosen item enlarged and highlighted. The constructor finds the views,
 * starts the wheel at 30 and registers a scroll listener. When a scroll ends, onMinuteChanged
 * moves the adapter's highlight to the wheel's item, redraws and refreshes the option row. Every
 * method except the constructor and initViews first checks SwordSwitches.switches3, and when
 * SwordProxy reports isSupported it skips its own body or returns the proxy's result.
 */
package app.timepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.common.widget.wheel.OnWheelScrollListener;
import com.zaltatro.android.common.widget.wheel.WheelView;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class MinutePickDialog extends BottomDialog {
    private View[] contentViews = null;
    private WheelView minutePicker;
    private View titleView = null;
    private TextView titleLabel;
    /**
     * Only the end of a scroll acts: onScrollingFinished forwards the wheel to onMinuteChanged,
     * while onScrollingStarted does nothing beyond the proxy check.
     */
    private final OnWheelScrollListener wheelListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            if (SwordSwitches.switches3 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(wheel, this, 262804754718748L).isSupported;
            }
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(wheel, this, 262809049686045L).isSupported) {
                MinutePickDialog.this.onMinuteChanged(wheel);
            }
        }
    };

    public MinutePickDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Adds the navigation bar height to the existing bottom padding, so 16px of padding plus a
     * 48px bar gives 64px. A missing view or a height of 0 or less leaves the padding unchanged.
     * Because it adds rather than sets, it must run only once, as initViews does.
     */
    private void applyBottomPadding() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 262761805045274L).isSupported) {
            View dialogView = findViewById(R.id.comm_bottomDialog_main);
            if (dialogView == null) {
                return;
            }
            int offset = SystemUtils.getNavigationBarHeight(getContext());
            if (offset <= 0) {
                return;
            }
            dialogView.setPadding(dialogView.getPaddingLeft(), dialogView.getPaddingTop(), dialogView.getPaddingRight(), dialogView.getPaddingBottom() + offset);
        }
    }

    // The option row is disabled while zero minutes are selected.
    private void updateOptionArea() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 262774689947165L).isSupported) {
            // Uses the wheel's current item, so the row follows the wheel position even if the
            // adapter highlight has not been updated yet.
            boolean selectZero = getSelectedMinute() == 0;
            if (selectZero) {
                getmOptionArea().setClickable(false);
                getmOptionArea().setAlpha(0.3f);
                setDismissOnClickView(false);
                // Each child also loses its clickability and background drawable; the else branch
                // restores both, with dialog_optionrow_bg as the background.
                int childCount = getmOptionArea().getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = getmOptionArea().getChildAt(i);
                    if (childView != null) {
                        childView.setClickable(false);
                        childView.setBackgroundDrawable(null);
                    }
                }
            } else {
                getmOptionArea().setClickable(true);
                getmOptionArea().setAlpha(1.0f);
                setDismissOnClickView(true);
                int childCount2 = getmOptionArea().getChildCount();
                for (int i2 = 0; i2 < childCount2; i2++) {
                    View childView2 = getmOptionArea().getChildAt(i2);
                    if (childView2 != null) {
                        childView2.setClickable(true);
                        childView2.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.dialog_optionrow_bg));
                    }
                }
            }
        }
    }

    /**
     * Runs from the constructor right after super(context). titleLabel and minutePicker are
     * dereferenced without null checks, so both ids must already resolve through findViewById.
     */
    private void initViews() {
        this.titleLabel = (TextView) findViewById(R.id.dialog_title_label);
        this.titleLabel.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        applyBottomPadding();
        this.minutePicker = (WheelView) findViewById(R.id.picker_min);
        // A minimum of 0 with step 1 makes an item's index equal its minute, so index 5 reads 05.
        // Highlighting index 30 matches setCurrentItem(30) in setupWheel.
        NumericWheelAdapter numberAdapter = new SteppedNumericWheelAdapter(getContext(), 0, 60, "%02d");
        numberAdapter.setSelectedIndex(30);
        this.minutePicker.setViewAdapter(numberAdapter);
        this.minutePicker.setCyclic(true);
        // Unless proxied, updateOptionArea below replaces this: with the wheel at 30 it calls
        // setDismissOnClickView(true) and enables the option area.
        setDismissOnClickView(false);
        setupWheel();
        updateOptionArea();
    }

    private void setupWheel() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 262766100012571L).isSupported) {
            WheelView wheelView = this.minutePicker;
            wheelView.setCurrentItem(30);
            this.minutePicker.setVisibleItems(3);
            this.minutePicker.addScrollingListener(this.wheelListener);
        }
    }

    /**
     * Syncs the highlight to where the wheel stopped, then re-evaluates the option row; stopping
     * on 0 disables the row, and moving to 1 enables it again.
     */
    private void onMinuteChanged(WheelView wheel) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(wheel, this, 262770394979868L).isSupported) {
            SteppedNumericWheelAdapter adapter = (SteppedNumericWheelAdapter) wheel.getViewAdapter();
            adapter.setSelectedIndex(wheel.getCurrentItem());
            wheel.invalidateWheel(false);
            updateOptionArea();
        }
    }

    public int getSelectedMinute() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262778984914462L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Since index equals minute, the wheel's current item is the minute count itself.
        return this.minutePicker.getCurrentItem();
    }

    /**
     * Treats the minute as a wheel index and sets position and highlight together before
     * redrawing, so the two stay in step; setSelectedMinute(0) leaves the option row disabled.
     */
    public void setSelectedMinute(int minute) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(minute, this, 262800459751451L).isSupported) {
            this.minutePicker.setCurrentItem(minute);
            SteppedNumericWheelAdapter adapter = (SteppedNumericWheelAdapter) this.minutePicker.getViewAdapter();
            adapter.setSelectedIndex(minute);
            this.minutePicker.invalidateWheel(true);
            updateOptionArea();
        }
    }

    public void setTitleText(String title) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(title, this, 262783279881759L).isSupported) {
            this.titleLabel.setText(title);
        }
    }

    @Override
    public View[] getInitialViews() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262791869816857L);
            if (proxyResult.isSupported) {
                return (View[]) proxyResult.result;
            }
        }
        // Inflates the content layout without a parent and returns it as the sole content view,
        // also kept in contentViews.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        this.contentViews = new View[1];
        this.contentViews[0] = inflater.inflate(R.layout.teenager_minutes_pick_content_layout, null);
        return this.contentViews;
    }

    @Override
    public View getDefaultTitleView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262787574849560L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // Inflates a fresh title layout on each call and keeps it in titleView.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        this.titleView = inflater.inflate(R.layout.simple_bottom_dialog_title_layout, null);
        return this.titleView;
    }

    @Override
    public int onCreateLayout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262796164784154L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return R.layout.base_bottom_scroll_dialog_layout;
    }
}
