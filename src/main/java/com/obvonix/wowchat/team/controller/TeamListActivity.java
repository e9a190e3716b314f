/*
 * Lists the user's teams, held as DepartmentInfo entries, and opens a team's contacts when a row
 * is tapped. getData loads the departments from TeamModule in a background task through
 * asynTaskService, replaces dateList with them, and hides listView when the result is empty or the
 * load fails. onResume reloads at once and again after CompanyContactBSGetData reports the end of
 * its fetch. Pull-to-refresh is switched off, and both the toolbar action and the createTeam
 * button open CreateTeamActivity.
 */
package com.obvonix.wowchat.team.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.controller.BaseListActivity;
import com.obvonix.wowchat.team.TeamModule;
import com.obvonix.wowchat.team.biz.CompanyContactBSGetData;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;

public class TeamListActivity extends BaseListActivity {
    /**
     * Row view that inflates imsdk_list_team_item into itself and shows one team name.
     */
    private class TeamView extends LinearLayout {
        private TextView teamNameText = null;

        public TeamView(Context context) {
            super(context);

            init();
        }

        private void init() {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.imsdk_list_team_item, this);

            teamNameText = (TextView) findViewById(R.id.imsdk_teamNameText);
        }

        /**
         * Shows the department's name in the row's single text field.
         */
        public void setDepartment(DepartmentInfo d) {
            teamNameText.setText(d.getDepartmentName());
        }

        public void setStr(String ss) {
            teamNameText.setText(ss);
        }

    }

    private Button createTeamButton;

    @Override
    protected void addMore() {
    }

    @Override
    public void createView(Bundle saved) {
        setContentView(R.layout.imsdk_layout_team_list);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected View setAdapterView(int position, View convertView, ViewGroup parent) {
        // setAdapterView creates only TeamView rows, so a recycled convertView can be cast back
        // and refilled instead of inflated again.
        TeamView v = null;
        if (convertView == null) {
            v = new TeamView(context);
        } else {
            v = (TeamView) convertView;
        }
        v.setDepartment((DepartmentInfo) dateList.get(position));
        return v;
    }

    final void getData() {
        // The progress dialog is closed in onSuccess and onFault.
        showProgressDialog(getString(R.string.imsdk_loading), false);
        asynTaskService(new BaseActivity.TaskListener() {

            @Override
            public Object onBackground() {
                java.util.List<DepartmentInfo> result = TeamModule.getInstance()
                        .getDepartmentInfo();
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(BaseTask taskResult, Object result) {
                // dateList is cleared before the new entries are added, so the repeated loads from
                // onResume and the contact listener replace rows instead of piling up duplicates.
                ArrayList<DepartmentInfo> list = (ArrayList<DepartmentInfo>) result;
                dateList.clear();
                dateList.addAll(list);
                LogUtil.d("teamlist size = " + dateList.size());

                // With zero teams the list is hidden rather than shown empty.
                if (dateList.size() < 1) {
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
                refreshFinished();
                dismissProgressDialog();
            }

            @Override
            public void onFault(BaseTask taskResult, Exception error) {
                // On failure the list is hidden, but dateList keeps whatever the last successful
                // load put there.
                listView.setVisibility(View.GONE);
                LogUtil.e("get cad failt ", error);
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

        getData();
        // reload the list once the company contacts have been fetched, whether or not it succeeded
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
        // The listener is registered before the fetch starts, so its callback is in place when the
        // fetch ends.
        CompanyContactBSGetData.startGetData();

    }

    @Override
    protected void initComponent() {
        super.initComponent();

        // Both pull gestures are disabled, which leaves addMore and refreshData with nothing to
        // do.
        pullToRefreshView.setEnablePullDown(false);
        pullToRefreshView.setEnablePullUp(false);

        listView.setDivider(getResources().getDrawable(R.drawable.linear_diver_vertical));
        // Divider height is the value StorageUtil.getDensity returns, with the int cast dropping
        // any fraction.
        listView.setDividerHeight((int) StorageUtil.getDensity(context));

        this.createTeamButton = (Button) findViewById(R.id.createTeam);
    }

    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();

        navigationLine.setActionButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If starting CreateTeamActivity throws, the user gets the tipsNoBrower toast
                // instead of a crash.
                try {
                    Intent intent = new Intent(TeamListActivity.this,
                            CreateTeamActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    showToast(R.string.tipsNoBrower);
                }
            }
        });

        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped team's id and name under the keys "companyId" and
                // "companyName".
                Intent intent = new Intent(context, CompanyContactActivity.class);
                IntentUtils.putExtra(intent, "companyId",
                        ((DepartmentInfo) dateList.get(position)).getDepartmentId());
                IntentUtils.putExtra(intent, "companyName",
                        ((DepartmentInfo) dateList.get(position)).getDepartmentName());
                startActivity(intent);
            }
        });

        createTeamButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateTeamActivity.class);
                // Request code 1001. onActivityResult only calls super, and onResume reloads the
                // list when this screen returns.
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
