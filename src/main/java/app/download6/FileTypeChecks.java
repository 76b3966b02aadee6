/*
 * Classifies FileHolder type values, treating them as bit flags for the flagged and resource
 * checks and as exact values for isMvType. Each check first defers to SwordProxy when
 * SwordSwitches.switches5 is non-null and the proxy reports isSupported.
 */
package app.download6;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.GlobalEnv;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileTypeChecks
{
    public static boolean isDownloadFlagged(@IntRange(from = 0L) int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 497382983947821L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Combines the download, MV download and KTV bits into one mask, and a type that shares
        // any bit with it counts as download-flagged. The @IntRange bound is only a lint hint and
        // is not checked at run time.
        int downloadFlag = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()
                | FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType()
                | FileHolderType.FILE_HOLDER_TYPE_KTV.getType();

        return (type & downloadFlag) > 0;
    }

    public static boolean isMvFlagged(@IntRange(from = 0L) int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 497378688980524L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        return ((type & (FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType()
                | FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType()
                | FileHolderType.FILE_HOLDER_TYPE_MV_LOCAL.getType())) > 0);
    }

    public static boolean isMvType(@IntRange(from = 0L) int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 497374394013227L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Unlike isMvFlagged, this needs an exact match, so a value combining two MV bits passes
        // isMvFlagged but fails here.
        return type == FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType() || type == FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType() || type == FileHolderType.FILE_HOLDER_TYPE_MV_LOCAL.getType();
    }

    public static boolean isResourceMatch(String qname, String name, @IntRange(from = 0L) int type)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy3Arg(qname, name, type, null, 497387278915118L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // The resource bit is tested first and the && short-circuits, so name is compared with
        // GlobalEnv.S3 (ignoring case) only for resource types.
        return (FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType() & type) > 0 && GlobalEnv.S3.equalsIgnoreCase(name);
    }
}
