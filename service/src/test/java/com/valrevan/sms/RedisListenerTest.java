package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.redis.MessageConfiguration;
import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisListenerManager;
import com.valrevan.sms.redis.RedisMessageListener;
import com.valrevan.sms.redis.message.ChannelMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * J36: a caller that imports RedisListenerManager gets ChannelMessages published on their topic,
 * parsed, in its annotated listener. The caller is booted in its own context beside the start
 * class; it carries no stereotype, so the start class's scan never picks it up.
 */
public class RedisListenerTest extends ContextTest {

    /** Public, so that SpringApplication takes it as a source. */
    @Import(RedisListenerManager.class)
    public static class Caller {
        @Bean
        public ChannelListener channelListener() {
            return new ChannelListener();
        }

        @Bean
        public PlainListener plainListener() {
            return new PlainListener();
        }
    }

    @MessageConfiguration(ChannelMessage.class)
    static class ChannelListener implements RedisMessageListener<ChannelMessage> {
        final BlockingQueue<ChannelMessage> got = new LinkedBlockingQueue<>();

        @Override
        public void onMessage(ChannelMessage msg) {
            got.add(msg);
        }
    }

    /** Without MessageConfiguration: the manager skips it. */
    static class PlainListener extends ChannelListener {
    }

    @Test
    public void channelMessageReachesAnnotatedListener() throws Exception {
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(SmsApplication.class, Caller.class).run()) {
            ChannelListener listener = context.getBean("channelListener", ChannelListener.class);
            int channelId = uniqueInt();
            ChannelMessage sent = new ChannelMessage(1, ChannelMessage.EVENTTYPE_STOP);
            sent.setChannelId(channelId);
            String topic = ChannelMessage.class.getAnnotation(MessageTopic.class).value();

            // the container subscribes in the background: publish until it hears, skip others' messages
            ChannelMessage got = null;
            for (int i = 0; i < 20 && got == null; i++) {
                redisTemplate.convertAndSend(topic, JSON.toJSONString(sent));
                for (ChannelMessage m; got == null && (m = listener.got.poll(500, TimeUnit.MILLISECONDS)) != null;) {
                    got = m.getChannelId() == channelId ? m : null;
                }
            }
            assertNotNull(got);
            assertEquals(1, got.getType());
            assertEquals(ChannelMessage.EVENTTYPE_STOP, got.getEventType());
            assertTrue(context.getBean("plainListener", PlainListener.class).got.isEmpty());
        }
    }
}
