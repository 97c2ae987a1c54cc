/*
 * Wraps a JedisConnection with a closed flag; close sets the flag, closes the connection ignoring
 * errors, and clears the reference.
 */
package com.valrevan.sms.redis;

import org.springframework.data.redis.connection.jedis.JedisConnection;

public class RedisConnection {
	private JedisConnection jedisConn = null;

	private boolean closed = false;

	public RedisConnection(JedisConnection conn) {
		this.jedisConn = conn;
	}

	public JedisConnection getJedisConnection() {
		return jedisConn;
	}

	public void setJedisConnection(JedisConnection connection) {
		jedisConn = connection;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	/**
	 * A second close hits the null reference inside the try, so that exception is swallowed too.
	 */
	public void close() {
		closed = true;
		try {
			jedisConn.close();
		} catch (Exception e) {
		}
		jedisConn = null;
	}

}
