/*
 * Shows a message's image at full screen width and lets the user drag it with one finger and
 * pinch-zoom it with two. initComponent finds the views, reads the screen size and registers a
 * receiver for download results; initData, which relies on those, takes the MessageEntity from the
 * intent and calls loadImageView. That method fetches the cached bitmap and calls initMatrix to
 * set the starting scale and offset. onTouch edits the shared matrix, after which checkView clamps
 * the scale during a zoom and center shifts the image toward the screen. A successful download
 * broadcast for this message reloads the image.
 */
package com.obvonix.wowchat.message.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.BitmapUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.MessageEntity;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.StorageUtil;

public class ImageShowActivity extends BaseActivity implements
        View.OnTouchListener {
	/**
	 * Intent extra key whose value initData reads as the MessageEntity to show.
	 */
	public static final String MESSAGE_INFO = "message_info";
    private ImageView imageView = null;
    FrameLayout loadingProgress = null;
    // These matrices will be used to move and zoom image
    private Matrix matrix = new Matrix();
    /**
     * Copy of matrix taken when a gesture starts; each move rebuilds matrix from it plus the total
     * offset or scale so far, so per-event changes do not compound.
     */
    private Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Gesture state set by onTouch; only ZOOM makes checkView clamp the scale.
     */
    int mode = NONE;

    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    /**
     * Finger distance when the pinch began; the current distance divided by it gives the zoom
     * factor.
     */
    float oldDist = 1f;
    MessageEntity messageEntity;
    private int screenWidth;
	private int screenHeight;
	/**
	 * Set by initMatrix: minScale fits the bitmap to the screen width and maxScale is twice that.
	 */
	private float maxScale;
    /**
     * Bitmap last given to initMatrix; center measures its size on every touch.
     */
    private Bitmap bitmap;
	private float minScale;
    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_image_show);
    }

    @Override
    protected void initComponent() {
        imageView = (ImageView) findViewById(R.id.imag1);
        loadingProgress = (FrameLayout) findViewById(R.id.loadingProgress);
        // 获取屏幕的长和高
		int[] widthAndHeight = StorageUtil.getScreenSize(context);
		// Index 0 is the width and 1 the height; initMatrix and center read these fields.
		screenWidth = widthAndHeight[0];
		screenHeight = widthAndHeight[1];
        // Download results arrive as a broadcast with this action; onDestroy unregisters the
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter .addAction("mudcFileMessageDownloadResult");
        registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void initData() {
        // Without this extra nothing loads and the receiver ignores every broadcast.
        messageEntity = (MessageEntity)IntentUtils.getExtra(getIntent(),MESSAGE_INFO,null);
        if(messageEntity!=null){
        loadImageView();
        }
    }
    public void loadImageView(){
    	String path = MessageModule.getInstance().getMessageBiz().messageImagePath(messageEntity, false);
    	// The progress panel stays hidden when the path contains "_orig" or the message creator
    	// passes the current-user check; otherwise it shows until the receiver reports a result.
    	if(path.contains("_orig")){
    		loadingProgress.setVisibility(View.GONE); 
        }else if(AppCommonUtil.UserInformation.isCurrentUserFreePpId(messageEntity.getMessageCreatorId())){
        	loadingProgress.setVisibility(View.GONE); 
        }else{
        loadingProgress.setVisibility(View.VISIBLE); 
        }
    	// initMatrix reads this bitmap's width and height, so the cache lookup has to return one.
    	Bitmap bitmap = BitmapUtil.getBitmapCache(path);
    	initMatrix(bitmap);
    	imageView.setImageBitmap(bitmap);
    	imageView .setOnTouchListener(this);
		// Long-click still works because onTouch returns false and leaves the event to the view.
		imageView.setLongClickable(true);
    	
    }
    /**
     * Same as loadImageView, except that where the progress panel would show, an isSelf of 0 hides
     * it instead.
     */
    public void loadImageViews(int isSelf){
    	String path = MessageModule.getInstance().getMessageBiz().messageImagePath(messageEntity, false);
    	if(path.contains("_orig")){
    		loadingProgress.setVisibility(View.GONE); 
        }else if(AppCommonUtil.UserInformation.isCurrentUserFreePpId(messageEntity.getMessageCreatorId())){
        	loadingProgress.setVisibility(View.GONE); 
        }else{
        	if(isSelf==0){
        		loadingProgress.setVisibility(View.GONE);
        	}else{
        		loadingProgress.setVisibility(View.VISIBLE); 
        	}
        }
    	Bitmap bitmap = BitmapUtil.getBitmapCache(path);
    	initMatrix(bitmap);
    	imageView.setImageBitmap(bitmap);
    	imageView .setOnTouchListener(this);
		imageView.setLongClickable(true);
    	
    }
    /**
     * Acts only on broadcasts whose messageId matches the shown message. A
     * downloadAttachmentResult of 0 marks the file as bothDownload and reloads the image, which
     * resets the zoom; any other value, or a missing one read as -1, hides the progress and shows
     * a failure toast.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, Intent intent) {
            String messageId = intent.getStringExtra("messageId");
            if (messageEntity == null) {
                return;
            }
            String localmessageId = messageEntity.getMessageId();
            if (messageId.equals(localmessageId)) {
                int ret = intent.getIntExtra("downloadAttachmentResult", -1);
                if (ret == 0) {
                	messageEntity.setMessageFileStatue("bothDownload");
                	loadImageView();
                } else {
                	loadingProgress.setVisibility(View.GONE); 
                	showToast(getString(R.string.tipsDownloadImageFault));
                }
            }
        }
    };

	/**
	 * Distance between the first two pointers; fingers at (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 计算两个触摸点的中点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// For fingers at (0,0) and (30,40) the pivot is (15,20).
		point.set(x / 2, y / 2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new drag starts from the matrix the view is showing, not from any earlier saved
			// state.
			matrix.set(imageView.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; a finger left on the screen does not drag again
		// until a fresh ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// With fingers 10 pixels or less apart the gesture stays a drag, which keeps a tiny
			// oldDist out of the division below.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) { // 单指拖动
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM) {
				// 双指放大
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// A pinch from 100 to 150 pixels gives a factor of 1.5, applied around the
					// midpoint saved when the pinch began.
					float tScale = newDist / oldDist;
					matrix.postScale(tScale, tScale, mid.x, mid.y);
				}
			}
			break;
		}

		// The view gets the matrix first; checkView then changes the shared matrix in place.
		imageView.setImageMatrix(matrix);
		checkView();
		return false;
	}

	private void checkView() {
		float p[] = new float[9];
		matrix.getValues(p);
		// p[0] is the x scale. An out-of-range value is replaced by a plain scale matrix, which
		// also drops the translation, and center then repositions it; with minScale 2, a value of
		// 1.6 becomes 2.
		if (mode == ZOOM) {
			if (p[0] < minScale) {
				matrix.setScale(minScale, minScale);
			}
			if (p[0] > maxScale) {
				matrix.setScale(maxScale, maxScale);
			}
		}
		center();
	}

	private void center() {
		center(true, true);
	}

	protected void center(boolean horizontal, boolean vertical) {

		Matrix m = new Matrix();
		m.set(matrix);
		// Height is floored at 1 before the bitmap's bounds are mapped through a copy of matrix.
		int bitmapHeight = 1;
		if (bitmap.getHeight() > 1) {
			bitmapHeight = bitmap.getHeight();
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmapHeight);
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// An image shorter than the screen is centered; a taller one only has a gap at its top
			// or bottom closed. Height 800 on a 1920 screen with top 100 gives deltaY 460.
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = imageView.getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			if (width < screenWidth) {
				// Same rule across: width 540 on a 1080 screen with left 100 gives deltaX 170.
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);
	}
	
	/**
	 * 初始化图片，满屏显示
	 * 
	 * @param bitmap
	 */
	private void initMatrix(Bitmap bitmap) {
		this.bitmap = bitmap;
		matrix.set(imageView.getImageMatrix());
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// 图片缩放全屏显示
		float bitmapScale = bitmapWidth * 1.0f / screenWidth;
		float bitmapScaleHeight = bitmapHeight / bitmapScale;
		// Floors the scaled height at 1, matching the floor in center.
		if (bitmapScaleHeight < 1) {
			bitmapScaleHeight = 1;
		}

		float SX = screenWidth;
		float SY = bitmapScaleHeight;

		minScale = 1 / bitmapScale;
		maxScale = minScale * 2;
		// SX equals screenWidth, so DX is always 0 and the image starts flush left at full width.
		float DX = (screenWidth - SX) / 2;
		float DY = (screenHeight - SY) / 2;
		// Images taller than the screen start at the top rather than above it.
		if (DY < 0) {
			DY = 0;
		}

		// Builds an affine matrix with minScale on both axes, the DX and DY offset, no skew and an
		// identity last row.
		float[] f = new float[9];
		f[Matrix.MSCALE_X] = minScale;
		f[Matrix.MSKEW_X] = 0;
		f[Matrix.MTRANS_X] = DX;
		f[Matrix.MSKEW_Y] = 0;
		f[Matrix.MSCALE_Y] = minScale;
		f[Matrix.MTRANS_Y] = DY;
		// 最后一行默认
		f[Matrix.MPERSP_0] = 0;
		f[Matrix.MPERSP_1] = 0;
		f[Matrix.MPERSP_2] = 1;
		matrix.setValues(f);
		imageView.setImageMatrix(matrix);

		Log.d("tag", "init current scale is " + minScale);
	}

	@Override
	public void onDestroy() {
		// Matches the registerReceiver call in initComponent.
		context.unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
	
}
