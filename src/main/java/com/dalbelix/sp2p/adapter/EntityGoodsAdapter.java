/*
 * RecyclerView adapter for goods cards. Each card shows a name, a price line and an image loaded
 * from the server root URL plus the item's relative path. The exchange button checks login and
 * then opens ProductDetailsActivity with the item's appSign. Focus changes record the focused
 * position in currentPosition, and a long press is passed to the long-click listener if one has
 * been set. The setters only store listeners, and binds read them when events fire.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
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
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.listener.OnItemClickListener;
import com.dalbelix.sp2p.widget.listener.OnItemLongClickListener;
import com.dalbelix.sp2p.widget.listener.OnItemSelectedListener;

import java.util.HashMap;
import java.util.List;

public class EntityGoodsAdapter extends RecyclerView.Adapter<EntityGoodsAdapter.ViewHolder> {
    private final static String TAG = EntityGoodsAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context mContext;
    private List<AppStoreEntity.EntityGoodsBean> mList;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Position of the item that last gained focus, read from the item view's tag in the focus
     * listener.
     */
    private int currentPosition;

    public EntityGoodsAdapter(Context context,List<AppStoreEntity.EntityGoodsBean> list) {
        super();
        inflater = LayoutInflater.from(context);
        mContext=context;
        mList=list;
    }
    @Override
    public int getItemCount() {
        // A null list is shown as zero items rather than throwing.
        return mList==null?0:mList.size();
    }
    @Override
    public EntityGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so its layout params apply, but without attaching, because
        // RecyclerView adds the view itself.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_virtual, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final EntityGoodsAdapter.ViewHolder holder, final int position) {
        final AppStoreEntity.EntityGoodsBean bean = mList.get(position);
        holder.mTv_name.setText(bean.name);
        // The price line is HTML from getSpecialText, with a label, spend_scroe and a suffix, and
        // Html.fromHtml renders it.
        holder.mTv_price.setText(Html.fromHtml(StringUtils.getSpecialText("尊享价：",bean.spend_scroe+"", " 虹银")));
        // image_url is relative, so the root URL from ServiceConfig is put in front of it.
        LogoManager.setImageViewBitmap(mContext, ServiceConfig.getRootUrl()+bean.image_url, holder.mIv_bg);
        // Makes the item focusable so the focus listener below can fire.
        holder.itemView.setFocusable(true);
        // Stores the bound position on the view. The focus listener reads it back so it gets the
        // holder's latest bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "焦点监听器被调用了");
                Log.d(TAG, "hasFocus=" + hasFocus);
                if (hasFocus) {
                    currentPosition=(Integer)holder.itemView.getTag();
                    Log.d(TAG, "getTag=" + currentPosition);
                    Log.i(TAG, "The view hasFocus=" + v + ", holder.itemView=" + holder.itemView);
                }
            }
        });
        holder.btn_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When LoginManager.isLogin returns false, nothing opens.
                if(!LoginManager.isLogin(mContext)){  return;}
                    HashMap<String,Object> map=new HashMap<String, Object>();
                    map.put("goodsId",bean.appSign);
                    // The details screen receives goodsId from appSign and a type of "1".
                    map.put("type","1");
                    UiManager.switcher(mContext, map, ProductDetailsActivity.class);
                }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press goes to the long-click listener, if one is set, with the pressed
                // item's position.
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, position);
                }
                // Returns true, so the long press counts as handled even when no listener is set.
                return true;
            }
        });
    }
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
    /**
     * Looks up the four child views once for each inflated row, so binds only set their contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        Button btn_duihuan;
        TextView mTv_name;
        private final ImageView mIv_bg;
        private final TextView mTv_price;

        ViewHolder(View itemView)
        {
            super(itemView);
            btn_duihuan=(Button) itemView.findViewById(R.id.btn_duihuan);
            mTv_name=(TextView)itemView.findViewById(R.id.tv_name);
            mTv_price=(TextView)itemView.findViewById(R.id.tv_price);
            mIv_bg = (ImageView)itemView.findViewById(R.id.iv_bg);
        }
    }
}
