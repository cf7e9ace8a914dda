/*
 * Holds an id, title and description, all set by the single constructor.
 */
package com.dalbelix.sp2p.entites;

public class NewWelfareInfo {
	public int id;
	public String title;
	public String des;

	public NewWelfareInfo(int id, String title, String des) {
		this.id = id;
		this.title = title;
		this.des = des;
	}
}
