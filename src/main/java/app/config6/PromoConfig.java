/*
 * Holds the text, button labels and counters of one promotion entry. Each getter and setter first
 * checks SwordSwitches.switches5. When it is non-null, the call is offered to SwordProxy together
 * with this object and the method's own long constant. If the proxy reports isSupported, its
 * result is returned or the assignment is skipped. Otherwise the field is read or written
 * directly. toString prints every field except paramMap.
 */
package app.config6;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class PromoConfig {
    private String text;
    private String btn;
    private String updateBtn;
    private int period;
    private int exposureTime;
    private int exposureCount;
    private int clickCount;
    private int configType;
    private int specSourceId;
    private int iconType;
    /**
     * Starts as an empty map, so a new instance never holds null here.
     */
    private HashMap<String, String> paramMap = new HashMap<>();

    public String getBtn() {
        if (SwordSwitches.switches5 != null) {
            // A supported result replaces the field value and is cast to String, so the proxy must
            // return a String or null for this constant.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436884073714735L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reached when the switch holder is null or the proxy declines the call; the value is null
        // until setBtn runs.
        return btn;
    }

    public String getText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436875483780141L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return text;
    }

    public String getUpdateBtn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436935613323307L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return updateBtn;
    }

    public void setText(String text) {
        // The && short-circuits, so proxy1Arg runs only when switches5 is non-null. A supported
        // result means the field keeps its previous value.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, this, 436879778747438L).isSupported) {
            return;
        }
        this.text = text;
    }

    public void setBtn(String btn) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(btn, this, 436888368682536L).isSupported) {
            return;
        }
        this.btn = btn;
    }

    public void setUpdateBtn(String updateBtn) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(updateBtn, this, 436939908290604L).isSupported) {
            return;
        }
        this.updateBtn = updateBtn;
    }

    /**
     * Stores the value as given. IntRange is only a lint hint, so no range check happens at
     * runtime.
     */
    public void setPeriod(@IntRange(from = Long.MIN_VALUE) int period) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(period, this, 436896958617130L).isSupported) {
            return;
        }
        this.period = period;
    }

    public void setExposureTime(@IntRange(from = Integer.MIN_VALUE) int exposureTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(exposureTime, this, 436905548551724L).isSupported) {
            return;
        }
        this.exposureTime = exposureTime;
    }

    public void setExposureCount(@IntRange(from = Integer.MIN_VALUE) int exposureCount) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(exposureCount, this, 436914138486318L).isSupported) {
            return;
        }
        this.exposureCount = exposureCount;
    }

    /**
     * Same gate as the other setters; a supported proxy call leaves clickCount at its old value,
     * which is 0 on a new instance.
     */
    public void setClickCount(@IntRange(from = Integer.MIN_VALUE) int clickCount) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(clickCount, this, 436922728421416L).isSupported) {
            return;
        }
        this.clickCount = clickCount;
    }

    @Override
    public String toString() {
        // The prefix printed is ConfigBean, so search logs for that label. Strings are wrapped in
        // quotes, so a null text prints text='null' and an empty one prints text=''.
        return "ConfigBean{" +
                "text='" + text + '\'' +
                ", btn='" + btn + '\'' +
                ", updateBtn='" + updateBtn + '\'' +
                ", period=" + period +
                ", exposureTime=" + exposureTime +
                ", exposureCount=" + exposureCount +
                ", clickCount=" + clickCount +
                ", configType=" + configType +
                ", specSourceId=" + specSourceId +
                ", iconType=" + iconType +
                '}';
    }
}
