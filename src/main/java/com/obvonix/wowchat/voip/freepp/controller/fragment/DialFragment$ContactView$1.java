package com.obvonix.wowchat.voip.freepp.controller.fragment;

import android.content.Intent;
import android.view.View;

import com.obvonix.wowchat.voip.freepp.controller.activity.MeetingRecordDetailActivity;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import org.a.a.a.b.IntentUtils;

/**
 * Tap handler for the meeting record bound to one row.
 */
class DialFragment$ContactView$1
  implements View.OnClickListener
{
  final DialFragment.ContactView contactView;
  final VoipRecordInfo info;

  DialFragment$ContactView$1(DialFragment.ContactView paramContactView, VoipRecordInfo paramVoipRecordInfo)
  {
    this.contactView = paramContactView;
    this.info = paramVoipRecordInfo;
  }

  public void onClick(View paramView)
  {
    // Opens the detail screen for that row's meeting record, passed under the key
    // "meetingRecordInfo".
    Intent localIntent = new Intent(contactView.fragment.context, MeetingRecordDetailActivity.class);
    IntentUtils.putExtra(localIntent, "meetingRecordInfo", info);
    contactView.fragment.startActivity(localIntent);
  }
}
