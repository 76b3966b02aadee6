/*
 * Bottom dialog for choosing a start time and an end time of day, with one hour wheel and one
 * minute wheel shared by both endpoints. Tapping the start or end label makes it the active
 * endpoint, recolors the labels and moves the wheels to that endpoint's stored time. When a wheel
 * stops scrolling, onWheelChanged writes the new hour or minute into the active endpoint's fields.
 * Both paths end in setTime, which clamps and stores all four values, prints both labels as HH:MM
 * and positions the wheels. Most methods defer to SwordProxy when switches3 is set and the proxy
 * reports isSupported.
 */
package app.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.math.MathUtils;

import com.zaltatro.android.common.widget.wheel.OnWheelScrollListener;
import com.zaltatro.android.common.widget.wheel.WheelView;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class TimeRangePickDialog extends BottomDialog implements View.OnClickListener {
    /**
     * The label the wheels currently edit; initViews sets it to startView, and only selectEndpoint
     * switches it.
     */
    private KGUITextView activeView;
    /**
     * Endpoint times start at 0 and are written by setTime and onWheelChanged. setTime keeps hours
     * within 0 to 24 and minutes within 0 to 59.
     */
    private int endHour;
    private int endMinute;
    private WheelView hourPicker;
    private WheelView minutePicker;
    private TextView titleLabel;
    private KGUITextView startView;
    private KGUITextView endView;
    private int startHour;
    private int startMinute;
    /**
     * Only the end of a scroll matters: onScrollingFinished hands the wheel to onWheelChanged,
     * which tells the two wheels apart by identity.
     */
    private final OnWheelScrollListener wheelListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            if (SwordSwitches.switches3 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(wheel, this, 262654430861337L).isSupported;
            }
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(wheel, this, 262658725828634L).isSupported) {
                TimeRangePickDialog.this.onWheelChanged(wheel);
            }
        }
    };

    public TimeRangePickDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Adds the navigation bar height to the existing bottom padding, so 20px plus 48px gives 68px.
     * Nothing changes if the view is missing or the height is 0 or less.
     */
    private void applyBottomPadding() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 262688790600217L).isSupported) {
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

    private static int hourToIndex(int hour) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(hour, null, 262693085567514L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Hours map one to one onto hour wheel indices because that adapter starts at 0 with step
        // 1, so the value is only clamped: 25 becomes 24 and -1 becomes 0.
        return MathUtils.clamp(hour, 0, 24);
    }

    private int clampHour(int hour) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(hour, this, 262701675502108L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Turns an hour wheel index back into an hour with the same 0 to 24 clamp.
        return MathUtils.clamp(hour, 0, 24);
    }

    // The minute wheel moves in steps of five minutes.
    private int minuteIndexToMinute(int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 262705970469405L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Index 9 gives 45, while index 12 would give 60 and is clamped to 59.
        return MathUtils.clamp(index * 5, 0, 59);
    }

    /**
     * The hour wheel lists 0 to 23 cyclically with index 6 highlighted. The minute wheel's items
     * read five times their index, with index 0 highlighted. The start label stays active until a
     * label is tapped.
     */
    private void initViews() {
        this.titleLabel = (TextView) findViewById(R.id.dialog_title_label);
        this.titleLabel.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        applyBottomPadding();
        this.startView = (KGUITextView) findViewById(R.id.viewStart);
        this.endView = (KGUITextView) findViewById(R.id.viewEnd);
        this.startView.setOnClickListener(this);
        this.endView.setOnClickListener(this);
        this.hourPicker = (WheelView) findViewById(R.id.picker_hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d");
        hourAdapter.setSelectedIndex(hourToIndex(6));
        this.hourPicker.setViewAdapter(hourAdapter);
        this.hourPicker.setVisibleItems(3);
        this.hourPicker.addScrollingListener(this.wheelListener);
        this.hourPicker.setCyclic(true);
        this.minutePicker = (WheelView) findViewById(R.id.picker_minutes);
        this.minutePicker.setVisibleItems(3);
        // A minimum of 0 with step 5 makes item i read 5*i, so index 11 reads 55.
        NumericWheelAdapter minutesAdapter = new SteppedNumericWheelAdapter(getContext(), 0, 11, 5, "%02d");
        minutesAdapter.setSelectedIndex(minuteToIndex(0));
        this.minutePicker.setViewAdapter(minutesAdapter);
        this.minutePicker.addScrollingListener(this.wheelListener);
        this.minutePicker.setCyclic(true);
        this.activeView = this.startView;
    }

    private static int minuteToIndex(int minute) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(minute, null, 262697380534811L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Clamps first, then rounds down to the wheel's five-minute grid: 37 gives index 7, which
        // reads 35, and 75 is clamped to 59 and gives 11.
        return MathUtils.clamp(minute, 0, 59) / 5;
    }

    private void showTime(KGUITextView timeView, int hour, int minute) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy3Arg(timeView, hour, minute, this, 262714560403999L).isSupported) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale; hour 7 with minute 5
            // prints 07:05.
            timeView.setText(String.format(Locale.ENGLISH, "%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute)));
        }
    }

    private void selectEndpoint(boolean start) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(start, this, 262736035240988L).isSupported) {
            return;
        }
        // The tapped label gets the first color and the other label the second. setTime is then
        // re-run with unchanged values so the wheels move onto the newly active endpoint.
        if (start) {
            this.startView.setBackgroundColor(Color.parseColor("#000000"));
            this.endView.setBackgroundColor(Color.parseColor("#296277C0"));
            this.activeView = this.startView;
        } else {
            this.startView.setBackgroundColor(Color.parseColor("#296277C0"));
            this.endView.setBackgroundColor(Color.parseColor("#000000"));
            this.activeView = this.endView;
        }
        setTime(this.startHour, this.startMinute, this.endHour, this.endMinute);
    }

    private void onWheelChanged(WheelView wheel) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(wheel, this, 262710265436702L).isSupported) {
            // Moves the highlight to where the wheel stopped before any stored time is updated.
            NumericWheelAdapter adapter = (NumericWheelAdapter) wheel.getViewAdapter();
            adapter.setSelectedIndex(wheel.getCurrentItem());
            wheel.invalidateWheel(false);
            // Only the active endpoint changes. With the end label active and the minute wheel
            // stopped at index 9, endMinute becomes 45 and the end label then shows HH:45.
            if (this.activeView == this.startView) {
                if (wheel == this.hourPicker) {
                    this.startHour = clampHour(wheel.getCurrentItem());
                } else if (wheel == this.minutePicker) {
                    this.startMinute = minuteIndexToMinute(wheel.getCurrentItem());
                }
            } else if (this.activeView == this.endView) {
                if (wheel == this.hourPicker) {
                    this.endHour = clampHour(wheel.getCurrentItem());
                } else if (wheel == this.minutePicker) {
                    this.endMinute = minuteIndexToMinute(wheel.getCurrentItem());
                }
            }
            // Re-running setTime refreshes both labels and puts both wheels back on the active
            // endpoint's indices.
            setTime(this.startHour, this.startMinute, this.endHour, this.endMinute);
        }
    }

    /**
     * The getters return stored values, not wheel positions. Minutes set from the wheel are
     * multiples of 5, while setTime can store any minute up to 59.
     */
    public int getEndHour() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262753215110680L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return this.endHour;
    }

    public int getStartHour() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262744625175582L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return this.startHour;
    }

    public int getEndMinute() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262757510077977L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return this.endMinute;
    }

    public int getStartMinute() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262748920142879L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return this.startMinute;
    }

    /**
     * Public entry point and the shared refresh path: values are clamped, stored and printed, then
     * converted to wheel indices for whichever label is active.
     */
    public void setTime(int startHour, int startMinute, int endHour, int endMinute) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy4Arg(startHour, startMinute, endHour, endMinute, this, 262740330208285L).isSupported) {
            int startHourClamp = MathUtils.clamp(startHour, 0, 24);
            int endHourClamp = MathUtils.clamp(endHour, 0, 24);
            int startMinuteClamp = MathUtils.clamp(startMinute, 0, 59);
            int endMinuteClamp = MathUtils.clamp(endMinute, 0, 59);
            this.startHour = startHourClamp;
            this.startMinute = startMinuteClamp;
            this.endHour = endHourClamp;
            this.endMinute = endMinuteClamp;
            // Labels show the exact clamped minute, while the minute wheel shows it rounded down
            // to five; minute 37 prints 00:37 on the label but sits at 35 on the wheel.
            showTime(this.startView, startHourClamp, startMinuteClamp);
            showTime(this.endView, endHourClamp, endMinuteClamp);
            int hour = 0;
            int minute = 0;
            if (this.activeView == this.startView) {
                hour = hourToIndex(startHourClamp);
                minute = minuteToIndex(startMinuteClamp);
            } else if (this.activeView == this.endView) {
                hour = hourToIndex(endHourClamp);
                minute = minuteToIndex(endMinuteClamp);
            }
            NumericWheelAdapter hourAdapter = (NumericWheelAdapter) this.hourPicker.getViewAdapter();
            NumericWheelAdapter minutesAdapter = (NumericWheelAdapter) this.minutePicker.getViewAdapter();
            // Highlight and current item get the same indices, so the styled item matches the
            // wheel's current item.
            hourAdapter.setSelectedIndex(hour);
            minutesAdapter.setSelectedIndex(minute);
            this.hourPicker.setCurrentItem(hour);
            this.minutePicker.setCurrentItem(minute);
            this.hourPicker.invalidateWheel(false);
            this.minutePicker.invalidateWheel(false);
        }
    }

    public void setTitleText(String title) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(title, this, 262718855371800L).isSupported) {
            this.titleLabel.setText(title);
        }
    }

    @Override
    public View[] getInitialViews() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262727445306394L);
            if (proxyResult.isSupported) {
                return (View[]) proxyResult.result;
            }
        }
        // A new content view is inflated without a parent on every call and is not stored.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return new View[]{inflater.inflate(R.layout.teenager_period_pick_layout, null)};
    }

    @Override
    public View getDefaultTitleView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262723150339097L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The title layout is inflated fresh on each call.
        return inflater.inflate(R.layout.simple_bottom_dialog_title_layout, null);
    }

    @Override
    public void onClick(View v) {
        // Only the two endpoint labels register this listener, and clicks from any other id are
        // ignored.
        if (v.getId() == R.id.viewStart) {
            selectEndpoint(true);
        } else if (v.getId() == R.id.viewEnd) {
            selectEndpoint(false);
        }
    }

    @Override
    public int onCreateLayout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262731740273691L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Same default layout as MinutePickDialog.
        return R.layout.base_bottom_scroll_dialog_layout;
    }
}
