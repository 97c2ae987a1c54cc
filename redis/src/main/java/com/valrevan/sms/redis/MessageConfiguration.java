/*
 * Runtime-retained type annotation naming a RedisMessage subclass; reflection can read value()
 * from an annotated class at run time.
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
public @interface MessageConfiguration {
	/**
	 * 接收订阅的消息类
	 */
	Class<? extends RedisMessage> value();
}
