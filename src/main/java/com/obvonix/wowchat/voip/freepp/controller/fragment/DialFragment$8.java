package com.obvonix.wowchat.voip.freepp.controller.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.controller.activity.MeetingCallActivity;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;
import org.a.b.b.PhoneUtil;

class DialFragment$8
  implements AdapterView.OnItemClickListener
{
  final DialFragment fragment;

  DialFragment$8(DialFragment paramDialFragment)
  {
    this.fragment = paramDialFragment;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // the header view takes the first list position
    if (this.fragment.headText != null)
      paramInt--;
    Intent localIntent;
    // listItemOnClickRun blocks further taps once one is handled; here only the dialog's cancel
    // button clears it. A tap on the header gives -1 and is skipped.
    if ((!this.fragment.listItemOnClickRun) && (paramInt >= 0))
    {
      this.fragment.ifPressListItem = true;
      this.fragment.listItemOnClickRun = true;
      // The adapter mixes contacts and call records; any other item type is ignored.
      Object localObject = this.fragment.adapter.getItem(paramInt);
      if ((localObject instanceof ContactInfo))
      {
        final ContactInfo localContactInfo = (ContactInfo)localObject;
        if (localContactInfo.hasFreePpAccount())
        {
          VoipModule localVoipModule = VoipModule.getInstance();
          // Only the first phone number is used; get(0) throws if the contact has none.
          String str = ((PhoneNumber)localContactInfo.getContactPhoneList().get(0)).getMatchNumber();
          BaseActivity localBaseActivity = (BaseActivity)this.fragment.getActivity();
          localVoipModule.audioCallByPhone(str, localBaseActivity);
        }
        else
        {
          // A contact without a FreePP account gets a confirmation dialog instead of a direct
          // call.
          LogUtil.d("item onClick " + ((PhoneNumber)localContactInfo.getContactPhoneList().get(0)).getPhoneNumber());
          DialFragment localDialFragment2 = this.fragment;
          String str2 = this.fragment.getString(R.string.imsdk_tips);
          String str3 = this.fragment.getString(R.string.tipsDialogNormalPhone);
          String str4 = this.fragment.getString(android.R.string.ok);
          String str5 = this.fragment.getString(android.R.string.cancel);
          // OK passes the first phone number to PhoneUtil.dial.
          DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
              PhoneUtil.dial(DialFragment$8.this.fragment.context, ((PhoneNumber)localContactInfo.getContactPhoneList().get(0)).getPhoneNumber());
            }
          };
          // Cancel only clears the tap guard so the list takes taps again.
          DialogInterface.OnClickListener local2 = new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
              DialFragment$8.this.fragment.listItemOnClickRun = false;
            }
          };
          localDialFragment2.showAlertDialog(str2, str3, str4, str5, local1, local2);
        }
      }
      else if ((localObject instanceof VoipRecordInfo))
      {
        VoipRecordInfo localVoipRecordInfo = (VoipRecordInfo)localObject;
        // A record is redialled in the same mode it was made in. Call types other than these three
        // do nothing.
        if (localVoipRecordInfo.getRecordStatue().getCallType().equals("audio_type"))
        {
          VoipModule localVoipModule2 = VoipModule.getInstance();
          String str1 = localVoipRecordInfo.getContactPhone();
          BaseActivity localBaseActivity2 = (BaseActivity)this.fragment.getActivity();
          localVoipModule2.audioCallByPhone(str1, localBaseActivity2);
        }
        else if (localVoipRecordInfo.getRecordStatue().getCallType().equals("video_type"))
        {
          VoipModule localVoipModule1 = VoipModule.getInstance();
          String str = localVoipRecordInfo.getContactPhone();
          BaseActivity localBaseActivity1 = (BaseActivity)this.fragment.getActivity();
          localVoipModule1.videoCallByPhone(str, localBaseActivity1);
        }
        else if ((localVoipRecordInfo.getRecordStatue().getCallType().equals("meeting_type")) && (localVoipRecordInfo.getRecordStatue().getStatueType().equals("call_out")))
        {
          localIntent = new Intent(this.fragment.context, MeetingCallActivity.class);
          // The meeting's participant list goes in under "contactList".
          IntentUtils.putExtra(localIntent, "contactList", localVoipRecordInfo.getMeetingRecordList());
          this.fragment.startActivity(localIntent);
        }
      }
    }
  }
}
