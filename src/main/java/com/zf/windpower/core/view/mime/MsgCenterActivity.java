/*
 * Shows two pages of messages, business messages and system messages, switched by a text-only top
 * tab bar bound to a ViewPager. Both pages are MsgCenterFragment instances held in bMsgFragment
 * and sMsgFragment. The adapter configures them with status "2" and "1", and instantiateItem
 * reassigns the fields so they point at the instances the pager actually shows. The right-hand
 * button switches both pages between selection mode and normal mode, and it is made visible when a
 * page calls its ModifyListener. getData asks the view model for the message list and, if the list
 * is not empty, tells both pages to reload from local storage.
 */
package com.zf.windpower.core.view.mime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvinix.base.AbsLifecycleActivity;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.user.MsgListVo;
import com.zf.windpower.core.vm.MsgCenterViewModel;
import com.zf.windpower.network.NetCallBack;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.custom.OnlyTextTab;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class MsgCenterActivity extends AbsLifecycleActivity<MsgCenterViewModel> {


    private ImageView backIv;
    private TextView rightTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_center;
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
        rightTv = findViewById(R.id.tv_right);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text holds the mode. "编辑" means not editing, so a tap switches
                // the text to "完成" and turns selection on in both pages; any other text turns it
                // off. Both fragment fields must already be set when the button is tapped.
                if (TextUtils.equals(rightTv.getText().toString().trim(), "编辑")) {
                    rightTv.setText("完成");
                    bMsgFragment.setShowSelect(true);
                    sMsgFragment.setShowSelect(true);
                } else {
                    rightTv.setText("编辑");
                    bMsgFragment.setShowSelect(false);
                    sMsgFragment.setShowSelect(false);
                }
            }
        });
        initNavTab();
        getData();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    private void initNavTab() {
        PageNavigationView tab = findViewById(R.id.top_navigation_tab);
        // The bar gets two items, so getItemCount returns 2 and the adapter reports two pages.
        NavigationController navigationController = tab.custom()
                .addItem(newItem("业务消息"))
                .addItem(newItem("系统消息"))
                .build();

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The page count is taken from the tab controller, so tabs and pages match in number.
        // setupWithViewPager then keeps the selected tab and the current page in step.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), navigationController.getItemCount()));
        navigationController.setupWithViewPager(viewPager);
    }

    private MsgCenterFragment bMsgFragment;
    private MsgCenterFragment sMsgFragment;

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager. It calls getItem
     * only when the manager holds no fragment for a position, so restored pages reach the fields
     * through instantiateItem instead.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        private int size;

        public MyViewPagerAdapter(FragmentManager fm, int size) {
            super(fm);
            this.size = size;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the business page with status "2" and position 1 is the system page
            // with status "1". Each branch reuses an instance that already exists, for example one
            // created early by getData's callback, before configuring it.
            switch (position) {
                case 0:
                    if (bMsgFragment == null) {
                        bMsgFragment = MsgCenterFragment.newInstance();
                    }
                    bMsgFragment.setStatus("2");
                    // The listener only reveals the edit button; the fragment decides when to call
                    // modify.
                    bMsgFragment.setModifyListener(new MsgCenterFragment.ModifyListener() {
                        @Override
                        public void modify() {
                            rightTv.setVisibility(View.VISIBLE);
                        }
                    });
                    return bMsgFragment;
                case 1:
                    if (sMsgFragment == null) {
                        sMsgFragment = MsgCenterFragment.newInstance();
                    }
                    sMsgFragment.setStatus("1");
                    sMsgFragment.setModifyListener(new MsgCenterFragment.ModifyListener() {
                        @Override
                        public void modify() {
                            rightTv.setVisibility(View.VISIBLE);
                        }
                    });

                    return sMsgFragment;
                // This branch is not reached while there are two pages. If it were, it would
                // return the business page without setting its status.
                default:
                    if (bMsgFragment == null) {
                        bMsgFragment = MsgCenterFragment.newInstance();
                    }
                    bMsgFragment.setModifyListener(new MsgCenterFragment.ModifyListener() {
                        @Override
                        public void modify() {
                            rightTv.setVisibility(View.VISIBLE);
                        }
                    });
                    return bMsgFragment;
            }
        }

        /**
         * The pager hands back the pages the system restored without calling getItem, so the
         * fields are taken from what it returns.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast holds because getItem returns only MsgCenterFragment instances.
            MsgCenterFragment fragment = (MsgCenterFragment) super.instantiateItem(container, position);
            // The mapping matches getItem: position 1 goes to sMsgFragment and every other
            // position to bMsgFragment.
            if (position == 1) {
                sMsgFragment = fragment;
            } else {
                bMsgFragment = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return size;
        }
    }

    private BaseTabItem newItem(String text) {
        return new OnlyTextTab(
                this,
                text
        );
    }

    @Override
    protected void dataObserver() {

    }

    private void getData() {
        mViewModel.getMsgList(new NetCallBack<MsgListVo>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(MsgListVo data) {
                // A null or empty list leaves both pages untouched. A page the pager has not
                // created yet gets a new instance here, which getItem later reuses; calling
                // refresh on it has no effect until its view exists.
                if (data.data != null && data.data.size() > 0) {
                    if (bMsgFragment == null) {
                        bMsgFragment = MsgCenterFragment.newInstance();
                    }
                    bMsgFragment.refresh();
                    if (sMsgFragment == null) {
                        sMsgFragment = MsgCenterFragment.newInstance();
                    }
                    sMsgFragment.refresh();
                }
            }
        });
    }
}
