/*
 * Builds the bottom menu in code as a white ListView of names, pinned to the bottom of the window
 * at full width and content height. The caller's listener receives the click's raw arguments and
 * the dialog then closes itself, so the listener need not dismiss it.
 */
package com.dalbelix.sp2p.imageloader;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Bottom menu of names. A click on a name goes to the listener and closes the menu; a touch
 * outside or Back closes it with no choice.
 */
public class SelectDialog extends Dialog {

    public SelectDialog(Activity activity, int theme, final SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        // Each name becomes one row, so position in the callback is the index into names.
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Listener first, then dismiss, so an exception thrown in the listener leaves the
                // menu open.
                listener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });
        setContentView(listView);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
