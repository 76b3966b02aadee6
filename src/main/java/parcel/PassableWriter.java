/*
 * Writes a Passable as its class name, its version, then its own fields, the exact order
 * PassableReader.readPassable reads back; subclasses supply the primitive writes.
 */
package parcel;

import com.tencent.base.data.Passable;

import java.io.IOException;

public abstract class PassableWriter {
	
	abstract public void writeString(String val) throws IOException;

	abstract public void writeInt(int value) throws IOException;
	
	public void writePassable( Passable p) throws IOException {
		writeString(p.getClass().getName());
		writeInt(p.getVersion());
		p.writeTo(this);
	}


	

}
