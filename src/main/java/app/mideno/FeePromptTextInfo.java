/*
 * Carries the text and settings of one fee prompt: prompt and button text, a type code that
 * FeePromptHelper classifies, a sub-type, a VIP product, a jump URL, and price, flag and time
 * fields. Each getter and setter first asks SwordProxy, passing this. When SwordSwitches.switches4
 * is non-null and the result is isSupported, the proxy's value is returned or the assignment is
 * skipped. toString reads the fields directly, so it bypasses that hook.
 */
package app.mideno;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.jetbrains.annotations.NotNull;

import vip.chinamobile.ChinamobileVipProduct;

public class FeePromptTextInfo {
    private ChinamobileVipProduct vipProduct;
    private String promptText;
    private String btnText;
    private String priceShow;
    private String vipBtnType;
    private String jumpUrl;

    /**
     * type and subType start at 0, which matches none of the codes FeePromptHelper tests for, so
     * an unset info falls into every default branch there.
     */
    private int type = 0;
    private int subType = 0;
    private boolean needShowVipFlag;
    private long freeTime;


    public String getBtnText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361292649714727L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // getPromptKey combines this with getPromptText to build its key.
        return btnText;
    }


    public String getJumpUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361241110106659L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return jumpUrl;
    }

    public int getSubType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361275469845539L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return subType;
    }

    public String getPromptText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361284059780133L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return promptText;
    }


    /**
     * Every isType check and persistFeePrompt in FeePromptHelper read the type through here, so a
     * hook on this getter changes all of their outcomes.
     */
    public int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361266879910945L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return type;
    }


    @NotNull
    public String getVipBtnType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361258289975847L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null field comes back as an empty string instead, which keeps the promise of the
        // NotNull annotation above.
        return vipBtnType == null ? "" : vipBtnType;
    }

    public ChinamobileVipProduct getVipProduct() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361249700041253L);
            if (result.isSupported) {
                return (ChinamobileVipProduct) result.result;
            }
        }
        return vipProduct;
    }

    public void setBtnText(String btnText) {
        // When the hook reports isSupported, the field keeps its previous value; the other two
        // setters behave the same way.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(btnText, this, 361296944682528L).isSupported) {
            return;
        }
        this.btnText = btnText;
    }

    public void setPromptText(String promptText) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(promptText, this, 361288354747430L).isSupported) {
            return;
        }
        this.promptText = promptText;
    }

    public void setVipBtnType(String vipBtnType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(vipBtnType, this, 361262584943648L).isSupported) {
            return;
        }
        this.vipBtnType = vipBtnType;
    }

    @Override
    public String toString() {
        // Prints every field except subType, using raw values, so a null vipBtnType shows as null
        // here even though its getter substitutes an empty string.
        return "FeePromptTextInfo{" +
                "vipProduct=" + vipProduct +
                ", promptText='" + promptText + '\'' +
                ", btnText='" + btnText + '\'' +
                ", priceShow='" + priceShow + '\'' +
                ", vipBtnType='" + vipBtnType + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", type=" + type +
                ", needShowVipFlag=" + needShowVipFlag +
                ", freeTime=" + freeTime +
                '}';
    }
}
