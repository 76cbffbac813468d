package com.quanelia.klib.event.annotation;

import thread.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识方法的 接收参数
 */
@Retention(value = RetentionPolicy.RUNTIME) 
@Target(value = { ElementType.METHOD })  
public @interface Subscribe 
{
	// Every element has a default, so a bare @Subscribe delivers on ThreadMode.MainThread.
	public ThreadMode threadMode() default ThreadMode.MainThread;
	public String tag() default "NULL_VALUE";
	// An omitted tag or flag reads back as the literal NULL_VALUE or Integer.MIN_VALUE.
	public int flag() default Integer.MIN_VALUE;
	public boolean isInjectParas() default true;
	
}
