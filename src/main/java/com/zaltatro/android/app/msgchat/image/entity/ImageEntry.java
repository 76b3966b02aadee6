/*
 * Describes one picture: either a local file at mPath or a remote url with its width and height,
 * plus selection flags, a caption text and a mark. The raw pixel size is measured lazily from the
 * file. initMeasure decodes the image bounds and initMeasureCalculationExif reads EXIF tags; a
 * size of zero or less means not yet known. getThumbnail derives a resized remote url from url,
 * width and height and caches it. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Most methods first let SwordProxy answer when SwordSwitches.switches3
 * is non-null.
 */
package com.zaltatro.android.app.msgchat.image.entity;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class ImageEntry implements Serializable, Parcelable, PtcBaseEntity {

    /**
     * Local file path; it is the only input for measuring raw size and for isGifImg.
     */
    protected String mPath;
    protected long mSize;
    protected boolean isSelected;
    protected boolean isOriginalSelected;
    /**
     * Raw pixel size of the local file; 0 or less means unknown, which is the only state in which
     * either measuring method fills it in.
     */
    protected int mRawWidth = 0;
    protected int mRawHeight = 0;
    protected boolean isTemptPath;

    public String filename;
    public String url;
    /**
     * Size of the remote image at url; getThumbnail uses it to pick scaled dimensions, separately
     * from mRawWidth and mRawHeight.
     */
    public int width;
    public int height;
    /**
     * Cache for getThumbnail; once non-empty it is returned as is, even if url, width or height
     * change later.
     */
    public String thumbnail;
    public String text;
    public int mark;
    /**
     * Not written to or read from a Parcel, so it is 0 after unparcelling.
     */
    private int picId;

    /**
     * Leaves raw size at 0, so it is measured on first request.
     */
    public ImageEntry() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side alone shifts
     * every later value. Booleans travel as a byte, and any non-zero byte reads as true.
     */
    public ImageEntry(Parcel in) {
        mPath = in.readString();
        mSize = in.readLong();
        mRawWidth = in.readInt();
        mRawHeight = in.readInt();
        isOriginalSelected = in.readByte() != 0;
        filename = in.readString();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        thumbnail = in.readString();
        text = in.readString();
        mark = in.readInt();
        isSelected = in.readByte() != 0;
        isTemptPath = in.readByte() != 0;
    }

    public int getMark() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233594681703451L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mark;
    }

    public String getPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233611861572639L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mPath;
    }

    public int getPicId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233671991115805L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return picId;
    }

    /**
     * Calls initMeasure first, so the first call may read the file header. If decoding fails the
     * size stays 0, and the next call tries again.
     */
    public int getRawHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233654811246617L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        initMeasure();
        return mRawHeight;
    }

    /**
     * Same lazy measurement as getRawHeight.
     */
    public int getRawWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233650516279320L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        initMeasure();
        return mRawWidth;
    }

    public long getSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233620451507737L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mSize;
    }

    public String getText() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233586091768857L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return text;
    }

    public String getThumbnail() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233676286083102L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Without a url there is no thumbnail, even if thumbnail is set.
        if (TextUtils.isEmpty(url))
            return "";
        if (!TextUtils.isEmpty(thumbnail))
            return thumbnail;

        // Images no larger than 400 on both sides use url itself, and this result is not cached.
        if (width <= 400 && height <= 400)
            return url;
        String newUrl;
        // Takes the extension from the last '.', so url must contain one; otherwise lastIndexOf
        // gives -1 and substring throws. The full url, extension included, is kept before the
        // suffix.
        String end = url.substring(url.lastIndexOf("."), url.length());
        // Portrait: height becomes 400 and width scales with it. For example, width 300 and height
        // 600 give (400/600)*300 = 200, so 'a/b.jpg' becomes 'a/b.jpg_200x400.jpg'. The int cast
        // drops fractions.
        if (height > width) {
            newUrl = url + "_" + (int) ((400f / height) * width) + "x400" + end;
        } else if (height < width) {
            // Landscape: width 800 and height 600 give (400/800)*600 = 300, so the suffix is
            // '_400x300'.
            newUrl = url + "_400x" + (int) ((400f / width) * height) + end;
        } else {
            // Equal sides larger than 400 are always sized 400x400.
            newUrl = url + "_" + "400x400" + end;
        }
        // Cached so later calls return it at the non-empty check above.
        thumbnail = newUrl;
        return thumbnail;
    }

    /**
     * Decodes only the image bounds, and only while either side is 0 or less, so a known size is
     * not read again. An empty path, or a null result from decodeImageBounds, leaves the fields
     * unchanged.
     */
    public void initMeasure() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233659106213914L).isSupported) {
            return;
        }
        if (StringUtils2.isEmpty(mPath))
            return;
        if (mRawWidth <= 0 || mRawHeight <= 0) {
            BitmapFactory.Options options = BitmapCropUtils.decodeImageBounds(mPath);
            if (options != null) {
                mRawWidth = options.outWidth;
                mRawHeight = options.outHeight;
            }
        }
    }

    /**
     * Takes raw size from EXIF tags instead of decoding, swapping width and height when the
     * picture is stored rotated a quarter turn. It fills the fields only while either side is 0 or
     * less.
     */
    public void initMeasureCalculationExif() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233663401181211L).isSupported) {
            return;
        }
        if (StringUtils2.isEmpty(mPath))
            return;
        if (mRawWidth <= 0 || mRawHeight <= 0) {
            try {
                ExifInterface exif = new ExifInterface(mPath);

                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                // Any orientation other than these three plain rotations, mirrored ones included,
                // leaves 0, so the tag order is kept.
                int rotationAngle = 0;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle = 270;
                        break;
                }

                // Missing tags give 0, which keeps the size unknown so initMeasure can still fill
                // it. For example, tags of 4000 by 3000 with ROTATE_90 store width 3000 and height
                // 4000.
                int rawWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                int rawHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                if (rotationAngle == 90 || rotationAngle == 270) {//旋转90度或270度时，exif 获取的宽高和界面展示的宽高是反的
                    mRawWidth = rawHeight;
                    mRawHeight = rawWidth;
                } else {
                    mRawWidth = rawWidth;
                    mRawHeight = rawHeight;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isGifImg() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233637631376925L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Decided by the path's extension alone, ignoring case and surrounding spaces; an entry
        // with a null mPath is never a GIF.
        return mPath != null && mPath.toLowerCase().trim().endsWith(".gif");
    }

    public boolean isOriginalSelected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233629041442331L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isOriginalSelected;
    }

    public boolean isSelected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233603271638045L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isSelected;
    }

    public boolean isTemptPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233641926344222L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isTemptPath;
    }

    public void setIsOriginalSelected(boolean isOriginalSelected) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(isOriginalSelected, this, 233633336409628L).isSupported) {
            return;
        }
        this.isOriginalSelected = isOriginalSelected;
    }

    public void setIsSelected(boolean isSelected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isSelected, this, 233607566605342L).isSupported) {
            return;
        }
        this.isSelected = isSelected;
    }

    public void setMark(int mark) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mark, this, 233598976670748L).isSupported) {
            return;
        }
        this.mark = mark;
    }

    public void setPath(String mPath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mPath, this, 233616156540440L).isSupported) {
            return;
        }
        this.mPath = mPath;
    }

    public void setPicId(int picId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(picId, this, 233667696148508L).isSupported) {
            return;
        }
        this.picId = picId;
    }

    public void setSize(long mSize) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mSize, this, 233624746475034L).isSupported) {
            return;
        }
        this.mSize = mSize;
    }

    public void setTemptPath(boolean isTemptPath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isTemptPath, this, 233646221311519L).isSupported) {
            return;
        }
        this.isTemptPath = isTemptPath;
    }

    public void setText(String text) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(text, this, 233590386736154L).isSupported) {
            return;
        }
        this.text = text;
    }

    @Override
    public String toString() {
        return "ImageEntry{" +
                "mPath='" + mPath + '\'' +
                ", mSize=" + mSize +
                ", isSelected=" + isSelected +
                ", isOriginalSelected=" + isOriginalSelected +
                ", filename='" + filename + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * No special objects such as file descriptors are written, hence 0.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233680581050399L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * Write order must match the Parcel constructor; picId is not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(parcel, i, this, 233684876018200L).isSupported) {
            return;
        }
        parcel.writeString(mPath);
        parcel.writeLong(mSize);
        parcel.writeInt(mRawWidth);
        parcel.writeInt(mRawHeight);
        parcel.writeByte((byte) (isOriginalSelected ? 1 : 0));
        parcel.writeString(filename);
        parcel.writeString(url);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(thumbnail);
        parcel.writeString(text);
        parcel.writeInt(mark);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeByte((byte) (isTemptPath ? 1 : 0));
    }

    /**
     * Required by Parcelable; rebuilds entries through the Parcel constructor.
     */
    public static final Creator<ImageEntry> CREATOR = new Creator<ImageEntry>() {
        @Override
        public ImageEntry createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 233689170985497L);
                if (result.isSupported) {
                    return (ImageEntry) result.result;
                }
            }
            return new ImageEntry(parcel);
        }

        @Override
        public ImageEntry[] newArray(int i) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 233693465952794L);
                if (result.isSupported) {
                    return (ImageEntry[]) result.result;
                }
            }
            return new ImageEntry[i];
        }
    };
}
