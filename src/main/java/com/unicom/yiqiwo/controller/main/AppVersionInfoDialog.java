/*
 * Shows either an update prompt or a no-update notice inside one dialog layout. createDialog
 * builds the dialog with the animated style, its layout and centered gravity; setVersionInfo then
 * stores the version data, finds the views and switches between the two button layouts. In the
 * update case the confirm button passes the download URL to FragmentTabOfPersonInfo's shared
 * instance and closes the dialog, while the other buttons only dismiss it.
 */
package com.unicom.yiqiwo.controller.main;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;

public class AppVersionInfoDialog extends Dialog {
	/**
	 * Not assigned by createDialog, so no dialog outlives its Activity here. setVersionInfo looks
	 * up views on this.
	 */
	private static AppVersionInfoDialog customProgressDialog = null;  
	  
    private Context context = null;
    
	private TextView versionNameTv , versionDescTv , versionNotUpdateTv , versionUpdateTv;
    private TextView versionCancelTv;
    private View haveVersionLayout , notVersionLayout;
    private String mVersionDesc;
    private String mVersionUrl;
    private String mVersionName;
    
    /**
     * Picks the layout in setVersionInfo; false shows the already-latest notice with a single
     * button.
     */
    private boolean mNeedUpdate = false;
    
    public AppVersionInfoDialog(Context context){  
        super(context);   
        this.context = context;
    }  
      
    public AppVersionInfoDialog(Context context, int theme) {  
        super(context, theme);  
        this.context = context;
    }  
      
    /**
     * Every call builds a new instance. The content view is set here, so setVersionInfo
     * only finds its views on a dialog built by this method.
     */
    public static AppVersionInfoDialog createDialog(Context context){  
        AppVersionInfoDialog dialog = new AppVersionInfoDialog(context,R.style.AnimProgressDialog);  
        dialog.setContentView(R.layout.dialog_app_version_info);  
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;  
        return dialog;  
    }  
  
    @Override  
    public void onWindowFocusChanged(boolean hasFocus){  
  
        if (customProgressDialog == null){  
            return;  
        }  
    }  
    
    public void setVersionInfo(boolean needUpdate , String versionName, String versionDesc, String versionUrl){
    	mNeedUpdate = needUpdate;
    	mVersionName = versionName;
    	mVersionDesc = versionDesc;
    	mVersionUrl = versionUrl;
    	
    	// Views are looked up on every call, so a repeat call rewrites the texts and replaces the
    	// click listeners.
    	versionNameTv = (TextView) findViewById(R.id.app_version_name_tv);
    	versionDescTv = (TextView) findViewById(R.id.app_version_intro_tv);
    	versionNotUpdateTv = (TextView) findViewById(R.id.app_version_info_cancel_tv);
    	versionUpdateTv = (TextView) findViewById(R.id.app_version_info_ok_tv);
    	versionCancelTv = (TextView) findViewById(R.id.app_version_info_last_ok_tv);
    	haveVersionLayout = findViewById(R.id.app_version_last_version_layout);
    	notVersionLayout = findViewById(R.id.app_version_not_last_version_layout);
    	
    	if (mNeedUpdate) {
			haveVersionLayout.setVisibility(View.VISIBLE);
			notVersionLayout.setVisibility(View.GONE);
			// For versionName 2.1 the title reads V2.1版本. The description is left-aligned here and
			// centered in the other branch, because the gravity set stays on the view.
			versionNameTv.setText("V" + mVersionName + "版本");
			versionDescTv.setGravity(Gravity.LEFT);
			versionDescTv.setText(mVersionDesc);

			// 取消监听事件
	    	versionNotUpdateTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AppVersionInfoDialog.this.dismiss();
				}
			});

	    	versionUpdateTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Both conditions must hold, or the click does nothing and the dialog stays
					// open.
					if (FragmentTabOfPersonInfo.getInstance() != null && !TextUtils.isEmpty(mVersionName)) {
						FragmentTabOfPersonInfo.getInstance().downloadApp(mVersionUrl);
						AppVersionInfoDialog.this.dismiss();
					}
				}
			});
		}else{
			haveVersionLayout.setVisibility(View.GONE);
			notVersionLayout.setVisibility(View.VISIBLE);
			// Reuses the same two text views for a fixed title and message; only the last-version
			// button gets a listener in this branch.
			versionNameTv.setText("提示");
			versionDescTv.setText("当前已是最新版本");
			versionDescTv.setGravity(Gravity.CENTER);

	    	versionCancelTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					AppVersionInfoDialog.this.dismiss();
				}
			});
		}
    }
}
