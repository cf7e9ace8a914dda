/*
 * Holds one help question's title and content plus an isTopExpand flag.
 */
package com.dalbelix.sp2p.entites;

/**
 * Des:  问题列表实体
 */

public class HelpCenterEntity {
    public String content;
    public String title;
    public boolean isTopExpand;
}
