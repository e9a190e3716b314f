/*
 * Fetches pending push messages and acknowledges them on the request thread. FreeppSDKImpl posts
 * it whenever a push notification arrives. run posts get_message to the push API server with the
 * stored session and turns the returned lines into messages through parseMsgResults. It
 * acknowledges the highest serial and then hands the messages to the listener. An acknowledgement
 * answered with 10012 queues the task again, so fetches continue until that code stops.
 */
package com.quarovex.freeppstreamsdk.impl;

import com.quarovex.freeppsdk.Message;
import com.quarovex.freeppsdk.db.DBHelpUtil;
import com.quarovex.freeppsdk.http.BaseRequest;
import com.quarovex.freeppsdk.http.HttpUtil;
import com.quarovex.freeppsdk.http.PostRequest;
import com.quarovex.freeppsdk.http.ReqResponse;
import com.quarovex.freeppsdk.util.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpHost;

class GetMessageTask implements Runnable {
	
	private final FreeppSDKImpl owner;
	
	GetMessageTask(FreeppSDKImpl owner) {
		this.owner = owner;
	}
	
	/**
	 * Acknowledges every message up to ackserial. The stored "push_api_server_port" must be
	 * numeric.
	 */
	private void ackMessage(long ackserial) {
		if (owner.isAppAccountBound()) {
			String ip = DBHelpUtil.getProfileValue("push_api_server");
			Print.i(owner.TAG, "get_message_task ACK Message pushServer = " + ip);
			BaseRequest ackRequest = new PostRequest(0,
					owner.getNextRequestId(), new HttpHost(ip, Integer.parseInt(
							DBHelpUtil.getProfileValue("push_api_server_port"))),
					"/pushservice/2.0/ack_message.php");
			ackRequest.m_params.put("session", DBHelpUtil.getProfileValue("session"));
			ackRequest.m_params.put("srcappname", "ipphone");
			ackRequest.m_params.put("serial", String.valueOf(ackserial));
			ReqResponse r = HttpUtil.execute(ackRequest);
			int result = r.getResultCode();
			// the server reports more pending messages: fetch again
			if (10012 == result) {
				// Posts this same instance again, so a new fetch runs after the current one
				// returns.
				owner.m_asyncRequestThread.post(this);
			}
		}
	}
	
	@Override
	public void run() {
		if (!owner.isAppAccountBound()) {
			return;
		}
		String uuid = owner.getNextRequestId();
		String pushServer = DBHelpUtil.getProfileValue("push_api_server");
		Print.i(owner.TAG, "get_message_task getMessage pushServer = " + pushServer);
		BaseRequest getRequest = new PostRequest(
				0, uuid,
				new HttpHost(pushServer, Integer.parseInt(
						DBHelpUtil.getProfileValue("push_api_server_port"))),
				"/pushservice/2.0/get_message.php");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("session", DBHelpUtil.getProfileValue("session"));
		params.put("srcappname", "ipphone");
		getRequest.m_params = params;
		
		HashMap<String, String> rsp = new HashMap<String, String>();
		// Fills rsp with the response fields, which getResultCode reads, and returns the message
		// lines.
		List<String> hexLines = HttpUtil.parseMessage(getRequest, rsp);
		// Drops queued repeats of this task that were posted during the fetch, so notifications
		// arriving meanwhile do not each start another fetch.
		owner.m_asyncRequestThread.removeCallbacks(this);
		
		if (owner.getResultCode(rsp) == 0) {
			if (hexLines != null && hexLines.size() > 0) {
				List<Message> messageList = new ArrayList<Message>();
				long serial = owner.parseMsgResults(hexLines, messageList);
				// Skips the ack when no serial was found, which parseMsgResults reports as -1;
				// serial 0 is not acknowledged either.
				if (serial > 0) { 
					ackMessage(serial);
				}
				owner.dispatcherMessage(messageList);
			}
		} else {
			// A missing or non-numeric "oper_result" reaches here as -404 and is recorded as -4.
			owner.convertHttpResultCode(owner.getResultCode(rsp));
		}
	}
}
