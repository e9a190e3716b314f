/*
 * Behavior record whose content string packs a theme id, a tag and the real content as
 * "themeID:tag:realContent". The theme id part comes from a process-wide default set by
 * setThemeID.
 */
package com.velvotia.appstore.conn.behavior;

import com.velvotia.appstore.conn.jsonable.JSONCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorExEx extends BehaviorEx {
	public static String THEMEID = "";

	public static JSONCreator<BehaviorExEx> CREATOR = new JSONCreator<BehaviorExEx>(BehaviorExEx.class);
	
	public BehaviorExEx() {
		type = BehaviorExType.BEHAVIOR_TYPE_COMMON_EX;
	}
	
	/**
	 * 设置当前默认主题id
	 * @param themeid 默认主题id
	 */
	public static void setThemeID(String themeid) {
		THEMEID = themeid;
	}
	
	public BehaviorExEx(String tag, String content) {
		this();
		
		this.tag = tag;
		this.realContent = content;
		
		this.content = THEMEID + ":" + this.tag + ":" + this.realContent;
	}

	public String themeID = "";
	public String tag = "";
	public String realContent = "";
	
	@Override
	public void writeToJSON(JSONObject json) throws JSONException {
		// Rebuilt at write time, so later edits to tag or realContent and the current static
		// THEMEID all reach the JSON.
		this.content = THEMEID + ":" + this.tag + ":" + this.realContent;
		super.writeToJSON(json);
	}

	@Override
	public void readFromJSON(JSONObject json) throws JSONException {
		super.readFromJSON(json);
		
		// content is "themeID:tag:realContent"
		String[] infos = this.content.split(":", 3);
		// The split limit of 3 keeps colons inside realContent: "t1:click:a:b" gives themeID "t1",
		// tag "click" and realContent "a:b". Content with fewer than two colons throws
		// ArrayIndexOutOfBoundsException.
		themeID = infos[0];
		tag = infos[1];
		realContent = infos[2];
	}
	
}
