/*
 * Serializable holder for a sender's photo, name and phone number.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 短信发送的人信息
 */
public class MoreInfoEntity implements Serializable {
	public String photo;
	public String name;
	public String tel;
}
