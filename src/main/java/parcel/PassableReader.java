/*
 * Rebuilds a Passable by reading its class name and version, handing the name to
 * Passable.newInstance, then letting the object read its own fields; subclasses supply the reads.
 */
package parcel;

import com.tencent.base.data.Passable;

import java.io.IOException;

public abstract class PassableReader   {

	abstract public String readString() throws IOException;

	abstract public int readInt() throws IOException;
	
	public Passable readPassable() throws IOException {
		String clz = readString();
		int version = readInt();
		Passable p = Passable.newInstance(clz);
		p.readFrom(this, version);
		return p;
	}

	
	

}
