/*
 * Reads ints and strings straight from the wrapped Parcel, giving PassableReader.readPassable a
 * Parcel source; values come back in written order.
 */
package parcel;

import android.os.Parcel;

import java.io.IOException;

public class ParcelReader extends PassableReader {
	private Parcel parcel;
	
	public ParcelReader(Parcel parcel) {
		this.parcel = parcel;
	}
	
	
	@Override
	public int readInt() throws IOException {
		return parcel.readInt();
	}

	@Override
	public String readString() throws IOException {
		return parcel.readString();
	}


	
	
}
