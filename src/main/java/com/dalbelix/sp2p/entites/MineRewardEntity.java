/*
 * Public fields with no logic; mirrors RateCouponEntity's fields, but status is a String here, and
 * adds name, amount and red_packet_id.
 */
package com.dalbelix.sp2p.entites;

public class MineRewardEntity {
	public double rate;
	public int type;
	public String name;
	public int user_id;
	public String app_sign;
	public String sign;
	public int send_id;
	public Time time;
	public String mark;
	public int id;
	public String status;
	public Time end_time;
	public int bid_period;
	public String rateType;
	public String rateStatus;
	public int entityId;
	public boolean persistent;
	public double use_rule;
	public int amount;
	public int red_packet_id;
}
