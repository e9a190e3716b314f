/*
 * Serializable holder for a company's details: name, industry and sub-industry, super-admin name
 * and password, area and numeric id. Every field is non-transient, so Java serialization writes
 * all seven, the password included.
 */
package com.obvonix.wowchat.team.entity;

import java.io.Serializable;

public class TeamInfo implements Serializable{
	
	private String teamName; //公司名称
	private String teamIndustry; //所属行业
	private String teamSubIndustry; //所属细分行业
	private String teamManagerName; //公司超级管理员姓名
	private String teamManagerPwd; //公司超级管理员密码
	private String teamArea; //所在区
	/**
	 * An int, so it is 0 until setTeamId is called, while the String fields start as null.
	 */
	private int teamId; //公司id
	
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public String getTeamIndustry() {
		return teamIndustry;
	}
	public void setTeamIndustry(String teamIndustry) {
		this.teamIndustry = teamIndustry;
	}
	public String getTeamSubIndustry() {
		return teamSubIndustry;
	}
	public void setTeamSubIndustry(String teamSubIndustry) {
		this.teamSubIndustry = teamSubIndustry;
	}
	public String getTeamManagerName() {
		return teamManagerName;
	}
	public void setTeamManagerName(String teamManagerName) {
		this.teamManagerName = teamManagerName;
	}
	public String getTeamManagerPwd() {
		return teamManagerPwd;
	}
	public void setTeamManagerPwd(String teamManagerPwd) {
		this.teamManagerPwd = teamManagerPwd;
	}
	public String getTeamArea() {
		return teamArea;
	}
	public void setTeamArea(String teamArea) {
		this.teamArea = teamArea;
	}
	public int getTeamId() {
		return teamId;
	}
	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}
	
}
