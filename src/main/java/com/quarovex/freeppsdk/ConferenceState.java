/*
 * Conference state codes start at 1, so zero matches none of them.
 */
package com.quarovex.freeppsdk;

public interface ConferenceState {

    public static final int INITIATE = 1;
    public static final int ANSWER = 2;
    public static final int HANGUP = 3;
}
