/*
 * Holds one message-board post or reply as private fields behind plain getter and setter pairs,
 * with no logic beyond storing and returning values. Replies and images hang off a post through
 * the leaveWords and leaveWordImg lists, and parent_id, lwId and depth relate the post to other
 * messages. Accessors can be called in any order. Unset int fields read as 0, the boolean as
 * false, and Strings, lists and create_time as null.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class MessageBoard {
	/** 消息id */
	private int id;

	/**
	 * The single image address; any extra addresses are kept apart in the urls list.
	 */
	private String img_url;

	/** 留言内容 */
	private String content;
	/** 留言类型 */
	private int classify;
	/**
	 * 留言深度，如果留言深度是1，表示他就是留言板里的留言,
	 * 如果数值大于1表示他不是专门的一个留言板里面的留言，而是显示在别的页面的留言,也就是说不能回复
	 */
	private int depth;
	/**
	 * 标的ID
	 */
	private int entityId;
	/**
	 * 逻辑删除或 别的
	 */
	private String is_publicity;
	/**
	 * 留言的父ID查回复的留言
	 */
	private int parent_id;
	/**
	 * 返回是否持久化的问题标识
	 */
	private boolean persistent;
	/** qq号 */
	private String qq_number;
	/** 注册电话 */
	private String telName;
	/** 微信 */
	private String wechat_number;

	/**
	 * Held as a String, while supervisor_id is an int, so comparing a user id with a supervisor id
	 * needs a conversion first.
	 */
	private String user_id;

	/** 用来显示用户名 */
	private String user_name;
	/** 用户头像 */
	private String user_photo;
	/** 标的名称 */
	private String sign;
	/** 管理员在后台回复的名字 */
	private String supervisor_name;
	/** 图片的多余地址 */
	private List<String> urls;
	/** 客服或者管理员的ID */
	private int supervisor_id;
	/** 是否可以回复 */
	private String is_reply;
	/** 留言创建的时间 */
	private TimeSer create_time;
	/**
	 * Nested replies to this post as LeaveWords objects; null until setLeaveWords is called.
	 */
	private List<LeaveWords> leaveWords;
	/**
	 * is_audit and is_close, like is_reply and is_publicity, are flags stored as Strings, so
	 * checks on them are string comparisons rather than boolean tests.
	 */
	private String is_audit;
	private String is_close;

	/**
	 * Images attached to the post as LeaveWordImg objects, kept separate from img_url and urls.
	 */
	private List<LeaveWordImg> leaveWordImg;

	public String getIs_reply() {
		return is_reply;
	}

	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<LeaveWordImg> getLeaveWordImg() {
		return leaveWordImg;
	}

	public void setLeaveWordImg(List<LeaveWordImg> leaveWordImg) {
		this.leaveWordImg = leaveWordImg;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * These accessors come before the lwId field they use; Java allows a field to be declared
	 * anywhere in the class body.
	 */
	public int getLwId() {
		return lwId;
	}

	public void setLwId(int lwId) {
		this.lwId = lwId;
	}

	/** 留言如果是回复这里有值是具体的留言表中的主键id */
	private int lwId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getWechat_number() {
		return wechat_number;
	}

	public void setWechat_number(String wechat_number) {
		this.wechat_number = wechat_number;
	}

	public String getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getIs_close() {
		return is_close;
	}

	public void setIs_close(String is_close) {
		this.is_close = is_close;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public String getTelName() {
		return telName;
	}

	public void setTelName(String telName) {
		this.telName = telName;
	}

	/**
	 * Creation time is a TimeSer object, not the Time type used by the other entities in this
	 * package.
	 */
	public TimeSer getCreate_time() {
		return create_time;
	}

	public void setCreate_time(TimeSer create_time) {
		this.create_time = create_time;
	}

	public List<LeaveWords> getLeaveWords() {
		return leaveWords;
	}

	public void setLeaveWords(List<LeaveWords> leaveWords) {
		this.leaveWords = leaveWords;
	}

	public int getClassify() {
		return classify;
	}

	public void setClassify(int classify) {
		this.classify = classify;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int getEntityId() {
		return entityId;
	}

	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIs_publicity() {
		return is_publicity;
	}

	public void setIs_publicity(String is_publicity) {
		this.is_publicity = is_publicity;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	/**
	 * The boolean getter uses the is prefix, so bean-style property access sees the property as
	 * persistent.
	 */
	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public String getQq_number() {
		return qq_number;
	}

	public void setQq_number(String qq_number) {
		this.qq_number = qq_number;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getSupervisor_id() {
		return supervisor_id;
	}

	public void setSupervisor_id(int supervisor_id) {
		this.supervisor_id = supervisor_id;
	}

	public String getSupervisor_name() {
		return supervisor_name;
	}

	public void setSupervisor_name(String supervisor_name) {
		this.supervisor_name = supervisor_name;
	}

	/**
	 * Returns the urls list by reference; editing it changes this object's extra image addresses.
	 */
	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
