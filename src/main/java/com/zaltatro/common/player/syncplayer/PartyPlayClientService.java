/*
 * Runs a party-play network client on two background looper threads. The public calls connect,
 * disconnect and sendData post messages to the work thread, which owns the Client and performs the
 * connect and send operations. Client callbacks and send results go to the message thread, which
 * forwards them to the registered PartyServiceClientMessageListener. Only the work thread reads or
 * writes the client field, so connects, disconnects and sends run one at a time in the order they
 * were posted.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PartyPlayClientService {
	
	/**
	 * The first argument is the message kind: 0 for a status change, 1 for a send result, 2 for
	 * received data. status and len carry the posted message's arg1 and arg2, and data is null for
	 * a status change whose address object is not a String.
	 */
	public static interface PartyServiceClientMessageListener {
		void onMessage(int server, int status, int len, byte[] data);
	}
	WorkHandler workHandler;
	MessageHandler messageHandler;
	private Client client;
	
	public PartyPlayClientService() {
		// Each handler gets its own thread, so a slow listener callback on the message thread does
		// not hold up connect or send work.
		HandlerThread workThread = new HandlerThread(PartyPlayClientService.class.getSimpleName() + ":WorkHandler");  
	    workThread.start();
	    workHandler = new WorkHandler(workThread.getLooper());
	    
	    HandlerThread messageThread = new HandlerThread(PartyPlayClientService.class.getSimpleName() + ":MessageHandler");  
	    messageThread.start();
	    messageHandler = new MessageHandler(messageThread.getLooper());    
	}
	
	/**
	 * Only builds and posts messages, whatever thread the Client calls it from, so
	 * listener.onMessage runs on the message thread.
	 */
	public Client.OnClientMessageListener clientListener = new Client.OnClientMessageListener(){
		@Override
		public void onStatus(Client client, int status, int len) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy3Arg(client, status, len, this,
							455227879309358L).isSupported)
				return;
			Message clientMessage = Message.obtain();
			clientMessage.what = 0;
			
			// Statuses 0 to 3 are copied into arg1 unchanged. Any other status leaves arg1 at 0,
			// the value of a freshly obtained Message, so it is reported like status 0.
			switch(status) {
				case 0: {
					clientMessage.arg1 = 0;
					break;
				}
				
				case 1:{
					clientMessage.arg1 = 1;
					break;
				}
				
				case 2: {
					clientMessage.arg1 = 2;
					break;
				}
				
				case 3: {
					clientMessage.arg1 = 3;	
					break;
				}			
			}
			
			clientMessage.arg2 = len;

			// MessageHandler turns this into bytes only when it is a String; otherwise the
			// listener receives null data.
			clientMessage.obj = client.getAddress();
			
			messageHandler.sendMessage(clientMessage);
		}
		
		@Override
		public void onBytes(Client client, byte[] data) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy2Arg(client, data, this,
							455236469244456L).isSupported)
				return;
			Message clientMessage = Message.obtain();
            clientMessage.what = 2;
            // arg1 marks the payload kind: 1 for binary here, 0 for text in onText.
            clientMessage.arg1 = 1;
            clientMessage.obj = data;
            messageHandler.sendMessage(clientMessage);
		}
		@Override
		public void onText(Client client, String data) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy2Arg(client, data, this,
							455240764211753L).isSupported)
				return;
			Message clientMessage = Message.obtain();
            clientMessage.what = 2;
            clientMessage.arg1 = 0;
            // The text is encoded with the platform default charset.
            clientMessage.obj = data.getBytes();
            messageHandler.sendMessage(clientMessage);
		}
		@Override
		public void onState(Client client, int state, boolean start) {
			if (SwordSwitches.switches5 != null) {
				boolean isSupported = SwordProxy.proxy3Arg(client, state, start, this,
						455232174276655L).isSupported;
			}
		}
	};
	
	public void connect(String address, int port) throws RemoteException {
		if (SwordSwitches.switches5 != null
				&& SwordProxy
						.proxy2Arg(address, port, this, 454905756757547L).isSupported)
			return;
		// An empty address or a port of zero or less is dropped silently, and no message is
		// posted.
		if(!TextUtils.isEmpty(address) && port > 0) {
			Message serviceMessage = Message.obtain();
			serviceMessage.what = 0;
			// The work thread splits this on ':' and accepts it only when it gives exactly two
			// non-empty parts, so a host that itself contains ':' is never connected.
			serviceMessage.obj = address + ":" + port;
			
			workHandler.sendMessage(serviceMessage);
		}
	}

    public void disconnect() throws RemoteException {
    	if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 454910051724844L).isSupported)
			return;
        // The request is posted rather than run here, so it is ordered after any earlier connect
        // or send.
        workHandler.sendEmptyMessage(1);
    }

    public void sendData(byte[] data) throws RemoteException {
    	if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(data, this, 454914346692141L).isSupported)
			return;
    	// Null data is ignored. Non-null data always produces a send-result message later, whether
    	// the send succeeds or not.
    	if(data != null) {
	    	Message serviceMessage = Message.obtain();
            serviceMessage.what = 2;
            serviceMessage.obj = data;
            
            workHandler.sendMessage(serviceMessage);
    	}
    }

	class WorkHandler extends Handler {

		WorkHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				case 0: {
					// Any current connection is closed first, so a connect replaces the client
					// rather than adding a second one.
					if(client != null) {
						client.disconnect();
						client = null;
					}
					
					String address = (String) msg.obj;
					String host = "";
					int port = -1;
					if(!TextUtils.isEmpty(address)) {
						String[] targetAddress = address.split(":");
						if(targetAddress.length == 2  
								&& !TextUtils.isEmpty(targetAddress[0]) 
								&& !TextUtils.isEmpty(targetAddress[1])) {
							try {
								port = Integer.parseInt(targetAddress[1]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							if(port > 0) {
								host = targetAddress[0];
							}
						}
					}
					
					if(!TextUtils.isEmpty(host) && port > 0) {
						// A fresh Client is made for each connect, and the shared clientListener
						// is attached before connect is called.
						client = new Client();
						client.setListener(clientListener);
						client.connect(host, port);
					}
					break;
				}
				
				case 1: {
					if(client != null) {
						client.disconnect();
						client = null;
					}
					break;
				}
				
				case 2: {
					byte[] data = (byte[]) msg.obj;
					int result = 0;
					// Bytes are sent only while the client status is 2. In any other state result
					// 1 reports the failure, and the data is not kept for later.
					if(client != null  && client.getStatus() == 2) {
						client.sendBytes(data);
					} else {
						result = 1;
					}

					// A result message (what 1) is posted either way. arg2 = 1 marks binary, and
					// the payload is echoed back to the listener.
					Message clientMessage = Message.obtain();
		            clientMessage.what = 1;
		            clientMessage.arg1 = result;
		            clientMessage.arg2 = 1;
		            clientMessage.obj = data;
		            
		            messageHandler.sendMessage(clientMessage);
					break;
				}
				
				// Works like case 2 for a String payload, with arg2 = 0 marking text; the posted
				// message carries the string's bytes.
				case 3: {
					String address = (String) msg.obj;
					int result = 0;
					if(client != null && client.getStatus() == 2) {
						client.sendString(address);
					} else {
						result = 1;
					}

					Message clientMessage = Message.obtain();
		            clientMessage.what = 1;
		            clientMessage.arg1 = result;
		            clientMessage.arg2 = 0;
		            clientMessage.obj = address.getBytes();
		            
		            messageHandler.sendMessage(clientMessage);
					break;
				}
			}
		}
	}
	
	class MessageHandler extends Handler {
		
		MessageHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive while no listener is set are discarded, not held.
			if(listener != null) {
				switch(msg.what) {
					case 0: {
						byte[] data = null;
						Object object = msg.obj;
						if(object instanceof String) {
							data = ((String)object).getBytes();
						}
						// Exceptions thrown by the listener are caught and printed here, so they
						// do not propagate out of handleMessage.
						try {
							listener.onMessage(0, msg.arg1, msg.arg2, data);
						} catch(Exception e) {
							e.printStackTrace();
						}
						break;
					}
	
					case 1: {
						try {
							listener.onMessage(1, msg.arg1, msg.arg2, (byte[]) msg.obj);
						} catch(Exception e) {
							e.printStackTrace();
						}
						break;
					}
					
					case 2: {
						try {
							// Received data always passes 0 as len, and arg1 tells binary (1) from
							// text (0).
							listener.onMessage(2, msg.arg1, 0, (byte[]) msg.obj);
						} catch(Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Read on the message thread for each message. setMessageListener can replace or clear it at
	 * any time.
	 */
	PartyServiceClientMessageListener listener;
	public void setMessageListener(PartyServiceClientMessageListener listener) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(listener, this,
						454901461790250L).isSupported)
			return;
		this.listener = listener;
	}
}
