/*
 * Shows a screen of three text tabs over a ViewPager, where each page is a ReportHistoryFragment
 * listing reports for one status code: "1", "2" or "3". initViews makes the back button close the
 * screen and then builds the tabs. The number of tabs sets how many pages the adapter reports. The
 * adapter creates the three fragments on first request, stores them in fields of the activity, and
 * sets each one's status before returning it. A finish event posted on the LiveDataBus also closes
 * the screen.
 */
package com.zf.windpower.core.view.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.core.vm.ReportHistoryViewModel;
import com.zf.windpower.event.EventKey;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.custom.OnlyTextTab;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class ReportHistoryActivity extends AbsLifecycleActivity<ReportHistoryViewModel> {
    private ImageView backIv;

    /**
     * Each of these is null until the pager first asks getItem for that page, and is then reused
     * for later requests.
     */
    private ReportHistoryFragment waitFragment;
    private ReportHistoryFragment doingFragment;
    private ReportHistoryFragment completedFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_history;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initNavTab();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    private void initNavTab() {
        PageNavigationView pageNavigationView = findViewById(R.id.top_navigation_tab);

        // The order of the addItem calls sets the tab positions 0, 1 and 2, which getItem maps to
        // status codes "1", "2" and "3".
        NavigationController navigationController = pageNavigationView.custom().addItem(newItem("待处理"))
                .addItem(newItem("处理中"))
                .addItem(newItem("已完成"))
                .build();

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The page count comes from the navigation controller, so the pages always match the tabs:
        // with three tabs, getCount returns 3 and the pager asks for positions 0 to 2.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), navigationController.getItemCount()));

        // Keeps the selected tab and the visible page in step, whether the user taps a tab or
        // swipes a page.
        navigationController.setupWithViewPager(viewPager);
    }

    @Override
    protected void dataObserver() {
        // Any String posted under EVENT_KEY_FINISH closes this screen, and the posted value is
        // ignored; the activity is the lifecycle owner of the subscription.
        LiveDataBus.get().with(EventKey.EVENT_KEY_FINISH, String.class).observe(this, string -> finish());
    }

    private BaseTabItem newItem(String name) {
        return new OnlyTextTab(this, name);
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        private int size;

        public MyViewPagerAdapter(FragmentManager fm, int size) {
            super(fm);
            this.size = size;

        }

        //    1 待处理
        //    2 处理中
        //    3 已处理

        @Override
        public Fragment getItem(int i) {
            // Maps positions 0, 1 and 2 to fragments with status "1", "2" and "3", and any other
            // position falls back to the status "1" fragment. setStatus runs before the fragment
            // is returned, so the status is set before the fragment's initView makes its first
            // fetch.
            Fragment fragment;
            switch (i) {
                case 0:
                    if (waitFragment == null) {
                        waitFragment = ReportHistoryFragment.newInstance();
                        waitFragment.setStatus("1");
                    }
                    fragment = waitFragment;
                    break;
                case 1:
                    if (doingFragment == null) {
                        doingFragment = ReportHistoryFragment.newInstance();
                        doingFragment.setStatus("2");
                    }
                    fragment = doingFragment;
                    break;
                case 2:
                    if (completedFragment == null) {
                        completedFragment = ReportHistoryFragment.newInstance();
                        completedFragment.setStatus("3");
                    }
                    fragment = completedFragment;
                    break;
                default:
                    if (waitFragment == null) {
                        waitFragment = ReportHistoryFragment.newInstance();
                        waitFragment.setStatus("1");
                    }
                    fragment = waitFragment;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Set once in the constructor from the tab count.
            return size;
        }
    }

}
