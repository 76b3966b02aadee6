/*
 * Builds FileHolder objects for download, local and audiobook files, each tagged with a
 * FileHolderType value, a display name and the given Initiator. Three shared holders are made once
 * at class load with a null initiator, and callers that need an initiator call a create method for
 * a fresh holder. Each create method first lets SwordProxy supply the holder when
 * SwordSwitches.switches5 is non-null and the proxy reports isSupported.
 */
package app.download6;

import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.player.manager.Initiator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileHolderFactory
{
    /**
     * Static fields initialize in textual order, each through its create method, so any proxy
     * result returned during class loading becomes the shared holder.
     */
    public static final FileHolder downloadHolder = createDownloadHolder(null);
    public static final FileHolder localHolder = createLocalHolder(null);
    public static final FileHolder audiobookHolder = createAudiobookHolder(null);

    public static final FileHolder createAudiobookHolder(Initiator initiator)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(initiator, null, 496897652636204L);
            if (result.isSupported)
            {
                return (FileHolder) result.result;
            }
        }
        // Reuses the download type value and changes only the display name, so checks that go by
        // type, such as FileTypeChecks.isDownloadFlagged, cannot tell an audiobook holder from a
        // plain download holder.
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), "有声读物下载");
        holder.setInitiator(initiator);
        return holder;
    }


    public static final FileHolder createDownloadHolder(Initiator initiator)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(initiator, null, 496884767734313L);
            if (result.isSupported)
            {
                return (FileHolder) result.result;
            }
        }
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getName());
        holder.setInitiator(initiator);
        return holder;
    }

    public static final FileHolder createLocalHolder(Initiator initiator)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(initiator, null, 496893357668907L);
            if (result.isSupported)
            {
                return (FileHolder) result.result;
            }
        }
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), FileHolderType.FILE_HOLDER_TYPE_LOCAL.getName());
        holder.setInitiator(initiator);
        return holder;
    }
}
