/*
 * Publishes any object as a JSON string serialized with fastjson to the "sms.direct" exchange
 * under the caller's routing key; a consumer gets it only if its queue is bound to that key.
 */
package com.valrevan.sms.core.service;

import com.alibaba.fastjson.JSON;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RabbitMessageSender {
    @Autowired
    private RabbitTemplate rabbit;

    /**
     * 发送消息
     *
     * @param routingkey
     * @param message
     */
    public void sendMssage(String routingkey, Object message) {
        // 参数1是交换机名字；参数2是队列的标识,在生产者队列和消费者队列当中通过这个标识来绑定; 参数3是具体的消息
        rabbit.convertAndSend("sms.direct", routingkey, JSON.toJSONString(message));
    }

}
