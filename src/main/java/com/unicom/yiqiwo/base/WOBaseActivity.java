package com.unicom.yiqiwo.base;

import android.app.Activity;

/**
 * 老版本界面的基类
 */
public class WOBaseActivity extends Activity {
}
