package com.velvotia.appstore.manager;

/**
 * Result of a manager's load, on the main thread; the data are in DataPool under the module.
 */
public interface ManagerCallback {

	void onSuccess(String moduleType, int dataType, int page, int num, boolean end);

	void onFailure(String moduleType, int errorType, Throwable e, int code, String msg);
}
