/*
 * Holds the texts and counters for a reward-ad dialog: strengthen counts, a tip countdown, title
 * and content, three pairs of button labels, a parallel set of no-count texts, reward and
 * has-count texts, and two tip-type suffixes. Every setter and most getters first check
 * SwordSwitches.switches4; when it is non-null they call SwordProxy with a per-method numeric key,
 * and a supported result either becomes the getter's return value or makes the setter return
 * before writing. Only when no proxy handles the call does the plain field access run, and
 * toString prints all twenty fields straight from storage.
 */
package app.freemode2;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RewardAdObleVelAllConfigInfo {
    /**
     * Starts at 1, so a fresh instance reports one strengthen before any setter runs;
     * setStrengthenCount stores any int, including zero or negatives.
     */
    private int strengthenCount = 1;

    /**
     * Also starts at 1; nothing in this class checks that strengthenCount stays at or below this
     * value.
     */
    private int strengthenMaxCount = 1;

    /**
     * Defaults to 5 until setTipCountDownTime stores another value.
     */
    private int tipCountDownTime = 5;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * The button labels form three pairs, unsuffixed, 1 and 2, each pairing an obleVel label with
     * a vip label; every one is stored separately and stays null until its own setter runs.
     */
    private String obleVelBtn;

    private String vipBtn;

    private String obleVelBtn1;

    private String vipBtn1;

    private String obleVelBtn2;

    private String vipBtn2;

    /**
     * The noCount strings mirror title, content and the unsuffixed button pair; nothing in this
     * class chooses between the two sets, so the caller decides which to show.
     */
    private String noCountTitle;

    private String noCountContent;

    private String noCountObleVelBtn;

    private String noCountVipBtn;

    /**
     * rewardTipText, hasCountText and hasCountNormalText are plain strings with a getter and
     * setter each; each stays null until set.
     */
    private String rewardTipText;

    private String hasCountText;

    private String hasCountNormalText;

    /**
     * The two suffixes are independent strings, and setting one leaves the other untouched.
     */
    private String tipTypeSuffix;

    private String tipTypeSuffix2;

    public void setTipTypeSuffix2(String tipTypeSuffix2) {
        // With a proxy installed and reporting the call supported, the method returns here and the
        // field keeps its previous value; every setter in this class follows this pattern.
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(tipTypeSuffix2, this, 385271452485670L).isSupported) {
                return;
            }
        }
        // Reached only when no proxy is installed or the proxy did not report the call supported.
        this.tipTypeSuffix2 = tipTypeSuffix2;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(title, this, 385134013530150L).isSupported) {
                return;
            }
        }
        this.title = title;
    }

    public void setVipBtn(String vipBtn) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(vipBtn, this, 385159783334436L).isSupported) {
                return;
            }
        }
        this.vipBtn = vipBtn;
    }

    public void setVipBtn1(String vipBtn1) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(vipBtn1, this, 385245682681888L).isSupported) {
                return;
            }
        }
        this.vipBtn1 = vipBtn1;
    }

    public void setVipBtn2(String vipBtn2) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(vipBtn2, this, 385262862551076L).isSupported) {
                return;
            }
        }
        this.vipBtn2 = vipBtn2;
    }

    public String getObleVelBtn1() {
        if (SwordSwitches.switches4 != null) {
            // A supported proxy result is cast to String and returned in place of the field, so a
            // result of another type throws ClassCastException.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385232797779493L);
            if (proxyResult.isSupported) {
                // The proxy's result replaces the field only for this call; the stored obleVelBtn1
                // is not changed.
                return (String) proxyResult.result;
            }
        }
        return this.obleVelBtn1;
    }

    public String getObleVelBtn2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385249977649185L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.obleVelBtn2;
    }

    public String getHasCountNormalText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385224207844899L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.hasCountNormalText;
    }

    public String getHasCountText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385215617910305L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.hasCountText;
    }

    public String getRewardTipText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385103948758567L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.rewardTipText;
    }

    public int getStrengthenCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385112538693665L);
            if (proxyResult.isSupported) {
                // The proxy result is unboxed from Integer, so a supported result carrying null
                // throws NullPointerException.
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Without a proxy answer this is 1 on a fresh instance.
        return this.strengthenCount;
    }

    public int getStrengthenMaxCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385121128628259L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Without a proxy answer this is 1 unless setStrengthenMaxCount stored another value.
        return this.strengthenMaxCount;
    }

    public int getTipCountDownTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385198438040613L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Example: a fresh instance returns 5; after setTipCountDownTime(10) it returns 10, unless
        // that setter's proxy call was reported supported and skipped the write.
        return this.tipCountDownTime;
    }

    /** The tip type suffix FreeModeTipDialog matches against the user's id digit. */
    public String getTipTypeSuffix() {
        // Reads the field directly and returns null until setTipTypeSuffix stores a value.
        return this.tipTypeSuffix;
    }

    /**
     * tipTypeSuffix2 can be read back here too.
     */
    public String getTipTypeSuffix2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385267157518373L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns null until setTipTypeSuffix2 stores a value.
        return this.tipTypeSuffix2;
    }

    public String getVipBtn1() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385241387714087L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.vipBtn1;
    }

    public String getVipBtn2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385258567583779L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.vipBtn2;
    }

    /**
     * The content text (one %d for minutes, checked by isValidIntFormat, default "开会员或看视频继续免费听歌%d分钟"):
     * StrenDialogPlayAdVideoManager formats it for the repeat-reward dialog; nothing else reads it.
     */
    public String getRepeatDialogContent() {
        // Returns whatever setContent last stored, or null if it never ran; no format is checked
        // here.
        return this.content;
    }

    public void setContent(String content) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(content, this, 385142603465248L).isSupported) {
                return;
            }
        }
        this.content = content;
    }

    public void setObleVelBtn(String obleVelBtn) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(obleVelBtn, this, 385151193399842L).isSupported) {
                return;
            }
        }
        this.obleVelBtn = obleVelBtn;
    }

    public void setObleVelBtn1(String obleVelBtn1) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(obleVelBtn1, this, 385237092746790L).isSupported) {
                return;
            }
        }
        this.obleVelBtn1 = obleVelBtn1;
    }

    public void setObleVelBtn2(String obleVelBtn2) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(obleVelBtn2, this, 385254272616482L).isSupported) {
                return;
            }
        }
        this.obleVelBtn2 = obleVelBtn2;
    }

    public void setHasCountNormalText(String hasCountNormalText) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(hasCountNormalText, this, 385228502812196L).isSupported) {
                return;
            }
        }
        this.hasCountNormalText = hasCountNormalText;
    }

    public void setHasCountText(String hasCountText) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(hasCountText, this, 385219912877602L).isSupported) {
                return;
            }
        }
        this.hasCountText = hasCountText;
    }

    public void setNoCountContent(String noCountContent) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(noCountContent, this, 385176963204128L).isSupported) {
                return;
            }
        }
        this.noCountContent = noCountContent;
    }

    public void setNoCountObleVelBtn(String noCountObleVelBtn) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(noCountObleVelBtn, this, 385185553138722L).isSupported) {
                return;
            }
        }
        this.noCountObleVelBtn = noCountObleVelBtn;
    }

    public void setNoCountTitle(String noCountTitle) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(noCountTitle, this, 385168373269030L).isSupported) {
                return;
            }
        }
        this.noCountTitle = noCountTitle;
    }

    public void setNoCountVipBtn(String noCountVipBtn) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(noCountVipBtn, this, 385194143073316L).isSupported) {
                return;
            }
        }
        this.noCountVipBtn = noCountVipBtn;
    }

    public void setRewardTipText(String rewardTipText) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(rewardTipText, this, 385108243726368L).isSupported) {
                return;
            }
        }
        this.rewardTipText = rewardTipText;
    }

    public void setStrengthenCount(int strengthenCount) {
        if (SwordSwitches.switches4 != null) {
            // The int is autoboxed to pass through proxy1Arg.
            if (SwordProxy.proxy1Arg(strengthenCount, this, 385116833660962L).isSupported) {
                return;
            }
        }
        this.strengthenCount = strengthenCount;
    }

    public void setStrengthenMaxCount(int strengthenMaxCount) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(strengthenMaxCount, this, 385125423595556L).isSupported) {
                return;
            }
        }
        // Stored as given; it is not compared with strengthenCount.
        this.strengthenMaxCount = strengthenMaxCount;
    }

    /**
     * The 0 to 30 range is an androidx lint annotation and is not checked at run time; a call with
     * 45 stores 45.
     */
    public void setTipCountDownTime(@IntRange(from = 0, to = 30) int time) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(time, this, 385202733007910L).isSupported) {
                return;
            }
        }
        // Negative values are stored unchanged as well.
        this.tipCountDownTime = time;
    }

    public void setTipTypeSuffix(String tipTypeSuffix) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(tipTypeSuffix, this, 385211322943008L).isSupported) {
                return;
            }
        }
        this.tipTypeSuffix = tipTypeSuffix;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so an unset field prints as 'null' while an empty
        // one prints as ''.
        return "RewardAdObleVelAllConfigInfo{" +
                "strengthenCount=" + this.strengthenCount +
                ", strengthenMaxCount=" + this.strengthenMaxCount +
                ", tipCountDownTime=" + this.tipCountDownTime +
                ", title='" + this.title + '\'' +
                ", content='" + this.content + '\'' +
                ", obleVelBtn='" + this.obleVelBtn + '\'' +
                ", vipBtn='" + this.vipBtn + '\'' +
                ", obleVelBtn1='" + this.obleVelBtn1 + '\'' +
                ", vipBtn1='" + this.vipBtn1 + '\'' +
                ", obleVelBtn2='" + this.obleVelBtn2 + '\'' +
                ", vipBtn2='" + this.vipBtn2 + '\'' +
                ", noCountTitle='" + this.noCountTitle + '\'' +
                ", noCountContent='" + this.noCountContent + '\'' +
                ", noCountObleVelBtn='" + this.noCountObleVelBtn + '\'' +
                ", noCountVipBtn='" + this.noCountVipBtn + '\'' +
                ", rewardTipText='" + this.rewardTipText + '\'' +
                ", hasCountText='" + this.hasCountText + '\'' +
                ", hasCountNormalText='" + this.hasCountNormalText + '\'' +
                ", tipTypeSuffix='" + this.tipTypeSuffix + '\'' +
                ", tipTypeSuffix2='" + this.tipTypeSuffix2 + '\'' +
                '}';
    }
}
