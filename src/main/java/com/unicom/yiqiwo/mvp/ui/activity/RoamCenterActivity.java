/*
 * Shows a roaming assistant screen: it finds the user's country, lists that country's carriers and
 * network types, checks data, APN and roaming state, and shows live signal strength. Three sheets
 * of the bundled roam_center.xls asset are parsed with jxl into maps keyed by country or service
 * name, inside a task posted to the main-thread handler. A location result reaches the same
 * handler, either fresh from the application's location client or as a "country###place" string
 * saved in the user info. The handler looks that country up in the maps and fills the adapter and
 * labels. A PhoneStateListener keeps curDbm current while the screen is resumed, and a country
 * picked in SelectAddressActivity returns through onActivityResult to refresh the list and the
 * package text.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.bean.network.HelperCenter;
import com.unicom.yiqiwo.bean.network.entity.OperatorType;
import com.unicom.yiqiwo.bean.network.response.MyLocationListener;
import com.unicom.yiqiwo.mvp.ui.adapter.OperatorAdapter;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.PhoneUtils;
import com.unicom.yiqiwo.view.VideoDetailScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * 国际漫游助手
 */
public class RoamCenterActivity extends CanBackActivity {
    /**
     * 获得本地位置
     **/
    private final static int MESSAGE_LOCAL_UPDATE = 100001;
    /**
     * Message code for a location already saved in user info as "country###place"; msg.obj is that
     * string, while MESSAGE_LOCAL_UPDATE carries a BDLocation object instead.
     */
    private final static int MESSAGE_LOCAL_UPDATE_SP = 100002;
    /**
     * 基站数据
     **/
    TelephonyManager Tel;
    /**
     * debug用TAG
     **/
    private final String TAG = RoamCenterActivity.class.getSimpleName();

    /**
     * Scroll container; initListener turns its interception off before anything else is wired.
     */
    @BindView(R.id.roam_scrollview)
    VideoDetailScrollView contentScrollView;

    @BindView(R.id.roam_center_loc)
    TextView mLocTv; // 位置

    @BindView(R.id.roam_center_loc_operator)
    TextView mCountryTv; // 当前国家的备注信息

    @BindView(R.id.roam_center_data_business_data_tv)
    TextView mNetWorkTv; // 数据业务开关状态标志文字

    @BindView(R.id.roam_center_data_apn_data_tv)
    TextView mAPNTv; // APN开关状态标志文字
    @BindView(R.id.roam_center_data_call_data_tv)
    TextView mCallTv; // 语音呼叫状态集装箱
    @BindView(R.id.roam_center_data_roam_data_tv)
    TextView mRoamTv; // 国际漫游状态标志文字
    @BindView(R.id.roam_center_combo_tv)
    TextView mComboTv; // 套餐信息集装箱
    @BindView(R.id.roam_center_signal_strength_tv)
    TextView mSignalStrengthTv; // 当前网络信息
    @BindView(R.id.roam_center_check_signal_strength_tv)
    TextView mCheckSignalStrengthTv; // 检测信号强度点击按钮

    /**
     * Country name that keys mOperatorTypeDatas; set by either handler branch or by a pick in
     * onActivityResult, and compared by exact string equality in getDataByCountry and
     * mServiceBtnClick.
     */
    private String myCountry; // 对应的国家

    /**
     * Kept so onDestroy can unregister this same instance from the application-wide location
     * client.
     */
    private MyLocationListener myLocationListener; // 百度定位监听

    /**
     * 数据业务未启用的状态
     **/
    private final String NOT_OPEN = "未启用";
    /**
     * 数据业务已打开的状态
     **/
    private final String HAS_OPEN = "已打开";
    /**
     * Also reused as the text of the call label in checkCallHistory.
     */
    private final String APN_NORMAL = "正常";
    private final String APN_UNUSUAL = "异常";

    /**
     * Request code passed to startActivityForResult for SelectAddressActivity and matched again in
     * onActivityResult.
     */
    private final int SELECT_ADDRESS = 1;

    /**
     * Scratch state carried across the columns of one sheet row: column 1 creates mTempData and
     * sets mTempKey, later columns fill it, and column 8 appends it.
     */
    private OperatorType mTempData; // 中间缓存
    private String mTempKey; // 中间国家名称
    /**
     * Shared by readExcelOfServiceData and readExcelOfComboData; they run one after the other
     * inside the same posted task, so one sheet's row never mixes with the other's.
     */
    private String mTempHelpKey; // 帮助的服务名称
    private HelperCenter mTempHelpData; // 帮助的中间缓存
    /**
     * Created in initListener, registered in onResume, set to LISTEN_NONE in onPause and again in
     * onDestroy.
     */
    private PhoneStateListener phoneStateListener;

    @BindView(R.id.roam_recycler_view)
    RecyclerView mRecycleView;
    /**
     * Initial backing list handed to OperatorAdapter; later contents are swapped in through
     * mAdapter.setDatas rather than by editing this list.
     */
    private List<OperatorType> mList = new ArrayList<OperatorType>();
    private OperatorAdapter mAdapter;

    private Map<String, HelperCenter> mServiceHelperDatas; // 便携服务的文字信息
    /**
     * Filled from sheet 0; each country maps to its carrier rows in sheet order, so index 0
     * supplies the remark shown in mCountryTv.
     */
    private Map<String, List<OperatorType>> mOperatorTypeDatas; // 国家对应运营商的数据集合信息
    private Map<String, HelperCenter> mComboDatas; // 漫游套餐的数据集合信息
    private Context mContext; // 上下文
    /**
     * Last value from getSignalStrength, 0 until the first signal callback; the signal button
     * reads this value rather than querying again.
     */
    private int curDbm; // 当前信号强度信息

    /**
     * Second TelephonyManager reference, taken from the application context; onDestroy unregisters
     * through this one while onPause and onResume use Tel.
     */
    private TelephonyManager telephonyManager;

    @Override
    protected int[] initToolBar() {
        // Left, title and right toolbar layouts, in that order, for the base class to inflate.
        return new int[]{R.layout.view_left_toolbar_back, R.layout.view_titile_toolbar,
                R.layout.view_right_toolbar_roam_activity};
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops signal callbacks while the screen is hidden; onResume registers them again.
        Tel.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void initData() {
        setTitle("国际漫游助手");
        // The adapter is built first so mAdapter exists before any handler message calls setDatas.
        initListView();
        Tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        mOperatorTypeDatas = new HashMap<String, List<OperatorType>>();
        mServiceHelperDatas = new HashMap<String, HelperCenter>();
        mComboDatas = new HashMap<String, HelperCenter>();

        // 通过handler依次读取本地服务和套餐和各所运营商的信息Map
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Runs later on the main thread through the handler queue, so a location message
                // sent after this post is queued behind it and finds the operator map already
                // filled.
                readExcelOfServiceData();
                readExcelOfComboData();
                readExcelOfOperator();
            }
        });

        try {
            // Uses mContext, which onCreateContentView assigns; any exception during registration
            // is only printed and the screen carries on.
            telephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initListView() {
        mAdapter = new OperatorAdapter(this, mList);
        // Vertical list of the carrier rows for the current country.
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        contentScrollView.setIntercept(false);
        // 初始化百度定位监听
        myLocationListener = new MyLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only the branches logged as GPS success (61) and network success (161) forward
                // the location to the handler; every other code is only logged.
                if (location.getLocType() == 61) {
                    LogUtils.i(TAG, "GPS定位成功");
                    LogUtils.i(TAG, "Latitude:" + String.valueOf(location.getLatitude()));
                    LogUtils.i(TAG, "Longitude" + String.valueOf(location.getLongitude()));
                    LogUtils.i(TAG, "Country" + location.getCountry());
                    LogUtils.i(TAG, "Province" + location.getProvince());
                    LogUtils.i(TAG, "City" + location.getCity());
                    LogUtils.i(TAG, "Street" + location.getStreet());
                    // Forwarded to the main-thread handler because the result updates views and
                    // the shared maps.
                    Message msg = new Message();
                    msg.what = MESSAGE_LOCAL_UPDATE;
                    msg.obj = location;
                    handler.sendMessage(msg);

                } else if (location.getLocType() == 161) {
                    LogUtils.i(TAG, "网络定位成功");
                    LogUtils.i(TAG, "Latitude" + String.valueOf(location.getLatitude()));
                    LogUtils.i(TAG, "Longitude" + String.valueOf(location.getLongitude()));
                    LogUtils.i(TAG, "Country" + location.getCountry());
                    LogUtils.i(TAG, "Province" + location.getProvince());
                    LogUtils.i(TAG, "City" + location.getCity());
                    LogUtils.i(TAG, "Street" + location.getStreet());
                    Message msg = new Message();
                    msg.what = MESSAGE_LOCAL_UPDATE;
                    msg.obj = location;
                    handler.sendMessage(msg);
                } else if (location.getLocType() == 66) {
                    LogUtils.i(TAG, "离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == 167) {
                    LogUtils.i(TAG, "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == 63) {
                    LogUtils.i(TAG, "网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == 62) {
                    LogUtils.i(TAG, "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                LogUtils.i(TAG, location.getLocTypeDescription());
                // The shared client is stopped after any single callback, success or not, so each
                // start yields one result.
                WOApplication.getInstance().getLocationClient().stop();
            }

        };

        // Registered before the start below so the first result is not missed.
        WOApplication.getInstance().getLocationClient().registerLocationListener(myLocationListener);
        String localJson = WOApplication.getInstance().getUserInfo().getLocal();
        // A non-empty saved string skips a fresh location request and is replayed through the
        // handler; only an empty one starts the client.
        if (TextUtils.isEmpty(localJson)) {
            WOApplication.getInstance().getLocationClient().start();
        } else {
            Message msg = new Message();
            msg.what = MESSAGE_LOCAL_UPDATE_SP;
            msg.obj = localJson;
            handler.sendMessage(msg);
        }

        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // Classification: below -90 is very poor, -90 to -51 good, -50 to -1 excellent,
                // and 0 or above (including the 0 that getSignalStrength returns on failure) gets
                // no state; e.g. -95 gives 极差, -70 gives 良好, -40 gives 极好.
                curDbm = getSignalStrength(signalStrength);
                String state = null;
                if (curDbm < -90) {
                    state = "极差";
                } else if (curDbm < -50) {
                    state = "良好";
                } else if (curDbm < 0) {
                    state = "极好";
                }
                if (!TextUtils.isEmpty(state)) {
                    mSignalStrengthTv.setText("无线强度: " + String.valueOf(curDbm) + "dbm(" + state + ")");
                } else {
                    // Reached for any curDbm of 0 or above.
                    mSignalStrengthTv.setText("无信号/未开启wifi");
                }
            }

        };
        // Registers the listener just created; onResume repeats this each time the screen returns.
        Tel.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_roam_center, null);
        // Binds the annotated views against this inflated layout, so every view field is usable
        // once this method returns.
        ButterKnife.bind(this, view);

        // Read by initData, the sheet readers, getSignalStrength and the settings checks, so it
        // has to be set before they run; onDestroy nulls it.
        mContext = this;
        return view;
    }

    /** Closes what a readExcel method opened; either is null when opening failed before it. */
    private static void closeExcel(Workbook book, InputStream is) {
        // The workbook is closed before the stream; an IOException on the stream is printed, not
        // rethrown.
        if (book != null) {
            book.close();
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地表格读取各国家对应的运营商信息
     */
    private void readExcelOfOperator() {
        InputStream is = null;
        Workbook book = null;
        try {
            // 获取文件
            is = mContext.getAssets().open("roam_center.xls");
            // Each reader opens and parses the whole asset file again, once per sheet it needs.
            book = Workbook.getWorkbook(is);
            // 获得第一个工作表对象(ecxel中sheet的编号从0开始,0,1,2,3,....)
            Sheet sheet = book.getSheet(0);
            int rows = sheet.getRows();// 得到行数
            int clomuns = sheet.getColumns(); // 得到列数
            LogUtils.d(TAG, "表格行数：" + rows);
            LogUtils.d(TAG, "表格列数：" + clomuns);
            // 遍历行
            for (int i = 0; i < rows; i++) {
                // Row 0 of this sheet is a header and is skipped.
                if (i == 0) {
                    continue;// 排除表格第一行的干扰数据
                }
                // 遍历每一行的列
                for (int j = 0; j < clomuns; j++) {
                    // jxl takes the column index first, then the row.
                    Cell cell = sheet.getCell(j, i);
                    if (cell != null) {
                        String result = cell.getContents(); // 得到每个单元格的内容
                        switch (j) {
                            case 1: // 得到每一个不同的国家
                                // Rows naming the same country share one list, so each country
                                // ends with all its carriers in sheet order.
                                if (!mOperatorTypeDatas.containsKey(result)) {
                                    mOperatorTypeDatas.put(result, new ArrayList<OperatorType>());
                                }
                                mTempData = new OperatorType();
                                mTempKey = result;
                                mTempData.setCountry(result);
                                break;
                            case 2:// 获得每个国家的运营商
                                // Depends on column 1 of the same row having created mTempData;
                                // column 7 has no case and is ignored.
                                mTempData.setOperatorName(result);
                                break;
                            case 3:// 该国运营商有无GSM网络
                                mTempData.setTypeGSM(result);
                                break;
                            case 4:// 该国运营商有无GPRS网络
                                mTempData.setTypeGPRS(result);
                                break;
                            case 5:// 该国运营商有无3G网络
                                mTempData.setType3G(result);
                                break;
                            case 6:// 该国运营商有无LTE网络
                                mTempData.setTypeLTE(result);
                                break;
                            case 8:// 备注，并将该条运营商数据加入对应国家
                                mTempData.setTips(result);
                                // A record is appended only when its row reaches column 8, into
                                // the list created at column 1 for mTempKey.
                                if (mOperatorTypeDatas.get(mTempKey) != null) {
                                    mOperatorTypeDatas.get(mTempKey).add(mTempData);
                                }
                                break;
                        }

                    }
                }
            }
        } catch (BiffException e) {
            // Any failure stops reading; rows already stored stay in the map.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeExcel(book, is);
        }
    }

    /**
     * 从本地表格读取对应的服务介绍
     */
    private void readExcelOfServiceData() {
        InputStream is = null;
        Workbook book = null;
        try {
            // 获取文件
            is = getAssets().open("roam_center.xls");
            // Same asset as the operator reader, here read for sheet 3.
            book = Workbook.getWorkbook(is);
            // 获得第四个工作表对象(ecxel中sheet的编号从0开始,0,1,2,3,....)
            Sheet sheet = book.getSheet(3);
            int rows = sheet.getRows();// 得到行数
            int clomuns = sheet.getColumns(); // 得到列数
            LogUtils.d(TAG, "表格行数：" + rows);
            LogUtils.d(TAG, "表格列数：" + clomuns);
            // 遍历行
            for (int i = 0; i < rows; i++) {
                // 遍历每一行的列
                for (int j = 0; j < clomuns; j++) {
                    Cell cell = sheet.getCell(j, i);
                    if (cell != null) {
                        String result = cell.getContents(); // 得到每个单元格的内容
                        switch (j) {
                            case 0: // 得到每一个不同的国家
                                // Unlike the operator sheet, row 0 is not skipped, so a header row
                                // becomes an entry keyed by its first cell.
                                mTempHelpData = new HelperCenter();
                                mTempHelpData.setTypeName(result);
                                mTempHelpKey = result;
                                break;
                            case 1:// 获得对应的描述
                                if (mTempHelpData != null) {
                                    mTempHelpData.setDescription(result);
                                }
                                // The containsKey check keeps the first row for each name; a later
                                // duplicate is built but not stored.
                                if (!mServiceHelperDatas.containsKey(mTempHelpKey)) {
                                    mServiceHelperDatas.put(mTempHelpKey, mTempHelpData);
                                }
                                break;
                        }

                    }
                }
            }
        } catch (BiffException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeExcel(book, is);
        }
    }

    /**
     * 从本地表格读取对应的套餐介绍
     */
    private void readExcelOfComboData() {
        InputStream is = null;
        Workbook book = null;
        try {
            // 获取文件
            is = mContext.getAssets().open("roam_center.xls");
            book = Workbook.getWorkbook(is);
            // 获得第三个工作表对象(ecxel中sheet的编号从0开始,0,1,2,3,....)
            Sheet sheet = book.getSheet(2);
            int rows = sheet.getRows();// 得到行数
            int clomuns = sheet.getColumns(); // 得到列数
            LogUtils.d(TAG, "表格行数：" + rows);
            LogUtils.d(TAG, "表格列数：" + clomuns);
            // 遍历行
            for (int i = 0; i < rows; i++) {
                // 遍历每一行的列
                for (int j = 0; j < clomuns; j++) {
                    Cell cell = sheet.getCell(j, i);
                    if (cell != null) {
                        String result = cell.getContents(); // 得到每个单元格的内容
                        switch (j) {
                            case 0: // 得到每一个不同的国家
                                mTempHelpData = new HelperCenter();
                                mTempHelpData.setTypeName(result);
                                mTempHelpKey = result;
                                break;
                            case 1:// 获得对应的描述
                                if (mTempHelpData != null) {
                                    mTempHelpData.setDescription(result);
                                }
                                // Keys are looked up with the country names from sheet 0 in
                                // onActivityResult, so both sheets must spell a country
                                // identically.
                                if (!mComboDatas.containsKey(mTempHelpKey)) {
                                    mComboDatas.put(mTempHelpKey, mTempHelpData);
                                }
                                break;
                        }

                    }
                }
            }
        } catch (BiffException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeExcel(book, is);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses telephonyManager, not Tel, for the final unregister.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
        mContext = null;
        WOApplication.getInstance().getLocationClient().unRegisterLocationListener(myLocationListener);
        mOperatorTypeDatas.clear();
        mServiceHelperDatas.clear();
        mComboDatas.clear();
        // Drops the posted sheet-reading task and any queued location messages, so none of them
        // runs against released views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on every resume, so coming back from a settings screen opened by onClick
        // refreshes the status labels.
        checkSettings();
        Tel.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Scans the keys with equals and returns the list for myCountry; returns null when myCountry
     * is null, unmatched, or the sheet has not been read yet.
     */
    public List<OperatorType> getDataByCountry() {
        if (mOperatorTypeDatas != null) {
            Iterator it = mOperatorTypeDatas.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (key.equals(myCountry)) {
                    return mOperatorTypeDatas.get(key);
                }
            }
        }
        return null;
    }

    /**
     * 处理定位结果的Handler
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_LOCAL_UPDATE: // 定位成功，显示本地位置
                    BDLocation mBdLocation = (BDLocation) msg.obj;
                    myCountry = mBdLocation.getCountry();
                    // Province and city joined by a comma, e.g. "P,C"; saved as "country###P,C" a
                    // few lines below so MESSAGE_LOCAL_UPDATE_SP can split it back.
                    String loc = mBdLocation.getProvince() + "," + mBdLocation.getCity();
                    mLocTv.setText(loc);
                    List<OperatorType> mData = getDataByCountry();
                    // The remark comes from the country's first carrier row; with no rows the
                    // remark label keeps its previous text.
                    if (PhoneUtils.isNotEmpty(mData)) {
                        if (!TextUtils.isEmpty(mData.get(0).getTips())) {
                            mCountryTv.setText(mData.get(0).getTips());
                        } else {
                            mCountryTv.setText("暂无备注");
                        }
                    }
                    WOApplication.getInstance().getUserInfo().setLocal(myCountry + "###" + loc);
                    mAdapter.setDatas(mData);
                    break;
                case MESSAGE_LOCAL_UPDATE_SP: // SP里已保存有位置
                    String local = (String) msg.obj;
                    // Example: "X###P,C" splits into ["X", "P,C"], giving myCountry X and the
                    // location label P,C.
                    String[] infos = local.split("###");
                    myCountry = infos[0];
                    mLocTv.setText(infos[1]);
                    List<OperatorType> mData_sp = getDataByCountry();
                    if (PhoneUtils.isNotEmpty(mData_sp)) {
                        if (!TextUtils.isEmpty(mData_sp.get(0).getTips())) {
                            mCountryTv.setText(mData_sp.get(0).getTips());
                        } else {
                            mCountryTv.setText("暂无备注");
                        }
                    }
                    mAdapter.setDatas(mData_sp);
                    break;

            }
        }
    };

    /**
     * 为LTE版本提供强度计算
     *
     * @param signalStrength 信号强度属性集合
     * @return 具体信号强度
     */
    public Integer getSignalStrength(SignalStrength signalStrength) {
        // The Integer starts at 0, and that is what returns when any step below throws, for
        // example when there is no active network.
        Integer RSSI = 0;// 信号dbm
        Integer subType = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            subType = connectivityManager.getActiveNetworkInfo().getSubtype();
            // Getters are looked up by reflection and invoked on the passed object; a failed
            // lookup or call lands in the catch and leaves RSSI at its last value.
            Class<?> c = Class.forName("android.telephony.SignalStrength");
            Method get1 = c.getMethod("getLteDbm");
            Method get2 = c.getMethod("getCdmaDbm");
            Method get3 = c.getMethod("getEvdoDbm");
            Method get4 = c.getMethod("getDbm");
            get1.setAccessible(true);
            get2.setAccessible(true);
            get3.setAccessible(true);
            get2.setAccessible(true);
            get4.setAccessible(true);

            // The getter is picked by the data subtype: LTE, CDMA or 1xRTT, the EVDO and eHRPD
            // family, while UMTS, the HSPA family and every other subtype use getDbm.
            if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                RSSI = (Integer) get1.invoke(signalStrength);
            } else if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                RSSI = (Integer) get2.invoke(signalStrength);
            } else if (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B || subType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                RSSI = (Integer) get3.invoke(signalStrength);
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSUPA || subType == TelephonyManager.NETWORK_TYPE_HSPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                RSSI = (Integer) get4.invoke(signalStrength);
            } else {
                RSSI = (Integer) get4.invoke(signalStrength);
            }
            // Readings outside -120 to -44 dBm are replaced by getDbm; e.g. an LTE read of -130
            // becomes whatever getDbm reports, and that value is not checked again.
            if (RSSI < -120 || RSSI > -44) {// 如果信号值不符合要求，则修改RSSI的值
                RSSI = (Integer) get4.invoke(signalStrength);
            }
        } catch (Exception e) {
            LogUtils.i(TAG, e.toString());
        }
        return RSSI;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a completed pick; data carries the chosen country name under "key".
        if (requestCode == SELECT_ADDRESS && resultCode == RESULT_OK) {
            String key = data.getStringExtra("key");
            if (!TextUtils.isEmpty(key)) {
                List<OperatorType> mData = mOperatorTypeDatas.get(key);
                if (PhoneUtils.isNotEmpty(mData)) {
                    // Taken from the first record, whose country equals the key because rows are
                    // grouped by that value.
                    myCountry = mData.get(0).getCountry();
                    mLocTv.setText(myCountry);
                    if (!TextUtils.isEmpty(mData.get(0).getTips())) {
                        mCountryTv.setText(mData.get(0).getTips());
                    } else {
                        mCountryTv.setText("暂无备注");
                    }

                    mAdapter.setDatas(mData);
                }

                // The same key is looked up in the package map from sheet 2; a hit fills the
                // template text, a miss shows the no-information text.
                HelperCenter mHelperData = mComboDatas.get(key);
                if (mHelperData != null) {
                    setComboData(mHelperData.getTypeName(), mHelperData.getDescription());
                } else {
                    mComboTv.setText("暂无漫游套餐相关信息");
                }
            }

        }
    }

    /**
     * 通过对应当地地址来查询对应的便民服务
     */
    public void mServiceBtnClick(View id) {
        // Needs at least three entries before opening; 韩国, 日本 and 新加坡 have their own rows, and
        // every other country, including a null myCountry, uses the 其余 row.
        if (mServiceHelperDatas != null && mServiceHelperDatas.size() >= 3) {
            Intent it = new Intent(mContext, HelpContentActivity.class);
            it.putExtra("title", "便民服务");
            if ("韩国".equals(myCountry)) {
                it.putExtra("content", mServiceHelperDatas.get("韩国").getDescription());
            } else if ("日本".equals(myCountry)) {
                it.putExtra("content", mServiceHelperDatas.get("日本").getDescription());
            } else if ("新加坡".equals(myCountry)) {
                it.putExtra("content", mServiceHelperDatas.get("新加坡").getDescription());
            } else {
                it.putExtra("content", mServiceHelperDatas.get("其余").getDescription());
            }
            mContext.startActivity(it);
        }
    }

    /**
     * 开始国际漫游检测
     */
    private void checkSettings() {

        // 1 检查数据业务
        int connectStatus = PhoneUtils.getConnectStatus(mContext);
        // Status from PhoneUtils.getConnectStatus: 0 and 1 are labelled off and on, 2 asks to turn
        // Wi-Fi off; any other value leaves the label unchanged.
        if (connectStatus == 0) {
            mNetWorkTv.setText(NOT_OPEN);
            mNetWorkTv.setTextColor(this.getResources().getColor(R.color.center_roam_unopen_btn_color));
        } else if (connectStatus == 1) {
            mNetWorkTv.setText(HAS_OPEN);
            mNetWorkTv.setTextColor(this.getResources().getColor(R.color.center_roam_open_btn_color));
        } else if (connectStatus == 2) {
            // 工作在WIFI条件下
            mNetWorkTv.setText("请关闭WIFI后重新测试");
            mNetWorkTv.setTextColor(this.getResources().getColor(R.color.center_roam_unopen_btn_color));
        }

        // 2 检查APN
        if (!PhoneUtils.isWifiConnected(mContext)) {
            // 当前无wifi
            String apn = PhoneUtils.getCurrentApnName(mContext);
            if (!TextUtils.isEmpty(apn)) {
                // Only these three APN names count as normal; an empty name is treated as normal
                // too.
                if (apn.equals("3gnet") || apn.equals("3gwap") || apn.equals("wonet")) {
                    // 正常
                    mAPNTv.setText(APN_NORMAL);
                    mAPNTv.setTextColor(this.getResources().getColor(R.color.center_roam_open_btn_color));
                } else {
                    mAPNTv.setText(APN_UNUSUAL);
                    mAPNTv.setTextColor(this.getResources().getColor(R.color.center_roam_unopen_btn_color));
                }
            } else {
                mAPNTv.setText(APN_NORMAL);
                mAPNTv.setTextColor(this.getResources().getColor(R.color.center_roam_open_btn_color));
            }
        } else {
            // On Wi-Fi the APN label shows the SSID instead, or "WIFI" when there is no connection
            // info.
            WifiManager wifimanage = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifimanage.getConnectionInfo();
            String netname = "WIFI";
            if (null == wifiinfo) {// CONNECTION STATE
                // UNKNOWN
            } else {
                netname = wifiinfo.getSSID();
            }
            mAPNTv.setText(netname);
            mAPNTv.setTextColor(this.getResources().getColor(R.color.center_roam_open_btn_color));
        }

        // 5 检查国内国外
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network is treated as not roaming.
        if (info != null && info.isRoaming()) { // 当前位于漫游状态
            mRoamTv.setText("处于漫游状态");
            mRoamTv.setTextColor(this.getResources().getColor(R.color.center_roam_unopen_btn_color));
        } else {
            mRoamTv.setText("非漫游状态");
            mRoamTv.setTextColor(this.getResources().getColor(R.color.center_roam_open_btn_color));
        }
    }

    /**
     * 检查通话列表是否有通话的呼出记录
     */
    private void checkCallHistory() {
        ContentResolver cr = getContentResolver();
        // "类型=呼出","根据时间降序排列","只取一条"
        Cursor cs = null;
        try {
            // The selection keeps outgoing calls; "limit 1" is appended to the sort clause so only
            // the newest number comes back.
            cs = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER},
                    CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE, null,
                    CallLog.Calls.DATE + " desc limit 1");
            String num = null;
            if (cs.moveToFirst()) {
                num = cs.getString(0);
            }
            // Both branches set the same normal text and colour, so the label reads the same
            // whether or not a call is found.
            if (TextUtils.isEmpty(num)) {// 没有通话记录
                mCallTv.setText(APN_NORMAL);
                mCallTv.setTextColor(this.getResources().getColor(R.color.center_roam_open_btn_color));
            } else {
                // 有记录 没啥可提示的
                mCallTv.setText(APN_NORMAL);
                mCallTv.setTextColor(this.getResources().getColor(R.color.center_roam_open_btn_color));
            }
        } catch (SecurityException e) {
            // A missing call-log permission is only printed; cs stays null and the finally skips
            // closing it.
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
    }

    /**
     * 前往设置流量开关页面
     */
    private void toUpdateNetworkSetting() {
        // Opens the system wireless settings screen, used when the connect status is none of 0, 1
        // or 2.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        mContext.startActivity(intent);
    }

    /**
     * 前往查看拨号方式
     */
    private void toCallSetting() {
        Intent it = new Intent(mContext, HelpContentActivity.class);
        it.putExtra("title", "拨号方式");
        it.putExtra("tipsTitle", "1.境外漫游时如何拨打电话？");
        it.putExtra("content",
                "首先请确认您是否有开通【国际漫游】和【国际长途】业务，境外漫游时电话拨打方式如下：\n• 拨打当地电话：直接拨打\n• 拨回国内\n      固话：【+86】+【城市区号】+【固定电话号码】\n      手机：【+86】+【手机号码】\n      **100*回拨业务（需确认您的漫游地是否有开通此项业务）：\n            【**100*86】+【区号】+【固定电话】+【#】\n            【**100*86】+【手机号码】+【#】\n• 拨打其他国家地区\n      固话：【+】+【国家代码】+【城市区号】+【固定电话号码】\n      手机：【+】+【国家代码】+【手机号码】\n      如果您使用的是IPHONE手机，或者安装了手机管家软件，可尝试关闭【拨号助理】功能\n      如果通过以上操作仍然无法拨打电话，请致电示例运营商国际漫游客服热线：+8600000000000。");
        // Opens the same help screen as mServiceBtnClick, with a fixed title, question and dialing
        // guide.
        mContext.startActivity(it);
    }

    /**
     * 前往设置数据漫游
     */
    private void toUpdateRoamSetting() {
        // Opens the system data-roaming settings, shared by the business and roaming rows in
        // onClick.
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        mContext.startActivity(intent);
    }

    /**
     * 前往设置APN
     */
    private void toUpdateAPNSetting() {
        // Opens the system APN list, where the names checked in checkSettings are chosen.
        Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
        mContext.startActivity(intent);
    }

    /**
     * 设置套餐文字描述
     *
     * @param typeName    国家/地区
     * @param description 资费
     */
    private void setComboData(String typeName, String description) {
        final String meal = "您当前漫游的【XX国家/地区】可开通【XX元/天】包天不限量出访数据包，短信发送“KTGM1”至00000，即可开通，流量想用就用。\n详情可查看右上角“帮助中心”-“常见问题”-“7.如何开通包天不限量出访数据包？”";
        // Only the inner text is replaced and the 【】 brackets stay; e.g. typeName "A" and
        // description "B" give "…漫游的【A】可开通【B】包天…".
        String temp = meal.replace("XX国家/地区", typeName);
        temp = temp.replace("XX元/天", description);
        mComboTv.setText(temp);
    }

    @Override
    @OnClick({R.id.roam_center_check_signal_strength_tv, R.id.ll_select_address_activity,
            R.id.rl_btn_business_activity, R.id.rl_btn_roam_activity, R.id.rl_btn_apn_activity,
            R.id.rl_btn_call_activity})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select_address_activity: // 切换地址
                // Does nothing until the operator sheet has loaded at least one country; the key
                // set goes out in the HashMap's own order.
                if (mOperatorTypeDatas.size() > 0) {
                    Intent it = new Intent(mContext, SelectAddressActivity.class);
                    ArrayList<String> list = new ArrayList<String>();
                    Iterator iter = mOperatorTypeDatas.keySet().iterator();
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        String country = (String) key;
                        list.add(country);
                    }
                    it.putStringArrayListExtra("list", list);
                    startActivityForResult(it, SELECT_ADDRESS);
                }
                break;
            case R.id.roam_center_check_signal_strength_tv: // 检查信号
                // Same thresholds as the listener, but a value of 0 or above still shows its raw
                // dBm instead of the no-signal text.
                String state = null;
                if (curDbm < -90) {
                    state = "极差";
                } else if (curDbm < -50) {
                    state = "良好";
                } else if (curDbm < 0) {
                    state = "极好";
                }
                if (!TextUtils.isEmpty(state)) {
                    mSignalStrengthTv.setText("无线强度: " + String.valueOf(curDbm) + "dbm(" + state + ")");
                } else {
                    mSignalStrengthTv.setText("无线强度: " + String.valueOf(curDbm) + "dbm");
                }
                break;
            case R.id.rl_btn_business_activity: // 数据业务
                int connectStatus = PhoneUtils.getConnectStatus(mContext);
                // Data off and data on both lead to data-roaming settings, Wi-Fi leads to Wi-Fi
                // settings, and any other status leads to wireless settings.
                if (connectStatus == 0) {
                    toUpdateRoamSetting();
                } else if (connectStatus == 1) {
                    toUpdateRoamSetting();
                } else if (connectStatus == 2) {
                    // 工作在WIFI条件下
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } else {
                    toUpdateNetworkSetting();
                }
                break;

            case R.id.rl_btn_roam_activity: // 国内外切换
                toUpdateRoamSetting();
                break;

            case R.id.rl_btn_apn_activity: // APN切换
                toUpdateAPNSetting();
                break;

            case R.id.rl_btn_call_activity: // 号码拨打
                toCallSetting();
                break;
            case R.id.common_top_bar_right_tv: // 帮助中心
                // Opens the help center screen through the context stored in mContext.
                Intent it = new Intent(mContext, HelpCenterActivity.class);
                mContext.startActivity(it);
                break;
        }
    }

    /**
     * 按下任意键时结束进程
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, back included, kills the whole app process rather than just closing this
        // screen.
        android.os.Process.killProcess(android.os.Process.myPid());
        return super.onKeyDown(keyCode, event);
    }

}
