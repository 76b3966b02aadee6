/*
 * Builds rings of avatar image nodes in which each ChainNode points to the next and the last
 * points back to the first, so the images can be cycled without end. buildAuthorMap wraps one
 * album poster file in a one-entry map keyed by the poster name and records its node count in
 * count. loadCircularFiles links every file listed for an alias. loadFilteredFiles first keeps
 * only the files that match the mapped files for the current mix id, unless needAll is set.
 */
package pelnono;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.avatar2.AvatarFileHelper;
import app.collection.ChainNode;
import app.collection.CircularNodeList;
import avatar.util.AvatarFileUtil;
import avatar4.AvatarAlbum;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AvatarLoader {
    /**
     * Set only by buildAuthorMap, to 0 or 1, so it reflects that method's last call; the load
     * methods leave it alone.
     */
    private int count = 0;

    /**
     * Used as the map key and the list title, e.g. album 12 gives "albumPoster12".
     */
    public static String getPosterName(int albumId) {
        return "albumPoster" + albumId;
    }

    //用专辑海报构造头像数据
    public ArrayMap<String, CircularNodeList> buildAuthorMap(AvatarAlbum avatarAlbum) {
        count = 0;
        ArrayMap<String, CircularNodeList> aliasAvatarMap = new ArrayMap<>();
        // The list object is made its own head and tail before it gets any nodes.
        CircularNodeList backupNode = new CircularNodeList();
        backupNode.setTail(backupNode);
        backupNode.setHead(backupNode);
        backupNode.setTitle(getPosterName(avatarAlbum.getAlbumId()));

        String backgroundPicPath;
        // A non-empty local path wins; otherwise the path is derived from the album name and id.
        if (!TextUtils.isEmpty(avatarAlbum.getLocalPath())) {
            backgroundPicPath = avatarAlbum.getLocalPath();
        } else {
            backgroundPicPath = AvatarFileHelper.getAvatarFilePath(avatarAlbum.getAlbumName(), avatarAlbum.getAlbumId());
        }
        ArrayList<ChainNode> chainNodeList = new ArrayList<>(1);
        // If the file is missing, the map still gets the entry, but with an empty node list and
        // count left at 0.
        if (FileUtil.isFileExist(backgroundPicPath)) {
            ChainNode nextNode = new ChainNode(backgroundPicPath);
            // A lone node points to itself, which keeps the ring shape.
            nextNode.setNext(nextNode);
            chainNodeList.add(nextNode);
        }
        backupNode.setNodes(chainNodeList);
        count += backupNode.getNodes().size();
        aliasAvatarMap.put(backupNode.getTitle(), backupNode);
        return aliasAvatarMap;
    }

    public ArrayList<ChainNode> loadCircularFiles(String aliasName) {
        ArrayList<ChainNode> allCircularNodes = new ArrayList<>();
        File[] avatarImages = AvatarFileUtil.listAvatarFiles(aliasName);
        // A null or empty listing gives an empty list rather than null.
        if (avatarImages == null || avatarImages.length == 0) {
            return allCircularNodes;
        }
        ChainNode[] nodes = new ChainNode[avatarImages.length];
        for (int i = 0; i < avatarImages.length; i++) {
            File imageFile = avatarImages[i];
            nodes[i] = new ChainNode(imageFile.getAbsolutePath());
            if (i > 0) {
                nodes[i - 1].setNext(nodes[i]);
            }
            allCircularNodes.add(nodes[i]);
        }
        if (avatarImages.length > 0) {
            // Closes the ring; with one file the node points to itself.
            nodes[avatarImages.length - 1].setNext(nodes[0]);
        }
        return allCircularNodes;
    }

    public int getCount() {
        return count;
    }

    /**
     * 加载与当前播放匹配的头像文件,并连成环
     *
     * @param aliasName directoryName
     * @return List<ChainNode>
     */
    public ArrayList<ChainNode> loadFiles(String aliasName){
        return loadFilteredFiles(aliasName,false);
    }

    /**
     * Keeps the directory files that match the mapped files for the playing song's mix id, or
     * all of them when needAll is set. Returns an empty list if the listing is null or nothing
     * passes the filter.
     */
    public ArrayList<ChainNode> loadFilteredFiles(String aliasName,boolean needAll) {
        ArrayList<ChainNode> allCircularNodes = new ArrayList<>();
        // The current mix id, as a string, selects the mapped files.
        String playDuration = String.valueOf(PlaybackServiceUtil.getCurrentMixId());
        File[] globalFiles = AvatarFileUtil.getMappedAvatarFiles(aliasName, playDuration);
        File[] nameMappedFiles = AvatarFileUtil.listAvatarFiles(aliasName);
        // Only a null alias listing returns early; globalFiles is passed on as it is, even if
        // null.
        if (nameMappedFiles == null) {
            return allCircularNodes;
        }
        List<File> fileList = new ArrayList<>();
        for (File nameMapFile : nameMappedFiles) {
            if (needAll || AvatarFileUtil.matchesAnyFileName(globalFiles, nameMapFile)) {
                fileList.add(nameMapFile);
            }
        }
        File[] avatarImages = new File[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            avatarImages[i] = file;
        }
        // The array order after this call decides the order of the ring.
        AvatarFileUtil.reverseCustomSingerPhotos(avatarImages);
        int imageCount = avatarImages.length;
        if (imageCount == 0) {
            return allCircularNodes;
        }
        ChainNode[] nodes = new ChainNode[imageCount];
        for (int i = 0; i < imageCount; i++) {
            // Each pass creates the node ahead of it, so nodes[i + 1] exists before nodes[i] links
            // to it. For three images, pass 0 creates nodes 0 and 1 and links 0 to 1, pass 1
            // creates node 2 and links 1 to 2, and pass 2 links 2 back to 0.
            if (i == 0) {
                nodes[i] = new ChainNode(avatarImages[i].getAbsolutePath());
            }
            if (i < imageCount - 1) {
                nodes[i + 1] = new ChainNode(avatarImages[i + 1].getAbsolutePath());
            }
            nodes[i].setNext(i < imageCount - 1 ? nodes[i + 1] : nodes[0]);
            allCircularNodes.add(nodes[i]);
        }
        return allCircularNodes;
    }
}
