/*
 * Runtime-retained type annotation holding a channel key string in value(), which reflection can
 * read from the annotated class.
 */
package com.valrevan.sms.redis;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MessageTopic {
	/**
	 * 接收订阅消息的通道key
	 */
	String value();
}
