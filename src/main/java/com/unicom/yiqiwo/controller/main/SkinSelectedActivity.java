/*
 * Lists the selectable home-screen backgrounds by pairing two parallel resource arrays, names and
 * drawable ids, into IndexBackgroundData rows for a ListView fed through
 * IndexSelectBackgroundAdapter, with the row whose id equals the stored background id marked as
 * selected.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.adapter.IndexSelectBackgroundAdapter;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.IndexBackgroundData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择首页背景
 */
public class SkinSelectedActivity extends WOBaseActivity {
	private ListView bgListView;
	public int[] indexBackGroundImages;
	private String[] indexBackGroundNames;
	private List<IndexBackgroundData> indexBackgroundDatas;
	private IndexSelectBackgroundAdapter indexSelectBackgroundAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_skin_menu);
		initView();
	}

	private void initView() {
		indexBackGroundNames = getResources().getStringArray(R.array.wo_page_index_bg_names);
		// The ids come from a typed array, where getResourceId gives 0 for an entry that is not a
		// resource; the array is recycled only after every id is copied out.
		TypedArray ar = getResources().obtainTypedArray(R.array.wo_page_index_bg_res);
		int len = ar.length();
		indexBackGroundImages = new int[len];

		for (int i = 0; i < len; i++) {
			indexBackGroundImages[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();

		bgListView = (ListView) findViewById(R.id.index_bg_listview);
		indexBackgroundDatas = new ArrayList<IndexBackgroundData>();
		// The loop runs over the id array but indexes the names array with the same i, so the
		// names array must be at least as long or this throws; every entry whose id equals the
		// stored id is marked, so duplicate ids would be marked together.
		for (int i = 0; i < indexBackGroundImages.length; i++) {
			IndexBackgroundData indexBackgroundData = new IndexBackgroundData();
			indexBackgroundData.setImgRes(indexBackGroundImages[i]);
			indexBackgroundData.setImgName(indexBackGroundNames[i]);
			if (indexBackGroundImages[i] == WOApplication.getInstance().getWoAppInfo().getIndexBgId()) {
				indexBackgroundData.setSelected(true);
			}
			indexBackgroundDatas.add(indexBackgroundData);
		}

		indexSelectBackgroundAdapter = new IndexSelectBackgroundAdapter(this, indexBackgroundDatas);
		bgListView.setAdapter(indexSelectBackgroundAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Finishes the screen without changing the stored background.
	 */
	public void topBackClick(View v) {
		finish();
	}
}
