/*
 * Declares a Binder remote interface of 63 service calls and the server-side Stub that turns
 * incoming transactions into calls on it. A caller in another process writes the interface token
 * and then the arguments into a Parcel under a numeric code. Stub.onTransact checks the token,
 * reads the arguments in a fixed order and calls the matching abstract method, which a concrete
 * subclass implements. It then writes a no-exception header and any return value into the reply.
 * Listener arguments arrive as strong binders and are converted into IKtvZegoStateListener or
 * IZegoInitListener objects before the call. Stub keeps no state beyond the descriptor it attaches
 * in its constructor.
 */
package com.zaltatro.android.zego.ktv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.zego.IZegoInitListener;

/**
 * Every method throws RemoteException so the same signatures serve a local implementation and a
 * cross-process caller. Each parameter order must match the order in which Stub.onTransact reads
 * the Parcel for that method's code, which is unrelated to the order the methods are declared
 * here.
 */
public interface IKtvZegoService extends IInterface
{

	void setKey(int key, String value) throws RemoteException;

	void setMicState(boolean enabled, boolean sync) throws RemoteException;

	/**
	 * Reached through code 1: the listener binder is read first and rebuilt by
	 * IZegoInitListener.Stub.asInterface, and the config string is read after it.
	 */
	void init(IZegoInitListener listener, String config) throws RemoteException;

	void setMute(boolean mute) throws RemoteException;

	void setAutoPlay(boolean autoPlay) throws RemoteException;

	String getVersion() throws RemoteException;

	long getTimestamp() throws RemoteException;

	void start() throws RemoteException;

	/**
	 * Reached through code 42, whose arguments are read as int, long, int, String in this
	 * parameter order; the int result goes into the reply after the no-exception header.
	 */
	int sendData(int type, long id, int value, String data) throws RemoteException;

	boolean isPlaying() throws RemoteException;

	/**
	 * extras can be null here: code 43 passes null when the caller's presence marker int is 0, and
	 * otherwise unparcels a Bundle.
	 */
	int sendExtra(int type, long id, Bundle extras) throws RemoteException;

	int getState() throws RemoteException;

	void setVolume(int volume) throws RemoteException;

	boolean isRecording() throws RemoteException;

	boolean isConnected() throws RemoteException;

	boolean enableVoice(boolean enable) throws RemoteException;

	int getSoundLevel() throws RemoteException;

	void setMode(int mode) throws RemoteException;

	void joinRoom(String roomId, String token) throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void setLogEnabled(boolean enabled, String path) throws RemoteException;

	int getProgress() throws RemoteException;

	void seekTo(int type, long position, boolean play) throws RemoteException;

	boolean isSupported(int feature) throws RemoteException;

	void loadSong(String path, String accompanyPath, boolean autoPlay) throws RemoteException;

	long getRecordTime() throws RemoteException;

	void setOffset(long songId, int offset) throws RemoteException;

	boolean isReady() throws RemoteException;

	void setPitch(int pitch) throws RemoteException;

	int startRecord(String path, String extra, int mode, boolean flag) throws RemoteException;

	long getMediaDuration() throws RemoteException;

	void setSource(String source) throws RemoteException;

	void setEarBack(boolean enabled) throws RemoteException;

	long getPositionAt(long time) throws RemoteException;

	void setSpeed(int speed) throws RemoteException;

	void setReverb(int reverb) throws RemoteException;

	boolean isFeatureEnabled(int feature) throws RemoteException;

	boolean isStarted() throws RemoteException;

	int scoreSong(int start, int end, int type, String data) throws RemoteException;

	/**
	 * The listener passes through IKtvZegoStateListener.Stub.asInterface, so a null binder from
	 * the caller reaches this method as a null listener.
	 */
	void startSong(long songId, int mode, String path, IKtvZegoStateListener listener) throws RemoteException;

	void prepare() throws RemoteException;

	void stop() throws RemoteException;

	void openStream(long id, String streamId, int type) throws RemoteException;

	void setUserConfig(String config, boolean enabled) throws RemoteException;

	void release() throws RemoteException;

	int createStream(String streamId, boolean publish) throws RemoteException;

	/**
	 * Code 48 reads data with createByteArray, so the array carries its own length on the wire;
	 * length arrives as a separate int, exactly as the caller sent it.
	 */
	boolean pushAudio(byte[] data, int length, int sampleRate, int channels) throws RemoteException;

	long stopRecord() throws RemoteException;

	void setMicVolume(int volume) throws RemoteException;

	void setLatency(int latency) throws RemoteException;

	void finish() throws RemoteException;

	void setChannel(int channel) throws RemoteException;

	/**
	 * Code 5 reads songId, mode, then autoPlay as an int where any nonzero value means true, then
	 * the listener binder; a null binder yields a null listener.
	 */
	void loadAndPlay(long songId, int mode, boolean autoPlay, IKtvZegoStateListener listener) throws RemoteException;

	String getReport(int start, int end, int type, String data) throws RemoteException;

	boolean isInitialized() throws RemoteException;

	void sendMessage(long id, String type, String message) throws RemoteException;

	void setStateListener(IKtvZegoStateListener listener) throws RemoteException;

	void setParam(int key, String value) throws RemoteException;

	void reset() throws RemoteException;

	void flush() throws RemoteException;

	void setLoopback(boolean enabled) throws RemoteException;

	int queryMode(boolean flag) throws RemoteException;

	/**
	 * Dispatcher for the server side: a concrete subclass supplies the method bodies and hands
	 * this object out as the service binder, since asBinder returns the Stub itself.
	 */
	public abstract class Stub extends Binder implements IKtvZegoService
	{
		public Stub()
		{
			// Attaching the descriptor lets queryLocalInterface on this binder return this object
			// to callers in the same process; the same string is what enforceInterface checks on
			// each numbered transaction.
			attachInterface(this, "com.zaltatro.android.zego.ktv.IKtvZegoService");
		}

		public IBinder asBinder()
		{
			return this;
		}

		/**
		 * Code i selects the method, parcel holds the caller's arguments and parcel1 receives the
		 * reply; flags j are used only when passing an unhandled code to Binder.onTransact.
		 * Returning true tells Binder the code was consumed. Codes 1 through 63 map one to one
		 * onto the 63 methods, so renumbering any case breaks callers built against the current
		 * numbering, while reordering the interface declarations does not.
		 */
		@Override
		public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
				throws RemoteException
		{
			// INTERFACE_TRANSACTION is the framework's descriptor query; it is answered before the
			// switch and without enforceInterface, because no token is sent for it.
			if (i == IBinder.INTERFACE_TRANSACTION)
			{
				parcel1.writeString("com.zaltatro.android.zego.ktv.IKtvZegoService");
				return true;
			}
			switch (i)
			{
			case 1:
				// enforceInterface consumes the token the caller wrote first and throws
				// SecurityException if it differs. This rejects a parcel meant for another
				// interface and leaves the read position at the first argument.
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				init(IZegoInitListener.Stub.asInterface(parcel.readStrongBinder()), parcel.readString());
				// writeNoException comes after the call, so if the implementation throws, no
				// success header is written and the exception leaves onTransact instead.
				parcel1.writeNoException();
				return true;
			case 2:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag = isReady();
				parcel1.writeNoException();
				// Booleans travel as ints: true is written as 1 and false as 0, and the readers
				// below treat any nonzero value as true.
				parcel1.writeInt(flag ? 1 : 0);
				return true;
			}
			case 3:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setOffset(parcel.readLong(), parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 4:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				// The arguments are read inside the call expression, and Java evaluates them left
				// to right, so the parcel is consumed as long, int, String, binder, matching the
				// caller's write order.
				startSong(parcel.readLong(), parcel.readInt(), parcel.readString(), IKtvZegoStateListener.Stub.asInterface(parcel.readStrongBinder()));
				parcel1.writeNoException();
				return true;
			case 5:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				long l = parcel.readLong();
				int k = parcel.readInt();
				// For example, a caller that wrote 2 for this flag still gets true, since only 0
				// maps to false.
				boolean flag1 = parcel.readInt() != 0;
				loadAndPlay(l, k, flag1, IKtvZegoStateListener.Stub.asInterface(parcel.readStrongBinder()));
				parcel1.writeNoException();
				return true;
			}
			case 6:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				release();
				parcel1.writeNoException();
				return true;
			case 7:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setStateListener(IKtvZegoStateListener.Stub.asInterface(parcel.readStrongBinder()));
				parcel1.writeNoException();
				return true;
			case 8:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				flush();
				parcel1.writeNoException();
				return true;
			case 9:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				start();
				parcel1.writeNoException();
				return true;
			case 10:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag2 = isInitialized();
				parcel1.writeNoException();
				parcel1.writeInt(flag2 ? 1 : 0);
				return true;
			}
			case 11:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				String s = parcel.readString();
				boolean flag3 = parcel.readInt() != 0;
				setUserConfig(s, flag3);
				parcel1.writeNoException();
				return true;
			}
			case 12:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				// setMute, setAutoPlay, setLoopback and setEarBack each read one int and receive
				// true for any nonzero value.
				setMute(parcel.readInt() != 0);
				parcel1.writeNoException();
				return true;
			case 13:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				openStream(parcel.readLong(), parcel.readString(), parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 14:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				prepare();
				parcel1.writeNoException();
				return true;
			case 15:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setPitch(parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 16:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				String s1 = parcel.readString();
				String s5 = parcel.readString();
				int i2 = parcel.readInt();
				boolean flag5 = parcel.readInt() != 0;
				// The int result is written only after the no-exception header, so the caller must
				// read the header first and the value second.
				int result = startRecord(s1, s5, i2, flag5);
				parcel1.writeNoException();
				parcel1.writeInt(result);
				return true;
			}
			case 17:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setSource(parcel.readString());
				parcel1.writeNoException();
				return true;
			case 18:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setVolume(parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 19:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setMicVolume(parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 20:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				int state = getState();
				parcel1.writeNoException();
				parcel1.writeInt(state);
				return true;
			}
			case 21:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				int level = getSoundLevel();
				parcel1.writeNoException();
				parcel1.writeInt(level);
				return true;
			}
			case 22:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setMode(parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 23:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag6 = parcel.readInt() != 0;
				// The two flags are read in parameter order: enabled first, then sync.
				boolean flag8 = parcel.readInt() != 0;
				setMicState(flag6, flag8);
				parcel1.writeNoException();
				return true;
			}
			case 24:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setKey(parcel.readInt(), parcel.readString());
				parcel1.writeNoException();
				return true;
			case 25:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				String s2 = getVersion();
				parcel1.writeNoException();
				parcel1.writeString(s2);
				return true;
			}
			case 26:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setAutoPlay(parcel.readInt() != 0);
				parcel1.writeNoException();
				return true;
			case 27:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag9 = isPlaying();
				parcel1.writeNoException();
				parcel1.writeInt(flag9 ? 1 : 0);
				return true;
			}
			case 28:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag10 = isStarted();
				parcel1.writeNoException();
				parcel1.writeInt(flag10 ? 1 : 0);
				return true;
			}
			case 29:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag11 = isConnected();
				parcel1.writeNoException();
				parcel1.writeInt(flag11 ? 1 : 0);
				return true;
			}
			case 30:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				int progress = getProgress();
				parcel1.writeNoException();
				parcel1.writeInt(progress);
				return true;
			}
			case 31:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				reset();
				parcel1.writeNoException();
				return true;
			case 32:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				pause();
				parcel1.writeNoException();
				return true;
			case 33:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				int j1 = parcel.readInt();
				// The read order int, long, int must match the caller's writes; reading the long
				// at the wrong position would misread its 8 bytes and shift every later value.
				long l2 = parcel.readLong();
				boolean flag12 = parcel.readInt() != 0;
				seekTo(j1, l2, flag12);
				parcel1.writeNoException();
				return true;
			}
			case 34:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				finish();
				parcel1.writeNoException();
				return true;
			case 35:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				resume();
				parcel1.writeNoException();
				return true;
			case 36:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				String s3 = parcel.readString();
				boolean flag13 = parcel.readInt() != 0;
				int result = createStream(s3, flag13);
				parcel1.writeNoException();
				parcel1.writeInt(result);
				return true;
			}
			case 37:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag14 = parcel.readInt() != 0;
				int result = queryMode(flag14);
				parcel1.writeNoException();
				parcel1.writeInt(result);
				return true;
			}
			case 38:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setLoopback(parcel.readInt() != 0);
				parcel1.writeNoException();
				return true;
			case 39:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag16 = parcel.readInt() != 0;
				// The flag int is read before the path string, matching setLogEnabled's parameter
				// order.
				setLogEnabled(flag16, parcel.readString());
				parcel1.writeNoException();
				return true;
			}
			case 40:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				stop();
				parcel1.writeNoException();
				return true;
			case 41:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag17 = isRecording();
				parcel1.writeNoException();
				parcel1.writeInt(flag17 ? 1 : 0);
				return true;
			}
			case 42:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				// Four reads happen in one argument list, evaluated left to right; for example, a
				// caller writing 3, 42L, 7, "x" produces sendData(3, 42, 7, "x").
				int k2 = sendData(parcel.readInt(), parcel.readLong(), parcel.readInt(), parcel.readString());
				parcel1.writeNoException();
				parcel1.writeInt(k2);
				return true;
			}
			case 43:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				int l1 = parcel.readInt();
				long l4 = parcel.readLong();
				Bundle bundle;
				// A 0 marker means the caller sent no Bundle, so no Bundle bytes follow and
				// sendExtra receives null. Any other value means a Bundle follows and
				// Bundle.CREATOR must read it.
				if (parcel.readInt() != 0)
					bundle = Bundle.CREATOR.createFromParcel(parcel);
				else
					bundle = null;
				int result = sendExtra(l1, l4, bundle);
				parcel1.writeNoException();
				parcel1.writeInt(result);
				return true;
			}
			case 44:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				// getReport here and scoreSong under code 45 share the argument layout int, int,
				// int, String but reply with a String and an int respectively.
				String s4 = getReport(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString());
				parcel1.writeNoException();
				parcel1.writeString(s4);
				return true;
			}
			case 45:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				int k1 = scoreSong(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString());
				parcel1.writeNoException();
				parcel1.writeInt(k1);
				return true;
			}
			case 46:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag18 = parcel.readInt() != 0;
				boolean flag19 = enableVoice(flag18);
				parcel1.writeNoException();
				parcel1.writeInt(flag19 ? 1 : 0);
				return true;
			}
			case 47:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				sendMessage(parcel.readLong(), parcel.readString(), parcel.readString());
				parcel1.writeNoException();
				return true;
			case 48:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				// createByteArray reads a length prefix and then that many bytes; a negative
				// prefix yields a null array.
				boolean flag20 = pushAudio(parcel.createByteArray(), parcel.readInt(), parcel.readInt(), parcel.readInt());
				parcel1.writeNoException();
				parcel1.writeInt(flag20 ? 1 : 0);
				return true;
			}
			case 49:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setParam(parcel.readInt(), parcel.readString());
				parcel1.writeNoException();
				return true;
			case 50:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				long l6 = getMediaDuration();
				parcel1.writeNoException();
				// 64-bit results use writeLong, so the caller must read them with readLong; codes
				// 50, 53, 59, 60 and 63 reply this way.
				parcel1.writeLong(l6);
				return true;
			}
			case 51:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				String s6 = parcel.readString();
				String s7 = parcel.readString();
				boolean flag21 = parcel.readInt() != 0;
				loadSong(s6, s7, flag21);
				parcel1.writeNoException();
				return true;
			}
			case 52:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setSpeed(parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 53:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				long l5 = getRecordTime();
				parcel1.writeNoException();
				parcel1.writeLong(l5);
				return true;
			}
			case 54:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag22 = isFeatureEnabled(parcel.readInt());
				parcel1.writeNoException();
				parcel1.writeInt(flag22 ? 1 : 0);
				return true;
			}
			case 55:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				boolean flag23 = isSupported(parcel.readInt());
				parcel1.writeNoException();
				parcel1.writeInt(flag23 ? 1 : 0);
				return true;
			}
			case 56:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setLatency(parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 57:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setChannel(parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 58:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setEarBack(parcel.readInt() != 0);
				parcel1.writeNoException();
				return true;
			case 59:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				long l7 = getPositionAt(parcel.readLong());
				parcel1.writeNoException();
				parcel1.writeLong(l7);
				return true;
			}
			case 60:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				long l3 = getTimestamp();
				parcel1.writeNoException();
				parcel1.writeLong(l3);
				return true;
			}
			case 61:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				setReverb(parcel.readInt());
				parcel1.writeNoException();
				return true;
			case 62:
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				joinRoom(parcel.readString(), parcel.readString());
				parcel1.writeNoException();
				return true;
			case 63:
			{
				parcel.enforceInterface("com.zaltatro.android.zego.ktv.IKtvZegoService");
				long l8 = stopRecord();
				parcel1.writeNoException();
				parcel1.writeLong(l8);
				return true;
			}
			default:
				// Unknown codes go to Binder.onTransact, which handles the framework's own codes
				// and returns false for the rest, so the caller sees the transaction as not
				// handled.
				return super.onTransact(i, parcel, parcel1, j);
			}
		}
	}
}
