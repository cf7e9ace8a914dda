/*
 * Feeds a RecyclerView with the chosen images and, while fewer than maxImgCount are chosen, one
 * trailing add cell. Binding tells the add cell from an image cell by comparing the position with
 * the image count. A click reaches the registered listener with the image index, or with -1 for
 * the add cell. setImages replaces the list and redraws, while getImages hands out a copy, so
 * callers cannot change the shown list through it.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言配图：已选的图片，未满 maxImgCount 时末尾加一格“添加图片”（点击位置报 -1）
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private List<ImageItem> mImages;
    private int maxImgCount;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Activity context, List<ImageItem> images, int maxImgCount) {
        this.mContext = context;
        this.mImages = images;
        this.maxImgCount = maxImgCount;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** 已选图片的副本，不含“添加”格 */
    public List<ImageItem> getImages() {
        return new ArrayList<ImageItem>(mImages);
    }

    public void setImages(List<ImageItem> images) {
        mImages = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: maxImgCount 9 with 3 images gives 4 cells, the fourth being the add cell; with
        // 9 images it gives 9 cells and no add cell.
        return mImages.size() < maxImgCount ? mImages.size() + 1 : mImages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; child views
        // are looked up again on each bind rather than cached in the holder.
        return new RecyclerView.ViewHolder(mContext.getLayoutInflater()
                .inflate(R.layout.item_image_picker, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_img);
        // Only the cell just past the last image can be the add cell, and that position exists
        // only when getItemCount added it.
        final boolean isAdd = position == mImages.size();
        holder.itemView.findViewById(R.id.tv_add).setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (isAdd) {
            // Clears any image left over from a recycled cell that last showed a picture.
            imageView.setImageDrawable(null);
        } else {
            ImagePicker.getInstance().getImageLoader().displayImage(mContext,
                    mImages.get(position).getPath(), imageView, 200, 200);
        }
        // A new listener is set on every bind, capturing isAdd and position as they were at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, isAdd ? -1 : position);
                }
            }
        });
    }
}
