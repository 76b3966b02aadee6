/*
 * Classifies FeePromptTextInfo objects by their integer type code, turns some of those types into
 * numeric error codes, builds a text-based key for a prompt and saves prompt state. Every method
 * first offers the call to SwordProxy. When SwordSwitches.switches4 is non-null and the returned
 * result is marked isSupported, that result is returned (or the void method just returns) and the
 * local logic below is skipped. The type checks answer false for a null argument. getErrorCode and
 * persistFeePrompt are built on top of them and on getPromptKey.
 */
package app.mideno;

import androidx.annotation.IntRange;

import app.util4.BackgroundExecutor;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import feeevent.FeePromptSavedEvent;
import app.user.CommonEnvManager;

/**
 * Holds only static methods and no state of its own; each answer comes from the argument, from the
 * getters it calls, or from the SwordProxy hook.
 */
public class FeePromptHelper {

    /**
     * True only for a non-null info whose type is 12; getErrorCode maps this type to 4004.
     */
    public static boolean isType12(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            // Each method passes a different long constant to the proxy along with its argument,
            // and these static methods pass null as the second argument where FeePromptTextInfo's
            // instance methods pass this.
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360949052325927L);
            if (result.isSupported) {
                // The cast unboxes the proxy's result, so a hook answering this method has to
                // supply a Boolean.
                return (Boolean) result.result;
            }
        }
        return texts != null && texts.getType() == 12;
    }

    /**
     * Raw-code form of the 9-or-10 check; isType9Or10 delegates here, so this method's own hook
     * also applies on that path when the outer hook does not answer.
     */
    public static boolean isCode9Or10(int code) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, null, 360961937228322L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return code == 9 || code == 10;
    }

    public static boolean isType9Or10(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360987707032608L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return texts != null && isCode9Or10(texts.getType());
    }

    public static boolean isType10(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360966232195619L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return texts != null && texts.getType() == 10;
    }

    /**
     * Checks 18, then 7, then 12: type 18 gives 4001, type 7 gives 4038, type 12 gives 4004. Any
     * other type, or a null argument, falls through to 4000, since each isType check is false for
     * null.
     */
    public static int getErrorCode(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 361120851020327L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isType18(texts)) {
            return 4001;
        } else if (isType7(texts)) {
            return 4038;
        } else if (isType12(texts)) {
            return 4004;
        }
        return 4000;
    }

    /**
     * 按钮文案与提示文案拼接后的hashCode作为key
     */
    public static int getPromptKey(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 361043541607973L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (texts != null) {
            // Java string concatenation writes a null field as the text null, and the parts are
            // joined with no separator, so button ab with prompt c gives the same key as button a
            // with prompt bc.
            String key = texts.getBtnText() + texts.getPromptText();
            return key.hashCode();
        }
        // A null info yields 0; persistFeePrompt only calls this for a non-null type-7 info, so it
        // never gets this branch.
        return 0;
    }

    public static boolean isType22(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 361138030890019L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return texts != null && texts.getType() == 22;
    }

    public static boolean isType6(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360953347293728L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return texts != null && texts.getType() == 6;
    }

    public static boolean isType7(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360944757358630L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return texts != null && texts.getType() == 7;
    }

    /**
     * Reads getType twice, so a hook on FeePromptTextInfo.getType is consulted once for each
     * comparison.
     */
    public static boolean isType19Or20(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360979117097510L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (texts == null) {
            return false;
        }
        return texts.getType() == 19 || texts.getType() == 20;
    }

    /**
     * Raw-code form used by isType4Or5, with its own hook in the same way as isCode9Or10.
     */
    public static boolean isCode4Or5(int code) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, null, 360957642261025L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return code == 4 || code == 5;
    }

    public static boolean isType4Or5(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360931872456739L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return texts != null && isCode4Or5(texts.getType());
    }

    /**
     * The IntRange annotation starts at Integer.MIN_VALUE with no upper bound, so it places no
     * limit on the code.
     */
    public static boolean isCode15(@IntRange(from = Integer.MIN_VALUE) int code) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, null, 360940462391333L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return code == 15;
    }

    public static boolean isType15(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360936167424036L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return texts != null && isCode15(texts.getType());
    }

    /**
     * Saves state only for types 1 and 7, handing the work to BackgroundExecutor.execute rather
     * than doing it in the caller's code path.
     */
    public static void persistFeePrompt(FeePromptTextInfo texts) {
        // Unlike the value-returning methods, a supported hook result here just ends the call, so
        // nothing is scheduled or saved.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(texts, null, 360918987554848L).isSupported)
            return;
        if (texts != null && (texts.getType() == 1 || texts.getType() == 7)) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The type is read again inside the runnable when it runs, rather than reusing
                    // the value checked before scheduling.
                    if (texts.getType() == 1) {
                        // Type 1 stores the current environment key joined with its suffix from
                        // CommonEnvManager, not anything taken from the prompt's text.
                        SettingPrefs.getInstance().setEnvPromptKey(CommonEnvManager.getEnvKey() + CommonEnvManager.getEnvSuffix());
                    } else if (texts.getType() == 7) {
                        // Type 7 stores the getPromptKey hash of the button and prompt text.
                        SettingPrefs.getInstance().setPromptKey(getPromptKey(texts));
                    }
                    // Posted after whichever branch ran, and also when neither matched on the
                    // second read of the type.
                    EventBus.getDefault().post(new FeePromptSavedEvent());
                }
            });
        }
    }

    public static boolean isType13(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360992001999905L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return texts != null && texts.getType() == 13;
    }

    /**
     * getErrorCode tests this type before the others and maps it to 4001.
     */
    public static boolean isType18(FeePromptTextInfo texts) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(texts, null, 360996296967202L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return texts != null && texts.getType() == 18;
    }


}
