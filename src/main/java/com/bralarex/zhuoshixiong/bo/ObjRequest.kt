/*
 * Wraps any value as the data of a ZSXEncodeRequest at construction.
 */
package com.bralarex.zhuoshixiong.bo

class ObjRequest<T>(t: T) : ZSXEncodeRequest<T>(){
    init {
        data = t
    }
}
