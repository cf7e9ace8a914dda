/*
 * Shows the messages of one message-board thread, with time, content, sender name, an image grid
 * and a status, and lets the thread owner open a reply screen. The adapter itself is the click
 * listener for every row's reply button: getView tags each button with its message id, and onClick
 * reads that tag together with the thread id given at construction to start ActivityNewMessage.
 * replyId and leaveWordImg are shared fields that each getView call overwrites with the row being
 * bound.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.LeaveWordImg;
import com.dalbelix.sp2p.entites.LeaveWords;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.ActivityNewMessage;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveWordAdapter extends BaseP2pAdapter implements View.OnClickListener {
    /**
     * Id of the most recently bound message, not of any particular row; onClick uses it only when
     * a button carries no tag.
     */
    private int replyId;
    /**
     * Thread id from the four-argument constructor; it stays 0 with the other constructors.
     */
    private int parentId;
    /**
     * Thread owner's user id, compared with the decoded id of the signed-in user to decide which
     * status texts and buttons a row gets.
     */
    private String userid = "";

    public LeaveWordAdapter(Context ct) {
        super(ct);
    }

    public LeaveWordAdapter(Context ct, List list) {
        super(ct, list);

    }

    public LeaveWordAdapter(Context ct, List list, String userId, int lwid) {
        super(ct, list);
        this.userid = userId;
        parentId = lwid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LeaveWords leaveWords = (LeaveWords) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ms_item_board, null);
        }

        TextView ms_time = ViewHolderUtil.get(convertView, R.id.ms_time);
        TextView ms_board = ViewHolderUtil.get(convertView, R.id.ms_board);
        TextView ms_content = ViewHolderUtil.get(convertView, R.id.ms_content);
        TextView ms_type = ViewHolderUtil.get(convertView, R.id.ms_pending);
        TextView ms_Reply_or_delete = ViewHolderUtil.get(convertView, R.id.ms_Reply_or_delete);
        ms_Reply_or_delete.setOnClickListener(this);
        ms_time.setText(TimeUtils.getTimeForHours(leaveWords.getCreate_time().time));
        ms_content.setText(leaveWords.getContent());
        leaveWordImg = leaveWords.getLeaveWordImg();
        replyId = leaveWords.getLwId();
        // remember which message this row's reply button belongs to
        ms_Reply_or_delete.setTag(replyId);
        String is_close = leaveWords.getIs_close();
        String is_audit = leaveWords.getIs_audit();
        String is_reply = leaveWords.getIs_reply();
        // Only messages with images get an adapter on their photo grid; a recycled row drops the
        // images of the message it showed before.
        GridView photo_wall = ViewHolderUtil.get(convertView, R.id.photo_wall);
        if (leaveWordImg != null) {
            photo_wall.setAdapter(new MyAdpaters(ct, leaveWordImg));

        } else {
            photo_wall.setAdapter(null);
        }
        // An empty sender name shows only the 客服 suffix; any other name is shown as it is.
        if (leaveWords.getTelName().equals("")) {
            ms_board.setText(leaveWords.getTelName() + "客服");
        } else {
            ms_board.setText(leaveWords.getTelName());

        }
        // Status text and the reply button depend on whether the signed-in user, decoded from the
        // stored sign, matches the thread owner. Others only see closed or not closed. The button
        // starts hidden, as in the layout, so a recycled row does not keep another row's button.
        ms_Reply_or_delete.setVisibility(View.GONE);
        String currentUserId = "" + EncryptUtil.decodeSign(BaseApplication.getInstance()
                .getUserId_2(), "user");
        // For the owner, a closed thread shows only the closed status; otherwise the audit state
        // picks the status text, and the reply button becomes visible only when the audit state is
        // SERVICE_REPLY and is_reply is NOT_REPLY.
        if (userid.equals(currentUserId)) {
            if (is_close.equals("CLOSE")) {
                ms_type.setText("已关闭");
            } else {
                if (is_audit.equals("NOT_AUDIT")) {
                    ms_type.setText("未审核");
                    ms_Reply_or_delete.setVisibility(View.GONE);
                } else if (is_audit.equals("IN_AUDIT")) {
                    ms_type.setText("待审核");
                } else if (is_audit.equals("AUDIT")) {
                    ms_type.setText("已审核");
                } else if (is_audit.equals("SERVICE_REPLY")) {
                    if (is_reply.equals("NOT_REPLY")) {
                        ms_Reply_or_delete.setVisibility(View.VISIBLE);
                    } else {
                        ms_Reply_or_delete.setVisibility(View.GONE);
                    }

                } else {
                    ms_Reply_or_delete.setVisibility(View.GONE);
                }
            }

        } else {
            if (is_close.equals("CLOSE")) {
                ms_type.setText("已关闭");
            } else {
                ms_type.setText("未关闭");
            }
        }


        return convertView;
    }

    /**
     * Images of the most recently bound row; getView sets it before handing it to that row's photo
     * grid.
     */
    List<LeaveWordImg> leaveWordImg;

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.ms_Reply_or_delete:

                Object tag = view.getTag();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "reply");
                map.put("parentId", String.valueOf(parentId));
                // The tag set in getView is the boxed message id, so String.valueOf gives its
                // decimal digits, for example 42 becomes "42"; without a tag, the last bound row's
                // id is sent.
                map.put("replyId", String.valueOf(tag != null ? tag : replyId));
                // The context must be an Activity for this call, or the cast throws
                // ClassCastException.
                UiManager.switcher((Activity) ct, map, ActivityNewMessage.class, 0);
                break;


        }

    }


}
