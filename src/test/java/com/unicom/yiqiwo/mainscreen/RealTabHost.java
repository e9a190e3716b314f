package com.unicom.yiqiwo.mainscreen;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost (and its TabSpec) run its own code under Robolectric (its default ShadowTabHost keeps the tabs to itself, so the
 * TabWidget gets no tab views and WoMainActivityV2's tab styling finds none).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs likewise keep their indicator and content for TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
