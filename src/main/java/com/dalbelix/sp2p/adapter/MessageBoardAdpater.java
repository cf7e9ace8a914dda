/*
 * Binds each message-board entry to a row that shows its time, poster name, text, avatar, a status
 * label and icon, a nested list of replies and a grid of attached images. The status depends on
 * whether the signed-in user posted the message. getView builds a fresh LeaveWordAdapter and
 * MyAdpater for each bound row, and this adapter listens for taps on the grid. onItemClick reads
 * the image list back from the tapped grid's adapter and opens PictureDisplayActivity with it.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.LeaveWordImg;
import com.dalbelix.sp2p.entites.LeaveWords;
import com.dalbelix.sp2p.entites.MessageBoard;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.ui.PictureDisplayActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.io.Serializable;
import java.util.List;

/**
 * 留言板 adapter
 */
public class MessageBoardAdpater extends BaseP2pAdapter implements AdapterView.OnItemClickListener {

	/**
	 * Holds the grid of the last bound row that had images; onItemClick does not read it and uses
	 * the grid it is handed instead.
	 */
	private GridView mPhotoWall;

	public MessageBoardAdpater(Context context) {
		super(context);
	}

	public MessageBoardAdpater(Context context, List<MessageBoard> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cast assumes the list given to the base adapter holds only MessageBoard items.
		MessageBoard messageBoard = (MessageBoard) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.m_item_board, null);
		}
		TextView ms_time = ViewHolderUtil.get(convertView, R.id.ms_time);
		TextView ms_board = ViewHolderUtil.get(convertView, R.id.ms_board);
		TextView ms_content = ViewHolderUtil.get(convertView, R.id.ms_content);
		ImageView ms_icon = ViewHolderUtil.get(convertView, R.id.ms_icon);
		TextView ms_type = ViewHolderUtil.get(convertView, R.id.ms_pending);
		ImageView image_s = ViewHolderUtil.get(convertView, R.id.image_s);
		TextView ms_Reply_or_delete = ViewHolderUtil.get(convertView, R.id.ms_Reply_or_delete);
		ListViewForScrollView expandList = ViewHolderUtil.get(convertView, R.id.bill_list);
		String is_audit = messageBoard.getIs_audit();
		String is_close = messageBoard.getIs_close();
		int lwId = messageBoard.getLwId();
		String user_id = messageBoard.getUser_id();
		// Decodes the stored signed user id so it can be compared with the poster's id; the ""
		// prefix turns any decoded value, including null, into a String.
		String currentUserId = "" + EncryptUtil.decodeSign(BaseApplication.getInstance().getUserId_2(), "user");
		// The poster's own rows show audit state. Rows from other users show only open or closed,
		// and their reply/delete control is hidden. A recycled row shows again what another row hid.
		ms_type.setVisibility(View.VISIBLE);
		image_s.setVisibility(View.VISIBLE);
		ms_Reply_or_delete.setVisibility(View.VISIBLE);
		// user_id and is_close must be non-null here, and is_audit too on the poster's own open
		// messages, since equals is called on each of them.
		if (user_id.equals(currentUserId)) {
			if (is_close.equals("CLOSE")) {
				ms_type.setText("已关闭");
				image_s.setBackgroundResource(R.drawable.ms_icon_close);
			} else {
				if (is_audit.equals("NOT_AUDIT")) {
					ms_type.setText("未审核");
				} else if (is_audit.equals("IN_AUDIT")) {
					ms_type.setText("审核中");
				} else if (is_audit.equals("AUDIT")) {
					ms_type.setText("已审核");
					//控制审核
					ms_type.setVisibility(View.GONE);
					image_s.setVisibility(View.GONE);
				}
			}
		} else {
			ms_Reply_or_delete.setVisibility(View.GONE);
			if (is_close.equals("CLOSE")) {
				image_s.setBackgroundResource(R.drawable.ms_icon_close);
				ms_type.setText("已关闭");
			} else {
				ms_type.setText("未关闭");
				image_s.setBackgroundResource(R.drawable.ms_icon_pending);
			}
		}
		// These adapter-wide fields are overwritten on every bind. Each child adapter keeps the
		// list it was given, so binding later rows leaves earlier ones unchanged. A message without
		// replies or images clears what a recycled row showed.
		leaveWordsArray = messageBoard.getLeaveWords();
		// A message with replies gets a new LeaveWordAdapter that also receives the poster's
		// user_id and the message's lwId.
		if (leaveWordsArray != null) {
			LeaveWordAdapter leaveWordAdapter = new LeaveWordAdapter(ct, leaveWordsArray, user_id, lwId);

			expandList.setAdapter(leaveWordAdapter);
		} else {
			expandList.setAdapter(null);
		}

		leaveWordImg = messageBoard.getLeaveWordImg();
		// The tap listener is set only on a grid that was just given a MyAdpater, which is what
		// lets onItemClick cast the grid's adapter to MyAdpater.
		if (leaveWordImg != null) {
			mPhotoWall = ViewHolderUtil.get(convertView, R.id.photo_wall);
			mPhotoWall.setAdapter(new MyAdpater(this.ct, this.leaveWordImg));
			mPhotoWall.setOnItemClickListener(this);
		} else {
			((GridView) ViewHolderUtil.get(convertView, R.id.photo_wall)).setAdapter(null);
		}

		// create_time must be non-null; its time field is formatted by TimeUtils.getTimeForHours.
		ms_time.setText(TimeUtils.getTimeForHours(messageBoard.getCreate_time().time));
		ms_board.setText(messageBoard.getTelName());
		ms_content.setText(messageBoard.getContent());
		// The avatar URL is the service root URL followed by the poster's photo path, loaded into
		// ms_icon by LogoManager.
		LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl() + messageBoard.getUser_photo(), ms_icon);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Sends the tapped grid's image list under "leaveWrdImg" and the position as a decimal
		// string under "positon"; the Serializable cast fails at runtime if that list's class does
		// not implement it.
		ct.startActivity(new Intent(ct, PictureDisplayActivity.class).putExtra("leaveWrdImg",
				(Serializable) ((MyAdpater) parent.getAdapter()).leaveWordImgs).putExtra("positon", "" + position));
	}

	/**
	 * Image grid adapter for one row, where each item is one attachment. Its context field is
	 * stored, but getView uses the outer adapter's inflater and ct.
	 */
	class MyAdpater extends BaseAdapter {

		private Context context;
		private List<LeaveWordImg> leaveWordImgs;

		public MyAdpater(Context context, List<LeaveWordImg> leaveWordImgs) {
			this.context = context;
			this.leaveWordImgs = leaveWordImgs;
		}

		@Override
		public int getCount() {
			// leaveWordImgs must be non-null; the outer getView only builds this adapter from a
			// non-null list.
			return leaveWordImgs.size();
		}

		@Override
		public String getItem(int position) {
			return leaveWordImgs.get(position).getImg_name();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.photo_layout, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.photo);
			LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl() + getItem(position), imageView);

			return convertView;
		}
	}

	/**
	 * Images of the most recently bound message; each bind builds a new MyAdpater from this list.
	 */
	List<LeaveWordImg> leaveWordImg;

	/** 留言 集合 */
	List<LeaveWords> leaveWordsArray;

}
