/*
 * Looks up a phone number through an HTTP GET to a configurable lookup address and maps the
 * response body onto PaasoPhone. getPaasoPhone uses the caller's RestTemplate first and, on any
 * exception, retries once with a new default RestTemplate. It returns null when both calls fail or
 * when no body comes back.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.utils.PhoneUtils;
import com.valrevan.sms.core.service.domain.PaasoPhone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class PaasoPhoneService {


	private static final Logger log = LoggerFactory.getLogger(PaasoPhoneService.class);

	/** The lookup address up to and including "number="; stubs/number_lookup.py stands in for it here. */
	static final String DEFAULT_URL = "http://api.paasoocn.com/lookup?key=YOUR_API_KEY&secret=YOUR_API_SECRET&number=";

	/**
	 * The property paaso.lookup.url overrides this value; the number is appended directly, so the
	 * value must end where the number goes.
	 */
	@Value("${paaso.lookup.url:" + DEFAULT_URL + "}")
	private String lookupUrl;


	public PaasoPhone getPaasoPhone(String mobile,RestTemplate shortRestTemplate){
		String wholeUrl = "";
		try{
			// The normalized number, not the raw input, is what gets appended to the URL.
			mobile = PhoneUtils.getLeftTrimZeroPhone(mobile);
            wholeUrl = lookupUrl+mobile;
			log.info("getPaasoPhone number="+mobile);
			log.info("shortRestTemplate,",shortRestTemplate);
			ResponseEntity<PaasoPhone> result = shortRestTemplate.getForEntity(wholeUrl, PaasoPhone.class);
			if(result == null){
				return null;
			}
			PaasoPhone paasoPhone = result.getBody();
			if(paasoPhone == null){
				return null;
			}
			return paasoPhone;
		}catch (Exception e) {
			log.error(" call getPaasoPhone error,",e);
			try{
				// The retry uses a new RestTemplate with default settings on the same URL, not the
				// caller's configured template.
				RestTemplate currTemplate = new RestTemplate();
				ResponseEntity<PaasoPhone> result = currTemplate.getForEntity(wholeUrl, PaasoPhone.class);
				if(result == null){
					return null;
				}
				PaasoPhone paasoPhone = result.getBody();
				if(paasoPhone == null){
					return null;
				}
				return paasoPhone;
			}catch (Exception ex) {
				log.error(" call getPaasoPhone second error,",ex);
				return null;
			}
		}


	}


	/**
	 * Performs one lookup for a fixed sample number as a manual check, taking the address from the
	 * paaso.lookup.url system property, and prints the result.
	 */
	public static void main(String[] args) {
		String url = System.getProperty("paaso.lookup.url", DEFAULT_URL) + "447700900123";
		RestTemplate shortRestTemplate = new RestTemplate();
		ResponseEntity<PaasoPhone> result = shortRestTemplate.getForEntity(url, PaasoPhone.class);
		if(result == null){
			return ;
		}
		PaasoPhone paasoPhone = result.getBody();
		System.out.println(paasoPhone);
	}


}
