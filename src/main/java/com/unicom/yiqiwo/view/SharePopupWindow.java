/*
 * Builds the share popup from popwin_share with the caller's size, a fade animation and a
 * transparent background. When a click listener is given, every direct Button child of ll_parent
 * gets it. The first six Buttons in order also get a left icon from a fixed list, scaled to a 15dp
 * square.
 */
package com.unicom.yiqiwo.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.utils.DensityUtils;

public class SharePopupWindow extends PopupWindow {

	private View contentView;

	/***
	 * 构造方法
	 * 
	 * @param context
	 * @param itemsOnClick
	 * @param width
	 * @param height
	 */
	public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick, int width, int height) {

		super(context);

		// 获取LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(context);
		// 获取contentView
		contentView = inflater.inflate(R.layout.popwin_share, null);
		// Icons are assigned in child order, and buttons after the sixth get the listener but no
		// icon. With a null listener no icons are set either.
		int ICO_ARRAY[] = { R.drawable.qiandao, R.drawable.ico_liulianghongbao, R.drawable.liulianghongbao,
				R.drawable.ico_liuliangduihuan, R.drawable.ico_liuliangzhuanzeng, R.drawable.ico_guoman };
		// 为按钮绑定事件
		if (itemsOnClick != null) {
			LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_parent);
			if (linearLayout.getChildCount() > 0) {
				int childCount = 0;
				for (int i = 0; i < linearLayout.getChildCount(); i++) {
					// 判断控件是否是Button
					if (linearLayout.getChildAt(i) instanceof Button) {
						Button button = (Button) linearLayout.getChildAt(i);
						if (childCount != ICO_ARRAY.length) {
							Drawable[] drawables = new Drawable[4];
							drawables[0] = loadScaledDrawable(context, button, ICO_ARRAY[childCount], 15);
							childCount++;
							// setCompoundDrawables draws each drawable with its own bounds, which
							// is why loadScaledDrawable sets them; the other three slots stay
							// null.
							button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]); // 设置左图标
						}
						// 控件绑定事件
						button.setOnClickListener(itemsOnClick);
					}
				}
			}

		}

		// 设置contentView
		this.setContentView(contentView);
		// 设置宽高
		this.setWidth(width);
		this.setHeight(height);
		// 设置窗口显示动画
		setAnimationStyle(R.style.anim_popup_opacity);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * 用途:缩放Drawable图片大小 参数:@param context Activity 参数:@param drawableId 待缩放Drawable图片的Id
	 * 参数:@param size 缩放后的宽高(dp) 参数:@return
	 * 返回说明:缩放后的Drawable图片
	 */
	private Drawable loadScaledDrawable(Activity context, TextView view, int drawableId, int size) {
		Drawable drawable = context.getResources().getDrawable(drawableId);
		int iconSize = DensityUtils.dpToPx(context, size);
		// These bounds fix the drawn size whatever the image's intrinsic size is.
		drawable.setBounds(0, 0, iconSize, iconSize);
		return drawable;
	}
}
