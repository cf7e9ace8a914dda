/*
 * FAQ screen: styles the title bar like the other tab pages, then builds four tabs through
 * showPages, which TheDisclosureActivity reuses. showPages puts the fragments into the ViewPager
 * through FragmentAdapter and names the tabs in the same order.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FragmentAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.ui.mywealth.EvenFragment;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

import java.util.Arrays;

/**
 * 常见问题：问题栏目 1-4 各占一页
 */
public class FQuestionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        // The status bar gets the same colour as the title bar background set below.
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.activity_fquestions_title);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        showPages(this, new String[]{"注册登录", "产品介绍", "充值提现", "常见问题"},
                new LoginFragment(), new ProductFragment(), new RechargeFragment(), new EvenFragment());
    }

    /**
     * 布局 activity_tab_pager 的标签与页面，一个标签一页。
     * 页面的视图重建时不会重新加载，所以各页都保留。
     */
    static void showPages(BaseActivity ac, String[] titles, Fragment... pages) {
        ViewPager pager = ac.find(R.id.viewpager);
        pager.setAdapter(new FragmentAdapter(ac.getSupportFragmentManager(), Arrays.asList(pages)));
        // The limit equals the page count (4 here), so no page is destroyed while swiping.
        pager.setOffscreenPageLimit(pages.length);
        TabLayout tabs = ac.find(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // This runs after setupWithViewPager, which rebuilds the tabs from the adapter. Titles
        // must not outnumber pages, since getTabAt gives null past the last tab.
        for (int i = 0; i < titles.length; i++) {
            tabs.getTabAt(i).setText(titles[i]);
        }
    }
}
