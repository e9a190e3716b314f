/*
 * Removes members from a team by posting the mobile, owner id and member array to the
 * delUserForGroup endpoint, then reports back through DelTeamMemberListener. The request fields
 * and reply handling match the add-member request. Only the endpoint and the log text differ. The
 * anonymous HttpConnectionListener carries the caller's final arguments into setParam, turns the
 * reply into a JSONObject and routes success or failure to the listener.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.client.OKHttpClientManager;

import java.util.Map;

import org.a.b.b.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class DelTeamMemberBiz {
    
    private Context context;
    
    public DelTeamMemberBiz(Context context) {
        this.context = context;
    }
    
    public void delTeamMember(final String mobile, final int ownerId, final JSONArray member,final DelTeamMemberListener listener){
        
        OKHttpClientManager.HttpConnectionListener httpConnectionListener = new OKHttpClientManager.HttpConnectionListener() {
            
            @Override
            public void setParam(Map<String, String> param) throws Exception {
                param.put("mobile", mobile);
                param.put("owerid", String.valueOf(ownerId));
                // The JSON text of the array goes out as one field, so an empty array sends [].
                param.put("groupuser", String.valueOf(member));
                LogUtil.d("team post : mobile =" + mobile + ",owerid =" + String.valueOf(ownerId)
                        + ",groupuser =" + String.valueOf(member));
            }
            
            @Override
            public void uploadUI(Object object) {
                // A null listener is allowed; results and errors are then ignored.
                if (listener != null) {
                    listener.success(object);
                }
                
            }
            
            @Override
            public Object receiveClientResult(String result) throws Exception {
                // Malformed JSON throws here, so no object is produced for uploadUI.
                JSONObject object = new JSONObject(result);
                LogUtil.d("delTeamMember object  = " + result);
                return object;
            }
            
            @Override
            public void clientError(Exception exception) {
                if (listener !=null) {
                    listener.fault(exception);
                }
            }
        };

        OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/delUserForGroup", httpConnectionListener);
    }

    
    public interface DelTeamMemberListener{
        void fault(Exception  e);
        void success(Object object);
    }
}
