/*
 * Lists the phone contacts that can be added to a department and sends the ticked ones to the
 * server as a new member group. refreshData reads contacts from the local database and drops the
 * user's own number and anyone already in contactinfolist, which initData must load from the
 * launching intent first. The action button posts the selection through submitGroupInterface. On
 * server success, selected contacts that have a FreePp id are added to the department's chat
 * group. If the chat group id is empty or that add fails, delMemberInterface removes the members
 * again using tempjsonGroupArray, which the click handler built beforehand.
 */
package com.obvonix.wowchat.team.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.controller.BaseIndexListFragment;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.base.view.LSNavigationLine;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.team.TeamModule;
import com.obvonix.wowchat.team.biz.CompanyContactBSGetData;
import com.obvonix.wowchat.team.biz.CreateTeamGroupBiz;
import com.obvonix.wowchat.team.biz.DelTeamMemberBiz;
import com.obvonix.wowchat.team.controller.IMSDKTeamSettingActivity;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTeamMemberFragment extends BaseIndexListFragment {
  /**
   * Current user's number after mathPhoneNumber normalisation; set in initData and sent as the
   * mobile argument to both the create and delete calls.
   */
  String matchPhone;
  /**
   * Logo id from the intent; picks the fallback avatar image and text colour used when a contact
   * photo is missing.
   */
  String logoId;
  private LSNavigationLine listCallNavigation;
  /**
   * Department being extended; its parent id is sent as the team id and its department id fills
   * the rollback payload.
   */
  DepartmentInfo teamInfo;
  /**
   * Members already in the department; refreshData hides any contact whose normalised number
   * matches one of their main numbers.
   */
  ArrayList<CompanyContactInfo> contactinfolist;
  /**
   * Rollback payload holding one object with gid and member; rebuilt on each submit and read later
   * by delMemberInterface if the chat-group step fails.
   */
  JSONArray tempjsonGroupArray = new JSONArray();

  /**
   * Left empty because both pull directions are disabled in initComponent, so no further page is
   * ever requested.
   */
  @Override
  protected void addMore() {

  }

  /**
   * Loads contacts off the main thread and rebuilds dateList and the letter index from the result;
   * the progress dialog is shown only while the fragment is attached, to avoid a getString call on
   * a detached fragment.
   */
  @Override
  protected void refreshData() {
    if (isAdded()) {
      showProgressDialog(getString(R.string.loadingTips)); // 显示正在读取数据
    }
    asynTaskService(new BaseFragment.TaskListener() {

      @Override
      public Object onBackground() {
        // 从本地缓存读取通讯录数据
        return TeamModule.getInstance().getTeamModuleNeed().getContactOnePersonOneNumberGetFromDB();
      }

      // Runs with the list returned by onBackground, cast unchecked to FreePpContactInfo entries.
      @SuppressWarnings("unchecked")
      @Override
      public void onSuccess(BaseTask task, Object result) {
        // 从本地缓存获取通讯录数据之后刷新界面(渲染通讯录列表)
        dateList.clear();
        // 过滤掉通讯录中的自己
        String matchPhone = AppCommonUtil.MatchRule.mathPhoneNumber(AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber());

        // Keeps a contact only if its raw number is non-null, its normalised number differs from
        // the user's own, and the normalised number is not empty.
        for (FreePpContactInfo item : (ArrayList<FreePpContactInfo>) result) {
          if (item.getPhoneNumberInfo().getPhoneNumber() != null) {
            if (!AppCommonUtil.MatchRule.mathPhoneNumber(item.getPhoneNumberInfo().getPhoneNumber()).equals(matchPhone)) {
              LogUtil.d("contact info name = " + item.getContactName() + ", phone = " + AppCommonUtil.MatchRule.mathPhoneNumber(item.getPhoneNumberInfo().getPhoneNumber()));
              if(!"".equals(AppCommonUtil.MatchRule.mathPhoneNumber(item.getPhoneNumberInfo().getPhoneNumber()))){
                dateList.add(item);
              }
            }
          }
        }

        // 去除已经加入部门的成员
        for(CompanyContactInfo companyInfo: contactinfolist){
            // An iterator is used so matching rows can be removed while scanning; a plain for-each
            // removal would throw ConcurrentModificationException.
            Iterator<FreePpContactInfo> iterator = dateList.iterator();
            while(iterator.hasNext()){
              FreePpContactInfo itedateList = iterator.next();
              if(AppCommonUtil.MatchRule.mathPhoneNumber(itedateList.getPhoneNumberInfo().getPhoneNumber()).equals(AppCommonUtil.MatchRule.mathPhoneNumber(companyInfo.getMainNumber()))){
                iterator.remove();
              }
            }
        }

        // Records the row index where each letter group starts, comparing only with the previous
        // row.
        if (!dateList.isEmpty()) {
          String preAlpha = "";
          for (int i = 0; i < dateList.size(); i++) {
            String currentAlpha = getAlpha(((FreePpContactInfo) dateList.get(i)).getPinYinSpell());
            if (!currentAlpha.equals(preAlpha)) {
              // First row of a new letter is stored under the bare letter, so the side index can
              // jump to it.
              alphaIndexer.put(currentAlpha, i);
            } else {
              // Later rows of the same letter get the row number appended to the key so they never
              // replace the group start; for letters A, A, B the keys are A→0, A1→1, B→2.
              alphaIndexer.put(currentAlpha + i, i);
            }
            preAlpha = currentAlpha;
          }
        }
        // Redraws the list before the dialog is closed, so the user never sees a stale list with
        // the dialog gone.
        refreshFinished();// 停止刷新
        dismissProgressDialog(); // 完成读取数据
      }

      // On a read failure the dialog is closed and the error logged; dateList is left as it was.
      @Override
      public void onFault(BaseTask task, Exception e) {
        dismissProgressDialog();
        LogUtil.e("get free pp list error", e);
      }
    });
  }

  /**
   * Wires the back button, the submit button and row taps; the base class handlers are set up
   * first.
   */
  @Override
  protected void initWidgetEvent() {
    super.initWidgetEvent();
    listCallNavigation.setBackButtonEvent(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
    listCallNavigation.setActionButtonClickListener(new View.OnClickListener() {
      @SuppressWarnings("unchecked")
      @Override
      public void onClick(View view) {
        // Submission is refused without a network connection, before any selection is checked.
        if (!StorageUtil.isNetworkConnected(context)) {
          showToast(context.getResources().getString(R.string.net_work_interrupt));
        } else {
          List<FreePpContactInfo> wowContectList = new ArrayList<FreePpContactInfo>();// 存放选择的成员（选择成员称为新成员）
          // 获取添加成员
          for (FreePpContactInfo item : (List<FreePpContactInfo>) dateList) {
            if (item.isSelected() == true) {
              wowContectList.add(item);
            }
          }
          // Checks run in order: empty list, nothing ticked, then more than 120 ticked, so only
          // the first matching message shows.
          if (dateList.size() <= 0) {
            showToast(R.string.no_choose_member);
          } else if (wowContectList.size() <= 0) {// 未选择成员提示
            showToast(R.string.no_team_member);
          } else if (wowContectList.size() > 120) {// 一次添加成员不超过120提示
            showToast(R.string.max_team_member_num);
          } else {
            JSONArray jsonMemArray = new JSONArray();//存放新成员(json数组)
            JSONArray jsonMems = new JSONArray();
            JSONArray delJsonMems = new JSONArray();
            // Each member object holds the contact name and normalised mobile; a JSONException
            // skips only that contact's fields.
            for (FreePpContactInfo friendInfo : wowContectList) {// 遍历新成员(加入json数组)
              JSONObject jsonMem = new JSONObject();
              JSONObject jsonDelmem = new JSONObject();
              try {
                jsonMem.put("username", friendInfo.getContactName());
                jsonMem.put("mobile", AppCommonUtil.MatchRule.mathPhoneNumber(friendInfo.getPhoneNumberInfo().getPhoneNumber()));
                jsonMems.put(jsonMem);
                jsonDelmem.put("mobile", AppCommonUtil.MatchRule.mathPhoneNumber(friendInfo.getPhoneNumberInfo().getPhoneNumber()));
                delJsonMems.put(jsonDelmem);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }

            // The request carries one group named with the default industry string and holding all
            // selected members.
            JSONObject jsonGroup2 = new JSONObject(); // 新建jsonGroup(内存放了新成员)
            JSONObject jsonTempGroup = new JSONObject();
            try {
              jsonGroup2.put("groupname", getString(R.string.defaultIndustryItemName));
              jsonGroup2.put("member", jsonMems);
              // The department id goes into the rollback payload as gid, while the create request
              // below uses the parent id as team id.
              jsonTempGroup.put("gid", new Integer(teamInfo.getDepartmentId()).intValue());
              jsonTempGroup.put("member", jsonMems);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            jsonMemArray.put(jsonGroup2);
            // A fresh array is made on every submit so a rollback never removes members from an
            // earlier attempt.
            tempjsonGroupArray = new JSONArray();
            tempjsonGroupArray.put(jsonTempGroup);
            submitGroupInterface(matchPhone, new Integer(teamInfo.getParentId()), jsonMemArray); //调用添加成员的接口
          }
        }
      }
    });
    // Tapping a row flips the stored selection and redraws, which also updates that row's
    // checkbox.
    super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both variables refer to the same list element, so the new value is simply the inverse of
        // its current state.
        FreePpContactInfo temp = (FreePpContactInfo) dateList.get(position);
        FreePpContactInfo contactInfo = (FreePpContactInfo) dateList.get(position);
        contactInfo.setIsSelected(!temp.isSelected());
        refreshFinished();
      }
    });
  }

  /**
   * Binds the navigation bar from the inflated layout; pulling is disabled, so data arrives only
   * through initData.
   */
  @Override
  protected void initComponent(View parentView) {
    super.initComponent(parentView);
    listCallNavigation = (LSNavigationLine) parentView.findViewById(R.id.addTeamMemberNavigation);
    pullToRefreshView.setEnablePullUp(false);
    pullToRefreshView.setEnablePullDown(false);
  }

  /**
   * Reuses convertView when given, then shows the letter header only where this row's letter
   * differs from the previous row's.
   */
  @Override
  protected View setAdapterView(int position, View convertView, ViewGroup parent) {
    ContactView holder = null;
    if (convertView == null) {
      holder = new ContactView(context);
    } else {
      holder = (ContactView) convertView;
    }
    holder.setContactInfo(position);
    // Starts as a single space, which getAlpha never returns, so the row at position 0 always
    // shows its header.
    String previousAlpha = " ";
    if ((position - 1) >= 0)
      previousAlpha = getAlpha(((FreePpContactInfo) dateList.get(position - 1)).getPinYinSpell());
    String currentAlpha = getAlpha(((FreePpContactInfo) dateList.get(position)).getPinYinSpell());
    if (currentAlpha.equals(previousAlpha))

    {
      holder.alpha.setVisibility(View.GONE);
    } else {
      holder.alpha.setVisibility(View.VISIBLE);
      holder.alpha.setText(currentAlpha);
    }
    return holder;
  }

  /**
   * Reads the user's number and the intent extras before calling refreshData, which needs
   * contactinfolist to be set.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void initData() {
    matchPhone = AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber();
    matchPhone = AppCommonUtil.MatchRule.mathPhoneNumber(matchPhone);
    logoId = IntentUtils.getStringExtra(getActivity().getIntent(), "logoId");
    teamInfo = (DepartmentInfo) IntentUtils.getExtra(getActivity().getIntent(),"teaminfo",null);
    contactinfolist = (ArrayList<CompanyContactInfo>)IntentUtils.getExtra(getActivity().getIntent(), "contactinfolist",null);
    refreshData();
  }

  /**
   * Only sets the layout; widgets are bound later in initComponent.
   */
  @Override
  public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setMainView(R.layout.fragment_add_team_member);
  }

  /**
   * 获取正则表达式匹配(A~Z~#)
   */
  final String getAlpha(String str) {
    // Null or blank pinyin falls into the # group.
    if (str == null) {
      return "#";
    }
    if (str.trim().length() == 0) {
      return "#";
    }
    // Only the first character of the trimmed text is tested: "zhang" gives Z, "3abc" gives #, and
    // any non-ASCII letter gives #.
    char c = str.trim().substring(0, 1).charAt(0);
    Pattern pattern = Pattern.compile("^[A-Za-z]+$");
    if (pattern.matcher(c + "").matches()) {
      return (c + "").toUpperCase();
    } else {
      return "#";
    }

  }

  // 添加成员(方式为创建部门)
  final void submitGroupInterface(final String mobile, final int teamId, final JSONArray jsonMemArray) {
    // Sends the new member group to the server; the dialog opened here is closed in each callback
    // below.
    if (isAdded())
      showProgressDialog(getString(R.string.loading));
    CreateTeamGroupBiz bizCreateTeamGroup = new CreateTeamGroupBiz(context);
    bizCreateTeamGroup.createTeamGroup(mobile, teamId, jsonMemArray, new CreateTeamGroupBiz.CreateTeamGroupListener() {

      @SuppressWarnings("unchecked")
      @Override
      public void success(Object response) {
        dismissProgressDialog();
        JSONObject jsonResult = (JSONObject) response;
        // Stays 0 if the response has no readable code, which reaches the default branch and does
        // nothing beyond closing the dialog.
        int code = 0;
        try {
          code = jsonResult.getInt("code");
        } catch (JSONException e) {
          LogUtil.e("getTeamGroupCode error ", e);
        }
        // Code 1000 means the members were added on the server; 3003 and 9999 show a message and
        // report the error.
        switch (code) {
        case 1000:
          // 创建部门成功
          if (TextUtils.isEmpty(teamInfo.getDepartmentParent().getGroupId()) || "null".equals(teamInfo.getDepartmentParent().getGroupId())) {
            // With no chat group to join, the server-side add is undone at once using the saved
            // rollback payload.
            WarmingReportUtil.reportError(context, "groupNumberNull", "groupNumber is null,teamId:" + teamId);
            delMemberInterface(mobile, new Integer(teamInfo.getParentId()), tempjsonGroupArray);
          } else {
            // 获取新选择外部群成员
            Set<String> freePpIds = new HashSet<String>();
            // Collects FreePp ids of ticked contacts, skipping empty ids and "0"; the set removes
            // duplicates when two contacts share an id.
            for (FreePpContactInfo friendInfo : (List<FreePpContactInfo>) dateList) {
              if (friendInfo.isSelected()) {
                if (!TextUtils.isEmpty(friendInfo.getPhoneNumberInfo().getFreePpId()) && !"0".equals(friendInfo.getPhoneNumberInfo().getFreePpId())) {
                  freePpIds.add(friendInfo.getPhoneNumberInfo().getFreePpId());
                  LogUtil.d("add freeppids =" + friendInfo.getPhoneNumberInfo().getFreePpId() + ",name =" + friendInfo.getContactName());
                }
              }
            }
            String[] strFreePpIds = freePpIds.toArray(new String[freePpIds.size()]);
            // The chat-group step runs only if some selected contact has a FreePp id; otherwise
            // the add is finished straight away.
            if (strFreePpIds.length > 0) {
              addNewMemberToChatGroup(strFreePpIds);// 添加外部群成员
            } else {
              addSucess();
            }
          }
          break;
        case 3003:
          showToast(R.string.user_not_exist);
          WarmingReportUtil.reportError(context, "addTeamMemberError", "errorCode:3003" + ",teamId:" + teamId);
          break;
        case 9999:
          showToast(R.string.system_error);
          WarmingReportUtil.reportError(context, "addTeamMemberError", "errorCode:9999" + ",teamId:" + teamId);
          break;
        // Any other code, including the 0 default, closes the dialog with no message and leaves
        // the activity open.
        default:
          break;
        }
      }

      @Override
      public void fault(Exception e) {
        dismissProgressDialog();
        showToast(R.string.errorRegistError);
        WarmingReportUtil.reportError(context, "addTeamMemberError", "errorType:fault,teamId:" + teamId);
      }
    });
  }

  // 添加外部群成员
  final void addNewMemberToChatGroup(final String[] strFreePpIds) {
    // Adds the collected ids to the parent department's chat group on a background thread, then
    // handles the result on the main thread.
    new AsyncTask<Void, Void, Integer>() {
      @Override
      protected Integer doInBackground(Void... params) {
        // 调用添加外部群成员

        return MessageModule
            .getInstance().addNewMemberToGroup(teamInfo.getDepartmentParent().getGroupId(),strFreePpIds);
      }

      @Override
      protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        dismissProgressDialog();
        // Unboxes the returned Integer; 0 means every id was added, any other value starts the
        // rollback.
        int nResult = result.intValue();
        LogUtil.d("add group member result is " + nResult);
        if (nResult == 0) {// 添加外部群成员成功
          addSucess();
        } else {// 添加外部群失败
          WarmingReportUtil.reportError(context, "addNewToGroupError" , "groupId:" + teamInfo.getDepartmentParent().getGroupId() + ",member:" + Arrays.toString(strFreePpIds));
          // Uses the field matchPhone, which holds the same normalised number that was passed as
          // mobile to submitGroupInterface.
          delMemberInterface(matchPhone, new Integer(teamInfo.getParentId()), tempjsonGroupArray);
        }
      }
    }.execute();
  }

  /**
   * 删除部门成员
   */
  final void delMemberInterface(String mobile, int teamId, JSONArray jsonMemArray) {
    // Removes the members just added so server state matches the failed chat-group step; used only
    // as a rollback.
    DelTeamMemberBiz delTeamMemberBiz = new DelTeamMemberBiz(context);
    delTeamMemberBiz.delTeamMember(mobile, teamId, jsonMemArray, new DelTeamMemberBiz.DelTeamMemberListener() {

      @Override
      public void success(Object response) {
        dismissProgressDialog();// 关闭进度条
        JSONObject jsonResult = (JSONObject) response;
        int code = 0;
        try {
          code = jsonResult.getInt("code");
          // The description is read but not used; a missing desc field throws, but code is
          // assigned first, so it keeps its value.
          jsonResult.getString("desc");
        } catch (JSONException e) {
          LogUtil.e("getTeamGroupCode error ", e);
        }
        // Only code 1000, a successful removal, tells the user the invitation failed; other codes
        // just close the dialog.
        switch (code) {
        case 1000:
          showToast(R.string.tip_invitation_fail);
          // Starts a new fetch of company contacts after the rollback.
          CompanyContactBSGetData.startGetData();
          break;

        default:
          break;
        }
      }

      @Override
      public void fault(Exception e) {
        // A failed rollback closes the dialog, tells the user the invitation failed and fetches
        // company contacts again.
        dismissProgressDialog();// 关闭进度条
        LogUtil.e("del team member error", e);
        showToast(R.string.tip_invitation_fail);
        CompanyContactBSGetData.startGetData();
      }
    });
  }

  /**
   * Returns RESULT_OK with teamMemberFlag "1" to the calling activity and closes this screen; the
   * intent's target class is not started here.
   */
  final void addSucess() {
    showToast(R.string.add_group_member_success);
    Intent newIntent = new Intent(context, IMSDKTeamSettingActivity.class);
    newIntent.putExtra("teamMemberFlag", "1");
    getActivity().setResult(getActivity().RESULT_OK, newIntent);
    getActivity().finish();
  }

  // 填充添加成员列表项
  class ContactView extends LinearLayout {
    /**
     * Row view that inflates its layout into itself; adapter rows are reused, so setContactInfo
     * must reset every widget for each position.
     */
    CheckBox contactCheckBox = null;
    private ImageView contactRecordVipMark = null;
    CircleImageView contactAvatar = null;
    TextView logoName = null;
    private TextView contactNumberText = null;
    private TextView contactNameText = null;
    public TextView alpha = null;
    private View contactRecordInnerLine = null;
    private View contactRecordLastLine = null;

    public ContactView(Context context) {
      super(context);
      initWidget();
    }

    /**
     * Inflates with this view as parent and binds each child once; the header starts visible until
     * setAdapterView decides.
     */
    private void initWidget() {
      LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      factory.inflate(R.layout.imsdk_list_item_meeting_select, this);
      contactCheckBox = (CheckBox) findViewById(R.id.imsdk_contactCheck);
      contactAvatar = (CircleImageView) this.findViewById(R.id.imsdk_contactAvatar);
      logoName = (TextView) findViewById(R.id.imsdk_group_logo_text);
      contactRecordVipMark = (ImageView) findViewById(R.id.imsdk_contactRecordVipMark);
      contactNameText = (TextView) findViewById(R.id.imsdk_contactNameText);
      contactNumberText = (TextView) findViewById(R.id.imsdk_contactNumberText);
      alpha = (TextView) findViewById(R.id.imsdk_alpha);
      alpha.setVisibility(VISIBLE);
      contactRecordLastLine = findViewById(R.id.imsdk_contactRecordLastLine);
      contactRecordInnerLine = findViewById(R.id.imsdk_contactRecordInnerLine);
    }

    /**
     * Fills the row from dateList at the given position; the listeners capture that position,
     * which is safe because rows are rebuilt on each redraw.
     */
    public void setContactInfo(final int position) {
      final FreePpContactInfo info = (FreePpContactInfo) dateList.get(position);
      final String avatarPath = info.getContactAvatarPath();

      // A load failure shows the logo image with the contact's initials in place of a photo.
      imageLoader.displayImage(info.getContactAvatarPath(), contactAvatar, AppCommonUtil.BitmapUtil.getDefaultCircleHead(logoId),
          new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
              contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoId));
              logoName.setVisibility(View.VISIBLE);
              logoName.setText(GroupLogoUtil.getInstance().getHeadName(info.getContactName()));
              logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
              Bitmap bitmap = loadedImage;
              // A loaded default avatar image counts as no photo, so the row shows the initials
              // logo instead of the generic picture.
              if (!TextUtils.isEmpty(avatarPath) && avatarPath.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
                bitmap = null;
              }
              if (bitmap == null) {
                contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoId));
                logoName.setVisibility(View.VISIBLE);
                logoName.setText(GroupLogoUtil.getInstance().getHeadName(info.getContactName()));
                logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
              } else {
                logoName.setVisibility(View.GONE);
                contactAvatar.setImageBitmap(bitmap);
              }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
          });

      // The mark uses the same FreePp id rule as the chat-group step, so marked contacts are the
      // ones added to the chat group.
      if (!TextUtils.isEmpty(info.getPhoneNumberInfo().getFreePpId()) && !"0".equals(info.getPhoneNumberInfo().getFreePpId())) {
        contactRecordVipMark.setVisibility(VISIBLE);
      } else {
        contactRecordVipMark.setVisibility(INVISIBLE);
      }

      contactNameText.setText(info.getContactName());
      String phoneNumber = AppCommonUtil.MatchRule.mathPhoneNumber(info.getPhoneNumberInfo().getPhoneNumber());
      contactNumberText.setText(phoneNumber);

      // State is set before the listener so a reused row shows this contact's selection; the click
      // then writes the checkbox state back to the list.
      contactCheckBox.setChecked(info.isSelected());
      contactCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((FreePpContactInfo) dateList.get(position)).setIsSelected(contactCheckBox.isChecked());
        }
      });

      // The inner divider is hidden on every row, and the bottom line shows only on the last row.
      if (position != dateList.size() - 1) {
        contactRecordInnerLine.setVisibility(View.GONE);
        contactRecordLastLine.setVisibility(View.GONE);
      } else {
        contactRecordInnerLine.setVisibility(View.GONE);
        contactRecordLastLine.setVisibility(View.VISIBLE);
      }
    }
  }

}
