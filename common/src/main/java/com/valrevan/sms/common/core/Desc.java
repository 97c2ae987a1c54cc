/*
 * Field annotation kept at runtime, so DefineCode can read its text reflectively and map each code
 * constant to a description.
 */
package com.valrevan.sms.common.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.FIELD)  
@Documented 
public @interface Desc {
	String value(); 
}
