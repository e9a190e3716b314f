/*
 * Builds the contact list's header. It inflates imsdk_contact_head_view into itself, looks up
 * three buttons and two clickable rows, and gives each button a label made of an inline icon
 * followed by localized text. Every constructor runs init, so all five views are bound before any
 * setter can be called. The public setters only attach click listeners, and what a click does is
 * left to the caller.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvonix.wowchat.R;

import org.a.b.b.ResourceUtil;

/**
 * 通讯录的头部View
 */
public class ContactHeadView extends LinearLayout {

    /**
     * Kept so the image getter in insertImgAndText can resolve icons by name.
     */
    Context context;

    /**
     * 恢复联系人按钮
     */
    private Button renewButton;
    /**
     * 备份按钮
     */
    private Button backupButton;
    /**
     * 新增联系人按钮
     */
    private Button addButton;


    /**
     * Rows looked up in the inflated layout; this class gives them no content, only the listeners
     * passed to setCompanyItemClickListener and setDepartmentItemClickListener.
     */
    private LinearLayout companyItem;
    private LinearLayout departmentItem;


    public ContactHeadView(Context context) {
        super(context);
        init(context);
    }

    public ContactHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        this.context = context;

        // The layout is attached to this view as its root, so the later findViewById calls search
        // the inflated children.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.imsdk_contact_head_view, this);

        renewButton = (Button) this.findViewById(R.id.imsdk_renew_button);
        backupButton = (Button) this.findViewById(R.id.imsdk_backup_button);
        addButton = (Button) this.findViewById(R.id.imsdk_add_button);


        addButton = (Button) findViewById(R.id.imsdk_add_button);
        companyItem = (LinearLayout) findViewById(R.id.imsdk_companyItem);
        departmentItem = (LinearLayout) findViewById(R.id.imsdk_departmentItem);


        //设置按钮文本
        backupButton.setText(
                insertImgAndText("imsdk_backup_contact_icon", getContext().getString(R.string.imsdk_backup_contacts))
        );
        renewButton.setText(
                insertImgAndText("imsdk_renew_contact_icon", getContext().getString(R.string.imsdk_renew_contacts))
        );
        addButton.setText(
                insertImgAndText("imsdk_add_contact_icon", getContext().getString(R.string.imsdk_add_contacts))
        );
    }

    /**
     * 设置显示带图片的文本消息
     *
     * @param imgStr
     * @param text
     */
    private Spanned insertImgAndText(final String imgStr, String text) {
        // For example, imgStr "imsdk_add_contact_icon" with text T yields <img
        // src="imsdk_add_contact_icon"/>T, so the icon is drawn before the label; Html.fromHtml
        // calls the getter once per img tag, passing that src value.
        StringBuilder sb = new StringBuilder();
        sb.append("<img src=\"").append(imgStr).append("\"/>").append(text);
        return Html.fromHtml(sb.toString(), new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = ResourceUtil.getDrawable(context,source);
                // A drawable returned without bounds has an empty size and would not show, so its
                // intrinsic size is used to keep the icon at its natural dimensions.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null);
    }


    /**
     *设置备份按钮的事件监听器
     * @param clickListener
     */
    public void setBackupEventListener(OnClickListener clickListener){
        backupButton.setOnClickListener(clickListener);
    }

    /**
     * 设置恢复联系人按钮的事件监听器
     * @param clickListener
     */
    public void setRecoveryContactEventListener(OnClickListener clickListener){
        renewButton.setOnClickListener(clickListener);
    }

    /**
     * 设置添加联系人按钮的事件监听器
     * @param clickListener
     */
    public void setAddConatactEventListener(OnClickListener clickListener){
        addButton.setOnClickListener(clickListener);
    }

    public void setCompanyItemClickListener(OnClickListener listener) {

        companyItem.setOnClickListener(listener);
    }

    public void setDepartmentItemClickListener(OnClickListener listener) {

        departmentItem.setOnClickListener(listener);
    }
}
