/*
 * Nameplate display model implementing INameplateDataInterface, holding URLs, texts, size,
 * ordering and state flags for one nameplate. Every getter and setter first checks
 * SwordSwitches.switches1. When that is non-null, it passes this object, any argument and a fixed
 * per-method id to SwordProxy, and a result marked isSupported replaces the normal body by
 * returning its value or skipping the store. Without a supported result, setters write and getters
 * read the private field directly. The four interface getters are the only readers shown for
 * dataUrl, loversPic, type and dynamicData.
 */
package account;

import androidx.annotation.IntRange;

import com.zaltatro.common.useraccount.entity.INameplateDataInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NameplateData implements INameplateDataInterface {
    private String dataUrl;
    private String color;
    private int width;
    private long timestamp;
    private int rank;
    private String iconUrl;
    private boolean visible;
    private String loversPic;
    private int sortIndex;
    private String title;
    private String subtitle;
    private String badgeText;
    private int height;
    private boolean locked;
    private boolean selected;
    private String dynamicData;
    private int type;
    private String borderUrl;

    {
        rank = -1;
        visible = false;
        selected = false;
        locked = false;
    }

    /**
     * Empty constructor; all initial state comes from field defaults and the initializer above. A
     * new object therefore has null strings, zero sizes, sort index and type, and rank -1.
     */
    public NameplateData() {

    }

    /**
     * Setters store the argument only when no hook claims the call; if the proxy result reports
     * isSupported, the method returns early and the field is left unchanged.
     */
    public void setBadgeText(String badgeText) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(badgeText, this, 28905130332681L).isSupported) {
            return;
        }
        this.badgeText = badgeText;
    }

    public void setSortIndex(int sortIndex) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(sortIndex, this, 28922310201869L).isSupported) {
            return;
        }
        this.sortIndex = sortIndex;
    }

    /**
     * Getters return the hook's result, unboxed to the declared type, when the proxy reports
     * isSupported; a timestamp hook must therefore yield a Long.
     */
    public long getTimestamp() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28866475626504L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return timestamp;
    }

    /**
     * Returns -1 for a nameplate whose rank was never set, because of the instance initializer.
     */
    public int getRank() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28943785038858L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rank;
    }

    /**
     * selected, locked and visible all start false, so these three getters return false until
     * their setters run.
     */
    public boolean isSelected() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28814936017932L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return selected;
    }

    public boolean isLocked() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28823525952526L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return locked;
    }

    public boolean isVisible() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28935195104264L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return visible;
    }

    public void setSelected(boolean selected) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(selected, this, 28819230985229L).isSupported) {
            return;
        }
        this.selected = selected;
    }

    public void setLocked(boolean locked) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(locked, this, 28827820919823L).isSupported) {
            return;
        }
        this.locked = locked;
    }

    public void setVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 28939490071561L).isSupported) {
            return;
        }
        this.visible = visible;
    }

    /**
     * Each accessor passes its own id, so the getter and setter of one field are distinct hook
     * points; the long argument is boxed for the proxy call.
     */
    public void setTimestamp(long timestamp) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(timestamp, this, 28870770593801L).isSupported) {
            return;
        }
        this.timestamp = timestamp;
    }

    /**
     * Stores its argument into loversPic, which is read back through getNameplateDataLoversPic.
     */
    public void setLoversPic(String loverPic) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loverPic, this, 28862180658703L).isSupported) {
            return;
        }
        this.loversPic = loverPic;
    }

    /**
     * The argument, named borderColor, is stored in borderUrl.
     */
    public void setBorderUrl(String borderColor) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(borderColor, this, 28965259875343L).isSupported) {
            return;
        }
        this.borderUrl = borderColor;
    }

    public void setRank(@IntRange(from = Integer.MIN_VALUE) int rank) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(rank, this, 28948080006155L).isSupported) {
            return;
        }
        this.rank = rank;
    }

    public void setColor(String color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 28956669940749L).isSupported) {
            return;
        }
        this.color = color;
    }

    /**
     * dynamicData is read back only through getNameplateDynamicDataV1.
     */
    public void setDynamicData(String dynamicData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dynamicData, this, 28853590724109L).isSupported) {
            return;
        }
        this.dynamicData = dynamicData;
    }

    /**
     * As with setRank, the annotation places no runtime limit; the stored value is returned by
     * getNameplateDataType.
     */
    public void setType(@IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 28836410854921L).isSupported) {
            return;
        }
        this.type = type;
    }

    /**
     * dataUrl is read back only through getNameplateDataUrlV1.
     */
    public void setDataUrl(String dataUrl) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dataUrl, this, 28845000789515L).isSupported) {
            return;
        }
        this.dataUrl = dataUrl;
    }

    public void setIconUrl(String iconUrl) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(iconUrl, this, 28896540397583L).isSupported) {
            return;
        }
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(title, this, 28879360528395L).isSupported) {
            return;
        }
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(subtitle, this, 28887950462989L).isSupported) {
            return;
        }
        this.subtitle = subtitle;
    }

    /**
     * Width and height are stored without validation; zero or negative values are kept as given.
     */
    public void setWidth(int width) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(width, this, 28926605169166L).isSupported) {
            return;
        }
        this.width = width;
    }

    public void setHeight(int height) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(height, this, 28913720267275L).isSupported) {
            return;
        }
        this.height = height;
    }

    /**
     * Returns 0 until setSortIndex runs, since sortIndex has no initializer.
     */
    public int getSortIndex() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28918015234572L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sortIndex;
    }

    public String getIconUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28892245430286L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return iconUrl;
    }
    /**
     * Interface getter backed by dynamicData; it returns null until setDynamicData stores a value.
     */
    @Override
    public String getNameplateDynamicDataV1() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28982439745035L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dynamicData;
    }

    /**
     * Title and subtitle are returned as stored, with no fallback for null.
     */
    public String getTitle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28875065561098L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public String getSubtitle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28883655495692L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return subtitle;
    }

    public int getWidth() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28930900136463L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return width;
    }

    public int getHeight() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28909425299978L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return height;
    }

    /**
     * Interface getter backed by loversPic, which is null until setLoversPic runs.
     */
    @Override
    public String getNameplateDataLoversPic() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28986734712332L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return loversPic;
    }

    /**
     * Interface getter backed by type; a new object reports 0.
     */
    @Override
    public int getNameplateDataType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28973849810441L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return type;
    }

    /**
     * Interface getter backed by dataUrl, which is null until setDataUrl runs.
     */
    @Override
    public String getNameplateDataUrlV1() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28978144777738L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dataUrl;
    }
}
