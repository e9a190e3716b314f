package com.obvonix.wowchat.voip.freepp.controller.fragment;

import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.VoipModuleNeed;

import java.util.ArrayList;

import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

/**
 * Searches contacts matching the typed number off the main thread, then shows them in the list.
 */
class DialFragment$9
  implements BaseFragment.TaskListener
{
  final DialFragment fragment;
  final String phoneNumberString;
  final ArrayList contactInfoList;

  DialFragment$9(DialFragment paramDialFragment, String paramString, ArrayList paramArrayList)
  {
    this.fragment = paramDialFragment;
    this.phoneNumberString = paramString;
    this.contactInfoList = paramArrayList;
  }

  public Object onBackground()
  {
    VoipModuleNeed localVoipModuleNeed = VoipModule.getInstance().getModuleNeed();
    Object localObject = null;
    if (localVoipModuleNeed != null)
      localObject = localVoipModuleNeed.searchContactByKey(phoneNumberString);
    return localObject;
  }

  public void onSuccess(BaseTask paramg, Object paramObject)
  {
    // ignore results for a number that has since been edited
    if (phoneNumberString.equals(this.fragment.phoneNumber.getText().toString()))
    {
      // Hits are appended after whatever contactInfoList already holds, and that combined list
      // replaces dateList.
      if (paramObject != null)
        contactInfoList.addAll((ArrayList)paramObject);
      this.fragment.dateList.clear();
      this.fragment.dateList.addAll(contactInfoList);
      this.fragment.refreshFinished(" search result ");
    }
  }

  public void onFault(BaseTask paramg, Exception paramException)
  {
    // Failures are only logged; the list keeps its current contents.
    LogUtil.d("searchPhoneContactBS onFault");
  }
}
