/*
 * Public fields for one bid listing: rates, amounts, invested total, schedule, release time and
 * minimum investment, with no logic.
 */
package com.dalbelix.sp2p.entites;

public class NewWelfareBidEntity {

	public int id;
	public String title;
	public int period;
	public String period_unit;
	public String status;
	public String sign;
	public boolean is_invest_reward;
	public double reward_rate;
	public double apr;
	public double amount;
	public double loan_schedule;
	public double has_invested_amount;
	public Time pre_release_time;
	public int min_invest_amount;
	public String appSign;
	public String perUnit;
}
