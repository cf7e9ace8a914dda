/*
 * Binds a list of virtual goods to RecyclerView cards showing name, price and an image, with a
 * redeem button. onCreateViewHolder inflates a card and looks up its views once, storing them in
 * the holder; onBindViewHolder only fills those views for the item at a position. Tapping redeem
 * opens the product detail screen with the item's sign and type "0", but only when LoginManager
 * reports a signed-in user; otherwise the tap does nothing.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.AppStoreEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.ProductDetailsActivity;
import com.dalbelix.sp2p.utils.DensityUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class GalleryVirtualGoodAdapter extends RecyclerView.Adapter<GalleryVirtualGoodAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    // 数据
    private List<AppStoreEntity.VirtualGoodsBean> mDatas;
    DensityUtil densityUtil;

    /**
     * Leaves every field null; getItemCount then reports zero, so no binding is requested.
     */
    public GalleryVirtualGoodAdapter() {

    }

    public GalleryVirtualGoodAdapter(Context context, List<AppStoreEntity.VirtualGoodsBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        densityUtil = new DensityUtil(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public GalleryVirtualGoodAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the card take its layout parameters from
        // the RecyclerView while leaving attachment to the RecyclerView itself.
        View view = mInflater.inflate(R.layout.item_virtual, viewGroup,
                false);
        GalleryVirtualGoodAdapter.ViewHolder viewHolder = new GalleryVirtualGoodAdapter.ViewHolder(view);
        viewHolder.btn_duihuan = (Button) view.findViewById(R.id.btn_duihuan);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        return viewHolder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final AppStoreEntity.VirtualGoodsBean bean = mDatas.get(position);
        viewHolder.tv_name.setText(bean.name);
        // The price label is built as HTML from a prefix, the item's spend score and a suffix,
        // then parsed with Html.fromHtml so its markup shows as styling.
        viewHolder.tv_price.setText(Html.fromHtml(StringUtils.getSpecialText("尊享价：", bean.spend_scroe + "", " 虹银")));
        LogoManager.setImageViewBitmap(mContext, ServiceConfig.getRootUrl()
                + bean.image_url, viewHolder.iv_bg);
        viewHolder.btn_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginManager.isLogin(mContext)) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("goodsId", bean.appSign);
                    map.put("type", "0");
                    UiManager.switcher(mContext, map, ProductDetailsActivity.class);
                }
            }
        });

    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_price;
        Button btn_duihuan;
        ImageView iv_bg;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }


}
