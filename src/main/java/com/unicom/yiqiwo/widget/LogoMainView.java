/*
 * Shows three logo images stacked in the centre, each a square a quarter of the screen width wide.
 * Nothing moves until start() is called. Each image then spins from three turns down to 0 and
 * grows from 0.2 to 0.8 scale, all over the same three seconds. The caller's listener is attached
 * only to the third image's rotation, which runs the same length as the others.
 */
package com.unicom.yiqiwo.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.unicom.yiqiwo.R;

public class LogoMainView extends RelativeLayout {
    /**
     * 1080 degrees is three full turns, animated back down to 0 over ANIM_DURATION milliseconds.
     */
    private static final int ROTATION = 1080;
    private static final int ANIM_DURATION = 3000;
    private Context mContext;
    private LogoImageView mImageView1;
    private LogoImageView mImageView2;
    private LogoImageView mImageView3;
    /**
     * A quarter of the screen width in pixels, used as both width and height of every image; for
     * example, a 1080-pixel-wide screen gives 270x270 squares.
     */
    private int mOffset;
    private Animator.AnimatorListener mListener;

    /**
     * Passing null attrs sends all setup through the two-argument constructor.
     */
    public LogoMainView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public LogoMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        Resources resources = this.getResources();
        mOffset = resources.getDisplayMetrics().widthPixels / 4;
        mImageView1 = new LogoImageView(mContext);
        mImageView2 = new LogoImageView(mContext);
        mImageView3 = new LogoImageView(mContext);

        mImageView1.setImageResource(R.drawable.lifepark_unicom_boot_anim_1);
        mImageView2.setImageResource(R.drawable.lifepark_unicom_boot_anim_2);
        mImageView3.setImageResource(R.drawable.lifepark_unicom_boot_anim_3);

        // The offset pairs (4,0), (5,0) and (1,2) are the same values LogoView uses, so both
        // widgets set up the three pieces identically.
        mImageView1.setOffsetX(4);
        mImageView2.setOffsetX(5);
        mImageView3.setOffsetX(1);

        mImageView1.setOffsetY(0);
        mImageView2.setOffsetY(0);
        mImageView3.setOffsetY(2);

        // All three images get the same centred square, so they overlap exactly, and the one added
        // last is drawn on top.
        LogoMainView.LayoutParams layoutParams1 = new LogoMainView.LayoutParams(mOffset, mOffset);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(mImageView1, layoutParams1);

        LogoMainView.LayoutParams layoutParams2 = new LogoMainView.LayoutParams(mOffset, mOffset);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(mImageView2, layoutParams2);

        LogoMainView.LayoutParams layoutParams3 = new LogoMainView.LayoutParams(mOffset, mOffset);
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(mImageView3, layoutParams3);
    }


    /**
     * The three animators are started one after another with equal durations, so rotation and both
     * scales run together as one motion.
     */
    private void startAnimatorSet1() {
        int offset = mOffset / 3;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mImageView1, "rotation", ROTATION, 0f);
        animator1.setDuration(ANIM_DURATION).start();

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mImageView1, "scaleX", 0.2f, 0.8f);
        scaleXAnimator.setDuration(ANIM_DURATION).start();

        ObjectAnimator scalYAnimator = ObjectAnimator.ofFloat(mImageView1, "scaleY", 0.2f, 0.8f);
        scalYAnimator.setDuration(ANIM_DURATION).start();
    }

    private void startAnimatorSet2() {
        int offset = mOffset / 3;
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mImageView2, "rotation", ROTATION, 0f);
        animator2.setDuration(ANIM_DURATION).start();

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mImageView2, "scaleX", 0.2f, 0.8f);
        scaleXAnimator.setDuration(ANIM_DURATION).start();

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mImageView2, "scaleY", 0.2f, 0.8f);
        scaleYAnimator.setDuration(ANIM_DURATION).start();
    }

    private void startAnimatorSet3() {
        int offset = mOffset / 3;
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mImageView3, "rotation", ROTATION, 0f);
        animator3.setDuration(ANIM_DURATION).start();

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mImageView3, "scaleX", 0.2f, 0.8f);
        scaleXAnimator.setDuration(ANIM_DURATION).start();

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mImageView3, "scaleY", 0.2f, 0.8f);
        scaleYAnimator.setDuration(ANIM_DURATION).start();
        // The listener sits only on this rotation, which has the same duration as every other
        // animator here, so its end matches the end of the whole effect.
        animator3.addListener(mListener);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The listener must be stored before startAnimatorSet3 runs, because that method reads
     * mListener. Each call builds and starts a new set of animators.
     */
    public void start(Animator.AnimatorListener listener) {
        this.mListener = listener;
        startAnimatorSet1();
        startAnimatorSet2();
        startAnimatorSet3();
    }
}
