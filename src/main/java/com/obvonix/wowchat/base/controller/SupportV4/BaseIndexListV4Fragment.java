/*
 * Adds a letter index strip beside the parent fragment's pull-to-refresh list. Touching a letter
 * looks it up in alphaIndexer, scrolls that position to the top of the list and shows the letter
 * in an overlay view. OverlayThread, posted on handler, hides the overlay 600 ms after the latest
 * letter change. Letters with no entry do nothing.
 */
package com.obvonix.wowchat.base.controller.SupportV4;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.view.MyLetterListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 带索引的列表Fragment
 *
 */
public abstract class BaseIndexListV4Fragment extends BaseListV4Fragment {

    protected MyLetterListView letterListView;

    protected TextView myLetterOverLay;
    
    /**
     * Letter to list position used by the index strip; created empty in initComponent.
     */
    protected Map<String, Integer> alphaIndexer;

    protected Handler handler;

    protected OverlayThread overlayThread;

    @Override
    protected void initComponent(View contentView) {
        letterListView = (MyLetterListView) getViewById(R.id.imsdk_myLetter);
        // 加载右侧悬浮demo
        myLetterOverLay = (TextView) getViewById(R.id.imsdk_myLayoutOverLay);

        super.initComponent(contentView);
        handler = new Handler();
        alphaIndexer = new HashMap<>();
        overlayThread = new OverlayThread();
    }

    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();
        letterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                if (alphaIndexer.get(letter) != null) {
                    int position = alphaIndexer.get(letter);
                    listView.setSelectionFromTop(position, 0);

                    myLetterOverLay.setText(letter);

                    myLetterOverLay.setVisibility(View.VISIBLE);
                    // Removing the pending hide before posting again restarts the delay, so while
                    // the finger moves across letters the overlay stays up until 600 ms after the
                    // last change.
                    handler.removeCallbacks(overlayThread);
                    handler.postDelayed(overlayThread, 600);
                }
            }
        });
    }

    /**
     * 悬浮显示
     *
     */
    private class OverlayThread implements Runnable {

        public void run() {
            myLetterOverLay.setVisibility(View.GONE);
        }

    }
}
