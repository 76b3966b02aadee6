/*
 * Implements CloudService by delegating to the IOuterSharkInterface given to the constructor,
 * adding ProtoMessage encoding and decoding through PacketDecoder. Request paths encode the
 * request and send the raw bytes through the interface. They then decode the reply bytes into the
 * caller's response template before calling FinishCallback.onFinish. Push paths wrap a
 * BytesProcessor or ResultProvider in the interface's push listener and copy the returned Triple
 * back out. init and refresh do nothing, and throwables raised while encoding or sending are
 * caught and only lead to Logger2.flush.
 */
package talvarix.internal;

import dualsim.common.IOuterSharkInterface;
import dualsim.common.Triple;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class OuterShark implements CloudService {
    /**
     * Set only by the constructor and dereferenced by every delegating method, so it must not be
     * null.
     */
    private IOuterSharkInterface sharkInterface;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final void init() {
    }

    @Override
    public final void fillGuid(StringCallback stringCallback) {
        // The GUID is read synchronously and handed to the callback before fillGuid returns.
        stringCallback.onResult(this.sharkInterface.getGuid());
    }

    @Override
    public final void registerPush(int seq, int cmd, final BytesProcessor bytesProcessor) {
        // The listener returns null, meaning no reply, when there is no processor or the processor
        // returns null. Otherwise it copies the three parts into a new Triple.
        this.sharkInterface.registerSharkPush(seq, cmd, new IOuterSharkInterface.ISharkPushListenerPro() {
            @Override
            public final Triple<Long, Integer, byte[]> onRecvPush(int i, long commandId, int returnCode, byte[] data) {
                if (bytesProcessor == null) {
                    return null;
                }
                Triple<Long, Integer, byte[]> process = bytesProcessor.process(i, commandId, returnCode, data);
                if (process == null) {
                    return null;
                }
                return new Triple<>(process.first, process.second, process.third);
            }
        });
    }

    @Override
    public final void unregisterPush(int cmd) {
        this.sharkInterface.unregisterSharkPush(cmd);
    }

    @Override
    public final String getGuid() {
        return this.sharkInterface.getGuid();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void sendPushResult(int cmd, long cmdId, int result, byte[] data) {
        this.sharkInterface.sendSharkPushResult(cmd, cmdId, result, data);
    }

    public OuterShark(IOuterSharkInterface iOuterSharkInterface) {
        this.sharkInterface = iOuterSharkInterface;
    }

    @Override
    public final void sendRequest(int cmd, ProtoMessage request, final ProtoMessage response, int flags, final FinishCallback callback) {
        try {
            // The request is encoded before sending, so an encoding failure goes to the outer
            // catch and the callback never fires.
            sendShark(cmd, PacketDecoder.encode(request), flags, new DataCallback() {
                @Override
                public final void onData(int i, int netResult, int netCode, int flag, byte[] data) {
                    // With no callback, the reply is dropped without being decoded.
                    if (callback == null) {
                        return;
                    }
                    // jceObject stays null when the reply has no bytes, no template was given or
                    // decoding fails, and onFinish still receives the network codes. On success it
                    // is the caller's response object itself, reset and refilled by PacketDecoder.
                    ProtoMessage jceObject = null;
                    if (data != null) {
                        ProtoMessage jceStruct = response;
                        if (jceStruct != null) {
                            try {
                                jceObject = PacketDecoder.decode(data, jceStruct);
                            } catch (Throwable e) {
                                Logger2.flush();
                            }
                        }
                    }
                    callback.onFinish(netResult, netCode, flag, jceObject);
                }
            });
        } catch (Throwable e) {
            Logger2.flush();
        }
    }

    @Override
    public final void sendShark(int i, byte[] data, int i2, final DataCallback dataCallback) {
        this.sharkInterface.sendShark(i, data, i2, new IOuterSharkInterface.ISharkCallBackPro() {
            @Override
            public final void onFinish(int netCode, int i, int i2, int i3, byte[] result) {
                if (dataCallback == null) {
                    return;
                }
                dataCallback.onData(netCode, i, i2, i3, result);
            }
        });
    }

    @Override
    public final void sendSharkWithTimeout(int i, ProtoMessage jceStruct, final ProtoMessage jceStruct2, final FinishCallback finishCallback, long timeout) {
        try {
            byte[] encode = PacketDecoder.encode(jceStruct);
            DataCallback dataCallback = new DataCallback() {
                @Override
                public final void onData(int i, int netResult, int netCode, int flag, byte[] data) {
                    if (finishCallback == null) {
                        return;
                    }
                    ProtoMessage jceObject = null;
                    if (data != null) {
                        ProtoMessage jceStruct = jceStruct2;
                        if (jceStruct != null) {
                            try {
                                jceObject = PacketDecoder.decode(data, jceStruct);
                            } catch (Throwable e) {
                                Logger2.flush();
                            }
                        }
                    }
                    finishCallback.onFinish(netResult, netCode, flag, jceObject);
                }
            };
            // Flags are fixed at 0 on this path and the timeout is passed on unchanged. The
            // DataCallback is wrapped in SharkCallbackAdapter rather than an inline listener.
            this.sharkInterface.sendShark(i, encode, 0, new SharkCallbackAdapter(this, dataCallback), timeout);
        } catch (Throwable e) {
            Logger2.flush();
        }
    }

    @Override
    public final void registerPushHandler(final ProtoMessage jceStruct, final ResultProvider resultProvider) {
        try {
            // The fixed values 10010 and 2 are used as registerPush's seq and cmd arguments.
            registerPush(10010, 2, new BytesProcessor() {
                @Override
                public final Triple<Long, Integer, byte[]> process(int i, long commandId, int returnCode, byte[] data) {
                    if (resultProvider == null) {
                        return null;
                    }
                    ProtoMessage jceObject = null;
                    if (data != null) {
                        ProtoMessage template = jceStruct;
                        if (template != null) {
                            try {
                                jceObject = PacketDecoder.decode(data, template);
                            } catch (Throwable e) {
                                Logger2.flush();
                            }
                        }
                    }
                    Triple<Long, Integer, ProtoMessage> provide = resultProvider.provide(commandId, returnCode, jceObject);
                    // A null from the provider means no reply payload is returned to the push
                    // listener.
                    if (provide == null) {
                        return null;
                    }
                    return new Triple<>(provide.first, provide.second, PacketDecoder.encode(jceObject));
                }
            });
        } catch (Throwable e) {
            Logger2.flush();
        }
    }
}
