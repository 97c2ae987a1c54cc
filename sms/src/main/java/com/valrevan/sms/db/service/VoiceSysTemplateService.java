/*
 * Keeps an in-memory list of voice system templates, loaded once at startup, and tells whether a
 * message matches any of them. Each template has its signature removed, regex metacharacters
 * escaped and runs of @ turned into wildcards of bounded length. The whole message must then match
 * the result. Adding and deleting publish a new list through the volatile field, while
 * resetSysTemplate changes a template object in place.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.StringTools;
import com.valrevan.sms.db.dao.VoiceSysTemplateDao;
import com.valrevan.sms.db.domain.VoiceSysTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VoiceSysTemplateService {

	@Autowired
	private VoiceSysTemplateDao voiceSysTemplateDao;
	
	// Adding and deleting replace the list with a changed copy, so a check going through it is
	// not disturbed.
	private volatile List<VoiceSysTemplate> voiceSysTemplateList;
	
	public List<VoiceSysTemplate> findAll(){
		return voiceSysTemplateDao.findAll();
	}
	
	@PostConstruct
	public void init(){
		// Runs once after injection; later changes reach this cache only through the add, reset
		// and delete methods below.
		this.voiceSysTemplateList=voiceSysTemplateDao.findAll();
	}
	
	//判断是否在系统模板中
	public boolean isInSystemTemplate(String account,String message){
		
		// Each template's pattern is rebuilt on every call. Longer @ runs are replaced first, so a
		// template like "Code @@ sent." becomes "Code (.){0,40} sent\." rather than two
		// 20-character wildcards. Pattern.matches requires the whole message to match.
		for(VoiceSysTemplate template:voiceSysTemplateList){
			//1.去除签名
			String telate=StringTools.removeSignature(template.getContent());
			//2.将特殊字符进行替换
			String pat=telate.replace("\\", "\\\\").replace("+", "\\+").replace(".","\\.").replace("*","\\*").replace("?","\\?")
					.replace("(","\\(").replace(")","\\)").replace("-","\\-").replace("[","\\[").replace("]","\\]")
					.replace("|","\\|")
					.replace("{","\\{").replace("}","\\}").replace("^","\\^").replace("$","\\$")
					.replaceAll("@@@@@@", "(.){0,120}")
					.replaceAll("@@@@@", "(.){0,100}")
					.replaceAll("@@@@", "(.){0,80}")
					.replaceAll("@@@", "(.){0,60}")
					.replaceAll("@@", "(.){0,40}")
					.replaceAll("@", "(.){0,20}");

			
			//3.正则判断，
			if(Pattern.matches(pat, message)){
				// The first matching template ends the search.
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 新增系统模板
	 * @param id
	 * @param content
	 */
	public synchronized void addSysTemplate(int id,String content){
		// A copy is changed and then swapped in, so a check already going through the old list is
		// not disturbed; synchronized keeps two edits from losing each other. A repeated id adds a
		// second entry.
		VoiceSysTemplate sysTemplate=new VoiceSysTemplate();
		sysTemplate.setId(id);
		sysTemplate.setContent(content);
		List<VoiceSysTemplate> list=new ArrayList<>(voiceSysTemplateList);
		list.add(sysTemplate);
		voiceSysTemplateList=list;
	}
	
	/**
	 * 修改系统模板
	 * @param id
	 * @param content
	 */
	public void resetSysTemplate(int id,String content){
		// Changes only the first template with this id; an unknown id changes nothing.
		for(VoiceSysTemplate template:voiceSysTemplateList){
			if(template.getId()==id){
				template.setContent(content);
				break;
			}
		}
	}
	
	public synchronized void delSysTemplate(int id){
		
		int index=0;
		for(VoiceSysTemplate template:voiceSysTemplateList){
			if(template.getId()==id){
				break;
			}
			index++;
		}
		// The index equals the size when no template has the id, and then nothing is removed.
		if(index<voiceSysTemplateList.size()){
			List<VoiceSysTemplate> list=new ArrayList<>(voiceSysTemplateList);
			list.remove(index);
			voiceSysTemplateList=list;
		}
	}
	
	
}
