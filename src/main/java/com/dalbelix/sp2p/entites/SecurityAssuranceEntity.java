package com.dalbelix.sp2p.entites;

/**
 * 安全保障，除了密码图片，下面的都要添加下面的标题
 */
public class SecurityAssuranceEntity {

	/**
	 * 处理工作资金，专款专用
	 */
	public String security;
	/** 资金360度保障资金安全 */
	public String safely;
	/** 交易保障，资金安全，资金连接 */
	public String careful;
	/** 省心省力，省事省时 */
	public String saveWorry;
	/** 信息保护，安全可靠 */
	public String intimate;
}
