/*
 * Has the same single time field as Time, but only Serializable, with no Parcelable support.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 服务器下发的日期对象 {"time": 毫秒}，可序列化
 */
public class TimeSer implements Serializable {
    public long time;
}
