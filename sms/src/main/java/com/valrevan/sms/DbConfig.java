/*
 * Registers three SequenceGenerator beans for package, mt and mo ids, each a separate instance
 * built from the same salt.
 */
package com.valrevan.sms;

import com.valrevan.sms.common.utils.SequenceGenerator;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * ID序列生成器配置
 *
 */
@Configuration
public class DbConfig {

    /**
     * Defaults to 1 when sequence.salt is not set.
     */
    @Value("${sequence.salt:1}")
    private int salt;

    @Bean(name = "packageIdGenerator")
    public SequenceGenerator packageIdGenerator(){
        return new SequenceGenerator(salt);
    }

    @Bean(name = "mtIdGenerator")
    public SequenceGenerator mtIdGenerator(){
        return new SequenceGenerator(salt);
    }

    @Bean(name = "moIdGenerator")
    public SequenceGenerator moIdGenerator(){
        return new SequenceGenerator(salt);
    }
}
