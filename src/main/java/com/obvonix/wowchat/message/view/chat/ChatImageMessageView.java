/*
 * Shows an image message in a chat row, scaled to a configured maximum and clipped to that side's
 * bubble shape. initSendMessage and initReceiveMessage pick the right or left ImageView and
 * nine-patch bubble, then call initImage, which sets a placeholder and starts a worker thread. The
 * thread loads the file or a cached default, scales it in matrixImage, clips it with
 * BitmapUtil.cutImage, and posts it to a main-looper handler tagged LEFT or RIGHT. The handler
 * sizes the ImageView to the bitmap and displays it, and tapping the image opens ImageShowActivity
 * with the message entity.
 */
package com.obvonix.wowchat.message.view.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.util.BitmapUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.config.ImageMessageConfig;
import com.obvonix.wowchat.message.controller.activity.ImageShowActivity;

import org.a.a.a.b.IntentUtils;

import java.io.File;

public class ChatImageMessageView extends ChatBaseMessageView {

    /**
     * Read once when the class loads, so all instances share the limits from the message module's
     * image config, and a later config change is not seen.
     */
    protected static ImageMessageConfig config = MessageModule.getInstance()
            .getConfigProvider().getImageMessageConfig();
    protected static int MaxImageWidth = config.MaxImageWidth;
    protected static int MaxImageHeight = config.MaxImageHeight;

    // message.what values telling which side's image to update
    private final int LEFT = 0;
    private final int RIGHT = 1;

    public ChatImageMessageView(Context context) {
        super(context);
    }

    @Override
    protected void onCreateView() {
        setContentLayout(R.layout.list_item_message_image);
    }

    @Override
    protected void initSendMessage() {

        ImageView rightMessageImage = (ImageView) findViewById(R.id.rightMessageImage);
        NinePatchDrawable drawable = (NinePatchDrawable) getResources()
                .getDrawable(R.drawable.message_bg_right);

        initImage(rightMessageImage, drawable);
    }

    @Override
    protected void initReceiveMessage() {

        ImageView leftMessageImage = (ImageView) findViewById(R.id.leftMessageImage);
        NinePatchDrawable drawable = (NinePatchDrawable) getResources()
                .getDrawable(R.drawable.message_bg_left);

        initImage(leftMessageImage, drawable);
    }

    /**
     * The placeholder is set at once, so the row shows an image before the worker finishes.
     */
    protected void initImage(ImageView imageView, final NinePatchDrawable drawable) {
        // 初始化默认图片
        imageView.setImageResource(R.drawable.message_image_default);

        // 添加点击事件
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!inClickAction) {
                    inClickAction = true;
                    showOrigImage();
                    inClickAction = false;
                }
            }
        });

        new Thread() {
            @Override
            public void run() {

                // 获取图片
                Message msg = handler.obtainMessage();
                // Senders load from the message's own file path; receivers ask the message module
                // for this entity's image path.
                File differentMessage = null;
                if (isSender) {
                    differentMessage = new File(
                            messageEntity.getMessageFileName());
                    msg.what = RIGHT;
                } else {
                    differentMessage = new File(MessageModule.getInstance()
                            .getMessageBiz()
                            .messageImagePath(messageEntity, true));
                    msg.what = LEFT;
                }
                Bitmap bmp = null;

                // 文件存在则显示图片
                if (differentMessage.exists()) {
                    bmp = BitmapUtil.getBitmapCache(differentMessage
                            .getAbsolutePath());
                } else {
                    bmp = getDefaultBitmap();
                }
                // A missing file falls back to the default bitmap, which is scaled and clipped the
                // same way.
                bmp = matrixImage(bmp);
                bmp = BitmapUtil.cutImage(drawable, bmp);

                msg.obj = bmp;
                handler.sendMessage(msg);

            }
        }.start();

    }

    // 点击打开大图
    protected void showOrigImage() {
        Intent intent = new Intent(getContext(), ImageShowActivity.class);
        IntentUtils.putExtra(intent, "message_info", messageEntity);
        getContext().startActivity(intent);
    }

    // 对图片进行缩放处理
    protected Bitmap matrixImage(Bitmap bmp) {

        // 获取当前长宽
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // 当前是长图
        int setWidth = 0;
        int setHeight = 0;
        boolean isLong = width >= height;
        // Images at least as wide as they are tall are fitted by width. With limits of 200×300, an
        // 800×400 image becomes 200×100.
        if (isLong) {
            setWidth = MaxImageWidth;
            setHeight = (int) ((setWidth * 1.0f / width) * height);
        } else { // 当前是高图
            // For taller images, oTag is how far the height exceeds the limit. Beyond half the
            // limit, the image is forced to exactly the limits regardless of its ratio; otherwise
            // the height is fitted and the width follows. With limits of 200×300, 400×900 gives
            // oTag 600 > 150, so it becomes 200×300; 400×350 gives oTag 50, so it becomes 300 high
            // and (300/350)×400 = 342 wide.
            int oTag = height - MaxImageHeight;
            if (oTag > (MaxImageHeight) / 2) {
                setWidth = MaxImageWidth;
                setHeight = MaxImageHeight;
            } else {
                setHeight = MaxImageHeight;
                setWidth = (int) ((setHeight * 1.0f / height) * width);
            }
        }

        // 0除处理
        if (setWidth == 0) {
            // Bitmap.createBitmap rejects a zero size, which the rounding can produce: a 1000×1
            // image fitted to width 200 gets height 0.2, truncated to 0.
            setWidth = 1;
        }
        if (setHeight == 0) {
            setHeight = 1;
        }

        // 创建matrix
        float sx = (float) setWidth / width;
        float sy = (float) setHeight / height;
        float[] values = { sx, 0, 0, 0, sy, 0, 0, 0, 1 };
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        // The scale matrix is applied to the whole source with filtering on, giving a new bitmap
        // of about setWidth×setHeight.
        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);

        return bmp;
    }

    // 获取默认图片
    protected Bitmap getDefaultBitmap() {
        // The default bitmap is cached under "default_message"; the first call decodes the
        // drawable resource and stores it, and later calls reuse it.
        Bitmap defaultBmp = BitmapUtil.getBitmap("default_message");
        if (defaultBmp == null) {
            defaultBmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.message_image_default);
            BitmapUtil.putBitmap("default_message", defaultBmp);
        }
        return defaultBmp;
    }

    /**
     * Bound to the main looper, so the ImageView is changed on the UI thread even though the
     * message is sent from the worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bmp = (Bitmap) msg.obj;
            ImageView imageView = null;
            switch (msg.what) {
            case LEFT:
                imageView = (ImageView) findViewById(R.id.leftMessageImage);
                break;
            case RIGHT:
                imageView = (ImageView) findViewById(R.id.rightMessageImage);
                break;
            default:
                break;
            }

            // The view is resized to the final bitmap, so the clipped bubble shows at its own
            // size.
            imageView.getLayoutParams().width = bmp.getWidth();
            imageView.getLayoutParams().height = bmp.getHeight();

            imageView.setImageBitmap(bmp);
        }

    };
}
