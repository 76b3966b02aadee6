/*
 * Lets callers share one Handler. A caller takes an id from allocateId, registers a HandleMessage
 * callback under that id, and then sends empty messages with the id, optionally delayed. The
 * handler routes each message to the callback registered for its what value.
 */
package com.zaltatro.android.audioidentify.util;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

/**
 * 提供一个方便的方式让所有类共享同一个handler,且在同一线程处理消息
 * 
 */
public class UIHandlerManger {
	
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile UIHandlerManger instance;
	
	/**
	 * 用于产生下一个新的消息id
	 */
	private int nextId = 1;
	
	/**
	 * Created with the no-argument Handler constructor while the singleton is built, so messages
	 * run on the Looper of the thread that first calls getInstance.
	 */
	private MessageHandler handler = new MessageHandler();
    private SparseArray<HandleMessage> handlers = new SparseArray<HandleMessage>();
	
	private UIHandlerManger() {

	}
	
	public static UIHandlerManger getInstance() {
		if (null == instance) {
			synchronized (UIHandlerManger.class) {
				if (null == instance) {
					instance = new UIHandlerManger();
				}
			}
		}
		return instance;
	}
	
	public int allocateId() {
		return nextId++;
	}	
	
	public void removeMessages(int whatId) {
		handler.removeMessages(whatId); 
	}
	
	public void sendMessage(int whatId) {
		handler.sendEmptyMessage(whatId);
	}
	
	public void sendMessageDelayed(int whatId, long delayMillis) {
		handler.sendEmptyMessageDelayed(whatId, delayMillis);
	}

	/**
	 * 注册消息回调方法.
	 * 
	 * @param whatId 注册处理回调方法的消息id
	 * @param cb 回调方法接口对象
	 */
	public void registerHandler(int whatId, HandleMessage cb) {
		// append replaces any callback already stored under the same id.
		handlers.append(whatId, cb);
	}
	
	/**
	 * 消息回调接口，注册该接口后，在发送消息所对应的id后可以达到异步回调的作用.
	 *
	 */
	public interface HandleMessage {
		void handle(Message msg);
	}
	
	public class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgWhat = msg.what;
			// Messages whose id has no registered callback are dropped without effect.
			HandleMessage handler = handlers.get(msgWhat);
			if(handler != null) {
				handler.handle(msg);
			}
		}		
	}
}
