/*
 * Shared state and contract for one HTTP request. The subclasses read the host, url, params and
 * files held here when doHttpRequest builds and runs the call, and cancelTask sets isCancel and
 * aborts that call. The three maps start empty, so callers fill them in place before calling
 * doHttpRequest.
 */
package com.quarovex.freeppsdk.http;

import com.quarovex.freeppsdk.exception.SdcardWriteException;
import com.quarovex.freeppsdk.exception.ServerException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;

public abstract class BaseRequest {

	public String m_requestId;

	public int m_type;

	public HttpHost m_host;

	/**
	 * Request address
	 */
	public String m_url;

	/**
	 * Request file path
	 */
	public String m_filePath;

	/**
	 * Request parameters
	 */
	public Map<String, String> m_params = new HashMap<String, String>();

	/**
	 * Request file
	 */
	public Map<String, File> m_files = new HashMap<String, File>();

	/**
	 * Extra data
	 */
	public Map<String, Object> m_extraData = new HashMap<String, Object>();

	public boolean isCancel = false;

	/**
	 * The constructor leaves the maps untouched, and m_filePath stays null until a caller sets it.
	 */
	public BaseRequest(int type, String requestId, HttpHost host, String url) {
		this.m_type = type;
		this.m_host = host;
		this.m_requestId = requestId;
		this.m_url = url;
	}

	public abstract ReqResponse doHttpRequest() throws IOException,ServerException,SdcardWriteException;

	public abstract void cancelTask();

}
