package com.unicom.yiqiwo.mainscreen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.mvp.ui.activity.WoMainActivityV2;

import java.util.function.BooleanSupplier;

import stub.AppApiStub;
import stub.MvpScreensStub;
import stub.StubServer;
import testing.Driver;

/** What the main-screen tests share: a logged-in user, the main screen, its tabs, and waiting for answers. */
final class Home {
    private Home() {
    }

    static void setUp() {
        StubServer.start();
        MvpScreensStub.reset();
        AppApiStub.reset();
    }

    static void tearDown() {
        Driver.reset();
        MvpScreensStub.reset();
        AppApiStub.reset();
    }

    /** The user as LoginPresenter leaves a successful login. */
    static MvpScreensStub.User login(String mobile) {
        MvpScreensStub.User u = MvpScreensStub.USERS.get(mobile);
        WOApplication.getInstance().getUserInfo().setUserId(String.valueOf(u.userId));
        WOApplication.getInstance().getUserInfo().setSessionId("S" + u.userId);
        WOApplication.getInstance().getUserInfo().setLogined(true);
        return u;
    }

    static WoMainActivityV2 main() {
        WOApplication.getInstance().setFirstLaunch(false);
        return (WoMainActivityV2) Driver.start(WoMainActivityV2.class);
    }

    /** Switches to a tab by its label and returns the tab's view. */
    static View tab(WoMainActivityV2 a, String label) {
        a.getFragmentTabHost().setCurrentTabByTag(label);
        Driver.idle();
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(label);
        return f.getView();
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static RecyclerView.Adapter<?> adapter(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** The list with that id whose adapter holds that many items (a layout may be shown twice). */
    static RecyclerView list(View root, int id, int count) {
        if (root.getId() == id && ((RecyclerView) root).getAdapter().getItemCount() == count) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView found = list(g.getChildAt(i), id, count);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a view of the list's item at that position (the list is laid out first). */
    static void clickItem(View root, int listId, int position, int viewId) {
        clickItem((RecyclerView) root.findViewById(listId), position, viewId);
    }

    static void clickItem(RecyclerView rv, int position, int viewId) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        View v = viewId == 0 ? item : item.findViewById(viewId);
        v.performClick();
        Driver.idle();
    }

    /** Runs the app (main looper and HTTP threads) until the condition holds, for at most about 20 s. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Driver.idle(200);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached; screen: " + Driver.texts());
    }
}
