/*
 * Exchanges length-framed UDP datagrams with one configured server: outgoing payloads are framed
 * and queued for a background writer thread, and a blocking listen loop accepts only framed
 * datagrams from that server's address and passes their bodies to a callback. run just calls
 * startListen, so an instance can be handed to a Thread for receiving, while startWriteThread,
 * sendData and stopWriteThread drive the sending side. Both directions share one static
 * DatagramSocket, created lazily by whichever side needs it first, so every instance in the
 * process sends and receives on the same local port. The writer's queue has its own lock and
 * condition, and writeLock guards the writer reference itself. stopWriteThread sets the shared
 * stopped flag, which also ends the listen loop at its next check.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each public method and most private ones begin with the same guard: when SwordSwitches.switches5
 * is set and the SwordProxy call reports support, the proxy's result is returned and the body
 * below is skipped.
 */
public class UdpHelper implements Runnable {
    private String peerIp;
    private int peerPort;
    WriteThread writeThread;
    Lock writeLock;
    Lock spareLock;
    private int state;
    private PacketSlot[] slots;
    private PacketSlot[] spareSlots;
    private int sequence;
    private byte[] receiveBuffer;
    private String tag;
    public Boolean stopped;
    private UDPResponseCallback callback;
    private Object owner;
    /**
     * Static, so it is shared by all instances and outlives any one of them; whichever of
     * startListen or sendPacket runs first creates it, and only startListen enables broadcast.
     */
    private static DatagramSocket socket = null;
    /**
     * Four-byte frame marker; the last element is 255 cast to byte, i.e. 0xFF. Every outgoing
     * frame starts with it and incoming datagrams without it are dropped.
     */
    public static final byte[] magic = {(byte)'I', (byte)'M', (byte)'A', (byte)(255 & 255)};

    /**
     * Two-byte command prefixes: tag1 is put before every payload sent by sendData, and both are
     * matched at the start of received bodies to set the value handed to the callback.
     */
    public final static byte[] tag1 = "BI".getBytes();
    public final static byte[] tag2 = "TE".getBytes();

    private static boolean startsWith(byte[] data, byte[] prefix) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(data, prefix, null, 455670260947501L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A prefix longer than the data can never match, so it returns false instead of reading
        // past the end; an empty prefix matches anything.
        if (data == null || prefix == null || data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; ++i) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Frame layout is magic, then the encoded length, then command, then payload; the length
     * counts only command plus payload, not the header.
     */
    private static byte[] buildPacket(byte[] magic, byte[] command, byte[] payload) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(magic, command, payload, null, 455730390490667L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // With a 2-byte command, a 10-byte payload and a 4-byte length field, l is 12 and the
        // packet is 4 + 4 + 12 = 20 bytes.
        int l = payload.length + command.length;
        byte[] lengthBytes = PartyProtocolCodec.intToBytes4(l);
        byte[] packet = new byte[magic.length + lengthBytes.length + l];
        System.arraycopy(magic, 0, packet, 0, magic.length);
        System.arraycopy(lengthBytes, 0, packet, magic.length, lengthBytes.length);
        System.arraycopy(command, 0, packet, magic.length + lengthBytes.length, command.length);
        System.arraycopy(payload, 0, packet, magic.length + lengthBytes.length + command.length, payload.length);
        return packet;
    }


    /**
     * Host and port come from PartyProtocolCodec defaults; setPeerIp can replace the host later,
     * but the port stays fixed for the instance's life.
     */
    public UdpHelper(Object owner, UDPResponseCallback callback) {
        this.stopped = false;
        this.tag = "UdpHelper";
        this.peerIp = PartyProtocolCodec.getServerHost();
        this.peerPort = PartyProtocolCodec.getDefaultPort();
        this.slots = new PacketSlot[100];
        this.spareSlots = new PacketSlot[100];
        this.receiveBuffer = new byte[64000];
        this.owner = owner;
        this.callback = callback;
        int index;
        // Slots are filled only when a callback is given; otherwise both arrays keep null entries,
        // which the null checks at the end of startListen skip.
        for (index = 0; this.callback != null && index < this.slots.length; ++index) {
            this.slots[index] = new PacketSlot();
        }
        for (index = 0; this.callback != null && index < this.spareSlots.length; ++index) {
            this.spareSlots[index] = new PacketSlot();
        }
        this.writeLock = new ReentrantLock();
        this.spareLock = new ReentrantLock();
        // -1 is also written back when listening ends.
        this.state = -1;
        this.sequence = 0; // 清零
    }

    /**
     * Blocks the calling thread until stopped becomes true or a non-timeout receive error occurs,
     * so it must run on its own thread rather than the UI thread.
     */
    public void startListen() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455674555914798L).isSupported) {
            return;
        }
        Log.d(this.tag, "UDP StartListen");

        try {
            if (socket == null) {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            }

            // One packet object over the 64000-byte buffer is reused for every receive, so each
            // body is copied out before the next receive overwrites it.
            DatagramPacket receivePacket = new DatagramPacket(this.receiveBuffer, this.receiveBuffer.length);

            while (true) {
                if (stopped) {
                    break;
                }

                try {
                    // The 3-second timeout makes receive return regularly so the stopped flag is
                    // rechecked; a timeout just continues, while any other exception ends the
                    // loop.
                    socket.setSoTimeout(3000);
                    socket.receive(receivePacket);
                } catch (Exception e) {
                    if (e instanceof SocketTimeoutException) {
                        Log.d(this.tag, "UDP acquire Exception continue;" + e);
                        continue;
                    } else {
                        Log.d(this.tag, "UDP acquire Exception break;" + e);
                        e.printStackTrace();
                        break;
                    }
                }

                Log.d("UDP Demo", receivePacket.getAddress().getHostAddress().toString() + ":" + receivePacket.getLength() + " " + receivePacket.getData().length);

                InetAddress server_ip_tmp = null;
                try {
                    if (peerIp == null) {
                        Log.e("UDP Demo", "party server ip is null,ignore it");
                        continue;
                    }
                    // The host is resolved again for every datagram, so a later setPeerIp takes
                    // effect on the next packet; a failed lookup leaves server_ip null and the
                    // packet is dropped below.
                    InetAddress address = InetAddress.getByName(peerIp);
                    server_ip_tmp = address;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    Log.d("UDP Demo", "UnknownHostException:" + e);
                }
                String server_ip = null;
                if (server_ip_tmp != null) {
                    server_ip = server_ip_tmp.getHostAddress();
                }

                String mRemoteIP = null;
                if (receivePacket.getAddress() != null) {
                    mRemoteIP = receivePacket.getAddress().getHostAddress();
                }
                // Only datagrams whose source address string equals the resolved server address
                // (ignoring case) and is longer than six characters get through; all others are
                // logged and skipped.
                if (server_ip == null || mRemoteIP == null || mRemoteIP.length() <= 6 || !server_ip.equalsIgnoreCase(mRemoteIP)) {
                    Log.e("UDP Demo", "not party server message,ignore it");
                    continue;
                }

                Log.d("UDP Demo", "is party server message ");
                //是服务器数据
                if (receivePacket.getLength() > 0) {
                    //判断服务器下发的返回数据是否是我们约定的协议包
                    byte[] data = receivePacket.getData();
                    // udp的格式：magic( I M A \0xFF)+ len (二进制) + cmd.
                    if (startsWith(data, magic)) {
                        byte[] buffer = new byte[4];
                        // The datagram must at least hold the 4-byte magic and the 4-byte length
                        // field before the length is read.
                        if (!stopped && receivePacket.getLength() >= magic.length + buffer.length) {
                            System.arraycopy(receivePacket.getData(), receivePacket.getOffset() + magic.length, buffer, 0, buffer.length);
                            int pkgLen = PartyProtocolCodec.bytesToInt(buffer);
                            int msgType = 0;
                            // The declared length must be positive and fit in what follows the
                            // 8-byte header: a 20-byte datagram accepts pkgLen up to 12, and a
                            // larger or zero value drops the datagram silently.
                            if (pkgLen > 0 && pkgLen <= receivePacket.getLength() - magic.length - buffer.length) {
                                byte[] bufferMsg = new byte[pkgLen];
                                System.arraycopy(receivePacket.getData(), receivePacket.getOffset() + magic.length + 4, bufferMsg, 0, bufferMsg.length);
                                // msgType becomes the length of the matched tag (2 for either tag)
                                // and stays 0 when neither matches; it reaches the callback as its
                                // offset argument.
                                if(startsWith(bufferMsg,tag1)){
                                    msgType = tag1.length;
                                }else if(startsWith(bufferMsg,tag2)){
                                    msgType = tag2.length;
                                }
                                // Every accepted body is delivered with isPublic set to true, on
                                // the listening thread.
                                this.callback.onResponse(this.owner, bufferMsg, msgType, true);
                            } // pkgLen
                        } // stopped
                    } // startsWith
                } // (receivePacket.getLength() > 0)
            } // while
        }  catch (SocketException e) {
            e.printStackTrace();
            Log.d(this.tag, "UDP SocketException" + e);
        }

        // Reached after any exit from the loop, including a SocketException while creating the
        // socket; it clears every slot and returns state to -1.
        int index;
        for (index = 0; this.callback != null && index < this.slots.length; ++index) {
            if (this.slots[index] != null) {
                this.slots[index].reset();
            }
        }

        for (index = 0; this.callback != null && index < this.spareSlots.length; ++index) {
            if (this.spareSlots[index] != null) {
                this.spareSlots[index].reset();
            }
        }

        this.state = -1;
    }

    @Override
    public void run() {
        startListen();
    }


    /**
     * Sends one already framed packet to peerIp:peerPort and returns 0 on success or -1 when the
     * host is unset, cannot be resolved, or the send throws.
     */
    private int sendPacket(byte[] data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 455734685457964L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Log.d("UDP Demo", "UDP发送数据:" + data.length);
        InetAddress address = null;
        try {
            if (peerIp == null) {
                Log.e("UDP Demo", "ERROR PeerControlIp not set");
                return -1;
            }
            address = InetAddress.getByName(peerIp);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.d("UDP Demo", "UnknownHostException:" + e + " local:" + address);
            return -1;
        }

        DatagramPacket packet = new DatagramPacket(data, data.length, address, peerPort);

        try {
            // If the listener has not run yet, a plain socket is created here, without broadcast
            // enabled.
            if (socket == null) {
                socket = new DatagramSocket();
            }

            if (socket != null) {
                socket.send(packet);
            }

            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("UDP Demo", "IOException:" + e + " len:" + data.length);
            return -1;
        }
    }




    /**
     * Drops every pending packet of the writer; returns 0 when a writer exists and -1 otherwise.
     */
    public int clearQueue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 455687440817193L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int result = -1;
        this.writeLock.lock();
        if (this.writeThread != null) {
            result = this.writeThread.clearQueue();
        }

        this.writeLock.unlock();
        return result;

    }

    /**
     * Clears the queue before enqueueing, so only the newest packet waits to be sent and any older
     * unsent one is dropped. Returns the packet's sequence number, or -1 without a writer thread.
     */
    public int sendData(byte[] data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 455691735784490L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int result = -1;
        this.writeLock.lock();
        if (this.writeThread != null) {
            this.writeThread.clearQueue();
            result = this.writeThread.enqueue(buildPacket(magic,tag1,data));
        }

        this.writeLock.unlock();
        return result;
    }

    public void setPeerIp(String peerIp) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(peerIp, this, 455661671012907L).isSupported) {
            return;
        }
        // A null argument is ignored, keeping the previous host.
        if (peerIp != null) {
            this.peerIp = peerIp;
        }
    }

    /**
     * Creating and starting under writeLock means concurrent calls start at most one writer.
     */
    public void startWriteThread() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455678850882095L).isSupported) {
            return;
        }
        Log.d(this.tag, "UDP start  writeThread:" + this.writeThread);
        this.writeLock.lock();
        if (this.writeThread == null) {
            this.writeThread = new WriteThread();
            this.writeThread.start();
        }

        this.writeLock.unlock();
        Log.d(this.tag, "UDP start writeThread end");
    }

    /**
     * Waits for the writer to finish while holding writeLock, so sendData and clearQueue block
     * until the join returns.
     */
    public void stopWriteThread() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455683145849896L).isSupported) {
            return;
        }
        Log.d(this.tag, "UDP stop writeThread");
        this.writeLock.lock();
        if (this.writeThread != null) {
            this.writeThread.requestStop();

            try {
                this.writeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // This is the outer stopped flag, so it also ends startListen within one receive timeout.
        stopped = true;
        this.sequence = 0; // 清零

        this.writeLock.unlock();
        Log.d(this.tag, "UDP stop writeThread end");
    }

    /**
     * Per-packet bookkeeping record; reset restores every field to the initial values declared
     * here.
     */
    public class PacketSlot {
        int seq = -1;
        int length = 0;
        int[] values = null;
        int count = 0;
        int offset = 0;
        byte[] data = null;
        boolean used = false;

        public PacketSlot() {
        }

        public void reset() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455266534015535L).isSupported) {
                return;
            }
            this.seq = -1;
            this.length = 0;
            this.count = 0;
            this.values = null;
            this.offset = 0;
            this.data = null;
            this.used = false;
        }
    }

    /**
     * Consumer of a FIFO of (sequence, frame) pairs: producers add under queueLock and signal
     * queueNotEmpty, and run removes from the front and sends outside the lock.
     */
    class WriteThread extends Thread {
        boolean stopped = false;
        Lock queueLock = new ReentrantLock();
        Condition queueNotEmpty = this.queueLock.newCondition();
        ArrayList<Pair<Integer, byte[]>> queue = new ArrayList();
        /**
         * Sequence numbers start at 0 for each new writer and grow by one per enqueue.
         */
        int nextSeq = 0;

        public WriteThread() {
        }

        public int clearQueue() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 455610131404335L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            this.queueLock.lock();
            DebugLog.logDebugPair(UdpHelper.this.tag, "clearMsg queue size:" + this.queue.size());
            this.queue.clear();
            // Signals even though the queue is now empty; the woken writer finds size 0 and waits
            // again.
            this.queueNotEmpty.signal();
            this.queueLock.unlock();
            return 0;
        }

        /**
         * Packs the result into a Message: what is 3, arg1 the sequence, and arg2 is 1 for success
         * or 0 otherwise.
         */
        void notifyResult(int seq, boolean success) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(seq, success, this, 455605836437038L).isSupported) {
                return;
            }
            Message message = Message.obtain();
            message.what = 3;
            message.arg1 = seq;
            message.arg2 = success ? 1 : 0;
        }

        public int enqueue(byte[] data) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 455614426372136L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            this.queueLock.lock();
            // Taking the number and appending under the same lock keeps queue order equal to
            // sequence order.
            int seq = this.nextSeq++;
            this.queue.add(new Pair(seq, data));
            this.queueNotEmpty.signal();
            this.queueLock.unlock();
            return seq;
        }

        /**
         * The signal wakes a writer blocked in await so it can see the flag and leave its loop.
         */
        public void requestStop() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455618721339433L).isSupported) {
                return;
            }
            this.stopped = true;
            this.queueLock.lock();
            this.queueNotEmpty.signal();
            this.queueLock.unlock();
        }

        public void run() {
            if (!this.stopped) {
                while (!this.stopped) {
                    this.queueLock.lock();
                    // The size is read under the lock and the lock is released before the branch,
                    // so the queue can change before the next lock; the removal below therefore
                    // rechecks it.
                    int size = this.queue.size();
                    this.queueLock.unlock();
                    if (size > 0) {
                        this.queueLock.lock();
                        Pair pair;
                        // clearQueue may have emptied the queue between the two lock sections;
                        // pair is then null and nothing is sent.
                        if (this.queue.size() > 0) {
                            pair = (Pair) this.queue.remove(0);
                        } else {
                            pair = null;
                        }

                        this.queueLock.unlock();
                        if (pair != null) {
                            byte[] data = (byte[]) pair.second;
                            UdpHelper.this.sendPacket(data);

                            // Called with true after every send; sendPacket's return value is not
                            // consulted here.
                            this.notifyResult(((Integer) pair.first).intValue(), true);
                        }
                    } else {
                        this.queueLock.lock();
                        // Checking stopped under the lock avoids waiting after requestStop has
                        // already signalled, if the flag was set before this check.
                        if (!this.stopped) {
                            try {
                                DebugLog.logDebugPair(UdpHelper.this.tag, "WriteThread await queue size:" + this.queue.size());
                                this.queueNotEmpty.await();
                                DebugLog.logDebugPair(UdpHelper.this.tag, "WriteThread await end queue size:" + this.queue.size());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                DebugLog.logDebugPair(UdpHelper.this.tag, "WriteThread Exception:" + e);
                            }
                        }

                        this.queueLock.unlock();
                    }
                }
            }
        }
    }

    /**
     * Receives each accepted body: context is the owner given to the constructor, data is the body
     * without the 8-byte header, and offset is the matched tag length or 0.
     */
    public interface UDPResponseCallback {
        void onResponse(Object context, byte[] data, int offset, boolean isPublic);
    }


}
