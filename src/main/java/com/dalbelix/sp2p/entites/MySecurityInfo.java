package com.dalbelix.sp2p.entites;

/**
 * icon is an int, not a path. The fields stay public and can be reassigned after construction.
 */
public class MySecurityInfo {
	/** 安全保障 或是其他的描述 */
	public String des;
	/** 安全保障的图片 */
	public int icon;
	/** 安全保障的名字 */
	public String title;

	/**
	 * 个人构造
	 * 
	 * @param des
	 * @param icon
	 * @param title
	 */
	public MySecurityInfo(String des, int icon, String title) {
		this.des = des;
		this.icon = icon;
		this.title = title;
	}
}
