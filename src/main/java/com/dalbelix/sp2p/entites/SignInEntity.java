/*
 * Public fields for one sign-in record: score, user, time, id and day.
 */
package com.dalbelix.sp2p.entites;

public class SignInEntity {
	public int score;
	public int user_id;
	public Time time;
	public int id;
	public int day;
	public int extra_score;
}
