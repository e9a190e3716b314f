/*
 * Shows a start-up ad for three seconds when one with a cached image is available, and otherwise
 * forwards straight to the main screen or to login. chooseAd picks an index into the shared
 * WOApplication.adsList, and onCreate branches on that index: -1 means forward and finish, and any
 * other value displays the image. On display, it schedules skipTask on handler and attaches click
 * listeners that receive this activity.
 */
package com.unicom.yiqiwo.controller.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.Util;

import java.util.Random;

public class AdActivity extends WOBaseActivity {

	ImageView adImage;

	private TextView adText;

	/**
	 * Stays -1 unless chooseAd finds an entry whose image is already cached.
	 */
	int adIndex = -1;

	Runnable skipTask = new SkipAdTask(AdActivity.this);

	@SuppressLint("HandlerLeak")
	Handler handler = new AdHandler(AdActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_activity);
		adImage = (ImageView) findViewById(R.id.ad_iv);
		adText = (TextView) findViewById(R.id.ad_tv);
		chooseAd();
		if (adIndex == -1) {
			// 跳转
			if (WOApplication.getInstance().getUserInfo().isLogined()) {
				Intent intent = new Intent(AdActivity.this,
						WOMainActivity.class);
				// The jsessionid suffix is added only for a non-empty session id; otherwise the
				// main screen starts without the indexUrl extra.
				if (!"".equals(WOApplication.getInstance().getSessionId())) {
					intent.putExtra("indexUrl", Util.getAPPClientUrl(getString(R.string.wo_page_url)) + "&jsessionid="
							+ WOApplication.getInstance().getSessionId());
				}
				startActivity(intent);
			} else {
				startActivity(new Intent(AdActivity.this, LoginActivity.class));
			}
			finish();
		} else {
			ImageUtils.displayImage(this, WOApplication.adsList.get(adIndex).get("imgUrl"),
					adImage);
			// skipTask runs after 3000 ms unless removed from handler first.
			handler.postDelayed(skipTask, 3000);
			adImage.setOnClickListener(new AdImageClickListener(AdActivity.this));
			adText.setOnClickListener(new AdTextClickListener(AdActivity.this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling the superclass, so the superclass key handling is skipped.
		return false;
	}

	private void chooseAd() {
		if (WOApplication.adsList.size() > 0) {
			if (WOApplication.adsList.size() == 3) {
				Random r = new Random();
				int candidate = r.nextInt(3);
				// 最多随机尝试49次，找一张已缓存的广告图片
				for (int attempt = 0; attempt < 49; attempt++) {
					if (!ImageUtils.isImageCached(
							WOApplication.adsList.get(candidate).get("imgUrl"))) {
						candidate = r.nextInt(3);
						continue;
					}
					adIndex = candidate;
					break;
				}
			} else if (WOApplication.adsList.size() == 2) {
				Random r = new Random();
				int candidate = r.nextInt(2);
				for (int attempt = 0; attempt < 49; attempt++) {
					if (!ImageUtils.isImageCached(
							WOApplication.adsList.get(candidate).get("imgUrl"))) {
						candidate = r.nextInt(2);
						continue;
					}
					adIndex = candidate;
					break;
				}
			} else if (ImageUtils.isImageCached(
					WOApplication.adsList.get(0).get("imgUrl"))) {
				adIndex = 0;
			}
		}
	}

}
