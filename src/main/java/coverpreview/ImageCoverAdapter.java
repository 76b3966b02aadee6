package coverpreview;

import android.content.Context;

import com.zaltatro.publish.cover.CoverEntity;
import com.zaltatro.publish.cover.IUploadCoverAdapter;
import com.zaltatro.publish.cover.adapter.UploadCoverAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;

import java.util.List;

/**
 * The cover frame list without a video template: each entry's thumbnail is a frame extracted
 * from its material (UploadCoverAdapter), behind the face the cover page uses. Like the video
 * model adapter, release pauses frame loading and clearData resumes it.
 */
public class ImageCoverAdapter extends UploadCoverAdapter implements IUploadCoverAdapter {

    public ImageCoverAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItemSelected(CoverEntity entity, boolean back) {
        setEntrySelected(entity, back);
    }

    /** The frame paths are not needed: frames are extracted from each entry's own path. */
    @Override
    public void setData(List<CoverEntity> list, String[] paths) {
        setData(list);
    }

    @Override
    public BaseRecyclerAdapter2 getAdapterDelegate() {
        return this;
    }

    @Override
    public void release() {
        pauseLoading();
    }

    @Override
    public void clearData() {
        resumeLoading();
    }
}
