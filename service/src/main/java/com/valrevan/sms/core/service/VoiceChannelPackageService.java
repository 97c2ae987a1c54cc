/*
 * Sets a voice package message's charge count and phone count both to the length of its mobile
 * array, which must not be null.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.message.VoiceSmsPackageMessage;

import org.springframework.stereotype.Service;

/**
 * 语音包装类
 */
@Service
public class VoiceChannelPackageService {
    public void channelPackage(VoiceSmsPackageMessage msg) {
        msg.setChargeCount(msg.getMobile().length);
        msg.setPhoneCount(msg.getMobile().length);
    }
}
