/*
 * Hosts a screen made of a top text-tab bar and a ViewPager with three pages, each page a
 * SupportHistoryFragment for one status. initNavTab builds the tab bar first, sizes the pager
 * adapter from the tab count, and then links the two so that tab taps and page swipes stay in
 * step. The adapter caches the three fragments in this activity's fields. A finish event on
 * LiveDataBus closes the screen.
 */
package com.zf.windpower.core.view.support;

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
import com.zf.windpower.core.vm.SupportHistoryViewModel;
import com.zf.windpower.event.EventKey;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.custom.OnlyTextTab;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class SupportHistoryActivity extends AbsLifecycleActivity<SupportHistoryViewModel> {
    private ImageView backIv;

    /**
     * Created lazily by MyViewPagerAdapter and kept here, so each tab position builds its fragment
     * and sets its status only once per activity instance.
     */
    private SupportHistoryFragment waitFragment;
    private SupportHistoryFragment doingFragment;
    private SupportHistoryFragment completedFragment;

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_support_history;
    }


    private void initNavTab() {
        PageNavigationView mPageNavigationView = findViewById(R.id.top_navigation_tab);

        // Tab order fixes the status mapping: the first tab shows position 0 (status "1"), the
        // second shows position 1 (status "2") and the third shows position 2 (status "3").
        NavigationController navigationController = mPageNavigationView.custom()
                .addItem(newItem("待处理"))
                .addItem(newItem("处理中"))
                .addItem(newItem("已完成"))
                .build();

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The page count equals the number of tabs built above, which is 3 here; a position
        // without a matching case in getItem falls to the default branch.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), navigationController.getItemCount()));
        // Runs after the adapter is set, since it binds the tabs to the pager's pages.
        navigationController.setupWithViewPager(viewPager);
    }


    @Override
    protected void dataObserver() {
        // Observed with this activity as lifecycle owner, so the observer stops with the activity.
        // Any posted String closes the screen, and the value itself is ignored.
        LiveDataBus.get().with(EventKey.EVENT_KEY_FINISH, String.class).observe(this, value -> {
            finish();
        });
    }

    private BaseTabItem newItem(String title) {
        return new OnlyTextTab(this, title);
    }

    /**
     * A non-static inner class, so getItem can read and fill the activity's cached fragment
     * fields.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        private int size;

        public MyViewPagerAdapter(FragmentManager fm, int size) {
            super(fm);
            this.size = size;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case 0:
                    // setStatus runs right after creation and before the fragment is returned, so
                    // the status is in place before the fragment builds its views and sends its
                    // first request.
                    if (waitFragment == null) {
                        waitFragment = SupportHistoryFragment.newInstance();
                        waitFragment.setStatus("1");
                    }
                    fragment = waitFragment;
                    break;
                case 1:
                    if (doingFragment == null) {
                        doingFragment = SupportHistoryFragment.newInstance();
                        doingFragment.setStatus("2");
                    }
                    fragment = doingFragment;
                    break;
                case 2:
                    if (completedFragment == null) {
                        completedFragment = SupportHistoryFragment.newInstance();
                        completedFragment.setStatus("3");
                    }
                    fragment = completedFragment;
                    break;
                default:
                    if (waitFragment == null) {
                        waitFragment = SupportHistoryFragment.newInstance();
                    }
                    fragment = waitFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return size;
        }
    }
}
