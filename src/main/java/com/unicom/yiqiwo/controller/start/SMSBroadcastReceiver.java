/*
 * Receives incoming SMS broadcasts, joins the bodies of every PDU in the intent into one text, and
 * passes the first standalone six-digit run to the registered SMSInteraction. The broadcast is
 * ignored when no listener is set or when the intent has no extras or no pdus.
 */
package com.unicom.yiqiwo.controller.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.unicom.yiqiwo.base.SMSInteraction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：从收到的短信中取出 6 位验证码交给登录页
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    /**
     * The lookarounds reject neighbouring digits, so "code 123456." yields 123456, while "1234567"
     * yields no match.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
    private SMSInteraction interaction;

    public void setSMSInteractionListener(SMSInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (interaction == null || extras == null) {
            return;
        }
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        // A long text can arrive split over several PDUs; appending them in order rebuilds the
        // full body before the match, and PDUs with no body are skipped.
        for (Object pdu : pdus) {
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
            if (sms != null && sms.getMessageBody() != null) {
                body.append(sms.getMessageBody());
            }
        }
        Matcher m = CODE.matcher(body);
        if (m.find()) {
            interaction.setCodeValue(m.group());
        }
    }
}
