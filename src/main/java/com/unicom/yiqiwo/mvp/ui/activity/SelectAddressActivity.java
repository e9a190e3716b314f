/*
 * Picker screen that lists the strings passed in the extra "list". It returns the tapped string to
 * the caller under the extra "key" with RESULT_OK. Leaving without a tap sets no result in this
 * code, so the caller gets the platform default of RESULT_CANCELED.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.CanBackActivity;

import java.util.ArrayList;

/**
 * 选择国家/地区: 列出extra "list"中的名称, 点击后以RESULT_OK和extra "key"返回 (由国际漫游助手打开)
 */
public class SelectAddressActivity extends CanBackActivity {
    private ListView listView;

    @Override
    protected View onCreateContentView() {
        setTitle("选择国家/地区");
        View view = View.inflate(this, R.layout.activity_select_address, null);
        listView = (ListView) view.findViewById(R.id.lv_select_address_activity);
        return view;
    }

    @Override
    public void initData() {
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        // A missing extra shows an empty list instead of passing null to the adapter.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Each row inflates list_item_select_address and puts its string into
        // tv_item_select_address.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_select_address, R.id.tv_item_select_address, list));
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The item is the String from the list handed to the adapter, so the cast holds.
                data.putExtra("key", (String) parent.getItemAtPosition(position));
                setResult(RESULT_OK, data);
                // Finishing right after setResult delivers the choice to the caller's
                // onActivityResult.
                finish();
            }
        });
    }
}
