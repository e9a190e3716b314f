/*
 * Single-fragment screen that hosts CreateTeamGroupFragment and asks for confirmation before Back
 * closes it.
 */
package com.obvonix.wowchat.team.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;

public class CreateTeamGroupActivity extends BaseOnlyFragmentActivity {

    /**
     * Created on the first initFragment call and reused after that, so a repeat call installs the
     * same instance again instead of a fresh one.
     */
    private CreateTeamGroupFragment contactFragment = null;
    /**
     * Intent extra key for a TeamInfo; CreateTeamActivity uses it when opening the member picker.
     */
    public static final String TEAMINFO = "teaminfo";

    @Override
    protected void initFragment() {
        if (contactFragment == null) {
            contactFragment = new CreateTeamGroupFragment();
        }
        replaceMainFragment(contactFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation. Confirming finishes with RESULT_OK, which CreateTeamActivity
        // passes up. The back key is consumed here; other keys go on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.back_create))
                    .setMessage(context.getResources().getString(R.string.back_create_group));
            dialog.setPositiveButton(context.getResources()
                    .getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The result is set before finish so the caller receives RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
            dialog.setNegativeButton(context.getResources()
                    .getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; the screen stays open and the key
                            // stays consumed.
                            dialog.dismiss();
                        }
                    });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
