/*
 * Takes a snapshot of the edit session held by SyveNorSessionManager so it can later be compared
 * with the live session or written back into it. save clones each material item into a new list
 * and records the cover path, cover start time and resolution. hasChanged checks the live session
 * against that snapshot, and restore pushes the snapshot back into the session. save has to run
 * first: until then the lists and cover path are null and the cover time is zero, so the other two
 * methods work from empty values.
 */
package syvenor.backup;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.utils.VideoEditUtils;

import app.constants2.EditConstants;
import com.zaltatro.common.utils.CollectionUtils;

import java.util.ArrayList;

public class EditBackup {

  private long coverStartTime;
  private int[] resolution;
  private String videoCoverPath;
  private ArrayList<MaterialEditPlayerItem> materialList;
  private ArrayList<MaterialEditPlayerItem> originalMaterialList;

  /**
   * save backup
   */
  public void save() {
    // Starts empty, so a null or empty session list still leaves the snapshot with an empty list
    // rather than null.
    ArrayList<MaterialEditPlayerItem> clonedList = new ArrayList<>();
    materialList = SyveNorSessionManager.getInstance().getMaterialList();

    if (!CollectionUtils.isEmpty(materialList)) {
      for (MaterialEditPlayerItem materialEditPlayerItem : materialList) {
        // Each item is cloned so that later edits to the session's items do not change the
        // snapshot.
        MaterialEditPlayerItem backupMaterialItem = materialEditPlayerItem.clone();
        clonedList.add(backupMaterialItem);

        if (DebugLog.anyLogEnabled) {
          DebugLog.logDebugPair(EditConstants.TAG, "materialEditPlayerItem:" + materialEditPlayerItem.getPath());
        }
      }
    }
    materialList = clonedList;
    // Both fields now refer to the same cloned list, so the snapshot's original list is always
    // equal to its material list.
    originalMaterialList = clonedList;
    videoCoverPath = SyveNorSessionManager.getInstance().getVideoCoverPath();
    coverStartTime = SyveNorSessionManager.getInstance().getCoverStartTime();
    resolution = SyveNorSessionManager.getInstance().getResolution();
  }

  public boolean hasChanged() {
    // These locals shadow the fields of the same names; the fields are reached through this.
    ArrayList<MaterialEditPlayerItem> curMaterialList = SyveNorSessionManager.getInstance().getMaterialList();
    ArrayList<MaterialEditPlayerItem> originalMaterialList = SyveNorSessionManager.getInstance().getOriginalMaterialList();
    String videoCoverPath = SyveNorSessionManager.getInstance().getVideoCoverPath();
    long coverStartTime = SyveNorSessionManager.getInstance().getCoverStartTime();
    boolean hasChanged = false;
    // The checks short-circuit in order, so the first difference found decides the result. A null
    // snapshot list skips its check.
    if (this.materialList != null && !this.materialList.equals(curMaterialList)) {
      hasChanged = true;
    } else if (this.originalMaterialList != null && !this.originalMaterialList.equals(originalMaterialList)) {
      hasChanged = true;
    } else if (videoCoverPath != null && !videoCoverPath.equals(this.videoCoverPath)) {
      hasChanged = true;
    }  else if (coverStartTime != this.coverStartTime) {
      hasChanged = true;
    }
    return hasChanged;
  }

  public void restore() {
    // The source info list is rebuilt only from a non-empty snapshot; otherwise the session's
    // existing source list is left as it is.
    if (!CollectionUtils.isEmpty(this.materialList)) {
      SyveNorSessionManager.getInstance().setSourceInfoList(VideoEditUtils.transformMaterialToSourceList(this.materialList));
    }
    // This runs even when the snapshot list is null or empty, so the session list is overwritten
    // in every case.
    SyveNorSessionManager.getInstance().setMaterialList(this.materialList);
    SyveNorSessionManager.getInstance().setOriginalMaterialList(this.originalMaterialList);
    SyveNorSessionManager.getInstance().setCoverStartTime(this.coverStartTime);
    SyveNorSessionManager.getInstance().setResolution(this.resolution);
    SyveNorSessionManager.getInstance().setVideoCoverPath(this.videoCoverPath);
  }

}
