/*
 * Writes ints and strings straight into the wrapped Parcel so PassableWriter.writePassable can
 * store objects in it, in the order ParcelReader reads them.
 */
package parcel;

import android.os.Parcel;

import java.io.IOException;

public class ParcelWriter extends PassableWriter {
	
	private Parcel parcel;
	
	public ParcelWriter(Parcel parcel) {
		this.parcel = parcel;
	}

	@Override
	public void writeInt(int value) throws IOException {
		parcel.writeInt(value);
		
	}

	@Override
	public void writeString(String val) throws IOException {
		parcel.writeString(val);
		
	}

	
}
