/*
 * Draws one contact cell from list_item_contact, with an avatar, a name, an added mark, an
 * optional invite button and a letter header. The invite choice is fixed at construction, so a
 * cell cannot switch modes later. setContactInfo hands the avatar path to the shared image loader,
 * which fills the picture asynchronously, and sets the name at once. The invite setters only
 * change the button's listener and label.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;

import org.a.b.a.ImageLoaderHolder;
import org.a.b.b.LogUtil;

/**
 * 自定义联系人CellView
 */
public class ContactView extends LinearLayout {

    private Context context;

    //联系人头像
    private ImageView contactAvatar=null;
    //联系人名称
    private TextView contactNameText=null;
    //已添加标记
    private ImageView contactMarkButton=null;
    //字母顺序用
    public TextView alpha = null;

    //是否显示邀请按钮
    private boolean showInviteBtn =false;
    //邀请按钮
    private Button inviteButton=null;

    //图片加载器
    private ImageLoader imageLoader = null;

    /**
     *
     * @param context
     * @param showInviteBtn 是否显示邀请按钮
     */
    public ContactView(Context context,boolean showInviteBtn) {
        super(context);
        this.context=context;
        this.showInviteBtn = showInviteBtn;
        //初始化
        initWidget();
    }

    //初始化控件
    private void initWidget(){
        //获取图片加载器
        imageLoader = ImageLoaderHolder.getImageLoader();

        //配置cell布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_item_contact, this);

        contactAvatar = (ImageView) this.findViewById(R.id.contactAvatar);
        contactNameText = (TextView) this.findViewById(R.id.contactNameText);
        contactMarkButton = (ImageView) this.findViewById(R.id.contactMarkButton);
        inviteButton = (Button) this.findViewById(R.id.inviteButton);

        //需要邀请按钮时显示邀请按钮,并隐藏已添加的标记
        if(showInviteBtn){
            LogUtil.d("showInViewBtn");
            inviteButton.setVisibility(VISIBLE);
            contactMarkButton.setVisibility(GONE);
        }

        alpha = (TextView) this.findViewById(R.id.alpha);
        alpha.setVisibility(View.VISIBLE);
    }

    /**
     * 设置联系人控件数据
     * @param conInfo
     */
    public void setContactInfo(ContactInfo conInfo){

        //---------------------头像设置在这里--------------------------
        //设置头像
        imageLoader.displayImage(conInfo.getContactAvatarPath(), contactAvatar, AppCommonUtil.BitmapUtil.defaultHeadImage);
        //---------------------姓名设置在这里--------------------------
        //设置联系人名字
        contactNameText.setText(conInfo.getContactName());

    }

    /**
     * 设置邀请按钮的监听器
     * @param clickListener
     */
    public void setInviteBtnClickListener(OnClickListener clickListener){
        // The listener is attached even while the button is hidden, so clicks only reach it in
        // cells built with showInviteBtn true.
        inviteButton.setOnClickListener(clickListener);
    }

    /**
     * 设置邀请按钮的显示文本
     * @param inviteText
     */
    public void setInviteButtonText(String inviteText){
        inviteButton.setText(inviteText);
    }


}
