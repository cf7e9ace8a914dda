/*
 * Public-field holder for one red packet; toString needs a non-null end_time.
 */
package com.dalbelix.sp2p.entites;

public class RedPkgEntity {
	public double use_rule;
	public Time end_time;
	public int bid_period;
	public String app_sign;
	public double amount;
	public int type;
	@Override
	public String toString() {
		return "RedPkgEntity{" +
				"end_time=" + end_time.time +
				", use_rule=" + use_rule +
				'}';
	}
	
}
