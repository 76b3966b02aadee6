/*
 * Exposure tracker for clicked videos. It reports a fixed event name and uses a VideoInfo's video
 * id as the item id. Each appended custom entry is prefixed with the current position and "#"
 * before the base class adds its own part. The position from setPosition also switches the column
 * count to 2 when it equals 2. Every method first runs the SwordProxy check, and when the proxy
 * reports support, its result replaces the method body.
 */
package app.dynamic.list;

import com.zaltatro.dto.sing.event.VideoInfo;
import app.ktv.exposure.AbstractExposureTracker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 点击视频曝光
 */
public class ClickVideoExposure extends AbstractExposureTracker {
    /**
     * Starts at 0 until setPosition is called. Both appendCustom and getColumnCount read it.
     */
    private int position = 0;

    @Override
    public String getEventName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214310278257177L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ktv_click_video_exposure";
    }

    @Override
    public Integer getItemId(Object item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(item, this, 214314573224474L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Items of any other type, and null, give a null id.
        if (item instanceof VideoInfo) {
            return ((VideoInfo) item).getVideoId();
        }
        return null;
    }

    public void setPosition(int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 214318868191771L).isSupported) {
            return;
        }
        this.position = position;
    }

    @Override
    public boolean appendCustom(StringBuilder ids, int count, Object item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(ids, count, item, this, 214323163159068L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Example: with position 3, the builder gets "3#" before whatever the base class appends
        // for this item.
        ids.append(position);
        ids.append("#");
        return super.appendCustom(ids, count, item);
    }

    @Override
    public int getColumnCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214327458126365L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Position 2 forces two columns. Any other position falls back to the base class count.
        if (position == 2) {
            return 2;
        }
        return super.getColumnCount();
    }
}
