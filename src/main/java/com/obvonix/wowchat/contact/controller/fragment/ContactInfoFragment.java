/*
 * Shows one contact's details: the name, an avatar or a logo with initials, and a list of phone
 * numbers whose rows offer call, message and, for numbers linked to a FreePp account, video
 * actions. setContactInfo must run before initData, because loadUi and getContactPhone read the
 * contact fields it fills. The flag isInAction is shared by the back, invite and row buttons, so a
 * second tap is ignored while an action is under way; onResume and the dialog and self-call
 * branches clear it. Returning from the system contact editor restarts the contact change listener
 * and runs reloadData. That reloads the whole contact list, broadcasts a UI refresh, then calls
 * reGetContactPhone to fetch this contact again and rebuild the header and number list.
 */
package com.obvonix.wowchat.contact.controller.fragment;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.ContactUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.contact.ContactModule;
import com.obvonix.wowchat.contact.biz.ContactBSGetList;
import com.obvonix.wowchat.contact.biz.ContactPhoneNumberBSGetById;

import java.util.ArrayList;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.a.b.b.PhoneUtil;

/**
 * <p>
 * 联系人详细信息页面
 * </p>
 */
public class ContactInfoFragment extends BaseFragment {

    /**
     * Hidden in initComponent; its click handler opens the system contact editor for this contact.
     */
    private Button editeProButton;
    Button inviteButton;
    ImageView headImage;
    TextView logoName;
    private TextView userName;
    ListView numberList;
    /**
     * Result code set on the hosting activity when the back button closes it.
     */
    static int backResultCode = 1;
    /**
     * Request code for the contact editor; onActivityResult acts only on this code.
     */
    static int editeBackCode = 3;

    String nickName;
    String headImagePath;
    String mLogoId;
    /**
     * Backing list read live by NumberListAdapter. getContactPhone points it at the contact's own
     * list, while reGetContactPhone clears and refills it in place so an existing adapter still
     * sees the same object.
     */
    ArrayList<PhoneNumber> phoneNumberDateList = new ArrayList<PhoneNumber>();
    private LayoutInflater mInflater;
    private String contactId;
    private ArrayList<FreePpContactInfo> freePpContactInfoList = new ArrayList<FreePpContactInfo>();
    ContactInfo contactInfo = null;
    /**
     * One guard for all buttons: set true when an action starts, cleared in onResume, in both
     * invite dialog buttons and when a call or message to the user's own FreePp id is refused.
     */
    boolean isInAction = false;

    @Override
    protected void initComponent(View v) {
        editeProButton = (Button) v.findViewById(R.id.imsdk_editProButton);
        inviteButton = (Button) v.findViewById(R.id.imsdk_inviteButton);
        headImage = (ImageView) v.findViewById(R.id.imsdk_contactHeadImage);
        logoName = (TextView) v.findViewById(R.id.tv_group_logo_text);
        userName = (TextView) v.findViewById(R.id.imsdk_contactName);
        numberList = (ListView) v.findViewById(R.id.imsdk_numberList);
        editeProButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        isInAction = false;
    }

    /**
     * Requires contactInfo to be set already, since loadUi uses nickName and headImagePath and
     * getContactPhone dereferences contactInfo directly.
     */
    @Override
    protected void initData() {
        loadUi();
        getContactPhone();
        // Closes the screen at most once, even if the back button is tapped repeatedly before the
        // activity finishes.
        navigationLine.setBackButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInAction) {
                    isInAction = true;
                    getActivity().setResult(backResultCode);
                    getActivity().finish();
                }
            }
        });
        // Stops the contact change listener before opening the editor; onActivityResult restarts
        // it. The contact id is parsed as a long, so a non-numeric id throws NumberFormatException
        // here.
        editeProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInAction) {
                    ContactUtil.getInstance().stopContactChangeListener();
                    Intent i = new Intent(Intent.ACTION_EDIT);
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                            Long.parseLong(contactInfo.getContactId()));
                    i.setData(uri);
                    startActivityForResult(i, editeBackCode);
                }
            }
        });
        // isInAction is set before the dialog opens and cleared by both its buttons, so a second
        // invite dialog cannot be stacked.
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInAction) {
                    isInAction = true;
                    showAlertDialog(getString(R.string.imsdk_inviteContactTips),
                            getString(R.string.imsdk_inviteContactMessage), getString(android.R.string.ok),
                            getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isInAction = false;
                                    // With exactly one number it is passed straight to PhoneUtil.sendSms with
                                    // the invite text. With several numbers the user picks one
                                    // first, and with none a toast is shown.
                                    if (phoneNumberDateList.size() == 1) {
                                        PhoneUtil.sendSms(context, phoneNumberDateList
                                                .get(0).getPhoneNumber(), getString(R.string.imsdk_inviteContactSMS));
                                    } else if (phoneNumberDateList.size() > 1) {
                                        // The array follows list order, so the index chosen in the
                                        // select dialog maps back to the same number.
                                        final String[] ss = new String[phoneNumberDateList.size()];
                                        for (int i = 0; i < phoneNumberDateList
                                                .size(); i++) {
                                            ss[i] = phoneNumberDateList.get(i)
                                                    .getPhoneNumber();
                                        }
                                        showSelectDialog(null, ss, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                PhoneUtil.sendSms(context,
                                                        ss[which], getString(R.string.imsdk_inviteContactSMS));
                                            }
                                        }, null, null, null, null);
                                    } else {
                                        showToast(getString(R.string.imsdk_contactHasNoNumber));
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isInAction = false;
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });

    }

    /**
     * An adapter is created only when the list is non-empty; a contact with no numbers leaves the
     * list view without one. The list must not be null, since size() is called on it. The invite
     * button is hidden when any number has a non-empty FreePp id. For example, with two numbers
     * where only the second has an id, the loop hides it on the second pass.
     */
    private void getContactPhone() {
        phoneNumberDateList = contactInfo.getContactPhoneList();
        if (phoneNumberDateList.size() != 0) {
            numberListAdapter = new NumberListAdapter();
            numberList.setAdapter(numberListAdapter);
            for (int i = 0; i < phoneNumberDateList.size(); i++) {
                if (phoneNumberDateList.get(i).getFreePpAccountInfo() != null) {
                    if (!TextUtils.isEmpty(phoneNumberDateList.get(i)
                            .getFreePpAccountInfo().getFreePpId())) {
                        inviteButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Fetches this contact again by contactId. On success it replaces contactInfo, nickName and
     * headImagePath and redraws the header. A null result or a null phone list leaves the number
     * list as it was, and a failure is only logged.
     */
    final void reGetContactPhone() {
        ContactPhoneNumberBSGetById contactPhoneNumberBSGetById = new ContactPhoneNumberBSGetById(context);
        contactPhoneNumberBSGetById.setContactId(contactId);
        contactPhoneNumberBSGetById.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
            @Override
            public void onSuccess(BaseTask action, Object object) {
                if (object != null) {
                    contactInfo = (ContactInfo) object;
                    nickName = contactInfo.getContactName();
                    headImagePath = contactInfo.getContactAvatarPath();
                    loadUi();
                    ArrayList<PhoneNumber> phoneNumberList = contactInfo
                            .getContactPhoneList();
                    if (phoneNumberList != null) {
                        // Copying into the existing list instead of replacing the reference keeps
                        // the old adapter valid for the notifyDataSetChanged branch below.
                        phoneNumberDateList.clear();
                        phoneNumberDateList.addAll(phoneNumberList);
                        if (phoneNumberDateList.size() != 0) {
                            numberListAdapter = new NumberListAdapter();
                            numberList.setAdapter(numberListAdapter);
                            for (int i = 0; i < phoneNumberDateList.size(); i++) {
                                if (phoneNumberDateList.get(i)
                                        .getFreePpAccountInfo() != null) {
                                    if (!TextUtils.isEmpty(phoneNumberDateList
                                            .get(i).getFreePpAccountInfo()
                                            .getFreePpId())) {
                                        inviteButton.setVisibility(View.GONE);
                                    }
                                }
                            }

                        } else if (numberListAdapter != null) {
                            numberListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        });
        contactPhoneNumberBSGetById.setOnFaultHandler(new BaseTask.OnFaultHandler() {

            @Override
            public void onFault(BaseTask action, Exception exception) {
                LogUtil.e("contactPhoneNumberBSGetById err",
                        exception);
            }
        });
        contactPhoneNumberBSGetById.asyncExecute();
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setMainView(R.layout.imsdk_fragment_contact_detail_info);
    }

    /**
     * One number row, inflated into itself. The adapter reuses it, so setPhoneNumberType must
     * reset every view and listener on each bind.
     */
    class CallViewItem extends LinearLayout {

        public CallViewItem(Context context) {
            super(context);
            init();
        }

        private Button callImageView;
        private Button meetingImageView;
        private Button videoImageView;

        public TextView numberType;
        public TextView number;
        private ImageView vipMark;
        private View vipDiver;

        private void init() {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.imsdk_list_item_profile, this);
            number = (TextView) findViewById(R.id.imsdk_freeNumber);
            numberType = (TextView) findViewById(R.id.imsdk_numberType);
            vipMark = (ImageView) findViewById(R.id.imsdk_vipMark);
            callImageView = (Button) findViewById(R.id.imsdk_callImageView);
            meetingImageView = (Button) findViewById(R.id.imsdk_meetingImageView);
            videoImageView = (Button) findViewById(R.id.imsdk_videoImageView);
            vipDiver = findViewById(R.id.imskd_vipDiver);
        }

        /**
         * An empty number hides the row. A row counts as VIP whenever FreePpAccountInfo is
         * non-null, even if its id is empty. The label is "phone" when MatchRule.mathPhoneNumber
         * returns a non-empty result, and "home" otherwise.
         */
        public void setPhoneNumberType(final PhoneNumber number) {
            if (TextUtils.isEmpty(number.getPhoneNumber())) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                boolean isVip = false;
                if (number.getFreePpAccountInfo() != null) {
                    isVip = true;
                }
                // The final copy lets the anonymous click listeners below capture the VIP state of
                // this bind.
                final boolean isVipUser = isVip;
                if (isVip) {
                    vipMark.setVisibility(View.VISIBLE);
                    videoImageView.setVisibility(View.VISIBLE);
                    vipDiver.setVisibility(View.VISIBLE);
                    callImageView.setBackgroundResource(R.drawable.imsdk_contact_detail_call_vip);
                    meetingImageView.setBackgroundResource(R.drawable.imsdk_contact_detail_sms_vip);
                } else {
                    vipMark.setVisibility(View.GONE);
                    videoImageView.setVisibility(View.GONE);
                    callImageView.setBackgroundResource(R.drawable.imsdk_contact_detail_call_normal);
                    meetingImageView.setBackgroundResource(R.drawable.imsdk_contact_detail_sms_normal);
                    vipDiver.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(AppCommonUtil.MatchRule.mathPhoneNumber(number
                        .getPhoneNumber()))) {
                    numberType.setText(R.string.imsdk_phoneTypePhone);
                } else {
                    numberType.setText(R.string.imsdk_phoneTypeHome);
                }
                final String phoneNumber = number.getPhoneNumber();
                this.number.setText(phoneNumber);
                // For VIP numbers the FreePp id is compared with the current user's. A match shows
                // a toast and clears the guard; otherwise an in-app audio call starts. After a
                // call or dial starts, the guard stays set until onResume.
                callImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d("callImageView.setOnClickListener "
                                + isInAction);
                        if (!isInAction) {
                            isInAction = true;
                            if (isVipUser) {
                                if (!AppCommonUtil.UserInformation
                                        .isCurrentUserFreePpId(number
                                                .getFreePpAccountInfo()
                                                .getFreePpId()))
                                    ContactModule
                                            .getInstance()
                                            .getContactModuleNeed()
                                            .makeAudioCallByPhone(
                                                    phoneNumber,
                                                    (BaseActivity) getActivity());
                                else {
                                    showToast(context.getString(R.string.canntCallSelf));
                                    isInAction = false;
                                }
                            } else {
                                // Non-VIP numbers are handed to PhoneUtil.dial without the self-call check
                                // that VIP numbers get.
                                PhoneUtil.dial(context,
                                        phoneNumber);
                            }
                        }
                    }
                });
                // For VIP numbers a FreePpContactInfo is built from the contact's name, id and
                // avatar, plus this number's FreePp id, account and a PhoneNumberInfo. The session
                // list is then opened with it, unless the id is the user's own.
                meetingImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isInAction) {
                            isInAction = true;
                            if (isVipUser) {
                                if (!AppCommonUtil.UserInformation
                                        .isCurrentUserFreePpId(number
                                                .getFreePpAccountInfo()
                                                .getFreePpId())) {
                                    FreePpContactInfo freePpContactInfo = new FreePpContactInfo();
                                    freePpContactInfo.setContactAvatarPath(contactInfo.getContactAvatarPath());
                                    freePpContactInfo.setContactId(contactInfo.getContactId());
                                    freePpContactInfo.setContactName(contactInfo.getContactName());
                                    freePpContactInfo.setFreePpId(number.getFreePpAccountInfo().getFreePpId());
                                    freePpContactInfo.setAccount(number.getFreePpAccountInfo().getAccount());
                                    PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
                                    phoneNumberInfo.setFreePpId(number.getFreePpAccountInfo().getFreePpId());
                                    phoneNumberInfo.setPhoneNumber(number.getPhoneNumber());
                                    freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);
                                    ContactModule.getInstance().getContactModuleNeed().enterSessionListActivity(context, freePpContactInfo);
                                } else {
                                    isInAction = false;
                                    showToast(context
                                            .getString(R.string.cantSendMessageToSelf));
                                }
                            } else {
                                // Non-VIP numbers go to PhoneUtil.sendSms with the number and empty text, not to
                                // the in-app session list.
                                PhoneUtil.sendSms(context,
                                        phoneNumber, "");
                            }
                        }
                    }
                });
                // Only VIP rows show this button, so the FreePp account info read here is present
                // for taps that come from the row.
                videoImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isInAction) {
                            isInAction = true;
                            if (!AppCommonUtil.UserInformation
                                    .isCurrentUserFreePpId(number
                                            .getFreePpAccountInfo()
                                            .getFreePpId())) {
                                ContactModule
                                        .getInstance()
                                        .getContactModuleNeed()
                                        .makeVideoCallByPhone(
                                                number.getPhoneNumber(),
                                                (BaseActivity) getActivity());
                            } else {
                                showToast(context.getString(R.string.canntCallSelf));
                                isInAction = false;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Recreated each time the number list is filled non-empty, by getContactPhone or
     * reGetContactPhone.
     */
    NumberListAdapter numberListAdapter;

    /**
     * Reads phoneNumberDateList directly rather than a copy. The constructor also sets the
     * fragment's mInflater.
     */
    class NumberListAdapter extends BaseAdapter {

        public NumberListAdapter() {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return phoneNumberDateList.size();
        }

        @Override
        public Object getItem(int position) {
            return phoneNumberDateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views are cast to CallViewItem and rebound, so each row's buttons act on the
         * number at the current position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CallViewItem callViewItem;
            if (convertView == null) {
                callViewItem = new CallViewItem(context);
            } else {
                callViewItem = (CallViewItem) convertView;
            }
            callViewItem.setPhoneNumberType(phoneNumberDateList.get(position));
            return callViewItem;
        }
    }

    /**
     * Returning true consumes every touch that reaches the root view, so it goes no further.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets the name, reads the "companyLogoId" extra from the hosting activity's intent and loads
     * the avatar with the default circle head for that logo id. The failure and cancel callbacks
     * do nothing.
     */
    final void loadUi() {
        userName.setText(nickName);
        Intent intent = getActivity().getIntent();
        mLogoId = IntentUtils.getStringExtra(intent, "companyLogoId");
        imageLoader.displayImage(headImagePath,
                        headImage,
                        AppCommonUtil.BitmapUtil
                                .getDefaultCircleHead(mLogoId),
                        new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                // When the path equals DEFAULT_AVATAR_URL, the loaded bitmap is
                                // dropped. The logo for mLogoId is then shown, with initials from
                                // the contact name in the logo's text color, instead of the
                                // generic default picture.
                                if (!TextUtils.isEmpty(headImagePath)) {
                                    if (headImagePath
                                            .equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
                                        loadedImage = null;
                                    }
                                }
                                if (loadedImage == null) {
                                    headImage
                                            .setImageResource(GroupLogoUtil
                                                    .getInstance()
                                                    .getLogoByLogoId(mLogoId));
                                    logoName.setVisibility(View.VISIBLE);
                                    logoName.setText(GroupLogoUtil
                                            .getInstance().getHeadName(
                                                    contactInfo.getContactName()));
                                    logoName.setTextColor(GroupLogoUtil
                                            .getInstance()
                                            .getLogoTextColorByLogoId(mLogoId));
                                } else {
                                    logoName.setVisibility(View.GONE);
                                    headImage
                                            .setImageBitmap(loadedImage);
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {

                            }
                        });
    }

    /**
     * 设置要显示的联系人信息
     *
     * @param contactInfo
     * @param position
     */
    public void setContactInfo(ContactInfo contactInfo, int position) {
        this.contactInfo = contactInfo;
        this.nickName = contactInfo.getContactName();
        this.contactId = contactInfo.getContactId();
        this.headImagePath = contactInfo.getContactAvatarPath();
    }


    /**
     * Reloads on the editor's request code whatever the result code is, so cancelling the edit
     * still triggers a full reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == editeBackCode) {
            ContactUtil.getInstance().startContactChangeListener();
            reloadData();
        }
    }

    /**
     * 重新加载联系人列表，并刷新此处的详细联系人信息
     */
    public void reloadData() {
        showProgressDialog("正在更新联系人资料，请稍后");
        ContactBSGetList contactBSGetList = new ContactBSGetList(
                context);
        contactBSGetList.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
            @Override
            public void onSuccess(BaseTask action, Object object) {
                Intent intent = new Intent();
                intent.setAction("imSdkrefresh_ui");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                reGetContactPhone();
                dismissProgressDialog();

            }
        });
        contactBSGetList.setOnFaultHandler(new BaseTask.OnFaultHandler() {


            @Override
            public void onFault(BaseTask service,
                                Exception exception) {
                dismissProgressDialog();
            }
        });
        contactBSGetList.asyncExecute();
    }
}
