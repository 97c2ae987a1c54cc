/*
 * Callback that receives one decoded message of the type it was registered for.
 */
package com.valrevan.sms.redis;

public interface RedisMessageListener<T extends RedisMessage> {

    void onMessage(T msg);

}
