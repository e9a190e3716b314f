/*
 * Shows a group's members and non-members as two switchable lists, and tapping a row either
 * removes that contact from the group or adds it. The list being shown is chosen by currentTag.
 * getGroupMemberList fetches both lists in one background task and stores them in innerMemberList
 * and outMemberList. loadData then copies the selected list into the inherited dateList and
 * rebuilds the alphabet index. Each add or delete task calls getGroupMemberList again when it
 * finishes, whether it succeeded or failed, so the lists are reloaded. setMemberList must run
 * before data loads, because the fetch reads groupId and the task handlers read groupInfo.
 */
package com.obvonix.wowchat.contact.controller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RadioButton;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseIndexListFragment;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.view.ContactGroupManageItemView;
import com.obvonix.wowchat.contact.biz.AddContactToGroupBS;
import com.obvonix.wowchat.contact.biz.DeleteContactFromGroupBS;
import com.obvonix.wowchat.contact.biz.GetGroupMembersBS;
import com.obvonix.wowchat.contact.data.entity.ContactGroupInfo;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;

import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

import java.util.ArrayList;

/**
 * 管理组内成员的界面视图fragment
 */
public class ManageGroupMembersFragment extends BaseIndexListFragment{

	/**
	 * Set by setMemberList; its group name is used only in the add-result toasts.
	 */
	GroupInfo groupInfo;
	/**
	 * Tag values are compared with equals in loadData and onItemClick, and are passed to each row
	 * view through setTagMark.
	 */
	public final static String intGroupMembersListTag="IntGroupMesmbersListTag";
	public final static String outGroupMembersListTag="OutGroupMembersListTag";
	/**
	 * Both lists are replaced by new objects on each successful fetch: index 0 of the result goes
	 * here and index 1 goes to outMemberList.
	 */
	ArrayList<ContactInfo> innerMemberList=new ArrayList<ContactInfo>();
	ArrayList<ContactInfo> outMemberList=new ArrayList<ContactInfo>();
    
	RadioButton outGroup;
	/**
	 * 当前显示的列表名称 内列表为组内用户，外列表为组外用户
	 * **/
	String currentTag=null;
	/**
	 * Copied from groupInfo in setMemberList; it stays 0 until that method is called.
	 */
	private int groupId;
	private Button dataRefreshButton;
	private RadioButton inGroup;

	 
	
	/**
	 * 初始化组件
	 * **/
    protected void initComponent(View inflatView){
        super.initComponent(inflatView);
        dataRefreshButton=(Button)inflatView.findViewById(R.id.dataRefreshButton);
        inGroup=(RadioButton)mainView.findViewById(R.id.inGroupButton);
        outGroup=(RadioButton)mainView.findViewById(R.id.outGroupButton);

    }
    /**
     * 初始化组件内部的事件
     * **/
    @Override
    protected void initWidgetEvent(){
        super.initWidgetEvent();
        inGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData(intGroupMembersListTag);
			}
		});
        outGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData(outGroupMembersListTag);
				
			}
		});
        
        dataRefreshButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Despite the field name, this button closes the host activity instead of
				// reloading the lists.
				ManageGroupMembersFragment.this.getActivity().finish();
				
			}
		});
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int location, long ll) {
            	// The row index selects an entry in dateList. On the in-group list a tap deletes
            	// that contact from the group; on the out-of-group list it adds the contact.
            	// currentTag is non-null once a list has been loaded, and rows only exist after
            	// that.
            	if(currentTag.equals(intGroupMembersListTag))
            	    deleteMemberInGroup(location);
            	else
            		insertMemberToGroup(location);
            		
            	//重新从后台获取成员数据
            	getGroupMemberList();
            }
        });
        
       
    }
    

	@Override
	protected View setAdapterView(final int location, View view, ViewGroup viewGroup) {
		// Reuses a recycled row when one is given and creates a new item view only when none is
		// passed in.
		if(view == null){
			view = new ContactGroupManageItemView(context);
		}
		((ContactGroupManageItemView)view).setContactInfo(location,adapter);
		((ContactGroupManageItemView)view).setTagMark(currentTag);
		return view;
	}

	/**
	 * Left empty because initData turns off both pull directions, so paging and pull-refresh never
	 * trigger.
	 */
	@Override
	protected void addMore() {}
	
	@Override
	protected void refreshData() {}

	/**
	 * 向数据库组用户中添加联系人
	 * **/
	final void insertMemberToGroup(int locartion){

		ContactGroupInfo contactGroupInfo   = new ContactGroupInfo();
		contactGroupInfo.setGroupId(groupId);
		// ContactInfo holds the contact id as a string. A non-numeric id makes parseInt throw
		// here, before any task is created.
		contactGroupInfo.setContactId(Integer.parseInt((((ContactInfo) dateList.get(locartion)).getContactId())));

		AddContactToGroupBS addMemberBS   = new AddContactToGroupBS(context,contactGroupInfo);
		// On success, shows the group name in a toast and then reloads both lists so the tapped
		// contact moves to the other list.
		addMemberBS.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@Override
			public void onSuccess(final BaseTask task, Object result) {
				LogUtil.d("AddContactToGroupBS onsucckeefkjs");
              showToast(getString(R.string.tipsAddMemberIntoGroupSuccess, groupInfo.getGroupName()));
              getGroupMemberList();
			}
		});
		// A failed add also reloads, so the screen matches the backend whatever the outcome.
		addMemberBS.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask task, Exception e) {
				showToast(getString(R.string.tipsAddMemberIntoGroupFault, groupInfo.getGroupName()));
				LogUtil.e("AddContactToGroupBS onFault", e);
				getGroupMemberList();
			}
		});

		// Returns right away; the handlers run when the task completes.
		addMemberBS.asyncExecute();
	}
	/**
	 * 从数据库组用户中删除联系人
	 * **/
	final void deleteMemberInGroup(int locartion){

		ContactGroupInfo contactGroupInfo   = new ContactGroupInfo();
		contactGroupInfo.setGroupId(groupId);
		// Same id conversion as in insertMemberToGroup; a non-numeric id throws before the delete
		// task exists.
		contactGroupInfo.setContactId(Integer.parseInt((((ContactInfo) dateList.get(locartion)).getContactId())));
		//删除操作
		DeleteContactFromGroupBS deleteMemberBS   = new DeleteContactFromGroupBS(context,contactGroupInfo);
		deleteMemberBS.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@Override
			public void onSuccess(final BaseTask task, Object result) {
				LogUtil.d("onsucckeefkjs");
                showToast(R.string.tips_removeMemberInGroupSuccess);
                getGroupMemberList();
			}
		});
		deleteMemberBS.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask task, Exception e) {
				LogUtil.e("onFault", e);
				showToast(R.string.tips_removeMemberInGroupFault);
				getGroupMemberList();
			}
		});

		deleteMemberBS.asyncExecute();
	}
	
	/**
	 * 数据初始化执行
	 * **/
	@Override
	protected void initData() {
		// Both pull gestures are disabled; data changes only through the radio buttons and row
		// taps.
		pullToRefreshView.setEnablePullUp(false);
	    pullToRefreshView.setEnablePullDown(false);
	    getGroupMemberList();

	}
	
	/**
	 * 从后台获取组内用户列表
	 * **/
	final void getGroupMemberList(){
		// The progress dialog is dismissed in both the fault and success handlers.
		showProgressDialog(getString(R.string.loading));
		GetGroupMembersBS getGroupMembersBS   = new GetGroupMembersBS(context,groupId);
		getGroupMembersBS.setOnFaultHandler(new BaseTask.OnFaultHandler() {
			@Override
			public void onFault(BaseTask task, Exception e) {
				dismissProgressDialog();
				LogUtil.e("get member list error ",e);
			}
		});
		getGroupMembersBS.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@Override
			public void onSuccess(BaseTask task, Object obj) {
				dismissProgressDialog();
				// The result is cast to a list of two lists, in-group members first and
				// out-of-group second. Any other shape throws here.
				innerMemberList=((ArrayList<ArrayList<ContactInfo>>)obj).get(0);
				outMemberList=((ArrayList<ArrayList<ContactInfo>>)obj).get(1);

				// After an add or delete, the current tab is kept and redrawn with the new data.
				// On the first load there is no tab yet: the in-group list is shown if it has
				// members, otherwise the out-of-group radio button is checked and that list is
				// shown. For example, an empty group opens on the out-of-group tab.
				if(!TextUtils.isEmpty(currentTag)){
					// forceTag is true because the tag has not changed, and without it loadData
					// would skip the refresh.
					loadData(currentTag,true);
				}
				else if(!innerMemberList.isEmpty()){
					loadData(intGroupMembersListTag);
				}else{
					outGroup.setChecked(true);
					loadData(outGroupMembersListTag);
				}
			}
		});
		getGroupMembersBS.asyncExecute();

	}
	
	/**
	 * Used by the radio buttons; it redraws only when the requested tab differs from the current
	 * one.
	 */
	final void loadData(String tag){
		loadData(tag,false);
	}
	
	/**
	 * 根据标签内容显示相应的列表
	 * tag==intGroupMembersListTag:显示组内用户， tag==outGroupMembersListTag：显示组外用户
	 * **/
	final void loadData(String tag,boolean forceTag){
		// Tapping the tab that is already shown does nothing unless forceTag is set.
		if(!tag.equals(currentTag)||forceTag){
			this.currentTag=tag;
			// dateList is a separate list from the two source lists; its elements are cleared and
			// then refilled from whichever list is selected.
			dateList.clear();
			
			if(this.currentTag.equals(intGroupMembersListTag)){
				dateList.addAll(innerMemberList);
			}else{
				dateList.addAll(outMemberList);
			}
			// The letter index is derived from dateList, so it is rebuilt after every change to
			// dateList.
			if(alphaIndexer !=null){
				alphaIndexer.clear();
			}
			alphaIndexer  = AppCommonUtil.MatchRule.matchContactInfoListKey((ArrayList<ContactInfo>) dateList);
			adapter.notifyDataSetChanged();
		}
		
		
	}
	
    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Supplies the layout holding the radio buttons, the button and the list that
        // initComponent looks up.
        setMainView(R.layout.fragmet_manage_group_members);
    }
    
    /**
     * Must be called before the fragment's data loads; otherwise the fetch uses group id 0 and the
     * toast handlers read a null groupInfo.
     */
    public void setMemberList(GroupInfo groupInfo){
    	this.groupInfo=groupInfo;
    	this.groupId=groupInfo.getGroupId();
    	
    }
   


	
	
}
