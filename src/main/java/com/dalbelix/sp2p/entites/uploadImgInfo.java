package com.dalbelix.sp2p.entites;

/** 
* 上传图片信息
*/

public class uploadImgInfo {
}
