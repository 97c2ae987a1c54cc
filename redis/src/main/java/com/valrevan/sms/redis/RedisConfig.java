/*
 * Builds two separate Redis connection setups, one from the spring.redis properties and one from
 * spring.second.redis, and exposes a StringRedisTemplate over each. Each factory bean method
 * parses its string properties into numbers and hands them to connectionFactory. That method sets
 * host, port, timeout, an optional password and database, and a pool built by getPoolConfig. The
 * template beans get their factory by calling the factory bean methods, which in a @Configuration
 * class return the container's single bean instance.
 */
package com.valrevan.sms.redis;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.util.StringUtils;

import redis.clients.jedis.JedisPoolConfig;

@Configuration
public class RedisConfig {

	/**
	 * Every property is injected as a String and parsed only when the bean methods run, so a
	 * non-numeric value throws NumberFormatException during startup.
	 */
	@Value("${spring.redis.host}")
	private String host;

	@Value("${spring.redis.port}")
	private String port;

	@Value("${spring.redis.password}")
	private String password;

	@Value("${spring.redis.pool.max-idle}")
	private String maxIdel;

	@Value("${spring.redis.pool.min-idle}")
	private String minIdel;

	@Value("${spring.redis.pool.max-active}")
	private String maxActive;

	@Value("${spring.redis.pool.max-wait}")
	private String maxWait;

	@Value("${spring.redis.timeout}")
	private String redisTimeout;

	@Value("${spring.redis.database}")
	private String redisDatabase;

	@Value("${spring.second.redis.host}")
	private String secondHost;

	@Value("${spring.second.redis.port}")
	private String secondPort;

	@Value("${spring.second.redis.password}")
	private String secondPassword;

	@Value("${spring.second.redis.pool.max-idle}")
	private String secondMaxIdel;

	@Value("${spring.second.redis.pool.min-idle}")
	private String secondMinIdel;

	@Value("${spring.second.redis.pool.max-active}")
	private String secondMaxActive;

	@Value("${spring.second.redis.pool.max-wait}")
	private String secondMaxWait;

	@Value("${spring.second.redis.timeout}")
	private String secondRedisTimeout;

	@Value("${spring.second.redis.database}")
	private String secondRedisDatabase;

	/**
	 * Password is set only when non-empty and database only when non-zero, so an empty password or
	 * database 0 leaves the factory's own defaults in place.
	 */
	public JedisConnectionFactory connectionFactory(String currHost, int currPort, String currPassword, int currMaxIdle,
			int currMinIdle, int currMaxActive, long currMaxWait, int currDatabase, int currRedisTimeout) {
		JedisConnectionFactory jedisConnectionFactory = new JedisConnectionFactory();
		jedisConnectionFactory.setHostName(currHost);
		if (!StringUtils.isEmpty(currPassword))
			jedisConnectionFactory.setPassword(currPassword);
		if (currDatabase != 0)
			jedisConnectionFactory.setDatabase(currDatabase);
		jedisConnectionFactory.setPort(currPort);
		jedisConnectionFactory.setTimeout(currRedisTimeout);
		jedisConnectionFactory.setPoolConfig(getPoolConfig(currMaxIdle, currMinIdle, currMaxActive, currMaxWait));
		// Initializes the factory here, so it is ready before the template that receives it is
		// built.
		jedisConnectionFactory.afterPropertiesSet();
		return jedisConnectionFactory;
	}

	/**
	 * maxActive becomes the pool's maxTotal, and maxWait is the limit in milliseconds for
	 * borrowing from an exhausted pool.
	 */
	public JedisPoolConfig getPoolConfig(int maxIdle, int minIdle, int maxActive, long maxWait) {
		JedisPoolConfig poolConfig = new JedisPoolConfig();
		poolConfig.setMaxIdle(maxIdle);
		poolConfig.setMinIdle(minIdle);
		poolConfig.setMaxTotal(maxActive);
		poolConfig.setMaxWaitMillis(maxWait);
		return poolConfig;
	}

	@Bean
	public StringRedisTemplate redisTemplate() {
		StringRedisTemplate redisTemplate = new StringRedisTemplate();
		redisTemplate.setConnectionFactory(jedisConnectionFactory());
		return redisTemplate;
	}

	/**
	 * Both templates share one type, so injection points need the bean name to choose between
	 * them.
	 */
	@Bean
	public StringRedisTemplate secondRedisTemplate() {
		StringRedisTemplate secondRedisTemplate = new StringRedisTemplate();
		secondRedisTemplate.setConnectionFactory(secondJedisConnectionFactory());
		return secondRedisTemplate;
	}

	@Bean
	public JedisConnectionFactory jedisConnectionFactory() {
		return connectionFactory(host, Integer.parseInt(port), password, Integer.parseInt(maxIdel),
				Integer.parseInt(minIdel), Integer.parseInt(maxActive), Long.parseLong(maxWait),
				Integer.parseInt(redisDatabase), Integer.parseInt(redisTimeout));
	}

	@Bean
	public JedisConnectionFactory secondJedisConnectionFactory() {
		return connectionFactory(secondHost, Integer.parseInt(secondPort),
				secondPassword, Integer.parseInt(secondMaxIdel),
				Integer.parseInt(secondMinIdel),
				Integer.parseInt(secondMaxActive),
				Long.parseLong(secondMaxWait),
				Integer.parseInt(secondRedisDatabase),
				Integer.parseInt(secondRedisTimeout));
	}
}
