/*
 * Descriptor of a downloadable item that moves between three forms: an Android Parcel, a database
 * row, and a readable string. Parcel reads and writes must follow one field order. Row columns use
 * short keys, and the URL is stored encrypted with TccCryptor and encoded by ByteCodec. The
 * primary key and private directory come from itemId, gVersion and sVersion through GourdUtils, so
 * these three fields identify an item.
 */
package talvarix.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.utils.GourdUtils;
import pelmelix.common.lib.TccCryptor;

@SdkMark(code = 58)
public final class GourdItem implements Parcelable, Serializable {
    /**
     * Creator Android uses to rebuild items from a Parcel through the protected constructor.
     * newArray supplies typed arrays of the requested size.
     */
    public static final Creator<GourdItem> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new GourdItem(source);
        }

        @Override
        public final Object[] newArray(int size) {
            return new GourdItem[size];
        }
    };
    public String entity;
    public int gVersion;
    public int itemId;
    public long expireDate;
    public String md5;
    @Deprecated
    public String procIn;
    public int mOp;
    public int mStatus;
    public long mTaskId;
    public int priority;
    public int runType;
    public int size;
    public int sVersion;
    public String url;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Defaults are itemId -1, gVersion 1, sVersion 101 and empty md5 and url. entity is left null.
     */
    public GourdItem() {
        this.itemId = -1;
        this.gVersion = 1;
        this.sVersion = 101;
        this.runType = 0;
        this.priority = 0;
        this.expireDate = 0L;
        this.size = 0;
        this.md5 = "";
        this.url = "";
        this.procIn = "servers";
    }

    /**
     * Sets the same defaults first, then overwrites every field in exactly the order writeToParcel
     * writes them. Changing one method without the other shifts every later field.
     */
    protected GourdItem(Parcel in) {
        this.itemId = -1;
        this.gVersion = 1;
        this.sVersion = 101;
        this.runType = 0;
        this.priority = 0;
        this.expireDate = 0L;
        this.size = 0;
        this.md5 = "";
        this.url = "";
        this.procIn = "servers";
        this.itemId = in.readInt();
        this.gVersion = in.readInt();
        this.sVersion = in.readInt();
        this.runType = in.readInt();
        this.entity = in.readString();
        this.priority = in.readInt();
        this.expireDate = in.readLong();
        this.size = in.readInt();
        this.md5 = in.readString();
        this.url = in.readString();
        this.procIn = in.readString();
        this.mOp = in.readInt();
        this.mStatus = in.readInt();
        this.mTaskId = in.readLong();
    }

    /**
     * Column names must match those written by toContentValues. getColumnIndex gives -1 for a
     * missing column, and the getters cannot read that index.
     */
    public static GourdItem fromCursor(Cursor cursor) {
        GourdItem gItem = new GourdItem();
        gItem.itemId = cursor.getInt(cursor.getColumnIndex("a"));
        gItem.gVersion = cursor.getInt(cursor.getColumnIndex("b"));
        gItem.sVersion = cursor.getInt(cursor.getColumnIndex("c"));
        gItem.runType = cursor.getInt(cursor.getColumnIndex("d"));
        gItem.expireDate = cursor.getLong(cursor.getColumnIndex("e"));
        gItem.entity = cursor.getString(cursor.getColumnIndex("et"));
        gItem.priority = cursor.getInt(cursor.getColumnIndex("p"));
        gItem.size = cursor.getInt(cursor.getColumnIndex("f"));
        gItem.md5 = cursor.getString(cursor.getColumnIndex("i"));
        // Reverses toContentValues: the stored text is decoded to bytes and decrypted with a null
        // key argument. The bytes then become a String in the platform default charset, the same
        // charset url.getBytes uses when writing.
        gItem.url = new String(TccCryptor.decrypt(ByteCodec.decode(cursor.getString(cursor.getColumnIndex("j"))), (byte[]) null));
        gItem.procIn = cursor.getString(cursor.getColumnIndex("pi"));
        gItem.mOp = cursor.getInt(cursor.getColumnIndex("k"));
        gItem.mStatus = cursor.getInt(cursor.getColumnIndex("l"));
        gItem.mTaskId = cursor.getLong(cursor.getColumnIndex("m"));
        return gItem;
    }

    public static String getDexOutDir() {
        return GourdUtils.dexOutDir();
    }

    /**
     * Only the id and the two versions feed the key. Two items that differ in any other field
     * share one key and one private directory.
     */
    public final String getPrimaryKey() {
        return GourdUtils.primaryKey(this.itemId, this.gVersion, this.sVersion);
    }

    public final String getPrivDir() {
        return GourdUtils.privDir(this.itemId, this.gVersion, this.sVersion);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("a", this.itemId);
        cv.put("b", this.gVersion);
        cv.put("c", this.sVersion);
        cv.put("d", this.runType);
        cv.put("e", this.expireDate);
        cv.put("et", this.entity);
        cv.put("p", this.priority);
        cv.put("f", this.size);
        cv.put("i", this.md5);
        // The url is encrypted and then encoded as text for the row. A null url throws here at
        // getBytes.
        cv.put("j", ByteCodec.encode(TccCryptor.encrypt(this.url.getBytes(), (byte[]) null)));
        cv.put("pi", this.procIn);
        cv.put("k", this.mOp);
        cv.put("l", this.mStatus);
        cv.put("m", this.mTaskId);
        return cv;
    }

    @Override
    public final String toString() {
        return "GourdItem{id=" + this.itemId + ", gVersion=" + this.gVersion + ", sVersion=" + this.sVersion + ", runtype=" + this.runType + ", entity='" + this.entity + '\'' + ", priority=" + this.priority + ", expireDate=" + this.expireDate + ", size=" + this.size + ", md5='" + this.md5 + '\'' + ", url='" + this.url + '\'' + ", procIn='" + this.procIn + '\'' + ", mOp=" + this.mOp + ", mStatus=" + this.mStatus + ", mTaskId=" + this.mTaskId + '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemId);
        dest.writeInt(this.gVersion);
        dest.writeInt(this.sVersion);
        dest.writeInt(this.runType);
        dest.writeString(this.entity);
        dest.writeInt(this.priority);
        dest.writeLong(this.expireDate);
        dest.writeInt(this.size);
        dest.writeString(this.md5);
        dest.writeString(this.url);
        dest.writeString(this.procIn);
        dest.writeInt(this.mOp);
        dest.writeInt(this.mStatus);
        dest.writeLong(this.mTaskId);
    }
}
