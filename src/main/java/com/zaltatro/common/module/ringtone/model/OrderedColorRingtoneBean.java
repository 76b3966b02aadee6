/*
 * Holds one entry of an ordered ringtone list: singer and tone names with their letter forms, tone
 * ID, a default flag, local file path, price, validity, type and preview address. It extends
 * RingtoneBeanCode and implements Serializable, so an instance and its non-transient fields can be
 * written with Java serialization. The class has no logic beyond accessors. Each getter returns
 * its field and each setter stores its argument unchanged, with no checks, but only after a
 * SwordProxy guard: when SwordSwitches.switches5 is set and the proxy reports the call as
 * supported, the proxy's result is used and the field is neither read nor written.
 */
package com.zaltatro.common.module.ringtone.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/***
 * 《我的订购彩铃列表》 item 的Bean
 */
public class OrderedColorRingtoneBean extends RingtoneBeanCode implements Serializable {


    /**
     * A fixed version ID keeps streams written by this class readable after compatible edits.
     * Changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 6739397400561452036L;

    private String singerName;	// 歌手名

    private String singerNameLetter;	//歌手名的拼音

    private String toneName;	//彩铃名

    private String toneNameLetter;	//彩铃名首字母

    private String toneID;	// 彩铃ID

    /**
     * A plain int with no range check; whatever value the setter receives is kept, and no meaning
     * is assigned to particular numbers in this class.
     */
    private int isDefaultColorRingtone;//当前彩铃是否是默认彩铃

    //彩铃文件的本地路径
    private String FilelocalPath;

    /**
     * Price, remaining validity, type and preview address are all kept as raw text. Nothing here
     * parses or checks them, so number or date handling falls to the code that reads them.
     */
    private String price;					// 彩铃价格
    private String toneValidDay;			// 彩铃剩余有效期
    private String toneType;			//彩铃类型
    private String tonePreListenAddress;	// 彩铃试听地址

    /**
     * Reads the field FilelocalPath. Its capitalised name differs from the accessor pair, so code
     * that finds the field by name must use that exact spelling.
     */
    public String getFilelocalPath() {
        if (SwordSwitches.switches5 != null) {
            // With the switch set, SwordProxy receives this object and a fixed constant; a
            // supported result is cast to String and returned in place of the field.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414657617627176L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.FilelocalPath;
    }

    public int getIsDefaultColorRingtone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414649027692078L);
            if (proxyResult.isSupported) {
                // A supported proxy result is unboxed from Integer; otherwise the stored int is
                // returned.
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.isDefaultColorRingtone;
    }

    public String getPrice() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414631847822890L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.price;
    }

    public String getSingerName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414571718279724L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.singerName;
    }

    public String getSingerNameLetter() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414580308214318L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.singerNameLetter;
    }

    public String getToneID() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414588898149416L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.toneID;
    }

    public String getToneName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414597488084010L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.toneName;
    }

    public String getToneNameLetter() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414606078018604L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.toneNameLetter;
    }

    public String getTonePreListenAddress() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414640437757484L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.tonePreListenAddress;
    }

    public String getToneType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414614667953198L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.toneType;
    }

    public String getToneValidDay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414623257888296L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.toneValidDay;
    }

    /**
     * Stores the path as given, null included; no check is made that a file exists there.
     */
    public void setFilelocalPath(String filelocalPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filelocalPath, this, 414661912594473L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.FilelocalPath = filelocalPath;
    }

    /**
     * Any int is accepted and stored as the default flag; the proxy path can skip the store
     * entirely.
     */
    public void setIsDefaultColorRingtone(int isDefaultColorRingtone) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(isDefaultColorRingtone, this, 414653322659375L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.isDefaultColorRingtone = isDefaultColorRingtone;
    }

    /**
     * A supported proxy result returns at once, so the price field keeps its previous value.
     */
    public void setPrice(String price) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(price, this, 414636142790187L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.price = price;
    }

    public void setSingerName(String singerName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(singerName, this, 414576013247021L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.singerName = singerName;
    }

    public void setSingerNameLetter(String singerNameLetter) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(singerNameLetter, this, 414584603181615L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.singerNameLetter = singerNameLetter;
    }

    /**
     * The ID is stored as passed; empty or null IDs are not rejected.
     */
    public void setToneID(String toneID) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(toneID, this, 414593193116713L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.toneID = toneID;
    }

    public void setToneName(String toneName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(toneName, this, 414601783051307L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.toneName = toneName;
    }

    /**
     * The letter form is stored separately from the tone name; setting one never updates the
     * other.
     */
    public void setToneNameLetter(String toneNameLetter) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(toneNameLetter, this, 414610372985901L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.toneNameLetter = toneNameLetter;
    }

    /**
     * The preview address is stored as text without any format check.
     */
    public void setTonePreListenAddress(String tonePreListenAddress) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tonePreListenAddress, this, 414644732724781L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.tonePreListenAddress = tonePreListenAddress;
    }

    public void setToneType(String toneType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(toneType, this, 414618962920495L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.toneType = toneType;
    }

    /**
     * The remaining validity is kept as a string exactly as supplied, with no conversion to a
     * number of days.
     */
    public void setToneValidDay(String toneValidDay) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(toneValidDay, this, 414627552855593L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Like every setter here, this assignment is reached only when the proxy is off or reports
        // the call as not supported.
        this.toneValidDay = toneValidDay;
    }

}
