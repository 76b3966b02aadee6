/*
 * Moves a timestamp, a sequence number and an optional ConchPacket through a Parcel. The packet is
 * encoded with Codec and written as a length followed by its bytes.
 */
package talvarix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ParcelableRecord implements Parcelable
{
    public long timestamp;
    public long sequence;
    public ConchPacket payload;

    /**
     * Not written to the parcel, so it is null on every record built by CREATOR.
     */
    public Object tag = null;

    public static final Parcelable.Creator<ParcelableRecord> CREATOR;

    static
    {
        SdkLoadIndicator_58.trigger();
        CREATOR = new Parcelable.Creator()
        {
            @Override
            public final Object createFromParcel(Parcel in)
            {
                // The read order must match writeToParcel: two longs, the int length, then the
                // bytes.
                long timestamp = in.readLong();
                long requestserial = in.readLong();
                int length = in.readInt();
                byte[] bytes = null;
                // A length of zero or less reads no array and leaves payload null.
                if (length > 0)
                {
                    bytes = new byte[length];
                    in.readByteArray(bytes);
                }
                ConchPacket packet = null;
                if (bytes != null && length != 0)
                {
                    packet = Codec.decode(bytes, new ConchPacket());
                }
                return new ParcelableRecord(timestamp, requestserial, packet);
            }

            @Override
            public final Object[] newArray(int size)
            {
                return new ParcelableRecord[size];
            }
        };
    }

    public ParcelableRecord(long timestamp, long sequence, ConchPacket payload)
    {
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.payload = payload;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.timestamp);
        dest.writeLong(this.sequence);
        ConchPacket payload = this.payload;
        // A null payload writes length 0 and no array, which reads back as a null payload.
        byte[] bytes = new byte[0];
        if (payload != null)
        {
            bytes = Codec.encode(payload);
        }
        dest.writeInt(bytes.length);
        if (bytes.length > 0)
        {
            // writeByteArray stores its own length too, which readByteArray checks against the
            // pre-sized array.
            dest.writeByteArray(bytes);
        }
    }
}
