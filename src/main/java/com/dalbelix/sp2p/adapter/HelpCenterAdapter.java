/*
 * Shows help topics as an accordion in which at most one answer stays open after a tap. The open
 * state lives on each HelpCenterEntity in isTopExpand, so recycled rows are redrawn from the data
 * rather than from the view.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.HelpCenterEntity;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class HelpCenterAdapter extends BaseP2pAdapter<HelpCenterEntity> {
    private boolean isInit;

    public HelpCenterAdapter(Context ct, List<HelpCenterEntity> list) {
        super(ct, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HelpCenterEntity entity = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_help_center, null);
        }
        RelativeLayout lyTitle = ViewHolderUtil.get(convertView, R.id.lyTitle);
        TextView tv_title = ViewHolderUtil.get(convertView, R.id.tv_title);
        final TextView tv_content = ViewHolderUtil.get(convertView, R.id.tv_content);
        final ImageView iv_arrow = ViewHolderUtil.get(convertView, R.id.iv_arrow);
        tv_title.setText(entity.title);
        tv_content.setText(Html.fromHtml(entity.content));
        // Only while isInit is set does the first row open on its own, and the flag is cleared so
        // this happens once.
        if (isInit && position == 0) {
            entity.isTopExpand = true;
            isInit = false;
        }
        lyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other entries are closed first, then this one toggles; notifyDataSetChanged
                // redraws the rest so they show as closed too.
                for (HelpCenterEntity ent : list) {
                    if (list.indexOf(ent) != position) {
                        ent.isTopExpand = false;
                    }
                }
                entity.isTopExpand = !entity.isTopExpand;
                tv_content.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
                iv_arrow.setImageResource(entity.isTopExpand ? R.drawable.icon_arrow_up : R.drawable.choose_down_arrow);
                notifyDataSetChanged();
            }
        });
        // Applied on every bind because convertView may have shown another entry with a different
        // open state.
        tv_content.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
        iv_arrow.setImageResource(entity.isTopExpand ? R.drawable.icon_arrow_up : R.drawable.choose_down_arrow);
        return convertView;
    }
}
