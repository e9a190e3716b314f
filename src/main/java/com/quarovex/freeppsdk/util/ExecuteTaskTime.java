/*
 * Runs a listener repeatedly on its own thread. The first call comes after an initial wait, and
 * each later wait uses the delay the listener returns. start() and stop() control the thread by
 * interrupting it. run() keeps looping until the listener returns zero or less, the listener is
 * null, or the thread is interrupted.
 */
package com.quarovex.freeppsdk.util;

public class ExecuteTaskTime implements Runnable {
	private ExecuteWorkListener m_listener;
	private long m_startWaitTime;
	private Thread m_thread;
	private boolean m_start;
	
	public ExecuteTaskTime(long startWaitTime,ExecuteWorkListener listener){
		this.m_startWaitTime = startWaitTime;
		this.m_listener = listener;
	}
	
	public boolean isStart(){
		return m_start;
	}
	
	public boolean isRuning() {
		return m_thread == null ? false : m_thread.isAlive();
	}

	/**
	 * Interrupts any earlier thread from this instance before creating a new one.
	 */
	public void start(){
		if (m_thread != null) {
			stop();
		}
		m_start = true;
		m_thread = new Thread(this);
		m_thread.start();
	}
	
	public void stop(){
		m_start = false;
		if (m_thread != null) {
			m_thread.interrupt();
			m_thread = null;
		}
	}
	
	// synchronized so that wait() owns the monitor; stop() ends the wait by interrupting
	public synchronized void run() {		
		
		try {
			Thread currThread = Thread.currentThread();
			if (!currThread.isInterrupted()) {
				// A startWaitTime of 0 makes wait(0) block until this object is notified or the
				// thread is interrupted.
				wait(m_startWaitTime);
				while (!currThread.isInterrupted()) {
					if (m_listener == null) {
						return;
					}
					long delay = m_listener.execute();
					if (delay<=0) {
						break;
					}
					wait(delay);
				}    		
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }

	public interface ExecuteWorkListener{		
		public long execute();
	}
}
