/*
 * Shows a splash screen for the store and swaps in a server-supplied welcome ad when one is
 * currently valid. On attach it first shows the last ad image saved on disk. It then asks
 * BusinessManager for the welcome list, either returned at once or delivered later to
 * mTaskCallback through DataPool. From that list it picks the entry whose show window contains the
 * current time, loads its image through BitmapUtil and saves it to disk for the next start.
 * myWelcome, mImageCallback and the decode flag are shared between these callbacks, so both
 * callbacks are built before loadAd is called.
 */
package com.velvotia.appstore.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvotia.appstore.AppStoreWrapperImpl;
import com.velvotia.appstore.R;
import com.velvotia.appstore.conn.behavior.BehaviorEx;
import com.velvotia.appstore.conn.behavior.BehaviorLogManager;
import com.velvotia.appstore.conn.behavior.UserTrack;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.data.Welcome;
import com.velvotia.appstore.manager.BusinessManager;
import com.velvotia.appstore.manager.ManagerCallback;
import com.velvotia.appstore.utils.AsynTaskManager;
import com.velvotia.appstore.utils.BitmapUtil;
import com.velvotia.appstore.utils.LogEx;
import com.velvotia.appstore.utils.Properties;
import com.velvotia.appstore.view.activity.AppDetailActivity;
import com.velvotia.appstore.view.activity.GroupActivity;
import com.velvotia.appstore.view.activity.H5Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WelcomeView extends RelativeLayout {

    private static final String TAG = "WelcomeView";
    private ImageView mWelcome;
    private ViewGroup mWelocmelayout;
    private View mJumplayout;
    private View mdefaultView;
    private View madView;
    private Context mContext;

    /**
     * Directory under Properties.APPSTORE_PATH that holds the single cached image welcome.jpg.
     * LoadDefaultBitmap2 reads it, saveWelcome overwrites it, and onAttachedToWindow deletes it
     * when there is no ad list.
     */
    private String mWelcomeFilePath;

    private ManagerCallback mTaskCallback; // 启动页面的异步任务加载回调
    /**
     * The ad chosen by setMyWelcome. It is never cleared, so a later list with no entry in its
     * time window keeps the earlier choice.
     */
    private Welcome myWelcome;
    /**
     * Returned from isNeedToDecode, so the image loader is told not to decode while this view is
     * detached.
     */
    private boolean mImageLoadCallBackIsNeedToDecode = true;
    private AsynTaskManager.ImageLoadCallBack mImageCallback;

    /**
     * Bound to the main looper, so the ad timeout runnable runs on the UI thread.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    public WelcomeView(Context context) {
        this(context, null);
    }

    public WelcomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mWelcomeFilePath = Properties.APPSTORE_PATH + "welcome";
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // With attachToRoot true, inflate returns the root, so mWelocmelayout is this view itself.
        // Hiding it in the skip handler hides the whole splash.
        mWelocmelayout = (ViewGroup) layoutInflater.inflate(R.layout.as_welcome_layout, this, true);
        mWelcome = (ImageView) mWelocmelayout.findViewById(R.id.welocme_background);

        mJumplayout = mWelocmelayout.findViewById(R.id.skip_layout);
        mdefaultView = mWelocmelayout.findViewById(R.id.welcome_default_layout);
        TextView mTextView = (TextView) mWelocmelayout.findViewById(R.id.default_version);
        mTextView.setText(AppStoreWrapperImpl.getInstance().getAppVersionName());
        madView = mWelocmelayout.findViewById(R.id.welcome_ad_layout);
        // The ad layout stays hidden and the default layout with the version text stays visible
        // until some ad bitmap is actually set.
        madView.setVisibility(View.GONE);

        mJumplayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip click logs behavior code 2 with empty text, then hides the splash without
                // running the wrapper's gone runnables.
                BehaviorLogManager.getInstance().addBehaviorEx(new BehaviorEx(2, ""));
                mWelocmelayout.setVisibility(View.GONE);

            }
        });
        mWelcome.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Turned back on in onAttachedToWindow, so a view that is re-attached loads images again.
        mImageLoadCallBackIsNeedToDecode = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mImageLoadCallBackIsNeedToDecode = true;
        // 加载已缓存的启动图
        LoadDefaultBitmap2();

        mTaskCallback = new ManagerCallback() {
            @Override
            public void onSuccess(String moduleType, int dataType, int page, int num, boolean end) {
                // 启动页面的异步任务执行成功后
                ArrayList<Welcome> welcomes = DataPool.getInstance().getWelcomes();
                if (welcomes != null && welcomes.size() != 0) {
                    setMyWelcome(welcomes);
                }
                if (myWelcome != null) {
                    // When getBitmapAsync returns a bitmap directly, it is shown here and logged
                    // with code 3. mImageCallback is passed for the asynchronous delivery. This
                    // direct path does not call saveWelcome.
                    Bitmap bm = BitmapUtil.getInstance().getBitmapAsync(myWelcome.imgurl, mImageCallback);
                    if (bm != null) {
                        mWelcome.setImageBitmap(bm);
                        mdefaultView.setVisibility(View.GONE);
                        madView.setVisibility(View.VISIBLE);
                        BehaviorLogManager.getInstance().addBehaviorEx(new BehaviorEx(3, myWelcome.title));
                    }
                }
            }

            @Override
            public void onFailure(String moduleType, int errorType, Throwable e, int code, String msg) {

            }

        };

        // Assigned before loadAd is called below, so onSuccess never passes a null callback even
        // if loadAd reports back synchronously.
        mImageCallback = new AsynTaskManager.ImageLoadCallBack() {

            @Override
            public void onImageLoadSuccess(String tag, Bitmap bitmap) {
                if (bitmap != null) {
                    // Saving before display means the next attach shows this image through
                    // LoadDefaultBitmap2. The logged title falls back to the image tag when no ad
                    // was chosen.
                    saveWelcome(bitmap);
                    mWelcome.setImageBitmap(bitmap);
                    mdefaultView.setVisibility(View.GONE);
                    madView.setVisibility(View.VISIBLE);
                    // 记录启动页面被展示
                    BehaviorLogManager.getInstance().addBehaviorEx(
                            new BehaviorEx(3, myWelcome != null ? myWelcome.title : tag));
                }
            }

            @Override
            public void onImageLoadFailed(String tag, String message) {
                LogEx.d(TAG, "imageUrl =" + tag + ":reason =" + message);
            }

            @Override
            public String getCaller() {
                return WelcomeView.class.getName();
            }

            @Override
            public boolean isNeedToDecode(String tag) {
                return mImageLoadCallBackIsNeedToDecode;
            }
        };

        // 检查缓存数据
        ArrayList<Welcome> welcomes = BusinessManager.getInstance().loadAd(mTaskCallback);
        // A list returned straight from loadAd is used at once. Without one, the saved image is
        // deleted, so the next start shows the default layout instead of a stale ad.
        if (welcomes != null && welcomes.size() != 0) {
            setMyWelcome(welcomes);
        } else {
            String welcomesavePath = mWelcomeFilePath;
            File file = new File(welcomesavePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String welcomeFilePath = welcomesavePath + "/welcome.jpg";
            File welcomeFile = new File(welcomeFilePath);
            if (welcomeFile.exists()) {
                welcomeFile.delete();
            }
        }
    }

    private void LoadDefaultBitmap2() {
        // A file that decodes to null, for example one that is empty or corrupt, leaves the
        // default layout in place. Read errors are only printed.
        File welcomeFile = new File(mWelcomeFilePath + "/welcome.jpg");
        if (welcomeFile.exists()) {
            try {
                FileInputStream fs = new FileInputStream(mWelcomeFilePath + "/welcome.jpg");
                Bitmap b = BitmapFactory.decodeStream(fs);
                fs.close();
                if (b != null) {
                    mWelcome.setImageBitmap(b);
                    mdefaultView.setVisibility(View.GONE);
                    madView.setVisibility(View.VISIBLE);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * [初始化广告]
     */
    private void setMyWelcome(ArrayList<Welcome> welcomes) {
        // 循环遍历，选出有效的启动页面
        for (Welcome b : welcomes) {
            try {
                // Keeps an entry only if start <= now <= end, with each bound parsed by
                // BusinessManager.parseTimeString. A parse exception skips only that entry. The
                // loop does not break, so the last match wins. For example, with A valid from 1 to
                // 5, B valid from 3 to 8 and now equal to 4, myWelcome becomes B.
                if (BusinessManager.parseTimeString(b.show_time_start) <= BusinessManager.parseTimeString(BusinessManager
                        .getNowTimeString()) && BusinessManager.parseTimeString(BusinessManager.getNowTimeString()) <= BusinessManager
                        .parseTimeString(b.show_time_end)) {
                    myWelcome = b;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each call that ends with a chosen ad posts another timeout and replaces the click
        // listener. The delay is myWelcome.timeout, in milliseconds as postDelayed expects.
        if (myWelcome != null) {
            // 超时后关闭启动页面
            mMainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 移除启动页面
                    ArrayList<Runnable> WelcomeGoneRunnables = AppStoreWrapperImpl.getInstance().mWelcomeGoneRunnables;
                    if (WelcomeGoneRunnables != null) {
                        for (Runnable r : WelcomeGoneRunnables) {
                            LogEx.d("run Welcome Gone Runnable");
                            r.run();
                        }
                    }
                }
            }, myWelcome.timeout);
            // Clicking anywhere on the splash logs code 1 with the ad title and opens the ad's
            // target.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BehaviorLogManager.getInstance().addBehaviorEx(new BehaviorEx(1, myWelcome.title));
                    startWelcomeAcitivity(myWelcome);
                }
            });
        }
    }

    /**
     * [开启展示的广告]
     */
    private void startWelcomeAcitivity(Welcome status) {
        // Dispatches on event: 1 opens an H5 page for event_data.url, 2 launches or downloads an
        // app, and 3 opens an in-store page. Event 0 and any other value only record the open.
        UserTrack.getInstance().openAd(status);
        if (status.event != 0) {
            if (status.event == 1) {
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("url", status.event_data.url);
                intent.putExtra("title", status.title);
                mContext.startActivity(intent);
            } else if (status.event == 2) {
                // The installed check stops at the first package whose name contains packagename
                // and then compares versions. For example, if 10 is required and 9 is installed,
                // installed stays false and the browser opens apk_url.
                List<PackageInfo> pear = mContext.getPackageManager().getInstalledPackages(0);
                boolean installed = false;// 如果已经安装
                for (PackageInfo pak : pear) {
                    if (pak.packageName.contains(status.event_data.packagename)) {
                        if (pak.versionCode >= status.event_data.versionCode) {
                            installed = true;
                        }
                        break;
                    }
                }
                Intent intent;
                if (installed) {
                    // A null or empty intent string falls back to the package's launch intent.
                    // getLaunchIntentForPackage may return null, which the check below turns into
                    // a silent return.
                    if (status.event_data.intent == null || "".equals(status.event_data.intent)) {
                        // 如果已经安装，并且没有配置intent信息，则获取当前应用程序的启动intent
                        intent = mContext.getPackageManager().getLaunchIntentForPackage(status.event_data.packagename);
                    } else {
                        // 如果已经安装，并且配置intent信息，则启动该intent
                        intent = new Intent(status.event_data.intent);
                    }
                } else {
                    // 如果没有安装，则启动浏览器下载
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(status.event_data.apk_url));
                }
                if (intent == null) {
                    return;
                }
                // Needed because the target may be another app. Only this branch sets NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }else if(status.event == 3){
                // Each type starts its own activity with the ad title. For page, label, rank and
                // type, type_id is wrapped as an int array, so "12" becomes {12}.
                if ("app".equals(status.event_data.type)) {
                    Intent intent = new Intent(mContext, AppDetailActivity.class);
                    intent.putExtra("app_id", status.event_data.type_id);
                    mContext.startActivity(intent);
                } else if ("page".equals(status.event_data.type)) {
                    Intent intent = new Intent(mContext, GroupActivity.class);
                    intent.putExtra("title", status.title);
                    intent.putExtra("type", "page");
                    // If type_id is not a number, the "id" extra is simply left out and
                    // GroupActivity is still started.
                    try {
                        // 获取到这个page的id
                        int[] params = new int[] { Integer.valueOf(status.event_data.type_id) };
                        intent.putExtra("id", params);
                    } catch (Exception e) {
                        // nothing to do
                        // 当在 Integer.valueOf 时会抛出 NumberFormatException
                    }
                    mContext.startActivity(intent);
                } else if ("label".equals(status.event_data.type)) {
                    Intent intent = new Intent(mContext, GroupActivity.class);
                    intent.putExtra("title", status.title);
                    intent.putExtra("type", "label");
                    try {
                        // 获取到这个label的id
                        int[] params = new int[] { Integer.valueOf(status.event_data.type_id) };
                        intent.putExtra("id", params);
                    } catch (Exception e) {
                        // nothing to do
                        // 当在 Integer.valueOf 时会抛出 NumberFormatException
                    }
                    mContext.startActivity(intent);
                } else if ("rank".equals(status.event_data.type)) {
                    Intent intent = new Intent(mContext, GroupActivity.class);
                    intent.putExtra("title", status.title);
                    intent.putExtra("type", "rank");
                    try {
                        // 获取到这个rank的id
                        int[] params = new int[] { Integer.valueOf(status.event_data.type_id) };
                        intent.putExtra("id", params);
                    } catch (Exception e) {
                        // nothing to do
                        // 当在 Integer.valueOf 时会抛出 NumberFormatException
                    }
                    mContext.startActivity(intent);
                } else if ("type".equals(status.event_data.type)) {
                    Intent intent = new Intent(mContext, GroupActivity.class);
                    intent.putExtra("title", status.title);
                    intent.putExtra("type", "type");
                    try {
                        // 获取到这个type的id
                        int[] params = new int[] { Integer.valueOf(status.event_data.type_id) };
                        intent.putExtra("id", params);
                    } catch (Exception e) {
                        // nothing to do
                        // 当在 Integer.valueOf 时会抛出 NumberFormatException
                    }
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * [保存启动页面]
     */
    private void saveWelcome(Bitmap bm) {
        // Ensures the directory exists and deletes any old file before writing a JPEG at quality
        // 100 to the same path LoadDefaultBitmap2 reads. Write failures are only logged, so a
        // partly written file can remain.
        String welcomesavePath = mWelcomeFilePath;
        File file = new File(welcomesavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String welcomeFilePath = welcomesavePath + "/welcome.jpg";
        File welcomeFile = new File(welcomeFilePath);
        if (welcomeFile.exists()) {
            welcomeFile.delete();
        }
        try {
            welcomeFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(welcomeFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.w("ImageFileCache", "FileNotFoundException");
        } catch (IOException e) {
            Log.w("ImageFileCache", "IOException");
        }
    }
}
