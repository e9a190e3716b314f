/*
 * A holder that cannot be instantiated; it reuses two ConferenceState values for attendee state,
 * so values from the two sets compare equal.
 */
package com.quarovex.freeppstreamsdk.impl;

import com.quarovex.freeppsdk.ConferenceState;

/** 会议成员状态 (与 ConferenceState 取值相同) */
public final class Attendee {
    public static final int TALKING = ConferenceState.ANSWER;
    public static final int EXIT = ConferenceState.HANGUP;

    private Attendee() {
    }
}
