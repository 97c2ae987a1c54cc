/*
 * Builds the Redis listener container and wires handlers into it: each injected
 * RedisMessageListener whose class carries MessageConfiguration is subscribed to the channel named
 * by the MessageTopic annotation on the message class that MessageConfiguration names. Each
 * delivery gets a new thread running OnMessageTask, which parses the payload as JSON into that
 * class and hands it to the handler. The injected listener list is read once, when the container
 * bean is created.
 */
package com.valrevan.sms.redis;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

@Deprecated
public class RedisListenerManager<T extends RedisMessage> {

	private static final Logger log = LoggerFactory.getLogger(RedisListenerManager.class);

	/**
	 * Optional injection: with no listener beans the field stays null, which the container method
	 * checks before iterating.
	 */
	@Autowired(required = false)
	private List<RedisMessageListener<T>> redisMessageListenerList;

	@Bean
	public RedisMessageListenerContainer redisMessageListenerContainer(@Qualifier("jedisConnectionFactory") RedisConnectionFactory connectionFactory) {
		RedisMessageListenerContainer container = new RedisMessageListenerContainer();
		container.setConnectionFactory(connectionFactory);
		if (redisMessageListenerList != null) {
			redisMessageListenerList.forEach(redisMessageListener -> {
				// Listeners without MessageConfiguration are skipped without any log entry,
				// because addListener could not find their topic.
				if (redisMessageListener.getClass().isAnnotationPresent(MessageConfiguration.class)) {
					addListener(container, redisMessageListener);
				}
			});
		}
		return container;
	}

	/**
	 * Precondition: the listener's class must carry MessageConfiguration and the message class it
	 * names must carry MessageTopic, otherwise annotation or topic is null and a
	 * NullPointerException is thrown here.
	 */
	public void addListener(RedisMessageListenerContainer container, RedisMessageListener<T> redisMessageListener) {
		MessageConfiguration annotation = redisMessageListener.getClass().getAnnotation(MessageConfiguration.class);
		// 注册监听器
		Class<? extends RedisMessage> clz = annotation.value();
		MessageTopic topic = clz.getAnnotation(MessageTopic.class);

		// The pattern argument is ignored, and each delivery starts its own thread, so handling
		// runs off the container's dispatch thread and messages may be processed concurrently and
		// out of order.
		container.addMessageListener(new MessageListener() {
			@Override
			public void onMessage(Message message, byte[] pattern) {
				new Thread(new OnMessageTask(redisMessageListener, message, clz)).start();
			}
		}, new ChannelTopic(topic.value()));
	}

	class OnMessageTask implements Runnable {
		RedisMessageListener<T> redisMessageListener;
		Message message;
		Class<? extends RedisMessage> clz;

		public OnMessageTask(RedisMessageListener<T> redisMessageListener, Message message,
				Class<? extends RedisMessage> clz) {
			this.redisMessageListener = redisMessageListener;
			this.message = message;
			this.clz = clz;
		}

		@Override
		public void run() {
			try {
				log.info("接收到Redis Topc消息：{}", message);
				String content = message.toString();
				@SuppressWarnings("unchecked")
				T msg = (T) JSON.parseObject(content, clz);
				redisMessageListener.onMessage(msg);
				log.info("Redis Topc消息处理完成");
			} catch (Exception e) {
				log.error("处理Redis Topc消息异常：{}", e);
			}
		}
	}
}
