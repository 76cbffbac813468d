package com.bralarex.zhuoshixiong.bo.mapping

/**
 * Converts both ways between values stored in the database and enum values.
 */
interface DB2Enum<ENUM,DB_TYPE> {

    fun mapping( dbVal: DB_TYPE): ENUM

    fun deMapping( eVal: ENUM): DB_TYPE
}
