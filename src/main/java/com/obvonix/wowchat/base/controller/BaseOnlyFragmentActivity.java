/*
 * Activity that only hosts fragments. It sets a layout with a single fragmentContent container,
 * lets subclasses place their first fragment from initFragment, and offers replace and add helpers
 * for that container.
 */
package com.obvonix.wowchat.base.controller;

import android.app.Fragment;
import android.os.Bundle;

import com.obvonix.wowchat.R;

/**
 * @see 仅有Fragment容器的Activity父类
 */
public abstract class BaseOnlyFragmentActivity extends BaseActivity {
	
	/** 布局显示 */
	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.layout_only_fragment);
	}
	
	/** 控件句柄 */
	@Override
	protected void initComponent() {
		initFragment();
	}

	/**
	 * @see 初始化Fragment
	 */
	protected abstract void initFragment();
	
	@Override
	protected void initData() {
	}
	
	/**
	 * @see 替换主Content中内容
	 */
	protected final void replaceMainFragment(Fragment fragment){
		// Replace drops whatever fragments sit in fragmentContent, while addMainFragment stacks a
		// new one over them. commit only schedules the change and throws if called after the
		// activity state is saved.
		getFragmentManager().beginTransaction().replace(R.id.fragmentContent, fragment).commit();
	}
	
	/**
	 * @see 加入主Content中内容
	 */
	protected final void addMainFragment(Fragment fragment){
		getFragmentManager().beginTransaction().add(R.id.fragmentContent, fragment).commit();
	}
}
