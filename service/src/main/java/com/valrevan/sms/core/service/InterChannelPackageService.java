/*
 * Prices an international SMS batch before sending. For each mobile it resolves the country
 * through paasoPhoneService and finds the price row and channel. It then applies the per-account
 * price override and the channel cost read from the Redis user service, and counts the message
 * parts. channelPackage accumulates per-mobile details and totals, then sets them on the message
 * together after the loop. getMessageSize chooses the part count from the channel's template id
 * and the text.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.message.InterSmsMobileDetail;
import com.valrevan.sms.common.message.InterSmsPackageMessage;
import com.valrevan.sms.common.utils.Helper;
import com.valrevan.sms.common.utils.MessageUtils;
import com.valrevan.sms.common.utils.StringTools;
import com.valrevan.sms.core.service.domain.PaasoPhone;
import com.valrevan.sms.db.domain.InterSmsChannel;
import com.valrevan.sms.db.domain.InterSmsPrice;
import com.valrevan.sms.db.service.InterSmsChannelService;
import com.valrevan.sms.db.service.InterSmsPriceService;
import com.valrevan.sms.redis.service.UserService;
import com.cloudhopper.commons.charset.CharsetUtil;
import com.cloudhopper.commons.gsm.GsmUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

@Service
public class InterChannelPackageService {


    private static final Logger log = LoggerFactory.getLogger(InterChannelPackageService.class);
    @Autowired
    private InterSmsChannelService channelService;
    @Autowired
    private InterSmsPriceService interSmsPriceService;
    @Autowired
    private UserService redisUserService;
    @Autowired
    private PaasoPhoneService paasoPhoneService;

    /**
     * Mobiles with format 0, or with no price found after a successful lookup, are logged and
     * skipped. They add nothing to any total or to phoneCount. When the lookup fails, the price
     * comes from the raw number, and a mobile with no price there is skipped the same way.
     */
    public void channelPackage(InterSmsPackageMessage message,String[] mobiles,
                               String spAccountName,RestTemplate shortRestTemplate){
        int priceCount = 0;
        int chargeCount = 0;
        int phoneCount = 0;
        List<InterSmsMobileDetail> mobileDetailList = new ArrayList<InterSmsMobileDetail>();
        for (String mobile : mobiles) {
            PaasoPhone paasoPhone = paasoPhoneService.getPaasoPhone(mobile, shortRestTemplate);
            // The lookup counts as successful only for a non-null result with error code "00".
            // Anything else takes the raw-number fallback below.
            if(paasoPhone != null && paasoPhone.getErrorCode().equals("00")){
                log.info("call paasoPhone service success,{}",paasoPhone);
                if(paasoPhone.getFormat() == 0){
                    log.error("spAccount = {},发送的手机号 = {} 号码格式错误，检查是否区号与号码中间有0",message.getSpAccount(),mobile);
                }else{
                    String cc = paasoPhone.getCc();
                    // Normalises the country code to a 00 prefix before the price lookup, so "44"
                    // becomes "0044" while "0044" is kept as it is.
                    if(!cc.startsWith("00")){
                        cc = "00" + cc;
                    }
                    String countryIso = paasoPhone.getCountryIso();
                    InterSmsPrice phonePrice = interSmsPriceService.getPrice(cc, countryIso);
                    if(phonePrice == null){
                        log.error("spAccount = {},发送的手机号 = {} 找不到对应的国际通道",message.getSpAccount(),mobile);
                    }else{
                        int currPrice = phonePrice.getPrice();
                        // An account-specific price keyed by country code and short name replaces
                        // the default price when present. parseInt throws on a non-numeric value.
                        String newPriceStr = redisUserService.getAllInterPrice(spAccountName, phonePrice.getCountryCode(), phonePrice.getCountryShortName());
                        if(!StringUtils.isEmpty(newPriceStr)){
                            currPrice = Integer.parseInt(newPriceStr);
                        }
                        int channelId = phonePrice.getChannelId();
                        InterSmsChannel channel = channelService.findChannel(channelId);
                        // Channel cost starts at 150 and is replaced by the cached cost for this
                        // channel and country, with 150 also passed as Helper's fallback.
                        int channelCost = 150;
                        String channelCostStr = redisUserService.getInterChannelCost(channelId, phonePrice.getCountryCode(), phonePrice.getCountryShortName());
                        if(!StringUtils.isEmpty(channelCostStr)){
                            channelCost = Helper.getIntValue(channelCostStr, 150);
                        }
                        int messageSize = getMessageSize(channel, message.getMessageContent());
                        // The charge scales with the part count. For example, a price of 50 and a
                        // 3-part message add 150 to priceCount and 3 to chargeCount.
                        int price = currPrice * messageSize;
                        priceCount += price;
                        chargeCount += messageSize;
                        phoneCount ++;
                        InterSmsMobileDetail detail = new InterSmsMobileDetail();
                        detail.setPrice(currPrice);
                        detail.setChannelCost(channelCost);
                        detail.setCountry(phonePrice.getCountryCn());
                        detail.setPriceId(phonePrice.getId());
                        detail.setMessageSize(messageSize);
                        detail.setChannelId(channelId);
                        detail.setMobile(mobile);
                        detail.setChannelName(channel.getConfigName());
                        mobileDetailList.add(detail);
                    }

                }



            }else{
                log.error("call paasoPhone service failed,mobile:{},",mobile);
                // On the fallback path, the price row is found from the raw mobile, and the
                // account override is read by country code only. The success path also uses the
                // short name.
                InterSmsPrice phonePrice = interSmsPriceService.getPrice(mobile);
                if(phonePrice == null){
                    log.error("spAccount = {},发送的手机号 = {} 找不到对应的国际通道",message.getSpAccount(),mobile);
                    continue;
                }
                int currPrice = phonePrice.getPrice();
                String newPriceStr = redisUserService.getInterPrice(spAccountName, phonePrice.getCountryCode());
                if(!StringUtils.isEmpty(newPriceStr)){
                    currPrice = Integer.parseInt(newPriceStr);
                }
                int channelId = phonePrice.getChannelId();
                InterSmsChannel channel = channelService.findChannel(channelId);
                int channelCost = 150;
                String channelCostStr = redisUserService.getInterChannelCost(channelId, phonePrice.getCountryCode(), phonePrice.getCountryShortName());
                if(!StringUtils.isEmpty(channelCostStr)){
                    channelCost = Helper.getIntValue(channelCostStr, 150);
                }
                int messageSize = getMessageSize(channel, message.getMessageContent());
                int price = currPrice * messageSize;
                priceCount += price;
                chargeCount += messageSize;
                phoneCount ++;
                InterSmsMobileDetail detail = new InterSmsMobileDetail();
                detail.setPrice(currPrice);
                detail.setChannelCost(channelCost);
                detail.setCountry(phonePrice.getCountryCn());
                detail.setPriceId(phonePrice.getId());
                detail.setMessageSize(messageSize);
                detail.setChannelId(channelId);
                detail.setMobile(mobile);
                detail.setChannelName(channel.getConfigName());
                mobileDetailList.add(detail);
            }

        }
        // Totals and the detail list are set only after the loop, so the message receives every
        // priced mobile together.
        message.setChargeCount(chargeCount);
        message.setPriceCount(priceCount);
        message.setMobileDetailList(mobileDetailList);
        message.setPhoneCount(phoneCount);
    }

    /**
     * The part count depends on the channel's template id. Ids 2 and 9 pass the text length and a
     * pair of limits to MessageUtils: 70-based limits when Chinese is present, 160-based ones
     * otherwise. Id 9 uses smaller second limits (66, 152) than id 2 (67, 158). Any other id
     * except 8 counts as one part.
     */
    private int getMessageSize(InterSmsChannel channel,String messageContent){
        if(channel.getTemplateId() == 2){
            if(StringTools.isExistChinese(messageContent)){
                return MessageUtils.getMessageSize(messageContent.length(),70, 67);
            }else{
                return MessageUtils.getMessageSize(messageContent.length(),160,158);
            }
        }else if(channel.getTemplateId() == 9){
            if(StringTools.isExistChinese(messageContent)){
                return MessageUtils.getMessageSize(messageContent.length(),70, 66);
            }else{
                return MessageUtils.getMessageSize(messageContent.length(),160,152);
            }
        }else if(channel.getTemplateId() == 8){
            // Template 8 measures UCS-2 bytes, two per character, so up to 70 characters fit in
            // 140 bytes and give 1 part. Longer text is split by GsmUtil, and the part count is
            // the number of segments; for example, 71 characters (142 bytes) give 2.
            byte[] textBytes = CharsetUtil.encode(messageContent, CharsetUtil.CHARSET_UCS_2);
            if( textBytes.length <= 140) {
                return 1;
            }else{
                byte[][] msgs = GsmUtil.createConcatenatedBinaryShortMessages(textBytes, (byte)0x01);
                return msgs.length;
            }
        }else{
            return  1;
        }
    }
}
