/*
 * An ad's image address and link; url starts empty, not null.
 */
package com.dalbelix.sp2p.entites;

public class NewsAds {

	public String image_url;
	// 可能为空
	public String url = "";
}
