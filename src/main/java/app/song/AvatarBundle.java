package app.song;

import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;

import java.util.List;

import avatar4.AvatarAlbum;

/**
 * The answer of an avatar request: its result type (also recorded as the APM codes), a message,
 * the authors' avatar paths, the album frames, and the download request that fetched it (null for
 * answers built from local photos).
 */
public class AvatarBundle {

    public final int avatarType;
    public final String message;
    public final List<AvatarPathEntity> paths;
    public final List<AvatarAlbum> frames;
    public final DownloadRequest owner;

    public AvatarBundle(int avatarType, String message, List<AvatarPathEntity> paths, List<AvatarAlbum> frames,
                        DownloadRequest owner) {
        this.avatarType = avatarType;
        this.message = message;
        this.paths = paths;
        this.frames = frames;
        this.owner = owner;
    }
}
