/*
 * Runs on the first start of a new install or upgraded version, when StartActivity routes here. It
 * resets stored state, shows two swipeable image pages, and a tap on the second page opens the
 * main or login screen. onCreate logs out old login types and visitor logins, resets the home
 * background id to one that exists, deletes cached home cards and flow catalogs, and then builds
 * the pager. Storing the version string and code at the end makes the next launch count as
 * installed and lets StartActivity enable its ad.
 */
package com.unicom.yiqiwo.controller.start;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.model.db.model.IndexCard;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.Util;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class WelcomeActivity extends WOBaseActivity
{

    private final String TAG = WelcomeActivity.class.getSimpleName();

    private ArrayList<View> welcomeViewList;
    private ViewGroup viewPictures;
    private ViewPager viewPager;
    private ImageView enterBtn;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 清除老版本时用过的登陆信息
        clearOldLoginInfo();
        // 重置背景图片，防止原背景在新版本并没有对应，导致应用出错
        resetIndexBgId();

        // 清除所有首页卡片
        deleteAllCard();

        clearFlowCache();

        LayoutInflater layoutInflater = getLayoutInflater();
        View welcome_page1 = layoutInflater.inflate(R.layout.welcome_page, null);
        View welcome_page2 = layoutInflater.inflate(R.layout.welcome_page, null);

        ((ImageView) welcome_page1.findViewById(R.id.welcome_page_iv)).setImageResource(R.drawable.welcome_01);
        ((ImageView) welcome_page2.findViewById(R.id.welcome_page_iv)).setImageResource(R.drawable.welcome_02);

        welcomeViewList = new ArrayList<>();
        welcomeViewList.add(welcome_page1);
        welcomeViewList.add(welcome_page2);

        viewPictures = (ViewGroup) layoutInflater.inflate(R.layout.welcome_view, null);

        viewPager = (ViewPager) viewPictures.findViewById(R.id.welcome_view_vp);
        setContentView(viewPictures);

        enterBtn = (ImageView) welcome_page2.findViewById(R.id.welcome_page_btn);
        // The listener is on the whole second page, so a tap anywhere on it leaves the welcome
        // screen.
        welcome_page2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (WOApplication.getInstance().getUser_2().isLogined())
                {
                    Intent intent = new Intent(WelcomeActivity.this, WOMainActivity.class);
                    // Same routing as StartActivity.skipPage: indexUrl is added only when a
                    // session id exists.
                    if (!"".equals(WOApplication.getInstance().getSessionId()))
                    {
                        String url = Util.getAPPClientUrl(getString(R.string.wo_page_url))
                                + "&jsessionid=" + WOApplication.getInstance().getSessionId();
                        intent.putExtra("indexUrl", url);
                    }
                    startActivity(intent);
                }
                else
                {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                }
                finish();
            }

        });

        viewPager.setAdapter(new NavigationPageAdapter());
        viewPager.setOnPageChangeListener(new NavigationPageChangeListener());


        // The version is stored in onCreate, before any tap, so leaving this screen any other way
        // still counts the version as seen.
        saveVersionInfo();
    }


    private void deleteAllCard()
    {
        DataSupport.deleteAll(IndexCard.class);
    }

    private void clearFlowCache()
    {
        WOApplication.getInstance().getWoAppInfo().setFlowCatalogs(new ArrayList<>());
    }

    private void clearOldLoginInfo()
    {
        // Logins of types "2", "3" or "4", and a logged-in "wo_visitor" account, are logged out.
        if ("2".equals(WOApplication.getInstance().getUser_2().getLoginType())
                || "3".equals(WOApplication.getInstance().getUser_2().getLoginType())
                || "4".equals(WOApplication.getInstance().getUser_2().getLoginType()))
        {
            WOApplication.getInstance().getUser_2().logout();
        }
        if (WOApplication.getInstance().getUser_2().isLogined()
                && "wo_visitor".equals(WOApplication.getInstance().getUser_2().getLoginId()))
        {
            WOApplication.getInstance().getUser_2().logout();
        }
    }

    /**
     * Serves the two fixed page views. The same View objects are added and removed each time, so
     * destroyItem must remove a page before instantiateItem can add it again.
     */
    class NavigationPageAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return welcomeViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1)
        {
            return view == arg1;
        }

        /**
         * 滑动过程中，将要滑入的page，调用该方法 container是viewPager，position是将要滑入的页编号
         * 该方法的主要功能就是将viewPager中加入页组件
         */
        @Override
        public Object instantiateItem(View container, int position)
        {
            ViewPager pViewPager = ((ViewPager) container); // 当前的viewpager
            pViewPager.addView(WelcomeActivity.this.welcomeViewList.get(position));
            return welcomeViewList.get(position);
        }

        /**
         * 滑动过程中，将要销毁当前page，调用这个方法
         */
        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView(welcomeViewList.get(position));
        }

    }

    /**
     * Every callback is empty, so page changes trigger nothing.
     */
    class NavigationPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int arg0)
        {

        }
    }


    /**
     * 存安装版本信息
     */
    private void saveVersionInfo()
    {
        // 版本信息
        WOApplication.getInstance().getWoAppInfo().setVersion(Util.getAppVersionInfo(this));
        WOApplication.getInstance().getWoAppInfo().setVersionCode(Util.getAppVersionNumber(this));
    }

    /**
     * 初始化储存背景ID数值
     */
    private void resetIndexBgId()
    {
        // The stored id is kept only if it is still one of the resource ids in the array;
        // otherwise the first entry is stored. An empty array makes indexBgRes[0] throw, which the
        // catch logs.
        try
        {
            // 得到所用背景图集合
            TypedArray indexBgArray = getResources().obtainTypedArray(R.array.wo_page_index_bg_res);

            // 根据长度初始化绑定背景图id
            int indexSize = indexBgArray.length();
            int[] indexBgRes = new int[indexSize];

            for (int i = 0; i < indexSize; i++)
            {
                // An entry that is not a resource reads as 0.
                indexBgRes[i] = indexBgArray.getResourceId(i, 0);
            }

            // 及时回收资源
            indexBgArray.recycle();

            boolean isHasBakInfo = false;

            for (int i = 0; i < indexSize; i++)
            {
                if (indexBgRes[i] == WOApplication.getInstance().getWoAppInfo().getIndexBgId())
                {
                    isHasBakInfo = true;
                    break;
                }
            }

            if (!isHasBakInfo)
            {
                WOApplication.getInstance().getWoAppInfo().setIndexBgId(indexBgRes[0]);
            }

        }
        catch (Exception e)
        {
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }

    }
}
