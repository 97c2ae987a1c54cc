/*
 * Checks that RabbitMessageSender publishes a PackageMessage as JSON to the Constant.EXCHANGE
 * direct exchange, using the routing key it is given. A temporary queue is bound with only the
 * package-check key. One message goes out under the audit-check key and one under the check key,
 * and the queue is read until the second arrives. Order matters: the exchange must already exist,
 * and the queue must be bound before publishing, because a direct exchange drops messages that
 * match no binding.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.common.Constant;
import com.valrevan.sms.common.message.PackageMessage;
import com.valrevan.sms.core.service.RabbitMessageSender;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.AnonymousQueue;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/** J23: a package message published as JSON to sms.direct reaches a queue bound with its routing key. */
public class RabbitMessageSenderTest extends ContextTest {

    @Autowired
    private RabbitMessageSender sender;
    @Autowired
    private RabbitTemplate rabbit;
    @Autowired
    private AmqpAdmin admin;

    /**
     * Every field is derived from the id, so the fields read back can be checked against the
     * message that was sent.
     */
    private static PackageMessage message(String id) {
        PackageMessage m = new PackageMessage();
        m.setId(id);
        m.setSpAccount("acc-" + id);
        m.setMobile(new String[] {"13800138000", "13900139000"});
        m.setMessageContent("hello " + id);
        m.setPriority(3);
        return m;
    }

    @Test
    public void packageMessageReachesQueueBoundWithItsKey() throws Exception {
        // the exchange the start class declares is on the broker (a passive declare fails otherwise)
        rabbit.execute(channel -> channel.exchangeDeclarePassive(Constant.EXCHANGE));
        // A uniquely named, exclusive, auto-delete queue, so no other consumer reads from it.
        AnonymousQueue queue = new AnonymousQueue();
        admin.declareQueue(queue);
        try {
            admin.declareBinding(BindingBuilder.bind(queue).to(new DirectExchange(Constant.EXCHANGE))
                    .with(Constant.ROUTINGKEY_PACKAGE_CHECK));
            String other = unique("J23-");
            String mine = unique("J23-");
            // Published under the audit-check key, which the queue is not bound to; this message
            // must never show up.
            sender.sendMssage(Constant.ROUTINGKEY_PACKAGE_AUDIT_CHECK, message(other));
            sender.sendMssage(Constant.ROUTINGKEY_PACKAGE_CHECK, message(mine));

            // other tests may publish with the same key: read until ours
            List<String> seen = new ArrayList<>();
            PackageMessage got = null;
            // Polls for up to ten seconds; receiveAndConvert returns null at once when the queue
            // is empty, hence the short sleep.
            for (long end = System.currentTimeMillis() + 10000; got == null && System.currentTimeMillis() < end;) {
                Object body = rabbit.receiveAndConvert(queue.getName());
                if (body == null) {
                    Thread.sleep(50);
                    continue;
                }
                // The sender publishes JSON text, so the body arrives as a String and is parsed
                // back with fastjson.
                PackageMessage m = JSON.parseObject((String) body, PackageMessage.class);
                seen.add(m.getId());
                if (mine.equals(m.getId())) {
                    got = m;
                }
            }
            assertNotNull(got);
            assertFalse(seen.contains(other));
            assertEquals("acc-" + mine, got.getSpAccount());
            assertEquals("hello " + mine, got.getMessageContent());
            assertEquals(3, got.getPriority());
            assertArrayEquals(new String[] {"13800138000", "13900139000"}, got.getMobile());
        } finally {
            // Removes the queue even when an assertion fails.
            admin.deleteQueue(queue.getName());
        }
    }
}
