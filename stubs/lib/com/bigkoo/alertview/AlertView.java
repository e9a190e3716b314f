// Stand-in for bigkoo AlertView (com.bigkoo:alertview, not served by any registry): shown as a platform AlertDialog.
// Positions: destructive buttons first, then the other buttons (0, 1, ...); the cancel button is CANCELPOSITION.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {ActionSheet, Alert}

    public static final int CANCELPOSITION = -1;

    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] others, String[] destructive, Context context,
                     Style style, final OnItemClickListener listener) {
        final List<String> buttons = new ArrayList<>();
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        // The style argument is ignored and both styles show as one platform AlertDialog, whose
        // message is dropped when it lists items, while the library draws ActionSheet as a bottom
        // sheet.
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setCancelable(false);
        final AlertView self = this;
        if (buttons.size() <= 1) {
            b.setMessage(msg);
            if (buttons.size() == 1) b.setPositiveButton(buttons.get(0), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) { if (listener != null) listener.onItemClick(self, 0); }
            });
        } else {
            b.setItems(buttons.toArray(new String[0]), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) { if (listener != null) listener.onItemClick(self, which); }
            });
        }
        if (cancel != null) b.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) { if (listener != null) listener.onItemClick(self, CANCELPOSITION); }
        });
        dialog = b.create();
    }

    public void show() { dialog.show(); }

    public void dismiss() { dialog.dismiss(); }

    public boolean isShowing() { return dialog.isShowing(); }
}
