/*
 * Registers a new team by posting mobile, password, ower, linkman and area to the regGroup
 * endpoint. The parsed JSON reply goes to listener.success and errors go to listener.fault. The
 * listener is passed per call, so concurrent requests do not share a callback.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.client.OKHttpClientManager;

import java.util.Map;

import org.a.b.b.LogUtil;
import org.json.JSONObject;

public class CreateTeamBiz {

	private Context context;

	public CreateTeamBiz(Context context) {
		this.context = context;
	}

	public void createTeam(final String mobile, final String password, final String ower, final String linkman, final String area, final CreateTeamListener listener) {
		OKHttpClientManager.HttpConnectionListener l = new OKHttpClientManager.HttpConnectionListener() {

			@Override
			public void setParam(Map<String, String> param) throws Exception {
				param.put("mobile", mobile);
				param.put("password", password);
				param.put("ower", ower);
				param.put("linkman", linkman);
				param.put("area", area);
			}

			JSONObject result;

			@Override
			public Object receiveClientResult(String json) throws Exception {
				// No result code is checked here; the parsed object is returned whole, so the
				// caller must inspect its fields, and unparsable text throws JSONException.
				result = new JSONObject(json);
				LogUtil.d("CreateTeamBiz receive object = " + json);
				return result;
			}

			@Override
			public void uploadUI(final Object u) {
				// A null listener silently drops the result.
				if (listener != null) {
					listener.success(u);
				}
			}

			@Override
			public void clientError(Exception e) {

				if (listener != null) {
					listener.fault(e);
				}
			}

		};
		OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/regGroup", l);
	}

	public interface CreateTeamListener {
		void success(Object object);

		void fault(Exception e);
	}

}
