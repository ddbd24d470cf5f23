/*
 * Holds PicBoxEntity's three fields plus the picture, stem and black_and_white strings; only types
 * may be null.
 */
package com.cymezo.ciweicuoti.entity

data class PicBoxEntityTest(
    //坐标体系
    var diagram: ArrayList<Array<Int>>,
    //图片md5
    var picture: String,
    //md5校验
    var md5:String,
    //知识点内容
    var stem: String,
    //图片地址
    var black_and_white: String,
    var types: ArrayList<String>?
)
