/*
 * Opens the dialler with a number filled in, or the SMS app with a number and message body. Both
 * add FLAG_ACTIVITY_NEW_TASK so that any Context, not only an Activity, can start them.
 */
package org.a.b.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Dial and SMS intents. */
public class PhoneUtil {
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendSms(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
