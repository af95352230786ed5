/*
 * Runs the main screen: a five-tab bottom bar bound to a ViewPager, where the middle tab opens a
 * separate scanning screen instead of showing a page. The pager adapter creates each tab's
 * fragment lazily and caches it in the activity's fields, which the tab listener and the user-info
 * callback then read and may find still null. At startup the activity builds the tabs, asks for
 * any missing runtime permissions and fetches the signed-in user's info. That info is stored as
 * JSON in SPUtil and handed to the report page. A LiveDataBus finish event closes the activity.
 */
package com.zf.windpower.core.view.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;
import com.zf.windpower.core.view.common.EmptyFragment;
import com.zf.windpower.core.view.home.HomeFragment;
import com.zf.windpower.core.view.mime.MineFragment;
import com.zf.windpower.core.view.report.ReportFragment;
import com.zf.windpower.core.view.scan.ScanCodeActivity;
import com.zf.windpower.core.view.scan.ScanCodeFragment;
import com.zf.windpower.core.view.support.SupportFragment;
import com.zf.windpower.core.vm.MainViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.SPUtil;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.custom.SpecialTab;
import me.majiajie.pagerbottomtabstrip.custom.SpecialTabRound;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class MainActivity extends AbsLifecycleActivity<MainViewModel> {

    /**
     * Filled by MyViewPagerAdapter.getItem the first time the pager asks for that position, so each
     * stays null until its page has been created. A recreated pager restores its pages without
     * getItem, so instantiateItem keeps the report page the pager uses.
     */
    private ScanCodeFragment mScanFragment;
    private ReportFragment mReportFragment;
    private EmptyFragment mEmptyFragment;
    private SupportFragment mSupportFragment;
    private MineFragment mMineFragment;
    private HomeFragment mHomeFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Tabs are built first so the pager starts creating pages before the async user-info
        // request returns.
        initNavTab();
        permissions();
        getUserInfo();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    private void initNavTab() {
        PageNavigationView tab = findViewById(R.id.bottom_navigation_tab);

        // Item order fixes the page indices 0 to 4, which must stay in step with the switch in
        // getItem and the index 2 check in the listener. The scan item gets the same drawable for
        // both states, so it looks the same whether or not it is selected.
        NavigationController navigationController = tab.custom()
                .addItem(newItem(R.mipmap.home_normal, R.mipmap.home_selected, "首页"))
                .addItem(newItem(R.mipmap.report_normal, R.mipmap.report_selected, "故障报修"))
                .addItem(newRoundItem(R.mipmap.qr_scan_normal, R.mipmap.qr_scan_normal, "扫一扫"))
                .addItem(newItem(R.mipmap.support_normal, R.mipmap.support_selected, "技术支持"))
                .addItem(newItem(R.mipmap.mine_normal, R.mipmap.mine_selected, "我的"))
                .build();

        ViewPager viewPager = findViewById(R.id.viewpager);

        // The page count comes from the navigation bar, so here it is 5, one page per tab.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), navigationController.getItemCount()));
        navigationController.setupWithViewPager(viewPager);

        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                // Tab 2 is only a launcher. For example, if tab 1 is showing and scan is tapped,
                // onSelected(2, 1) calls setSelect(1) to put the bar back on tab 1, then opens
                // ScanCodeActivity. The empty placeholder page is therefore not left showing.
                if (index == 2){
                    navigationController.setSelect(old);
                    Intent scanCode = new Intent(MainActivity.this, ScanCodeActivity.class);
                    startActivity(scanCode);
                }
                // Runs on every selection, whichever tab it is, so leaving the report page or
                // tapping scan clears its input. It is skipped while the report fragment has not
                // been created yet.
                if (mReportFragment != null){
                    mReportFragment.clearData();
                }
            }

            @Override
            public void onRepeat(int index) {

            }
        });
    }

    @Override
    protected void dataObserver() {
        // The event's String payload is ignored; any post on this key closes the activity.
        LiveDataBus.get().with(EventKey.EVENT_KEY_FINISH, String.class).observe(this, str -> {
            finish();
        });
    }

    /**
     * Used below Android 11. PERMISSIONS2 is the same list plus MANAGE_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS = {  //安卓11以下
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
    };

    private static String[] PERMISSIONS2 = { //安卓11及以上
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };

    private static final int REQUEST_CODE = 1025; // 请求码
    /**
     * Only camera, audio recording and external-storage write are checked. If any one is missing,
     * the whole list for the current SDK level is requested. Below Android 6 nothing runs, because
     * those permissions are granted at install. The result of the request is not acted on.
     */
    public void permissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions permission = new RxPermissions(this);
            boolean cameraGranted = permission.isGranted(Manifest.permission.CAMERA);
            boolean audioGranted = permission.isGranted(Manifest.permission.RECORD_AUDIO);
            boolean storageGranted = permission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!cameraGranted || !audioGranted || !storageGranted){
                //检查权限
                permission.request(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PERMISSIONS2 : PERMISSIONS).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {

                    }
                });
            }
        }

    }

    /**
     * Pages come from the activity's cached fields rather than new instances, so one fragment
     * object is reused for each position.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        private int size;

        public MyViewPagerAdapter(FragmentManager fm, int size) {
            super(fm);
            this.size = size;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position outside 0 to 4 falls back to the home fragment, though getCount keeps
            // the pager within 0 to size − 1.
            return switch (position) {
                case 0 -> {
                    if (mHomeFragment == null) {
                        mHomeFragment = HomeFragment.newInstance();
                    }
                    yield mHomeFragment;
                }
                case 1 -> {
                    if (mReportFragment == null) {
                        mReportFragment = ReportFragment.newInstance();
                    }
                    yield mReportFragment;
                }
                case 2 -> {
                    if (mEmptyFragment == null) {
                        mEmptyFragment = EmptyFragment.newInstance();
                    }
                    yield mEmptyFragment;
                }
                case 3 -> {
                    if (mSupportFragment == null) {
                        mSupportFragment = SupportFragment.newInstance();
                    }
                    yield mSupportFragment;
                }
                case 4 -> {
                    if (mMineFragment == null) {
                        mMineFragment = MineFragment.newInstance();
                    }
                    yield mMineFragment;
                }
                default -> {
                    if (mHomeFragment == null) {
                        mHomeFragment = HomeFragment.newInstance();
                    }
                    yield mHomeFragment;
                }
            };
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof ReportFragment) {
                mReportFragment = (ReportFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return size;
        }

    }


    /**
     * Builds a normal tab with one text colour for the unselected state and another for the
     * selected state. newRoundItem applies the same colours to the round scan tab.
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        SpecialTab item = new SpecialTab(this);
        item.initialize(drawable, checkedDrawable, text);
        item.setTextDefaultColor(Color.parseColor("#E1E2E4"));
        item.setTextCheckedColor(Color.parseColor("#0264FF"));
        return item;
    }

    private BaseTabItem newRoundItem(int drawable, int checkedDrawable, String text) {
        SpecialTabRound item = new SpecialTabRound(this);
        item.initialize(drawable, checkedDrawable, text);
        item.setTextDefaultColor(Color.parseColor("#E1E2E4"));
        item.setTextCheckedColor(Color.parseColor("#0264FF"));
        return item;
    }

    //获取登录账号信息
    private void getUserInfo(){
        // Runs once from initViews. Error replies are ignored, so a failed request leaves any
        // earlier "user_info" value in SPUtil unchanged.
        mViewModel.getUserInfo(new NetCallBack<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo userInfoVo) {
                // A reply without data writes nothing. Otherwise the data is always stored, but
                // the report fragment gets it only if the pager has already created it. If it
                // hasn't, the stored JSON is the only copy.
                if (userInfoVo.data != null){
                    SPUtil.putString("user_info", new Gson().toJson(userInfoVo.data));
                    if (mReportFragment != null){
                        mReportFragment.setUserInfo(userInfoVo.data);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }
}
