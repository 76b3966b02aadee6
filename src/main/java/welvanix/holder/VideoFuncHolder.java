/*
 * Wraps one VideoFuncEntity in a public field set by the constructor.
 */
package welvanix.holder;

import com.zaltatro.welvanix.syvenor.entity.VideoFuncEntity;

public class VideoFuncHolder {
    public VideoFuncEntity entity;

    public VideoFuncHolder(VideoFuncEntity entity) {
        this.entity = entity;
    }
}
