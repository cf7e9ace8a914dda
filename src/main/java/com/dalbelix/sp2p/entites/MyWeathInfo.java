/*
 * Pairs an icon resource id with its label, both set at construction.
 */
package com.dalbelix.sp2p.entites;

/**
 * 我的财富页的功能入口：图标和名称
 */
public class MyWeathInfo {
	public int icon;
	public String text;

	public MyWeathInfo(int icon, String text) {
		this.icon = icon;
		this.text = text;
	}
}
