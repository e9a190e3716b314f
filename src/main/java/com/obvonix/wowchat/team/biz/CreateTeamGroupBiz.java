/*
 * Sends the owner's mobile, owner id and member array as a POST to the addUserForGroup endpoint
 * and reports the outcome through CreateTeamGroupListener. createTeamGroup builds an anonymous
 * HttpConnectionListener and hands it to OKHttpClientManager. Its callbacks fill the form fields,
 * parse the reply into a JSONObject, pass that object to success, and pass errors to fault. No
 * code shown here reads the stored Context.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.client.OKHttpClientManager;

import java.util.Map;

import org.a.b.b.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreateTeamGroupBiz {
    
    private Context context;
    
    public CreateTeamGroupBiz(Context context) {
        this.context = context;
    }
    
    public void createTeamGroup(final String mobile, final int ownerId, final JSONArray member,final CreateTeamGroupListener listener){
        
        OKHttpClientManager.HttpConnectionListener httpConnectionListener = new OKHttpClientManager.HttpConnectionListener() {
            
            @Override
            public void setParam(Map<String, String> param) throws Exception {
                param.put("mobile", mobile);
                param.put("owerid", String.valueOf(ownerId));
                // String.valueOf sends the array's JSON text, for example ["a","b"]; a null member
                // array becomes the literal string "null" instead of failing.
                param.put("groupuser", String.valueOf(member));
                LogUtil.d("team post : mobile =" + mobile + ",owerid =" + String.valueOf(ownerId)
                        + ",groupuser =" + String.valueOf(member));
            }
            
            @Override
            public void uploadUI(Object object) {
                // With a null listener the parsed reply is dropped without notice.
                if (listener != null) {
                    listener.success(object);
                }
                
            }
            
            @Override
            public Object receiveClientResult(String result) throws Exception {
                // A body that is not a JSON object makes this constructor throw a JSONException,
                // which leaves through the declared throws Exception.
                JSONObject object = new JSONObject(result);
                LogUtil.d("createTeamGroup object  = " + result);
                return object;
            }
            
            @Override
            public void clientError(Exception exception) {
                if (listener !=null) {
                    listener.fault(exception);
                }
            }
        };

        OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/addUserForGroup", httpConnectionListener);
        
    }
    
    /**
     * success receives the JSONObject built in receiveClientResult; fault receives whatever
     * exception reached clientError.
     */
    public interface CreateTeamGroupListener{
        void fault(Exception  e);
        void success(Object object);
    }

}
