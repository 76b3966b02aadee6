package com.zaltatro.publish.cover;

import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;

import java.util.List;

/**
 * The cover frame list of UploadCoverEditFromVideoFragment: one adapter for the video model
 * (UploadCoverVideoModelAdapter) and one for pictures (ImageCoverAdapter), behind one face.
 */
public interface IUploadCoverAdapter {

    void setOnItemClickListener(AbsRecyclerViewAdapter.OnItemClickListener listener);

    CoverEntity getItem(int position);

    void setItemSelected(CoverEntity entity, boolean back);

    /** Cover entries with the material paths they are cut from. */
    void setData(List<CoverEntity> list, String[] paths);

    /** The RecyclerView adapter to set on the list. */
    BaseRecyclerAdapter2 getAdapterDelegate();

    void release();

    void clean();

    void clearData();
}
