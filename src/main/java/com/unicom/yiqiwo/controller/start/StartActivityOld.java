/*
 * Splash screen that runs the logo animation, fades in the name text, requests the ad list and
 * posts a login report, all from onCreate. The ad request and the report are handled by callbacks
 * that receive this activity, and a listener on the logo animation receives it too. sameVersion
 * records whether the version name matches the one stored in PreferenceStore.
 */
package com.unicom.yiqiwo.controller.start;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.a.a.am;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.store.prefs.PreferenceStore;
import com.unicom.yiqiwo.network.HttpHelper;
import com.unicom.yiqiwo.utils.AppUtils;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.widget.LogoMainView;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc start页面，用于动画显示以及广告请求
 */
public class StartActivityOld extends WOBaseActivity {

	private ImageView startImage;
	
	private TextView nameText;
	
	private Context context;

	final String tag = StartActivityOld.class.getSimpleName();

	/**
	 * 版本号是否未发生变化（无法获取版本号时也为true）
	 */
	boolean sameVersion;
	
	private Animator.AnimatorListener animatorListener = new LogoAnimatorListener(StartActivityOld.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		// Must be set before reportLogin, which reads context.getString.
		context = this;
		((LogoMainView)findViewById(R.id.start_logo)).setAnimatorListener(animatorListener);
		sameVersion = isSameVersion(StartActivityOld.this);
		startImage = (ImageView)findViewById(R.id.start_iv);
		nameText = (TextView)findViewById(R.id.start_name);
		fadeIn(nameText);
		loadAds();
		reportLogin();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	
	
	/**
	 * 添加一个默认广告
	 */
	private void addDefaultAd() {
		Map<String, String> adMap = new HashMap<String, String>();
		adMap.put("imgUrl", "http://picm.photophoto.cn/010/064/013/0640130067.jpg");
		adMap.put("pageUrl", "http://www.baidu.com/");
		WOApplication.adsList.add(adMap);
	}
	
	/**
	 * 判断是否有效广告
	 */
	final boolean hasValidAd() {
		// Scans every entry without stopping early; returns false for an empty list.
		boolean flag = false;
		for (int i = 0; i < WOApplication.adsList.size(); i++) {
			if (ImageUtils.isImageCached(
					WOApplication.adsList.get(i).get("imgUrl"))) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 加载广告
	 */
	private void loadAds() {
		HttpHelper.get(getString(R.string.login_activity_page_url),
				new AdsCallback(StartActivityOld.this));
	}

	/**
	 * 缓存广告图片
	 */
	final void cacheAds() {
		for (int i = 0; i < WOApplication.adsList.size(); i++) {
			ImageUtils.cacheImage(
					WOApplication.adsList.get(i).get("imgUrl"));
		}
	}
	
	/**
	 * @param context
	 * @return 若无法获取版本号，或版本号与保存的版本号相同且不为空，返回true
	 */
	private boolean isSameVersion(Context context) {
		final PreferenceStore preferenceStore = new PreferenceStore(context);
		final String newVersion = AppUtils.getVersionName(this);
		// && binds tighter than ||, so the result is true for a null or empty version, or when the
		// saved version equals it and is non-empty. Example: current "2.1" with saved "2.1" is
		// true, but with nothing saved it is false.
		return newVersion == null || "".equals(newVersion)
				|| newVersion.equals(preferenceStore.getSavedVersion())
				&& !"".equals(preferenceStore.getSavedVersion());
	}

	/**
	 * 登录上报 userid， usertype， phonenumber， versionid
	 */
	private void reportLogin() {
		// Calls b on params for the keys userid, usertype, phonenumber and versionid, then posts
		// params to the count-login URL.
		am params = new am();
		params.b("userid", WOApplication.getInstance().getUser()
				.getUserId());
		params.b("usertype", WOApplication.getInstance().getUser()
				.getUserType());
		params.b("phonenumber", WOApplication.getInstance().getUser()
				.getPhoneNumber());
		params.b("versionid",
				AppUtils.getVersionName(this));
		HttpHelper.post(context.getString(R.string.count_login_url),
				params, new LoginCountCallback(StartActivityOld.this));
	}

	private void fadeIn(TextView view) {
		// Animates alpha from fully transparent to opaque over 3000 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
		animator.setDuration(3000);
		animator.start();
	}
	
	
}
