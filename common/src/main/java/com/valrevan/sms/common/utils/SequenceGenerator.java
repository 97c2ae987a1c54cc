package com.valrevan.sms.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Makes 18-digit ids: yyMMdd, HHmmss, one salt digit and a five-digit counter that starts at 1
 * each second. Ids of one generator are unique and their text order follows creation order; the
 * salt keeps the ids of different processes apart. Safe for many threads.
 */
public class SequenceGenerator {

	private static final int MAX_COUNT = 99999;

	private final int salt;
	private long second;
	private int count;

	public SequenceGenerator(int salt) {
		this.salt = Math.abs(salt) % 10;
	}

	public synchronized String get() {
		long now = System.currentTimeMillis() / 1000;
		if (now > second) {
			second = now;
			count = 0;
		}
		if (count == MAX_COUNT) {
			// this second is used up: wait for the next one
			while (System.currentTimeMillis() / 1000 <= second) {
				Thread.yield();
			}
			second = System.currentTimeMillis() / 1000;
			count = 0;
		}
		count++;
		String time = new SimpleDateFormat("yyMMddHHmmss").format(new Date(second * 1000));
		return time + salt + String.format("%05d", count);
	}
}
