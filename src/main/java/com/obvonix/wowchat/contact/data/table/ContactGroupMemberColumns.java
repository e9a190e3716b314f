/*
 * Defines contact_group_member, which links a group id to a contact id so one contact can belong
 * to several groups.
 */
package com.obvonix.wowchat.contact.data.table;

import java.util.Locale;

public interface ContactGroupMemberColumns {
	public static final String TABLE_NAME = "contact_group_member";
	public static final String GROUP_ID = "group_id";
	public static final String CONTACT_ID = "contact_id";
	public static final String ACCOUNT = "account";
	
	public static final String EXCOL_1 = "excol_1";
	public static final String EXCOL_2 = "excol_2";
	public static final String EXCOL_3 = "excol_3";

	public static final int INDEX_ID = 0;
	public static final int INDEX_CONTACT_ID = 1;
	public static final int INDEX_PINYIN_SPELL = 2;

	/**
	 * The schema has no primary key or unique constraint, so nothing stops the same group and
	 * contact pair from being stored twice. Both ids are stored as TEXT, while contact_group
	 * declares group_id as INTEGER.
	 */
	public static final String SQL_TABLE_CREATE = new StringBuilder()
			.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
			.append("(")

			.append(GROUP_ID).append(" TEXT NOT NULL,")
			.append(CONTACT_ID).append(" TEXT NOT NULL,")
			.append(ACCOUNT).append(" TEXT,")

			.append(EXCOL_1).append(" TEXT,").append(EXCOL_2).append(" TEXT,")
			.append(EXCOL_3).append(" TEXT").append(")").toString()
			.toLowerCase(Locale.ROOT);
}
