package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text items of a WheelView. The current item starts at maxsize, the others at minsize (sp).
 * Subclasses choose the text through getItemText.
 */
public class WheelTextAdapter {

    private Context context;
    private List<?> list;
    private int currentItem;
    private int maxsize;
    private int minsize;
    private ArrayList<TextView> itemViews = new ArrayList<TextView>();

    public WheelTextAdapter(Context context, List<?> list, int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.list = list;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public int getItemsCount() {
        return list.size();
    }

    /** Builds the view of one item; the wheel asks for each item once. */
    public TextView getItem(int index) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        itemViews.add(textView);
        return textView;
    }

    protected CharSequence getItemText(int index) {
        return String.valueOf(list.get(index));
    }

    /** The item views built so far, in order. */
    public ArrayList<TextView> getTestViews() {
        return itemViews;
    }
}
