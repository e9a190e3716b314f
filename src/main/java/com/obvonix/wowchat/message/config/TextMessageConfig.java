/*
 * Holds a text width limit; a new object has both width fields at -1.
 */
package com.obvonix.wowchat.message.config;

public class TextMessageConfig {

	public int TEXT_WIDTH_MAX = -1;

	public int TextMaxWidth = TEXT_WIDTH_MAX;

	protected TextMessageConfig() {
		super();
	}

	protected static TextMessageConfig getDefaultConfig() {
		TextMessageConfig message = new TextMessageConfig();
		return message;
	}

}
