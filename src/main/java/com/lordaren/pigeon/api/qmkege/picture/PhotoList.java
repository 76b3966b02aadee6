/*
 * Holds the fields of one selected picture: remote url, local path, palette colour, width and
 * height, file id, business id, type and sync photo type. fromMap and toMap convert these fields
 * to and from a HippyMap whose keys equal the field names. PictureSelectRsp keeps its photoList as
 * a raw HippyArray and does not build instances of this class from it.
 */
package com.lordaren.pigeon.api.qmkege.picture;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class PhotoList extends PigeonAbsObject {
    public String picture_url;
    public String picture_local_path;
    public String paletteColor;
    /**
     * width and height are boxed Longs, so they stay null until fromMap or a caller sets them.
     */
    public Long width;
    public Long height;
    public String strFileId;
    public Long uBizId;
    public Long uType;
    public  Long sycnPhotoType;

    /**
     * Reads all nine keys into a new instance; the receiver is neither read nor modified.
     */
    @Override
    public PhotoList fromMap(HippyMap map) {
        PhotoList object = new PhotoList();
        object.picture_url = map.getString("picture_url");
        object.picture_local_path = map.getString("picture_local_path");
        object.paletteColor = map.getString("paletteColor");
        object.width = map.getLong("width");
        object.height = map.getLong("height");
        object.strFileId = map.getString("strFileId");
        object.uBizId = map.getLong("uBizId");
        object.uType = map.getLong("uType");
        object.sycnPhotoType = map.getLong("sycnPhotoType");
        return object;
    }

    /**
     * Pushes the nine fields under the keys fromMap reads, so adding or renaming a key means
     * changing both methods.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("picture_url", picture_url);
        map.pushString("picture_local_path", picture_local_path);
        map.pushString("paletteColor", paletteColor);
        map.pushLong("width", width);
        map.pushLong("height", height);
        map.pushString("strFileId", strFileId);
        map.pushLong("uBizId", uBizId);
        map.pushLong("uType", uType);
        map.pushLong("sycnPhotoType", sycnPhotoType);
        return map;
    }
}
