package com.valrevan.sms.core.service.domain;

/**
 * One recipient of a warning, with the fields of a common warning's recipient.
 */
public class CmppConnStateWarningUser extends CommonWarningUser {
}
