/*
 * Activity laid out as a confirmation dialog that shows an optional msg extra and finishes with a
 * result chosen by its two buttons.
 */
package com.unicom.yiqiwo.controller.main;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.WOBaseActivity;

public class CommonDialog extends WOBaseActivity {

    
    public void cancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }
    
    public void ok(View view) {
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1);
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Without the msg extra the layout's own message text stays.
        String msg = getIntent().getStringExtra("msg");
        if (msg != null)
            ((TextView) findViewById(R.id.alert_message)).setText(msg);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	// Any touch no child view consumes closes the activity without setting a result, so the
    	// caller gets the default RESULT_CANCELED.
    	finish();
    	return true;
    }
}
