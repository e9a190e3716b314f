/*
 * Takes a user out of a group by posting the mobile, owner id and numeric group id to the
 * userLogoutGroup endpoint. exitTeam wraps these values in an anonymous HttpConnectionListener
 * passed to OKHttpClientManager. That listener fills the form, parses the reply into a JSONObject
 * and hands it or any error to ExitTeamListener.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.client.OKHttpClientManager;

import java.util.Map;

import org.a.b.b.LogUtil;
import org.json.JSONObject;

public class ExitTeamBiz {
    
    private Context context;
    
    public ExitTeamBiz(Context context) {
        this.context = context;
    }
    
    public void exitTeam(final String mobile, final int ownerId, final int gid,final ExitTeamListener listener){

        OKHttpClientManager.HttpConnectionListener httpConnectionListener = new OKHttpClientManager.HttpConnectionListener() {
            
            @Override
            public void setParam(Map<String, String> param) throws Exception {
                param.put("mobile", mobile);
                param.put("owerid", String.valueOf(ownerId));
                // The int group id is sent as its decimal text, for example 42 becomes "42".
                param.put("gid", String.valueOf(gid));
                LogUtil.d("team post : mobile =" + mobile + ",owerid =" + String.valueOf(ownerId)
                        + ",gid =" + String.valueOf(gid));
            }
            
            @Override
            public void uploadUI(Object object) {
                // Null-checked because callers may pass no listener.
                if (listener != null) {
                    listener.success(object);
                }
                
            }
            
            @Override
            public Object receiveClientResult(String result) throws Exception {
                // A reply that is not a JSON object throws here instead of reaching success.
                JSONObject object = new JSONObject(result);
                LogUtil.d("exitTeamMember object  = " + result);
                return object;
            }
            
            @Override
            public void clientError(Exception exception) {
                if (listener !=null) {
                    listener.fault(exception);
                }
            }
        };

        OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/userLogoutGroup", httpConnectionListener);
    }
    
    public interface ExitTeamListener{
        void fault(Exception  e);
        void success(Object object);
    }
}
