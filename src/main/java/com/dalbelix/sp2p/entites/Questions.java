/*
 * Wraps one public list of PageList objects, which is null until assigned.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class Questions {

	public List<PageList> pageLists;
}
