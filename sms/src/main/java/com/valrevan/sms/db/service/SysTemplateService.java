/*
 * Decides whether a message matches a system template from an injected in-memory list, and keeps
 * that list current as templates are added, edited and deleted. Each template has its signature
 * removed and is turned into a regex in which runs of @ are wildcards; the whole message must
 * match it. findAll reads from the database, not from the list.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.StringTools;
import com.valrevan.sms.db.dao.SysTemplateDao;
import com.valrevan.sms.db.domain.SysTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SysTemplateService {
	private static final Logger log = LoggerFactory.getLogger(SysTemplateService.class);
	@Autowired
	private SysTemplateDao sysTemplateDao;

	/**
	 * With no ArrayList bean the field stays null, and every method below that uses it throws
	 * NullPointerException. Adding and deleting replace it with a changed copy, so a check that
	 * is going through the list is not disturbed.
	 */
	@Autowired(required = false)
	private volatile ArrayList<SysTemplate> sysTemplateList;

	public List<SysTemplate> findAll() {
		return sysTemplateDao.findAll();
	}

	public boolean isInSystemTemplate(String account, String message) {
		// Line breaks are removed because the regex "." does not match line terminators, so a
		// message split over lines could otherwise never match.
		message = message.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "").replaceAll("\n\r", "");
		for (SysTemplate template : sysTemplateList) {
			// 规则：去掉模板签名，将模板转义为正则（@表示变量）后与消息整体匹配。
			String telate = StringTools.removeSignature(template.getContent());
			// The backslash is escaped first so the backslashes added for later characters are not
			// doubled. @ runs are replaced longest first, 20 characters per @: "@@@" becomes
			// (.){0,60}, and seven @ become (.){0,120}(.){0,20}.
			String pat = telate.replace("\\", "\\\\").replace("+", "\\+").replace(".", "\\.").replace("*", "\\*")
					.replace("?", "\\?").replace("(", "\\(").replace(")", "\\)").replace("-", "\\-")
					.replace("[", "\\[").replace("]", "\\]").replace("|", "\\|").replace("{", "\\{")
					.replace("}", "\\}").replace("^", "\\^").replace("$", "\\$")
					.replaceAll("@@@@@@", "(.){0,120}").replaceAll("@@@@@", "(.){0,100}").replaceAll("@@@@", "(.){0,80}")
					.replaceAll("@@@", "(.){0,60}").replaceAll("@@", "(.){0,40}").replaceAll("@", "(.){0,20}");

			// Pattern.matches needs the entire message to fit the pattern; a template found only
			// inside a longer message does not match.
			if (Pattern.matches(pat, message)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Standalone check that prints the pattern built for a one-@ template and whether a sample
	 * text matches it.
	 */
	public static void main(String[] args) {
		String telate = "您的验证码是@";
		String pat = telate.replace("@", "(.){0,20}");
		System.out.println("============="+pat);
		if (Pattern.matches(pat, "您的验证码是：3，5，4，4，您的验证码是，3，5，4，4")) {
			System.out.println("=============");
		}
	}

	/**
	 * Synchronized with delSysTemplate so two writers cannot each copy the old list and lose the
	 * other's change; a repeated id is added again.
	 */
	public synchronized void addSysTemplate(int id, String content) {
		SysTemplate sysTemplate = new SysTemplate();
		sysTemplate.setId(id);
		sysTemplate.setContent(content);
		ArrayList<SysTemplate> list = new ArrayList<>(sysTemplateList);
		list.add(sysTemplate);
		sysTemplateList = list;
	}

	/**
	 * The content of the first template with this id is changed in place on the shared object,
	 * without a new list; an unknown id changes nothing.
	 */
	public void resetSysTemplate(int id, String content) {
		for (SysTemplate template : sysTemplateList) {
			if (template.getId() == id) {
				template.setContent(content);
				break;
			}
		}
	}

	public synchronized void delSysTemplate(int id) {
		// If no id matches, the loop leaves index equal to size, so the check below removes
		// nothing; otherwise only the first match is removed.
		int index = 0;
		for (SysTemplate template : sysTemplateList) {
			if (template.getId() == id) {
				break;
			}
			index++;
		}
		if (index<sysTemplateList.size()) {
			ArrayList<SysTemplate> list = new ArrayList<>(sysTemplateList);
			list.remove(index);
			sysTemplateList = list;
		}
	}

}
