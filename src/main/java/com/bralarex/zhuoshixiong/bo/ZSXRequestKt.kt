package com.bralarex.zhuoshixiong.bo
