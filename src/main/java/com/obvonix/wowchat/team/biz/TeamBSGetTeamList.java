/*
 * Background task that returns a list with the parent DepartmentInfo of each department the
 * current user belongs to. It reads the department ids from the stored user information and looks
 * each one and its parent up in the local company database. Users without a company get an empty
 * list.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.List;

public class TeamBSGetTeamList extends org.a.a.a.c.ContextTask {
    
    public TeamBSGetTeamList(Context mContext) {
        super(mContext);
    }
    
    @Override
    protected Object onExecute() throws Exception {
        List<DepartmentInfo> departmentInfoslist = new ArrayList<DepartmentInfo>();
        
        DepartmentInfo departmentInfo = null;
        DepartmentInfo parentDepartment = null;
        
        if (AppCommonUtil.UserInformation.isPersonHasCompany()) {
            // department ids are stored comma-separated with a trailing comma
            String departmentIdTotal = AppCommonUtil.UserInformation.getDepartmentId();
            // Dropping the last character removes the trailing comma, so "12,34," becomes "12,34"
            // and splits into ["12","34"]; an empty stored string would make substring(0, -1)
            // throw StringIndexOutOfBoundsException.
            String[] departmentIdArrays = departmentIdTotal.substring(0,
                    departmentIdTotal.length() - 1).split(",");
            // j counts only the entries actually added, so add(j, ...) always appends at the end.
            for (int i = 0, j = 0; i < departmentIdArrays.length; i++) {
                departmentInfo = ChatFrogDatabaseManager.Company.getDepartmentInfoById(departmentIdArrays[i]);
                // Ids with no local record are skipped and contribute nothing.
                if (departmentInfo == null) {
                    continue;
                }
                String id = departmentInfo.getDepartmentId();
                String departName = null;
                if (departmentInfo != null) {
                    departName = departmentInfo.getDepartmentName();
                }
                parentDepartment = ChatFrogDatabaseManager.Company.getDepartmentInfoById(departmentInfo.getParentId());
                String parentDepartName = null;
                if (parentDepartment != null) {
                    parentDepartName = parentDepartment.getDepartmentName();
                }
                
                // The parent is added, not the department itself; when the parent id has no record
                // the entry is null.
                departmentInfoslist.add(j, parentDepartment);
                j++;
            }
        }
        return departmentInfoslist;
    }
}
