/*
 * Answers a JFtk call with the token stored for the phone number, reusing the bridge and callback
 * ids of the originating InvokeTask.
 */
package talvarix.internal;

import sdk.SdkMark;

//获取token
@SdkMark(code = 58)
final class PhoneTokenTask implements Runnable {
	final InvokeTask task;
	final String phone;

	PhoneTokenTask(InvokeTask task, String phone) {
		this.task = task;
		this.phone = phone;
	}

	@Override
	public final void run() {
		//获取UCStore
		UcStore ucStore = UcStore.Holder.INSTANCE;
		String key = XorCodec.xorEncode(phone);

		//返回本地存储的Token
		String value = ucStore.getStore().getString(EventKeys.TOKEN_PREFIX + key, null);
		// An absent token reaches the page as the string "null", because callbackSuccess
		// stringifies ret.
		task.bridge.callbackSuccess(task.sessionId, task.callbackId, value);
	}
}
