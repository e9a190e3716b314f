/*
 * Creates a group chat through FreeppSDK from an owner id and member ids, then posts the new group
 * id with the phone number to the uploadGroupNmuber endpoint. The SDK call sits inside setParam,
 * so the group is created while the request parameters are being built. If creation yields no id,
 * setParam throws before any field is set. The reply is parsed into a JSONObject and passed, like
 * any error, to UploadChatGroupNumberListener.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.quarovex.freeppsdk.FreeppSDK;
import com.obvonix.wowchat.base.client.OKHttpClientManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.a.b.b.LogUtil;
import org.json.JSONObject;

public class UploadChatGroupNumberBiz {

    private Context mContext;

    public UploadChatGroupNumberBiz(Context mContext) {
        this.mContext = mContext;
    }

    /** 创建Chat群并将群号码传给服务器
     * @param phoneNumber 手机号码
     * @param owerid 管理员Id
     * @param freePpIds 群成员Id
     * @param uploadChatGroupNumberListener 监听器
     */
    public void uploadChatGroupNumber(final String phoneNumber, final String owerid, final String[] freePpIds,
            final UploadChatGroupNumberListener uploadChatGroupNumberListener) {
        // Arrays.toString shows the ids while freePpIds.toString() shows only the array's
        // identity; a null freePpIds throws NullPointerException here, before any request is made.
        LogUtil.d("phoneNumber = "+phoneNumber +"owerid = "+owerid +" freePpIds = "+Arrays.toString(freePpIds) +freePpIds.toString());
        String url = "/openapi/EnterpriseContact/uploadGroupNmuber";
        OKHttpClientManager.connectNetworkByPost(url, new OKHttpClientManager.HttpConnectionListener() {

            @Override
            public void setParam(Map<String, String> param) throws Exception {      
                // The group is created at this point, before the server learns its number.
                String groupId = FreeppSDK.getInstance().createGroupChat(owerid, freePpIds);
                // The set only feeds the LogUtil.d call; duplicate ids in freePpIds have already reached
                // createGroupChat unchanged.
                Set<String> set=new HashSet<String>();
                Collections.addAll(set, freePpIds);
                // getLastErrorCode is logged whether or not creation succeeded.
                LogUtil.d("create group id member is "+set +"  error is "+FreeppSDK.getInstance().getLastErrorCode());
                // A null id stops the upload by throwing, so no parameters are put.
                if(groupId == null){
                    throw new Exception("create group number failed ");
                }
                LogUtil.d("group number == "+groupId);
                
                param.put("mobile", phoneNumber);
                param.put("owerid", owerid);
                // groupId is known to be non-null here, so String.valueOf returns it unchanged.
                param.put("group_number", String.valueOf(groupId));
                LogUtil.d("upload groupnumber post : mobile =" + phoneNumber + ",owerid =" + String.valueOf(owerid)
                        + ",group_number=" + groupId);
            }

            @Override
            public void uploadUI(Object object) {
                if (uploadChatGroupNumberListener != null) {
                    uploadChatGroupNumberListener.success(object);
                }

            }

            @Override
            public Object receiveClientResult(String result) throws Exception {
                LogUtil.d("upload groupnumber object  = " + result);
                // A non-JSON body throws JSONException instead of reaching the listener's success.
                return new JSONObject(result);
            }

            @Override
            public void clientError(Exception exception) {
                if (uploadChatGroupNumberListener != null) {
                    uploadChatGroupNumberListener.fault(exception);
                }
            }
        });
    }

    /**
     * success receives the parsed JSONObject; fault receives errors, including the group-creation
     * failure thrown in setParam.
     */
    public interface UploadChatGroupNumberListener {
        void fault(Exception e);

        void success(Object json);
    }

}
