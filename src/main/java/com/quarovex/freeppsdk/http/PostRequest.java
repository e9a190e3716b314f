/*
 * Runs a POST for BaseRequest and reports upload progress. If m_files holds at least one file,
 * doHttpRequest builds a CustomMultipartEntity with each param as a UTF-8 text part and each file
 * as a file part, and registers this request as the progress listener. Otherwise it sends m_params
 * as a UTF-8 URL-encoded form. The response goes to HttpUtil.processHttpResponse, and its entity
 * is closed in a finally block. transferred turns byte counts into a percentage and notifies the
 * SDK when it rises by more than 5 points, and once on reaching 100.
 */
package com.quarovex.freeppsdk.http;

import com.quarovex.freeppsdk.exception.SdcardWriteException;
import com.quarovex.freeppsdk.exception.ServerException;
import com.quarovex.freeppsdk.http.entity.mime.content.FileBody;
import com.quarovex.freeppsdk.http.entity.mime.content.StringBody;
import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppstreamsdk.impl.FreeppStreamSDKImpl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class PostRequest extends BaseRequest implements CustomMultipartEntity.ProgressListener {

	private static final String TAG = PostRequest.class.getSimpleName();
	
	/**
	 * The last percentage sent to the SDK; it starts at 0 and is only changed in transferred.
	 */
	private int m_uploadPercent;
	
	private HttpPost m_post;
	
	public PostRequest(int type, String requestId, HttpHost host, String url) {
		super(type, requestId, host, url);
	}

	@Override
	public void cancelTask() {
		isCancel = true;
		if (m_post!=null) {
			m_post.abort();
		}
	}

	@Override
	public ReqResponse doHttpRequest() throws IOException,ServerException,SdcardWriteException {
		m_post = new HttpPost(m_url);
		// m_host must not be null here, or getHostName throws before any request is built.
		Print.d(TAG, m_requestId + "_"+ m_host.getHostName()+"_" + m_url);
		m_post.setParams(CommonHttpParams.getHttpParams());
		// A null or empty file map falls through to the form branch, so params alone never go out
		// as multipart.
		if (m_files!=null && m_files.size()!=0) {
			CustomMultipartEntity reqEntity = new CustomMultipartEntity(this);
			Iterator<String> iterator1 = m_params.keySet().iterator();
			while (iterator1.hasNext()) {
				String key = iterator1.next();
				String value = m_params.get(key);
				Print.d(TAG, m_requestId + "_" + key + ":" + value);
				reqEntity.addPart(key,new StringBody(value,
						Charset.forName(HTTP.UTF_8)));
			}
			StringBuilder builder = new StringBuilder();
			Iterator<String> iterator2 = m_files.keySet().iterator();
			while (iterator2.hasNext()) {
				String key = iterator2.next();
				File file = m_files.get(key);
				reqEntity.addPart(key, new FileBody(file));
				// The description records each file's name and length, and only reaches infor,
				// which does nothing in this class.
				builder.append("name = ").append(file.getName()).append(", length = ").append(file.length());
			}
			reqEntity.setDescription(builder.toString());
			m_post.setEntity(reqEntity);
		}else{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Iterator<String> iterator = m_params.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = m_params.get(key);
				Print.d(TAG, m_requestId + "_" + key + ":" + value);
				params.add(new BasicNameValuePair(key, value));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			m_post.setEntity(entity);
		}
		HttpResponse response = null;
		try {
			response = HttpUtil.getHttpClient().execute(m_host, m_post);
			ReqResponse rep = HttpUtil.processHttpResponse(this, response);
			return rep;
		}finally{
			if (response!=null) {
				HttpUtil.closeHttpEntity(response.getEntity());
			}
		}
	}

	@Override
	public void infor(String description, long num, long total) {
	}

	@Override
	public void transferred(long num, long total) {
		Print.v(TAG, "num = "+ num + ", total = " + total);
		// Worked example: 600 of 1000 bytes gives 60, and if 50 was last sent, 60 - 50 = 10 > 5,
		// so 60 is reported. A rise of exactly 5 is not reported. A total of 0 throws
		// ArithmeticException on this division.
		int percent = (int) (num * 100 / total);
		// Completion is reported at exactly 100 even if the last step was small. The check against
		// m_uploadPercent keeps 100 from being sent twice.
		if(num == total){
			if(100 != m_uploadPercent){
				m_uploadPercent = 100;
				FreeppStreamSDKImpl.getInstanceInternalUse().notifyUploadSizeChanged(m_requestId, m_uploadPercent);
			}
		}else if(percent - m_uploadPercent > 5){
			m_uploadPercent = percent;
			FreeppStreamSDKImpl.getInstanceInternalUse().notifyUploadSizeChanged(m_requestId, m_uploadPercent);
		}
	}
}
