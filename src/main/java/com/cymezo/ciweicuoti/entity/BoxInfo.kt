/*
 * Holds a scored quadrilateral, given by four corner points plus a width and a height, and stores
 * its outline as four edge segments in rect. hasPlausibleShape screens the corners by comparing
 * the top width, the bottom width and the left-side height.
 */
package com.cymezo.ciweicuoti.entity

import android.graphics.Color
import android.util.Log
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.sqrt

/**
 * hasPlausibleShape reads the corners as 0 top-left, 1 top-right, 2 bottom-right and 3 bottom-left.
 */
class BoxInfo(var x0: Float, var y0: Float, var x1: Float, var y1: Float, var x2: Float, var y2: Float, var x3: Float, var y3: Float, val score: Float, val width:Float, val height:Float) {
    var sc_w = 1.0f
    var sc_h = 1.0f
    /**
     * Edges 0-1, 1-2, 2-3 and 3-0 as endpoint pairs, 16 floats in all; it is built once, so later
     * writes to the corner vars leave it unchanged.
     */
    val rect =
            floatArrayOf(x0, y0, x1, y1, x1, y1, x2, y2, x2, y2, x3, y3, x3, y3, x0, y0)
    var min:Int = 84
    var max:Int = 96

    /**
     * The same opaque red for every box.
     */
    fun getColor():Int{
        return Color.argb(255,255,0,0)
    }
    override fun toString(): String {
        return "BoxInfo(x0=$x0, y0=$y0, x1=$x1, y1=$y1, x2=$x2, y2=$y2, x3=$x3, y3=$y3, score=$score, rect=${rect.contentToString()})"
    }

    fun hasPlausibleShape():Boolean{
        Log.e("rect","width top"+(x1-x0).toString()+"  width bottom "+(x2-x3).toString()+"  height "+(y3- y0))
        // A bottom edge wider than 1.6 times the top fails: a top of 100 and a bottom of 170 give
        // 160 < 170.
        if((x1 - x0)*1.6<x2 - x3){
            return false
        }
        // The same test the other way round: a top edge wider than 1.6 times the bottom fails.
        if((x2 - x3)*1.6<x1 - x0){
            return false
        }
        if((x1 - x0)*1.8<y3- y0){//高度不能超过顶边宽度的 1.8 倍
            return false
        }
        return true
    }

    private fun getDegree(vertexPointX:Double, vertexPointY:Double, point0X:Double, point0Y:Double, point1X:Double, point1Y:Double):Int {
        val firstDeltaX:Double = point0X-vertexPointX
        val firstDeltaY:Double = point0Y-vertexPointY
        val secondDeltaX:Double = point1X-vertexPointX
        val secondDeltaY:Double = point1Y-vertexPointY
        return (180*acos((firstDeltaX*secondDeltaX+firstDeltaY*secondDeltaY)/ sqrt((abs(firstDeltaX*firstDeltaX)+abs(firstDeltaY*firstDeltaY))*(abs(secondDeltaX*secondDeltaX)+abs(secondDeltaY*secondDeltaY))))/ PI).toInt()
    }
}
