/*
 * Looks up international SMS prices from two in-memory maps. One is keyed by country code; the
 * other is keyed by country code and short name joined with "-". Both may start as optional
 * injected beans. reload rebuilds both maps from the DAO and swaps the references, and save writes
 * through the DAO without touching the maps.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.InterSmsPriceDao;
import com.valrevan.sms.db.domain.InterSmsPrice;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class InterSmsPriceService {

    private static final Logger log = LoggerFactory.getLogger(InterSmsPriceService.class);
    
    /**
     * required = false means this stays null when no bean with that name exists, and getPrice then
     * throws until reload has run.
     */
    @Autowired(required = false)  
    @Qualifier(value = "interSmsPriceMap")
    private HashMap<String, InterSmsPrice> interSmsPriceMap;
    
    @Autowired(required = false)  
    @Qualifier(value = "interSmsPriceAllMap")
    private HashMap<String, InterSmsPrice> interSmsPriceAllMap;
    
    @Autowired
    private InterSmsPriceDao interSmsPriceDao;
    
	public InterSmsPrice getPrice(String phone) {

		// Tries prefixes from longest to shortest. For "8613812345678" it checks "861381",
		// "86138", "8613" and then "861", and returns the first match. A phone shorter than 6
		// characters makes substring throw.
		for (int i = 6;i >= 3; i--) {
			String code = phone.substring(0, i);
			InterSmsPrice price = interSmsPriceMap.get(code);
			if (price != null) {
				return  price;
			}
		}
		return null;
	}
    
	public InterSmsPrice getPrice(String countryCode,String countryShortName ) {

			
			// The key is built the same way reload builds it, for example "86-CN" for code "86"
			// and short name "CN".
			return interSmsPriceAllMap.get(countryCode+"-"+countryShortName);
	}
	
    public void reload(){
        List<InterSmsPrice> list = interSmsPriceDao.findAll();
        
        HashMap<String, InterSmsPrice> interSmsPriceMap = new HashMap<String, InterSmsPrice>();
			
		for (InterSmsPrice price : list) {
			// If two rows share a country code, the later one in the list wins.
			interSmsPriceMap.put(price.getCountryCode(), price);
		}
		// The full map is built before the reference is swapped, so readers never see a
		// half-filled map.
		this.interSmsPriceMap = interSmsPriceMap;
		
		HashMap<String, InterSmsPrice> interSmsPriceAllMap = new HashMap<String, InterSmsPrice>();
		
		for (InterSmsPrice price : list) {
			interSmsPriceAllMap.put(price.getCountryCode()+"-"+price.getCountryShortName(), price);
		}
		this.interSmsPriceAllMap = interSmsPriceAllMap;
        
    }
    
    public InterSmsPrice save(InterSmsPrice interSmsPrice){
    	return interSmsPriceDao.save(interSmsPrice);
    }
}
