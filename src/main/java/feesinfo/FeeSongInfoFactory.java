package feesinfo;

import com.zaltatro.framework.valrenix.feesmgr.entity.FeesResource;

/**
 * Builds the FeesResource that the player's fee-song error broadcast carries for the song that
 * failed: hash, fee album id, name and mix id. Its free flag stays false (not known to be free).
 */
public class FeeSongInfoFactory {

    /** isAudiobook: the song is a long-audio track, whose albumId is its fee album id. */
    public static FeesResource create(String hash, String albumId, String name, long mixId, boolean isAudiobook) {
        FeesResource resource = new FeesResource();
        resource.setHash(hash);
        resource.setAlbumId(albumId);
        resource.setName(name);
        resource.setMixId(mixId);
        return resource;
    }
}
