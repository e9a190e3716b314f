/*
 * Runs a GET for BaseRequest. doHttpRequest builds an HttpGet from m_url, applies the shared
 * params, and executes it against m_host with HttpUtil's client. It then hands the response to
 * HttpUtil.processHttpResponse, and in a finally block it closes the response entity whether
 * processing returns or throws. cancelTask can abort the call only once doHttpRequest has created
 * the HttpGet.
 */
package com.quarovex.freeppsdk.http;

import com.quarovex.freeppsdk.exception.SdcardWriteException;
import com.quarovex.freeppsdk.exception.ServerException;
import com.quarovex.freeppsdk.util.Print;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class GetRequest extends BaseRequest {

	private static final String TAG = GetRequest.class.getSimpleName();
	
	private HttpGet m_get;
	
	public GetRequest(int type, String requestId, HttpHost host, String url) {
		super(type, requestId, host, url);
	}

	@Override
	public void cancelTask() {
		isCancel = true;
		// Before doHttpRequest runs, m_get is null and only the cancel flag is set.
		if (m_get!=null) {
			Print.w(TAG,"HttpGet is null");
			m_get.abort();
		}
	}

	@Override
	public ReqResponse doHttpRequest() throws IOException,ServerException,SdcardWriteException {
		m_get = new HttpGet(m_url);
		Print.i(TAG, m_requestId + "_" + m_url);
		m_get.setParams(CommonHttpParams.getHttpParams());
		HttpResponse response = null;
		try {
			response = HttpUtil.getHttpClient().execute(m_host, m_get);
			ReqResponse rep = HttpUtil.processHttpResponse(this, response);
			return rep;
		}finally{
			// If execute throws, response is still null and there is no entity to close.
			if (response!=null) {
				HttpUtil.closeHttpEntity(response.getEntity());
			}
		}
	}
}
