/*
 * Draws a loading spinner from three overlapping centred logo images, each spinning one full turn
 * per cycle without end. The construction step reads the size and cycle length from XML
 * attributes, builds the images and starts the animators at once. The attach and detach callbacks
 * cancel and restart the animators. A listener can be attached to the third animator afterwards.
 */
package com.unicom.yiqiwo.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.unicom.yiqiwo.R;

public class LogoView extends RelativeLayout {
    private Context mContext;
    private LogoImageView mImageView1;
    private LogoImageView mImageView2;
    private LogoImageView mImageView3;
    private int size;
    private Animator.AnimatorListener mListener;
    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    private ObjectAnimator animator3;
    /**
     * One turn per cycle; duration defaults to 700 ms unless the XML attribute overrides it.
     */
    private static final int ROTATION = 360;
    private int duration = 700;

    public LogoView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Attributes are read by index in declaration order of the logo_view styleable: 0 is the
        // size dimension and 1 is the cycle length in ms. The default size of 40 is in raw pixels,
        // not dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.logo_view);
        size = (int) typedArray.getDimension(0, 40);
        duration = typedArray.getInt(1, 700);
        typedArray.recycle();
        mImageView1 = new LogoImageView(mContext);
        mImageView2 = new LogoImageView(mContext);
        mImageView3 = new LogoImageView(mContext);

        mImageView1.setImageResource(R.drawable.lifepark_unicom_boot_anim_1);
        mImageView2.setImageResource(R.drawable.lifepark_unicom_boot_anim_2);
        mImageView3.setImageResource(R.drawable.lifepark_unicom_boot_anim_3);

        mImageView1.setOffsetX(4);
        mImageView2.setOffsetX(5);
        mImageView3.setOffsetX(1);

        mImageView1.setOffsetY(0);
        mImageView2.setOffsetY(0);
        mImageView3.setOffsetY(2);

        LogoView.LayoutParams layoutParams1 = new LogoView.LayoutParams(size, size);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(mImageView1, layoutParams1);

        LogoView.LayoutParams layoutParams2 = new LogoView.LayoutParams(size, size);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(mImageView2, layoutParams2);

        LogoView.LayoutParams layoutParams3 = new LogoView.LayoutParams(size, size);
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(mImageView3, layoutParams3);
        startAnimatorSet1();
        startAnimatorSet2();
        startAnimatorSet3();
    }

    /**
     * This only updates the field; the images' layout params were already built from size in the
     * constructor, so a later call does not resize them.
     */
    public void setSize(int size) {
        this.size = size;
    }


    private void startAnimatorSet1() {
        animator1 = ObjectAnimator.ofFloat(mImageView1, "rotation", ROTATION, 0f);
        // A repeat count of -1 is ValueAnimator.INFINITE. A null interpolator makes the spin
        // linear, so speed stays constant across repeats.
        animator1.setDuration(duration).setRepeatCount(-1);
        animator1.setInterpolator(null);
        animator1.start();

    }

    private void startAnimatorSet2() {
        animator2 = ObjectAnimator.ofFloat(mImageView2, "rotation", ROTATION, 0f);
        animator2.setDuration(duration).setRepeatCount(-1);
        animator2.setInterpolator(null);
        animator2.start();
    }

    private void startAnimatorSet3() {
        animator3 = ObjectAnimator.ofFloat(mImageView3, "rotation", ROTATION, 0f);
        animator3.setDuration(duration).setRepeatCount(-1);
        animator3.setInterpolator(null);
        animator3.start();
        if (mListener != null)
            animator3.addListener(mListener);
    }

    /**
     * Goes straight onto animator3 because it already exists. Because the animator repeats
     * endlessly, the listener gets a repeat callback every cycle, and cancel and end callbacks
     * only on detach. A second call adds another listener while mListener keeps only the latest.
     */
    public void addListener(Animator.AnimatorListener listener) {
        this.mListener = listener;
        animator3.addListener(listener);
    }

    /**
     * The turning stops while the view is off the window, so the endless animators do not hold it,
     * and starts again when the view comes back (a tab's cached root is attached again).
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only animator1 is checked because all three are always started and cancelled together.
        // On the first attach they are already running from the constructor, so nothing restarts.
        if (!animator1.isStarted()) {
            animator1.start();
            animator2.start();
            animator3.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel runs before super so the animators stop before the view leaves the window.
        animator1.cancel();
        animator2.cancel();
        animator3.cancel();
        super.onDetachedFromWindow();
    }

}
