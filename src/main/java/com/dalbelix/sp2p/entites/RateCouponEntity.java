/*
 * Public-field holder for one rate coupon, with no behavior besides toString.
 */
package com.dalbelix.sp2p.entites;

public class RateCouponEntity {
	public int user_id;
	public String app_sign;
	public String sign;
	public int send_id;
	public Time time;//发放时间
	public int type;
	public String mark;//标签
	public double rate;//面值
	public double use_rule;//使用规则
	public int id;
	public int status; // 状态0未使用1已使用
	public Time end_time;//结束时间
	public int bid_period;//标的期数
	public int entityId;//标的
	public boolean persistent;
	public String rateStatus;
	public String rateType;//加息券类型
	
	/**
	 * Prints only end_time.time and use_rule; it reads end_time directly, so calling it while
	 * end_time is null throws NullPointerException.
	 */
	@Override
	public String toString() {
		return "RateCouponEntity{" +
				"end_time=" + end_time.time +
				", use_rule=" + use_rule +
				'}';
	}
}
