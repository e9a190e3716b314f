/*
 * Shows the departments of one company as a list and opens DepartmentActivity for the tapped
 * department. initData reads the company extras from the intent, looks up the logo id and starts
 * getData. getData's task fills dateList. When exactly one department comes back, the screen skips
 * its own list and hands over to that department, forwarding the result. A RESULT_OK coming back
 * with request code 2005, or a back press after one, is passed on to this screen's caller.
 */
package com.obvonix.wowchat.team.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseListActivity;
import com.obvonix.wowchat.team.biz.CompanyContactBSGetList;
import com.obvonix.wowchat.team.data.CompanyContactDataProvider;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;

public class CompanyContactActivity extends BaseListActivity {

	/**
	 * These keys hold the same strings that initData reads and that are put on the
	 * DepartmentActivity intents.
	 */
	public static final String COMPANY_ID = "companyId";
	public static final String COMPANY_NAME = "companyName";
	public static final String LOGO_ID = "logoId";

	String companyId;
	
	String companyName;
	
	String logoId;
	
	/**
	 * This value is only handed on unchanged in every DepartmentActivity intent.
	 */
	DepartmentInfo departmentInfo;
	
	/**
	 * Only onActivityResult sets this, and the back button then reports RESULT_OK.
	 */
	boolean isModifySuccess;
	
	@Override
	protected View setAdapterView(int position, View convertView, ViewGroup parent) {
		DepartmentView departmentView;
		if(convertView == null){
			departmentView = new DepartmentView(context);
		}else{
			departmentView = (DepartmentView)convertView;
		}
		departmentView.setDepartment((DepartmentInfo)dateList.get(position));
		return departmentView;
	}

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.imsdk_layout_company_contact);
	}

	@Override
	protected void initData() {
		// The dialog is not cancelable, and getData's success or fault handler closes it.
		showProgressDialog(getString(R.string.imsdk_loading), false);
		departmentInfo = (DepartmentInfo)IntentUtils.getExtra(getIntent(), 
				"DepartmentInfo", null);
		companyId = IntentUtils.getStringExtra(getIntent(), "companyId");
		companyName = IntentUtils.getStringExtra(getIntent(), "companyName");
		// The logo lookup uses companyId, so companyId must be read from the intent first.
		logoId = CompanyContactDataProvider.getInstance()
				.getLogoIdByDepartMentId(companyId);
		LogUtil.d("company logoid = " + logoId);
		navigationLine.setTitle(companyName);
		navigationLine.setBackButtonEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isModifySuccess){
					setResult(RESULT_OK);
				}
				finish();
			}
			
		});
		// This runs last so the handlers can read companyId, companyName, logoId and
		// departmentInfo.
		getData();
	}
	
	/**
	 * 获取团队op
	 */
	private void getData(){
		CompanyContactBSGetList getList = new CompanyContactBSGetList(context);
		getList.setCompanyId(companyId);
		getList.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@Override
			public void onSuccess(BaseTask task, Object obj) {
				dismissProgressDialog();
				// Clearing first makes a repeated load replace the list instead of appending to
				// it.
				dateList.clear();
				ArrayList<DepartmentInfo> tempList = (ArrayList<DepartmentInfo>)obj;
				dateList.addAll(tempList);
				refreshFinished();
				// only one department: open it directly
				if(dateList != null && dateList.size() == 1){
					Intent intent = new Intent(context, DepartmentActivity.class);
					IntentUtils.putExtra(intent, "departmentId", ((DepartmentInfo)dateList.get(0)).getDepartmentId());
					IntentUtils.putExtra(intent, "companyName", companyName);
					IntentUtils.putExtra(intent, "logoId", logoId);
					IntentUtils.putExtra(intent, "companyId", companyId);
					IntentUtils.putExtra(intent, "DepartmentInfo", departmentInfo);
					// The department screen's result goes straight back to this screen's caller.
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					// Closing here means that Back from the department returns to this screen's
					// caller, not to a one-row list.
					finish();
				}
			}

		});
		getList.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask task, Exception e) {
				dismissProgressDialog();
				// A failure is only logged, so the list stays as it was (empty on first load).
				LogUtil.e("get department error", e);
			}

		});
		getList.asyncExecute();
	}

	@Override
	protected void initComponent() {
		super.initComponent();

		// Both pull directions are off, which is why addMore and refreshData are empty.
		pullToRefreshView.setEnablePullDown(false);
		pullToRefreshView.setEnablePullUp(false);
		listView.setDivider(getResources().getDrawable(R.drawable.linear_diver_vertical));
		// The int cast truncates, so a density of 1.5 gives a 1-pixel divider.
		listView.setDividerHeight((int)StorageUtil.getDensity(context));
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the single-department jump, this keeps the list on the stack and forwards
				// no result.
				Intent intent = new Intent(context, DepartmentActivity.class);
				IntentUtils.putExtra(intent, "departmentId", ((DepartmentInfo)dateList.get(position)).getDepartmentId());
				IntentUtils.putExtra(intent, "companyName", companyName);
				IntentUtils.putExtra(intent, "logoId", logoId);
				IntentUtils.putExtra(intent, "companyId", companyId);
				IntentUtils.putExtra(intent, "DepartmentInfo", departmentInfo);
				startActivity(intent);
			}

		});
	}

	@Override
	protected void addMore() {}

	@Override
	protected void refreshData() {}

	private class DepartmentView extends LinearLayout{

		private TextView departmentText = null;

		public DepartmentView(Context context) {
			super(context);
			init();
		}

		private void init(){
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE); 
			inflater.inflate(R.layout.imsdk_list_department_item, this);
			departmentText = (TextView)findViewById(R.id.imsdk_departmentNameText);
		}

		/**
		 * Rows are reused, so this overwrites the name each time a row is bound.
		 */
		public void setDepartment(DepartmentInfo departmentInfo){
			departmentText.setText(departmentInfo.getDepartmentName());
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("team list  requestCode = " + requestCode + ", resultCode = " + resultCode);
		// Other request codes or results are only logged.
		if(requestCode == 2005 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			isModifySuccess = true;
			finish();
		}
	}
}
