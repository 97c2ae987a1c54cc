package com.valrevan.sms.core.service.domain;

/**
 * The number-lookup service's answer. errorCode "00" is success; format 0 is a bad number; cc is
 * the country calling code and countryIso the country's ISO code.
 */
public class PaasoPhone {
    private String errorCode;
    private int format;
    private String cc;
    private String countryIso;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }

    @Override
    public String toString() {
        return "PaasoPhone{errorCode=" + errorCode + ", format=" + format + ", cc=" + cc + ", countryIso=" + countryIso + "}";
    }
}
