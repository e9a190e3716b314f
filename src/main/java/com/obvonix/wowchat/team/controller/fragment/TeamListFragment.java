/*
 * Shows the user's teams as a list of departments, opening a contact screen for a tapped team and
 * a team-creation screen from a button. Each resume calls refresh, which shows the progress
 * layout, registers a listener with CompanyContactBSGetData and starts its fetch. On success or
 * failure the listener calls getData, which loads department info from TeamModule in an AsyncTask
 * on the thread-pool executor. The task's result replaces dateList and is sorted by numeric
 * department id, largest first. The list is hidden when the result is empty, and then the progress
 * layout is hidden.
 */
package com.obvonix.wowchat.team.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.SupportV4.BaseListV4Fragment;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.team.TeamModule;
import com.obvonix.wowchat.team.biz.CompanyContactBSGetData;
import com.obvonix.wowchat.team.controller.CompanyContactActivity;
import com.obvonix.wowchat.team.controller.CreateTeamActivity;
import com.obvonix.wowchat.team.data.CompanyContactDataProvider;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;

/*
 * 团队联系人
 */
public class TeamListFragment extends BaseListV4Fragment {
	
	public static final String TEAMINFO = "teamInfo";

    private LinearLayout progressLayout = null;
    private Button createTeamButton;
    private int count = 0;

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		setMainView(R.layout.imsdk_fragment_team_list);
	}
	
	@Override
	protected void initData() {
	         
	}

	@Override
	protected void initComponent(View view) {
		super.initComponent(view);		
		// Both pull gestures are switched off, which leaves the empty refreshData and addMore
		// hooks without a trigger; reloading happens through refresh on resume instead.
		pullToRefreshView.setEnablePullDown(false);
		pullToRefreshView.setEnablePullUp(false);
		listView.setDivider(getResources().getDrawable(R.drawable.linear_diver_vertical));
        listView.setDividerHeight((int)StorageUtil.getDensity(context));
        createTeamButton =  (Button)getViewById(R.id.createTeam);
        progressLayout = (LinearLayout) view.findViewById(R.id.imsdk_progress);
	}

	@Override
	protected void initWidgetEvent() {				
		super.initWidgetEvent();
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
                
                Intent intent = new Intent(context, CompanyContactActivity.class);
                // The tapped row's department id, name and the whole DepartmentInfo are read from
                // dateList at the same position the adapter used to draw it.
                IntentUtils.putExtra(intent, "companyId", ((DepartmentInfo) dateList.get(position)).getDepartmentId());
                IntentUtils.putExtra(intent, "companyName", ((DepartmentInfo) dateList.get(position)).getDepartmentName());
                IntentUtils.putExtra(intent, "DepartmentInfo", dateList.get(position));
                // Request code 2001 has no branch in onActivityResult, so nothing happens when
                // this screen returns.
                startActivityForResult(intent, 2001);                            
			}

		});
        
		createTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CreateTeamActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    
	    super.onActivityResult(requestCode, resultCode, data);
        // Only the create-team request 1001 is handled: RESULT_OK shows the success toast and the
        // custom code 1111 shows the failure toast; any other result is ignored.
        if (requestCode == 1001) {
            if (resultCode == getActivity().RESULT_OK) {
                showToast(R.string.create_group_success);
            }
            if (resultCode == 1111) {
                showToast(R.string.create_group_faild);
            }
        }
	}
	
    public void refresh() {
        
        progressLayout.setVisibility(View.VISIBLE);
        // The listener is registered before startGetData so it is in place when the fetch
        // completes; both callbacks call getData, so a failed fetch still reloads whatever
        // TeamModule returns.
        CompanyContactBSGetData.setListener(new CompanyContactBSGetData.GetContactListener() {
            @Override
            public void getContactSuccess() {
                getData();
            }
            @Override
            public void getContactFault(Exception e) {
                getData();
            }
        });
        CompanyContactBSGetData.startGetData();
        // Scrolls back to the top while the new data loads.
        listView.setSelection(0);
    }
    
    public class MyAsyncTask extends AsyncTask<Void, Void, List<DepartmentInfo>> {
        
        @Override
        protected List<DepartmentInfo> doInBackground(Void... params) {

            // Runs off the main thread; only onPostExecute touches views.
            return TeamModule.getInstance().getDepartmentInfo();
        }
    
        @Override
        protected void onPostExecute(List<DepartmentInfo> list) {
            // Runs on the UI thread and replaces the whole list rather than appending to it.
            dateList.clear();
            dateList.addAll(list);
            // Sorting happens before refreshFinished so the rows are drawn in their final order.
            Collections.sort(dateList, comparator);
            LogUtil.d("teamlist size = "+ dateList.size());
            if (dateList.size() < 1) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            refreshFinished();
            progressLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Compares department ids as integers in descending order: ids "3" and "7" give 3 < 7, so
     * result is 1 and "7" sorts first. If either id is empty, result stays 0 and the pair counts
     * as equal.
     */
    private static final Comparator<DepartmentInfo> comparator = new Comparator<DepartmentInfo>() {
        @Override
        public int compare(DepartmentInfo object1, DepartmentInfo object2) {
            int result = 0;
            if(!TextUtils.isEmpty(object1.getDepartmentId()) && !TextUtils.isEmpty(object2.getDepartmentId())) {
            Integer element1 = Integer.parseInt(object1.getDepartmentId());
            Integer element2 = Integer.parseInt(object2.getDepartmentId());
                if (element1 < element2) {
                    result = 1;
                } else if (!element1.equals(element2)) {
                    result = -1;
                }
            }
            return result;
        }
    };

	@Override
	protected View setAdapterView(int position, View convertView, ViewGroup parent){
		TeamView v;
		// Reuses a recycled row when the list supplies one, so each TeamView is built only once
		// per visible slot.
		if(convertView == null){
			v = new TeamView(context);
		}else{
			v = (TeamView)convertView;
		}
		v.setDepartment((DepartmentInfo) dateList.get(position));
		return v;
	}
	@Override
	protected void refreshData() {		
			
	}
	@Override
	protected void addMore() {
		
	}
	/**
	 * Each call starts a new task on the thread pool, so the last task to finish decides what
	 * dateList holds.
	 */
	final void getData() {
	    LogUtil.d("Init Fragment team data");
        new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onResume() {		
		super.onResume();
		// Reloads every time the fragment comes back to the foreground, including after returning
		// from the contact or create-team screens.
		refresh();
	}
	
	
	private class TeamView extends LinearLayout{
	    private TextView teamNameText = null;
	    private TextView groupLogoText = null;
	    public TeamView(Context context) {
			super(context);
			init();
		}
		private void init(){
			LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with this as the root attaches the item layout to this view and returns
			// this, which is why the cast to TeamView holds.
			TeamView v = (TeamView) l.inflate(R.layout.imsdk_list_team_item, this);
			teamNameText = (TextView)v.findViewById(R.id.imsdk_teamNameText);
			groupLogoText = (TextView)v.findViewById(R.id.tv_group_logo_text);
		}
	
		/*
		  * 设置部门名字
		  * @param department 部门对象
		  */
		public void setDepartment(DepartmentInfo department){
		    teamNameText.setText(department.getDepartmentName());
            // The logo id is looked up by department id and then selects both the logo background
            // and its text colour.
            String logoId = CompanyContactDataProvider.getInstance().getLogoIdByDepartMentId(department.getDepartmentId());
            groupLogoText.setBackgroundResource(GroupLogoUtil.getInstance().getLogoBgByLogoId(logoId));
            groupLogoText.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
		}
		
		public void setStr(String value){
		    teamNameText.setText(value);
		}
	}
	

	
}
