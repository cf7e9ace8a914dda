/*
 * Builds the store screen inside a pull-to-refresh scroll view: a horizontal list of virtual
 * goods, a horizontal one-row grid of entity goods, and an auto-scrolling banner with one bundled
 * image. initView inflates the content into the scroll view, findViews sets up the lists and the
 * banner, and requestData asks for OPT 611. Each reply parses the entityGoods and virtualGoods
 * arrays and hands them to new adapters in updataView. Pulling to refresh only repeats
 * requestData.
 */
package com.dalbelix.sp2p.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.EntityGoodsAdapter;
import com.dalbelix.sp2p.adapter.GalleryVirtualGoodAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.AppStoreEntity;
import com.dalbelix.sp2p.entites.EntityGoodsEntity;
import com.dalbelix.sp2p.entites.VirtualEntity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.widget.DividerItemDecoration;
import com.dalbelix.sp2p.widget.PageRecyclerView;
import com.dalbelix.sp2p.widget.ScrollRecyclerView;
import com.dalbelix.sp2p.widget.loopindicator.AutoLoopViewPager;
import com.dalbelix.sp2p.widget.loopindicator.CirclePageIndicator;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

public class AppStoreActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private PullToRefreshScrollView mHome_container;
    private List<EntityGoodsEntity> mEntityGoodsEntityList;
    private List<VirtualEntity> mVirtualEntityList;
    private RecyclerView mRc_virtual_good;
    private ScrollRecyclerView mRc_entity_good;
    private EntityGoodsAdapter mEntityGoodsAdapter;
    private GalleryVirtualGoodAdapter mVirtualGoodAdapter;
    private PageRecyclerView.PageAdapter myAdapter = null;
    private List<AppStoreEntity.EntityGoodsBean> mEntityGoods;
    private List<AppStoreEntity.VirtualGoodsBean> mVirtualGoods;
    //轮播
    private AutoLoopViewPager autoLoop;
    private ImageAdapter imageAdapter;
    private CirclePageIndicator indy;

    @Override
    protected int getLayoutRes() {

        // The status bar colour is set here because this runs before the layout is returned.
        SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
        return R.layout.activity_app_store;
    }

    @Override
    protected void initView() {

        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_app_store_title);

        mHome_container = (PullToRefreshScrollView) findViewById(R.id.home_container);
        mHome_container.setOnRefreshListener(this);
        // The content is inflated into the scroll view's inner view before findViews, because
        // every view findViews looks up lives in this content.
        View.inflate(this, R.layout.ly_app_content, mHome_container.getRefreshableView());
        findViews();
        requestData();
    }

    private void findViews() {

        // Views are looked up inside mHome_container, where the content was just inflated.
        mRc_virtual_good = (RecyclerView) find(R.id.rc_virtual_good, mHome_container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRc_virtual_good.setLayoutManager(linearLayoutManager);
        mRc_virtual_good.addItemDecoration(new DividerItemDecoration(context, 0,
                rs.getDrawable(R.drawable.divider_10dp_4_horizontal)));

        mRc_entity_good = (ScrollRecyclerView) find(R.id.rc_entity_good, mHome_container);
        mRc_entity_good.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a span count of 1 and horizontal orientation lays the entity goods
        // out as a single horizontal row.
        mRc_entity_good.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mRc_entity_good.addItemDecoration(new DividerItemDecoration(context, 0,
                rs.getDrawable(R.drawable.divider_10dp_4_horizontal)));


        autoLoop = (AutoLoopViewPager) find(R.id.autoLoop, mHome_container);
        indy = (CirclePageIndicator) find(R.id.indy, mHome_container);
        // The banner holds a single local drawable; images is copied into the adapter's own list.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.icon_store_bg);
        imageAdapter = new ImageAdapter(images);
        autoLoop.setAdapter(imageAdapter);
        autoLoop.setBoundaryCaching(true);

        autoLoop.setAutoScrollDurationFactor(10);
        autoLoop.setInterval(5000);
        // The banner starts scrolling as soon as it is set up, before any network data arrives.
        autoLoop.startAutoScroll();
        indy.setViewPager(autoLoop);

        find(R.id.slideLy, mHome_container).requestFocus();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A refresh only repeats the request; the spinner is stopped in the response callback.
        requestData();
    }

    private void requestData() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("OPT", "611");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator is stopped before parsing, so it ends even if parsing
                // fails.
                mHome_container.onRefreshComplete();
                // Both product lists are replaced entirely on each reply, and updataView then
                // builds adapters around them.
                mEntityGoods = JSON.parseArray(obj.optJSONArray("entityGoods").toString(), AppStoreEntity.EntityGoodsBean.class);
                mVirtualGoods = JSON.parseArray(obj.optJSONArray("virtualGoods").toString(), AppStoreEntity.VirtualGoodsBean.class);
                updataView();
            }
        }, null, mHome_container);
    }

    private void updataView() {

        // New adapters are made on every reply, so a refresh drops the previous ones instead of
        // adding to them.
        mVirtualGoodAdapter = new GalleryVirtualGoodAdapter(context, mVirtualGoods);
        mRc_virtual_good.setAdapter(mVirtualGoodAdapter);
        mEntityGoodsAdapter = new EntityGoodsAdapter(context, mEntityGoods);
        mRc_entity_good.setAdapter(mEntityGoodsAdapter);
    }


    /**
     * Only wraps the item view and adds no fields.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View itemView) {
            super(itemView);

        }
    }

    // 轮播
    class ImageAdapter extends PagerAdapter {
        // 新建图片控件时使用的id
        private int count = 100;
        /**
         * Holds image views from destroyed pages so that instantiateItem can reuse them instead of
         * creating new ones.
         */
        private Queue<View> views = new LinkedList<>();

        private final List<Integer> data = new ArrayList<>();

        public ImageAdapter(List<Integer> listNews) {
            if (listNews != null) {
                data.addAll(listNews);
            }
        }

        @Override
        public int getCount() {
            // The page count is the number of images given to the constructor.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // 参数view是显示的对象,将要显示的对象,参数o也是显示的对象,
            // 但是是由instantiateItem(container,position)方法返回.

            return view == o;
        }

        // 返回一个对象(视图),用于显示
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // 优先复用缓存中的图片控件
            ImageView imageView = (ImageView) views.poll();
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The first new view gets id 100 and the next gets 101; a reused view keeps the id
                // it was given.
                imageView.setId(count++);
            }

            // 图片拉伸填满控件
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // The page position indexes the image list directly, so position 0 shows the first
            // drawable.
            Integer integer = data.get(position);
            imageView.setImageResource(integer);

            container.addView(imageView);

            return imageView;
        }

        // 移除一个给定位置的页面
        // 删除一个图片对象
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The destroyed view is queued before it is removed from the container, so the next
            // instantiateItem can take it back.
            ImageView image = (ImageView) object; // 保存之后放到缓存中
            views.add(image);
            container.removeView(image);
        }
    }
}
