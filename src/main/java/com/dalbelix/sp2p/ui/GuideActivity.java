/*
 * Shows a three-page swipeable intro built in code, each page a TextView coloured from COLORS. The
 * enter view is revealed only on the last page. Tapping it records first_enter as false, opens
 * MainActivity and finishes, so back does not return to the guide.
 */
package com.dalbelix.sp2p.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.SpUtils;

/**
 * 引导页：首次启动时由 WelcomeActivity 打开，翻到最后一页点击"立即体验"进入主页，
 * 并保存 first_enter = false，以后启动不再显示
 */
public class GuideActivity extends Activity {

    /**
     * TEXTS and COLORS are read at the same position and the page count comes from TEXTS, so
     * COLORS needs at least as many entries.
     */
    private static final String[] TEXTS = {"资金银行存管\n安全有保障", "多种理财产品\n收益稳健", "随时随地出借\n轻松便捷"};
    private static final int[] COLORS = {0xFFE64A19, 0xFFFF9800, 0xFF43A047};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        final View enter = findViewById(R.id.guide_enter);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is its own view, because instantiateItem returns the
                // TextView itself.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(TEXTS[position]);
                page.setGravity(Gravity.CENTER);
                // The size 26 is in scaled pixels (sp), the unit that setTextSize(float) uses.
                page.setTextSize(26);
                page.setTextColor(Color.WHITE);
                page.setBackgroundColor(COLORS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // 只有最后一页显示进入按钮
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three texts, position 2 shows the view and positions 0 and 1 hide it. This
                // runs only on page changes, so the first page relies on the layout's initial
                // visibility.
                enter.setVisibility(position == TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.put(GuideActivity.this, "first_enter", false);
                UiManager.switcher(GuideActivity.this, MainActivity.class);
                finish();
            }
        });
    }
}
