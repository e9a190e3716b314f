/*
 * Plain data object for an IP address lookup result: the address and its country, region, city and
 * network provider, all as text. Every field has a getter and setter with no checks, and each
 * stays null until set.
 */
package com.unicom.yiqiwo.bean.network;

/**
 * IP 所在地信息
 */
public class NetIPInfo {
    private String ip;
    private String country;
    private String region;
    private String city;
    private String isp;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }
}
