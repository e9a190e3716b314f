/*
 * Shows one help entry from the "title", "tipsTitle" and "content" intent extras. initData uses
 * the views bound in onCreateContentView. Each extra that is null or empty is skipped, and an
 * empty tips title also hides its divider.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.CanBackActivity;

import me.codeboy.android.aligntextview.AlignTextView;

public class HelpContentActivity extends CanBackActivity {

    @BindView(R.id.content_title_tv)
    TextView mTipsTitleTv;

    @BindView(R.id.content_title_divider_v)
    View mDividerView;

    @BindView(R.id.content_tv)
    AlignTextView mContentTv;

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        String tipsTitle = getIntent().getStringExtra("tipsTitle");
        String content = getIntent().getStringExtra("content");
        if(!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if(!TextUtils.isEmpty(tipsTitle)) {
            // The tips title is parsed as HTML, so tags in it render as formatting; the content
            // below is set as plain text.
            mTipsTitleTv.setText(Html.fromHtml(tipsTitle));
        } else {
            // The divider is hidden with the tips title so no separator line is left above the
            // content.
            mTipsTitleTv.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(content)) {
            mContentTv.setText(content);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected View onCreateContentView() {
        View v= View.inflate(this, R.layout.activity_help_content, null);
        ButterKnife.bind(this, v);
        return v;
    }
}
