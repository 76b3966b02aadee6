/*
 * Defines a session-scoped channel for sending commands, raw data and Bundles. startTask and
 * startTimedTask each take a command, a request message, a response message, flags and a
 * FrameListener; the timed form adds a timeout. Task handles come back as WeakReference, so
 * holding one does not keep its TaskState alive.
 */
package talvarix.internal;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface SessionChannel {
   void close();

   String getSessionId();

   WeakReference<TaskState> startTask(int cmd, ProtoMessage request, ProtoMessage response, int flags, FrameListener listener);

   WeakReference<TaskState> startTimedTask(int cmd, ProtoMessage request, ProtoMessage response, int flags, FrameListener listener, long timeout);

   WeakReference<TaskState> sendRequest(int cmd, byte[] data, int flags, ConnectionAdapter adapter);

   void sendControl(Bundle bundle);

   void sendData(int cmd, long id, int flags, byte[] data);

   void sendBundle(Bundle bundle);

   void replyTo(ProtoMessage message, PushCallback callback);

   void registerListener(ResultCallback callback);

   void setOption(int option, int value, PacketCodec codec);

   PushCallback getSender(int cmd);
}
