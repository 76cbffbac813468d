/*
 * Runtime-visible field annotation that records a foreign-key link between two column names, with
 * fetch mode, auto-create and cascade settings.
 */
package com.quanelia.klib.ormlite.ann;

import app.db.meta.relation.CascadeType;
import app.db.meta.relation.FetchType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME) 
@Target(value = { ElementType.FIELD }) 
public @interface Foreign
{
	// Both column names have no default, so every use must supply them.
	String foreignColumnName();

	String originalColumnName();

	FetchType mappingType() default FetchType.NONE;  //查询时的  fk mapping 方式 ， 默认不自动填充
	
	// Defaults leave auto-create off and the cascade list empty.
	boolean foreignAutoCreate() default false;
	
	CascadeType[] cascade() default {};//对象修改时的 cascade
	
	
}
