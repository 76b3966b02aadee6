/*
 * Collects fields for one event code and, in report(), sends them to the ApmClient singleton as
 * detail key/value pairs before recording the event. report() reads the fields as they are when it
 * runs, so the setters must be called first. Only three event codes produce output, and report()
 * does nothing for any other code.
 */
package app.stat;

import android.text.TextUtils;

import com.zaltatro.common.utils.ObjectRef;

import apm.ApmClient;

public class StatReporter {
	
	private String transferTo;
	
	private String fileSize;
	
	private int position;
	
	private boolean ready;

	private String imageVersion;
	
	private String eventCode;

	private int sessionFlag;

	private int paraValue;
	
	/**
	 * The event code is fixed here and decides which branch of report() runs.
	 */
	public StatReporter(String eventCode) {
		super();
		this.eventCode = eventCode;
	}
	public void report(){
		// For this code, the ready flag picks one of two records: success (state 1) or failure
		// (state 0), which carries the transfer target, file size and position.
		if("42122".equals(eventCode)){
			// The image version is attached only when it is set and not empty, whichever outcome
			// follows.
			if(!TextUtils.isEmpty(imageVersion))
				ApmClient.obtain().recordWithDetail(eventCode, "image_ver", imageVersion);
			if(ready){
				ApmClient.obtain().recordWithDetail(eventCode, "state", "1");
				ApmClient.obtain().recordWithDetail(eventCode, "sf", String.valueOf(sessionFlag));
				ApmClient.obtain().recordWithDetail(eventCode, "para", String.valueOf(paraValue));
				ApmClient.obtain().recordEvent(eventCode);
			}else{
				ApmClient.obtain().recordWithDetail(eventCode, "state", "0");
				// transferTo and fileSize are passed as stored and stay null unless their setters
				// were called; position defaults to 0.
				ApmClient.obtain().recordWithDetail(eventCode, "te", transferTo);
				ApmClient.obtain().recordWithDetail(eventCode, "fs", fileSize);
				ApmClient.obtain().recordWithDetail(eventCode, "position", String.valueOf(position));
				ApmClient.obtain().recordEvent(eventCode);
			}
		}else if("42120".equals(eventCode) || "42130".equals(eventCode)){
			ApmClient.obtain().recordWithDetail(eventCode, "state", "1");
			ApmClient.obtain().recordWithDetail(eventCode, "sf", String.valueOf(sessionFlag));
			ApmClient.obtain().recordWithDetail(eventCode, "para", String.valueOf(paraValue));
			// Only the first of the two codes adds the offline and transaction values, read from
			// static ObjectRef fields at report time.
			if("42120".equals(eventCode)) {
				ApmClient.obtain().recordWithDetail(eventCode, "offline1", String.valueOf(ObjectRef.lastCloseTime));
				ApmClient.obtain().recordWithDetail(eventCode, "offline2", String.valueOf(ObjectRef.lastNextTime));
				ApmClient.obtain().recordWithDetail(eventCode, "offline3", String.valueOf(ObjectRef.lastAddTime));
				ApmClient.obtain().recordWithDetail(eventCode, "offline4", String.valueOf(ObjectRef.lastStartTime));
				ApmClient.obtain().recordWithDetail(eventCode, "offline5", String.valueOf(ObjectRef.beginCountCache));
				ApmClient.obtain().recordWithDetail(eventCode, "transaction", String.valueOf(ObjectRef.nextCountCache));
			}
			ApmClient.obtain().recordEvent(eventCode);
		}

	}
	public void setTransferTo(String transferTo) {
		this.transferTo = transferTo;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setReady(boolean ready) {
		this.ready = ready;
	}
	
}
