package com.obvonix.wowchat.team;

import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;

import java.util.List;

/**
 * 
 * 依赖接口， 需要别的模块提供的接口
 * 
 */
public interface TeamModuleNeed {

    /**
     * 查询数据库，一人一号码 返回FreePpContactInfo的List
     */
	List<FreePpContactInfo> getContactOnePersonOneNumberGetFromDB();

    /**
     * 获取是否新注册
     */
	boolean isNewRegister();

	/**
	 * “找人”的拨打视频电话，传入号码
	 * @param number
	 * @param activity
	 */
    void makeVideoCallByPhone(String number, BaseActivity activity);

    /**
     * “找人”的拨打语音电话，传入号码
     * @param number
     * @param activity
     */
    void makeAudioCallByPhone(String number, BaseActivity activity);

    /**
     * 发送消息给个人
     * @param context
     * @param info
     */
    void sendMessageToPerson(BaseActivity context, FreePpContactInfo info);

    /**
     * 发送消息给群组
     * @param context
     * @param freePpIds
     */
    void sendMessageToGroup(BaseActivity context, String freePpIds);

	/**
	 * uc:创建会议室
	 * @param activity
	 * @param confRoomCode
	 * @param companyname
	 * @param freeppContactInfos
	 */
	void makeTeamMeetingCall(BaseActivity activity, String confRoomCode,
                             String companyname, List<FreePpContactInfo> freeppContactInfos);

}
