/*
 * Combines one PlanFunction and one RecordFunction with device and day counts; unlike the other
 * beans it is not Serializable.
 */
package com.bralarex.zhuoshixiong.bean

class FunctionAuthUseInfo {
    var device: Int? = 0            //规定可授权设备数量
    var remain_days: Int? = 0       //该套餐的剩余授权时间（天数）
    var planFunction: PlanFunction? = null          //该授权套餐所能使用的功能的授权信息
    var recordFunction: RecordFunction? = null      //已使用的固附码授权信息
}
