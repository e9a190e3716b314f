/*
 * Runs a one-shot timer on its own thread: after waiting mWaitTime milliseconds it calls the
 * listener's wakeUp, unless stop interrupts the wait first, in which case the callback is skipped.
 */
package com.quarovex.freeppsdk.util;

/**
 * 该线程用于回调某一过程超时的方法。
 */
public class WaitTimeNoticeThread implements Runnable{
	
	private String TAG = getClass().getSimpleName();
	private WakeUpNotifyListener mListener;
	private long mWaitTime = 20 * 1000; //默认20秒
	private Thread mThread;
	
	public WaitTimeNoticeThread(){}
	
	public void setListener(WakeUpNotifyListener listener){
		this.mListener = listener;
	}
	
	/**
	 * A value of 0 makes wait block until notified or interrupted rather than time out.
	 */
	public void setWaitTime(long time){
		this.mWaitTime = time;
	}
	
	public boolean isRuning(){
		return mThread == null ? false : mThread.isAlive();
	} 
	
	public void start(){
		// An earlier countdown is interrupted first, so its callback is skipped before the new one
		// starts.
		if(mThread != null){
			stop();
		}
		mThread = new Thread(this);
		mThread.start();
	}
	
	public void stop(){
		if(mThread != null){
			mThread.interrupt();
			mThread = null;
		}
	}
	
	@Override
	public void run() {
			if(!Thread.currentThread().isInterrupted()){
				synchronized (this) {
					try {
						Print.d(TAG, "run waittime = " + mWaitTime);
						wait(mWaitTime);
						if(mListener !=null)mListener.wakeUp();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
	}
	
	public interface WakeUpNotifyListener{
		/**
		 * 等待时间结束的回调，通知
		 */
		public void wakeUp();
	}

}
