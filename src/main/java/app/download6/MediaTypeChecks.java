/*
 * Sorts integer codes into fixed sets (playable, online, cached, record, special and
 * downloadable), with the result-code groups kept in ErrorCodes. Each test except isSupportedType
 * first defers to SwordProxy when SwordSwitches.switches5 is non-null and the proxy reports
 * isSupported. Otherwise it checks membership in a hard-coded list. The sets are disjoint except
 * that record and special codes overlap, so a caller testing several predicates cannot assume the
 * first match is the only one.
 */
package app.download6;

import androidx.annotation.IntRange;

import app.user.CommonEnvManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MediaTypeChecks
{
    public static boolean isPlayableType(int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 496979257015855L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Tests membership in 18, 19, 21, 38, 120-123 and 142, and any other value, negative ones
        // included, returns false.
        switch (type)
        {
            case 18:
            case 19:
            case 21:
            case 38:
            case 142:
            case 120:
            case 121:
            case 122:
            case 123:
                return true;
            default:
                return false;
        }
    }

    public static boolean isOnlineType(int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 496983551983656L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // These are exact comparisons, and 4 is not in the set, so 1, 2, 3 and 5 do not form a
        // range.
        return type == 1 || type == 2
                || type == 3
                || type == 5
                || type == 101;
    }

    public static boolean isCachedType(int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 496974962048558L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Cached codes 104-106 sit next to record codes 103 and 108, so neighbouring values fall
        // in different sets. Check the lists, not ranges, before adding a code.
        switch (type)
        {
            case 7:
            case 12:
            case 17:
            case 115:
            case 119:
            case 104:
            case 105:
            case 106:
                return true;
            default:
                return false;
        }
    }

    public static boolean isRecordType(int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 496987846950953L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        switch (type)
        {
            case 6:
            case 22:
            case 103:
            case 108:
            case 143:
            case 111:
            case 112:
            case 113:
            case 114:
            case 127:
            case 128:
            case 129:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSpecialType(int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 496970667081261L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Every code here except 126 is also a record code, so 126 is the one special code for
        // which isRecordType returns false.
        switch (type)
        {
            case 103:
            case 126:
            case 127:
            case 128:
            case 129:
                return true;
            default:
                return false;
        }
    }

    public static boolean isDownloadableType(@IntRange(from = 0L) int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 496992141918250L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Accepts only 23, 102 and 15. The @IntRange lower bound is a lint hint, so a negative
        // value simply returns false.
        return 23 == type
                || 102 == type
                || 15 == type;
    }

    /**
     * Failure codes after which a P2P download may be retried over HTTP: every code except the
     * fee/auth denial codes of isPlayableType (18, 19, 21, 38, 120-123, 142), which wait for a
     * purchase, not a retry (DownloadJobManager accepts 120, 121 and 142 only for asset type 20).
     */
    public static boolean isSupportedType(int type)
    {
        // Skips its own proxy check and inherits isPlayableType's, so a proxy result for
        // isPlayableType is inverted here. For example, 20 is not playable, so isSupportedType(20)
        // is true, while 120 is playable, so it returns false.
        return !isPlayableType(type);
    }

    /**
     * Groups result-code tests that need no outer instance. The timeout, unavailable and denied
     * sets do not overlap, so a code falls in at most one of them.
     */
    public static class ErrorCodes
    {
        public static boolean isTimeoutCode(@IntRange(from = Integer.MIN_VALUE) int code)
        {
            if (SwordSwitches.switches5 != null)
            {
                SwordProxyResult result = SwordProxy.proxy1Arg(code, null, 497112401004078L);
                if (result.isSupported)
                {
                    return (Boolean) result.result;
                }
            }
            // Both values getTimeoutCode can return are in this set, so any code it produces tests
            // as a timeout.
            return code == 39
                    || code == 180010
                    || code == 180011;
        }

        public static int getTimeoutCode()
        {
            if (SwordSwitches.switches5 != null)
            {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 497125285906473L);
                if (result.isSupported)
                {
                    return (Integer) result.result;
                }
            }
            // Chooses 180010 when CommonEnvManager.isUnicomVipLevel() is true and 180011
            // otherwise. That state is read at each call, not cached.
            return CommonEnvManager.isUnicomVipLevel()
                    ? 180010
                    : 180011;
        }

        public static boolean isUnavailableCode(@IntRange(from = Integer.MIN_VALUE) int code)
        {
            if (SwordSwitches.switches5 != null)
            {
                SwordProxyResult result = SwordProxy.proxy1Arg(code, null, 497108106036781L);
                if (result.isSupported)
                {
                    return (Boolean) result.result;
                }
            }
            // 180006 is not in the set, so the unavailable codes are 180004, 180005 and 180007
            // only.
            return code == 180007
                    || code == 180004 ||
                    code == 180005;
        }

        public static boolean isDeniedCode(@IntRange(from = Integer.MIN_VALUE) int code)
        {
            if (SwordSwitches.switches5 != null)
            {
                SwordProxyResult result = SwordProxy.proxy1Arg(code, null, 497116695971375L);
                if (result.isSupported)
                {
                    return (Boolean) result.result;
                }
            }
            // 40 sits next to timeout code 39, and 180012 next to timeout code 180011, so adjacent
            // codes belong to different groups.
            return code == 40
                    || code == 180012;
        }
    }
}
