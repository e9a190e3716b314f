/*
 * Static entry point to the local database. `initInstance` constructs the manager once, and that
 * construction calls `ChatFrogDb.getInstance`, which opens the database. `ChatFrogDb` takes its
 * context from `ChatConfig.getContext`, not from the one passed here, so `ChatConfig.initInstance`
 * must run first. The nested classes `CallRecord` and `Company` pass every call straight to the
 * `RecordDataProvider` and `CompanyContactDataProvider` singletons, and their results and
 * exceptions come back unchanged.
 */
package com.obvonix.wowchat.base.data.dao;

import android.content.Context;

import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.team.data.CompanyContactDataProvider;
import com.obvonix.wowchat.team.entity.DepartmentInfo;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;
import com.obvonix.wowchat.voip.freepp.dataprovider.RecordDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ChatFrogDatabaseManager
{
	private static ChatFrogDatabaseManager manager = null;
	private Context context = null;

	private ChatFrogDatabaseManager(Context context)
	{
		this.context = context;
		ChatFrogDb.getInstance();
	}

	/**
	 * Only the first call builds the instance; later calls do nothing.
	 */
	public static void initInstance(Context context)
	{
		if (manager == null)
			manager = new ChatFrogDatabaseManager(context);
	}

	/**
	 * Removes only call records through `RecordDataProvider`; company contacts and departments are
	 * left in place.
	 */
	public static void cleanData()
	{
		RecordDataProvider.getInstance().deleteRecord();
	}

	public static class CallRecord
	{
		/**
		 * Any exception raised by the provider's insert reaches the caller unchanged.
		 */
		public static void insertContactRecord(VoipRecordInfo info)
				throws Exception
		{
			RecordDataProvider.getInstance().insertContactRecord(info);
		}

		public static void deleteRecord()
		{
			RecordDataProvider.getInstance().deleteRecord();
		}

		public static ArrayList<VoipRecordInfo> getAllFreeContactRecord()
		{
			return RecordDataProvider.getInstance()
					.getAllFreeContactRecord();
		}
	}

	public static class Company
	{

		/**
		 * Reads the department whose id is "0" and uses its name as the company name. When no such
		 * row exists, the result is an empty string rather than null.
		 */
		public static String getCompanyName()
		{
			String companyName = "";
			DepartmentInfo companyInfo = getDepartmentInfoById("0");
			if (companyInfo != null)
			{
				companyName = companyInfo.getDepartmentName();
			}
			return companyName;
		}

		public static void updateContact(CompanyContactInfo info)
		{
			CompanyContactDataProvider.getInstance().updateContact(info);
		}

		// 根据部门id获取部门内部员工
		public static ArrayList<CompanyContactInfo> getDepartmentContactList(
				String departmentId)
		{
			return CompanyContactDataProvider.getInstance()
					.getDepartmentContactList(departmentId);
		}

		public static ArrayList<DepartmentInfo> getDepartmentInfoByParentId(
				String parentId)
		{
			return CompanyContactDataProvider.getInstance()
					.getDepartmentInfoByParentId(parentId);
		}

		public static ArrayList<CompanyContactInfo> getCompanyContactList()
		{
			return CompanyContactDataProvider.getInstance()
					.getCompanyContactList();
		}

		/**
		 * Takes any number of ids as varargs; the provider receives them as a single array.
		 */
		public static ArrayList<CompanyContactInfo> searchFreePpContactByFreePpIds(
				String... extNumbers)
		{
			return CompanyContactDataProvider.getInstance().searchFreePpContactByFreePpIds(
							extNumbers);
		}

		public static ArrayList<CompanyContactInfo> getCompanyContactListByGroupId(
				String groupId)
		{
			return CompanyContactDataProvider.getInstance()
					.getCompanyContactListByGroupId(groupId);
		}

		public static CompanyContactInfo getCompanyContactInfo(String contactId)
		{
			return CompanyContactDataProvider.getInstance()
					.getCompanyContactInfo(contactId);
		}

		public static CompanyContactInfo getCompanyContactInfoByFreeppid(
				String freeppId)
		{
			return CompanyContactDataProvider.getInstance()
					.getCompanyContactInfoByFreeppid(freeppId);

		}

		public static void insertContactInfo(ArrayList<CompanyContactInfo> list)
				throws Exception
		{
			CompanyContactDataProvider.getInstance().insertContactInfo(list);
		}

		/**
		 * The extra string goes to the provider unchanged; this class does not read it.
		 */
		public static void insertContactInfoWithParm(
				ArrayList<CompanyContactInfo> list, String parms)
						throws Exception
		{
			CompanyContactDataProvider.getInstance()
					.insertContactInfoWithParm(list, parms);
		}

		/**
		 * Forwards to `insertCompanyDepartment`; note the method name differs from the wrapper's.
		 */
		public static void insertDepartmentInfo(ArrayList<DepartmentInfo> list,
				String parms) throws Exception
		{
			CompanyContactDataProvider.getInstance().insertCompanyDepartment(
					list, parms);
		}

		public static ArrayList<DepartmentInfo> getDepartmentInfoList()
		{
			return CompanyContactDataProvider.getInstance()
					.getDepartmentInfoList();
		}

		public static List<DepartmentInfo> getDepartmentInfoByGroupId(
				String... groupId)
		{
			return CompanyContactDataProvider.getInstance()
					.getDepartmentInfoByGroupId(groupId);
		}

		public static DepartmentInfo getDepartmentInfoById(String id)
		{
			return CompanyContactDataProvider.getInstance()
					.getDepartmentInfoById(id);
		}

		/**
		 * Same call as `deleteCompany`: both clear all company data through `cleanData`.
		 */
		public static void resetData()
		{
			CompanyContactDataProvider.getInstance().cleanData();
		}

		/**
		 * Reports whatever emptiness check the provider performs on company data.
		 */
		public static boolean isEmpty()
		{
			return CompanyContactDataProvider.getInstance().isEmpty();
		}

		/**
		 * The logo id comes back as an int from the provider, looked up here by group number.
		 */
		public static int getGroupLogoIdByGroupNumber(String extNumbers)
		{
			return CompanyContactDataProvider.getInstance()
					.getGroupLogoIdByGroupNumber(extNumbers);
		}

		public static int getGroupLogoIdByFreeppId(String freeppId)
		{
			return CompanyContactDataProvider.getInstance()
					.getGroupLogoIdByFreeppId(freeppId);
		}

		/**
		 * Identical in effect to `resetData`.
		 */
		public static void deleteCompany()
		{
			CompanyContactDataProvider.getInstance().cleanData();
		}

	}

}
