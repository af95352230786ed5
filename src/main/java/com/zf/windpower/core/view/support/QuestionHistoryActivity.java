/*
 * Shows the question history in two pages, unanswered and answered, switched by a text-only tab
 * bar at the top that is linked to a ViewPager. The adapter builds each page on first request as a
 * QuestionHistoryFragment, caches it in this activity's fields and tags it with status "N" or "Y".
 * The screen closes when the back icon is tapped or when an event arrives on the LiveDataBus
 * EVENT_KEY_FINISH key.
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
import com.zf.windpower.core.vm.QuestionHistoryViewModel;
import com.zf.windpower.event.EventKey;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.custom.OnlyTextTab;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 问答历史页面
 */
public class QuestionHistoryActivity extends AbsLifecycleActivity<QuestionHistoryViewModel> {

    private ImageView backIv; // 返回键

    /**
     * Cached so the pager gets the same fragment each time it asks for a position.
     */
    private QuestionHistoryFragment unCompleteFragment;//未解答
    private QuestionHistoryFragment completedFragment;//已解答

@Override
    protected void initStatusBar() {
        super.initStatusBar();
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

    private void initNavTab() {
        PageNavigationView tab = findViewById(R.id.top_navigation_tab);

        // The tab order fixes the page positions: 未解答 is position 0 and 已解答 is position 1,
        // matching the cases in getItem.
        NavigationController mNavigationController = tab.custom()
                .addItem(newItem("未解答"))
                .addItem(newItem("已解答"))
                .build();

        final ViewPager mViewPager = findViewById(R.id.viewpager);
        // The page count comes from the tab count, so two tabs give two pages.
        mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), mNavigationController.getItemCount()));

        //自动关联ViewPager
        mNavigationController.setupWithViewPager(mViewPager);
    }

    /**
     * Returns the cached fragments by position; getCount returns the size given at construction.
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
                    // Each fragment is created once and then reused; status "N" marks the
                    // unanswered list and "Y" the answered one.
                    if (unCompleteFragment==null) {
                        unCompleteFragment = QuestionHistoryFragment.newInstance();
                        unCompleteFragment.setStatus("N");
                    }
                    fragment = unCompleteFragment;
                    break;
                case 1:
                    if (completedFragment==null) {
                        completedFragment = QuestionHistoryFragment.newInstance();
                        completedFragment.setStatus("Y");
                    }
                    fragment = completedFragment;
                    break;
                // Any position past 1 returns the unanswered fragment; if it is first created
                // here, it gets no status.
                default:
                    if (unCompleteFragment==null) {
                        unCompleteFragment = QuestionHistoryFragment.newInstance();
                    }
                    fragment = unCompleteFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return size;
        }
    }

    @Override
    protected void dataObserver() {
        // Any value posted on EVENT_KEY_FINISH closes this screen; the string itself is ignored.
        LiveDataBus.get().with(EventKey.EVENT_KEY_FINISH, String.class).observe(this, s -> {
            finish();
        });
    }

    private BaseTabItem newItem(String title) {
        return new OnlyTextTab(this, title);
    }

@Override
    public int getLayoutId() {
        return R.layout.activity_question_history;
    }

}
