/*
 * Shows the pictures attached to a message in a swipeable pager, reading the list and an optional
 * start page from the launching intent. When the list is missing, it only shows a failure toast
 * and builds no pager.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.LeaveWordImg;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.T;

import java.util.List;

public class PictureDisplayActivity extends BaseActivity {

    private List<LeaveWordImg> mLeaveWordImg;
    private ImageView[] mImageViews;
    private ViewPager mViewPager;

    private String positon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_display);
        // Both extras are read by their exact keys, including the spellings leaveWrdImg and
        // positon, so callers must use the same keys.
        mLeaveWordImg = (List<LeaveWordImg>) getIntent().getSerializableExtra("leaveWrdImg");
        positon = getIntent().getStringExtra("positon");
        if(mLeaveWordImg!=null){
            mImageViews = new ImageView[mLeaveWordImg.size()];
            upView();

        }else{
            T.show(this, "加载失败", 3);
        }
    }

    /** Pages through the message's pictures one by one, starting at positon. */
    private void upView(){
        // Every image view is created and its download started up front, each from the service
        // root URL plus the image's file name.
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new ImageView(this);
            LogoManager.setImageViewBitmap(this, ServiceConfig.getRootUrl() + mLeaveWordImg.get(i).getImg_name(), mImageViews[i]);
        }
        mViewPager = find(R.id.view_pager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageViews.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // The adapter reuses the pre-built views instead of inflating new ones; destroyItem
            // removes a view from the container so it can be added again later.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mImageViews[position]);
                return mImageViews[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // positon is a page index sent as text, e.g. "2" opens the third picture; it must parse as
        // an integer.
        if (positon != null) {
            mViewPager.setCurrentItem(Integer.parseInt(positon));
        }
    }

}
