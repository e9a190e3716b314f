/*
 * Shows the about screen with two tappable rows. The feedback row opens a web page for a logged-in
 * user and otherwise sends the user to the login screen, while the protocol row always opens its
 * page. onCreateContentView inflates the layout and binds the views, initData decorates both row
 * labels with a right-arrow drawable, and onClick dispatches on the clicked view id.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;

/**
 * Description 关于页面
 */
public class AboutActivity extends CanBackActivity {

    @BindView(value =  R.id.fl_idea_about_activity)
    FrameLayout flIdeaAboutActivity;
    @BindView(value = R.id.tv_idea_about_activity)
    TextView tvIdeaAboutActivity;
    @BindView(value = R.id.fl_protocol_about_activity)
    FrameLayout flProtocolAboutActivity;
    @BindView(value = R.id.tv_protocol_about_activity)
    TextView tvProtocolAboutActivity;

    @Override
    protected View onCreateContentView() {

        setTitle("关于一起沃");
        View view = View.inflate(this, R.layout.activity_about, null);
        // Fills the annotated fields from the inflated view; initData reads the two label fields
        // this call sets, so they are null until it has run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        // Both labels get the same arrow drawable with identical size arguments, so the two rows
        // look alike.
        CompoundDrawableUtils.setCompoundDrawable(AboutActivity.this, tvIdeaAboutActivity, R.drawable.right_arrow, 16, 16, 2222);
        CompoundDrawableUtils.setCompoundDrawable(AboutActivity.this, tvProtocolAboutActivity, R.drawable.right_arrow, 16, 16, 2222);
    }

    @OnClick(value = {R.id.fl_idea_about_activity, R.id.fl_protocol_about_activity})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.fl_idea_about_activity:

                // Feedback needs a logged-in session; without one a toast is shown and the login
                // screen opens instead of the page.
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    UiUtils.openWebViewWithoutBar(AboutActivity.this, "http://wap.portal.example/personal/feedbackView");
                } else {
                    showToast("请登录后反馈");
                    UiUtils.startLoginActivity(AboutActivity.this);
                }

                break;
            // The protocol page opens regardless of login state.
            case R.id.fl_protocol_about_activity:
                UiUtils.openWebViewWithoutBar(AboutActivity.this, "http://wap.portal.example/wowaplogin/protocol");
                break;
        }
    }
}
