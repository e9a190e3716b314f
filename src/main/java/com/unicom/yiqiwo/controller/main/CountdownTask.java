package com.unicom.yiqiwo.controller.main;

import java.util.TimerTask;

/** One tick a second of the SMS-code countdown; at zero the button comes back. */
public class CountdownTask extends TimerTask {
    private final FragmentTabOfWowChatLogin fragment;

    public CountdownTask(FragmentTabOfWowChatLogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.countdownSeconds--;
        if (fragment.countdownSeconds <= 0) {
            fragment.stopCountdown();
        } else {
            fragment.handler.sendEmptyMessage(1);
        }
    }
}
