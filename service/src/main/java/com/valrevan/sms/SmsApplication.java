package com.valrevan.sms;

import org.springframework.amqp.core.DirectExchange;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Starts the back end as one Spring Boot program: the scan from this package covers the
 * configuration, services, repositories and entities of all four parts. The module it runs as is
 * spring.application.name.
 */
@SpringBootApplication
public class SmsApplication {

    /**
     * The exchange RabbitMessageSender publishes to.
     */
    @Bean
    public DirectExchange smsDirectExchange() {
        return new DirectExchange("sms.direct");
    }

    public static void main(String[] args) {
        SpringApplication.run(SmsApplication.class, args);
    }
}
