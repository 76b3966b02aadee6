/*
 * A worker thread that takes tasks from a shared blocking queue and runs each one to completion on
 * itself, one at a time. quit stops it by clearing the flag and interrupting a blocked take.
 */
package com.zaltatro.gift.download.task;

import java.util.concurrent.BlockingQueue;

import logger.Logger2;

public class GiftDownloadTaskExecutor extends Thread
{
	private BlockingQueue<IGiftDownloadTask> taskQueue;

	private volatile boolean isRunning = false;
	
	public GiftDownloadTaskExecutor(BlockingQueue<IGiftDownloadTask> tasks)
	{
		taskQueue = tasks;
		isRunning = false;
	}
	
	public boolean isRunning()
	{
		return isRunning;
	}

	protected void process(IGiftDownloadTask iTask)
	{
		Logger2.debug("TestAnimDownload","AnimationDownloadTaskExecutor taskQueue take giftId:"+iTask.getItem().giftId+"  order:"+iTask.getItem().order+"   iTask.isCdnPending():"+iTask.isCdnPending()+"   iTask.isRunning():"+iTask.isRunning());
		// A task that is already running or pending on the CDN is dropped here rather than put
		// back in the queue.
		if(!iTask.isCdnPending() && !iTask.isRunning()){
			iTask.setNeedQPS(true);
			iTask.run();
		}
	}

	public final void quit()
	{
		if (isRunning)
		{
			isRunning = false;
			this.interrupt();
		}
	}

	@Override
	public final void run()
	{
		isRunning = true;
		IGiftDownloadTask iTask = null;
		while (isRunning)
		{
			try
			{
				Logger2.debug("TestAnimDownload","AnimationDownloadTaskExecutor taskQueue size:"+taskQueue.size());
				iTask = taskQueue.take();
			} catch (InterruptedException e)
			{
				// An interrupt while the executor is still running only restarts the take.
				if (!isRunning)
				{
					this.interrupt();
					return;
				}
				continue;
			}
			try
			{
				process(iTask);
			} catch (Exception e)
			{
				// A failing task is logged, and the loop goes on to the next task.
				Logger2.debug("TestAnimDownload","process Exception"+e.getMessage());
				continue;
			}
		}
	}
}
