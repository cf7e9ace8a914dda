/*
 * Plain holder for a province and a city, each given as a name plus a number.
 */
package com.dalbelix.sp2p.entites;

/**
* 地区实体类
*/
public class AreaEntity {
    public String city_name;
    public int city_num;
    public int id;
    public String prov_name;
    public int prov_num;
}
