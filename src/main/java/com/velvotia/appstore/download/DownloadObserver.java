/*
 * Callback for download changes: ALL receives every notification, other values only successes.
 */
package com.velvotia.appstore.download;

public interface DownloadObserver {
	public static final int ALL = 1;
	public static final int COMPLETE = 2;
	
	public int		observerDownloadStatus();
	public void		onDownloadChanged(DownloadInfo info);
	
}
