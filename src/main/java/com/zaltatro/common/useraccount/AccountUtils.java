/*
 * Static helpers for account screens: validating and masking phone numbers and emails, tracking
 * hooks, and opening the account page through AccountBindHelper. Each helper first lets SwordProxy
 * answer and returns its result when the proxy reports support; otherwise the local logic runs.
 * The validators compile their regex on every call.
 */
package com.zaltatro.common.useraccount;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils {

    /**
     * Accepts exactly 11 digits starting with 13, 14, 15, 17, 18 or 19: 13912345678 passes, while
     * 16912345678 and 1391234567 fail. Null returns false.
     */
    public static boolean isValidPhone(String phone) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(phone, null, 441539818333227L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (phone == null) {
            return false;
        }

        boolean isValid = false;
        String regex = "^((13|14|15|17|18|19)\\d{9})$";
        CharSequence inputStr = phone;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputStr);

        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    public static void trackAccountEvent(Context context, String category, String action, boolean result, String deviceName){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(context, category, action, result, deviceName, null, 441548408267821L).isSupported) {
            return;
        }
    }

    public static void trackLoginEvent(Context context, Bundle track){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, track, null, 441552703235118L).isSupported) {
            return;
        }
    }

    public static void trackRegisterEvent(Context context, Bundle track){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, track, null, 441544113300524L).isSupported) {
            return;
        }
    }

    public static String maskEmail(String email) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(email, null, 441526933431336L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            String suffix;
            // Only the first two pieces are used, so anything after a second '@' is dropped. split
            // removes trailing empty pieces, so abc@ gives one piece and an empty suffix.
            String[] emails = email.split("@");
            String name = "";
            if (emails != null) {
                if (emails.length > 0) {
                    if (!TextUtils.isEmpty(emails[0])) {
                        name = emails[0];
                        if (name.length() > 3) {
                            // Keeps the last three characters, e.g. abcdef gives def.
                            name = name.substring(emails[0].length() - 3);
                        }
                    }
                }
                if (emails.length > 1) {
                    suffix = emails[1];
                    if (!TextUtils.isEmpty(suffix)) {
                        suffix = emails[1];
                    } else {
                        suffix = "";
                    }
                } else {
                    suffix = "";
                }
            } else {
                suffix = "";
            }
            email = "********" + name + "@" + suffix;
        }
        return email;
    }

    /**
     * Masks only 11-character strings, keeping the first three and last three characters:
     * 13812345678 becomes 138*****678. Other lengths, empty and null are returned unchanged.
     */
    public static String maskPhone(String phone) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(phone, null, 441522638463535L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            phone = phone.substring(0, 3) + "*****" + phone.substring(8, 11);
        }
        return phone;
    }

    /**
     * Needs a non-null string, because matching null throws. The whole string must match and the
     * domain needs a dot part, so a.b@c-d.com passes and a@b fails.
     */
    public static boolean isValidEmail(String email){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(email, null, 441531228398633L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        String regEx = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(email);
        boolean rs = matcher.matches();

        return rs;
    }



    /**
     * Opens the account management page (the login feature's account page; it asks for login
     * first when logged out), with args handed to the page. Nothing when there is no activity.
     */
    public static void openAccountPage(FragmentActivity activity, Bundle args) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The activity is used only for the guard; args go to the shared AccountBindHelper
        // instance.
        AccountBindHelper.INSTANCE.startThirdAccountBindFragment(args);
    }
}
