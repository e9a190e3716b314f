/*
 * Defines the free_pp_member table, holding an account's nickname, id, avatar, nickname key and
 * bound mobile and email.
 */
package com.obvonix.wowchat.contact.data.table;

import java.util.Locale;

public interface FreePpMemberColumns {
	public static final String TABLE_NAME = "free_pp_member";
    public static final String _ID 		    = "_id";
    public static final String ACCOUNT 		= "account";
    public static final String NICKNAME   	 	= "nickname";
    public static final String FREE_PP_ID			 = "free_pp_id";
    public static final String AVATAR				 = "avatar";
    public static final String NICKNAME_KEY		  	 = "nickname_key";
    public static final String BIND_MOBILE   	 	= "bind_mobile";
    public static final String BIND_EMAIL   	 	= "bind_email";
   
    //预留字段
    public static final String EXCOL_1		    = "excol_1";
    public static final String EXCOL_2		    = "excol_2";
    public static final String EXCOL_3		    = "excol_3";
    
    /**
     * Apart from the autoincrement _id, every column is nullable TEXT, so a row can be inserted
     * with any subset of fields. The statement ends without a semicolon and is lowercased with
     * Locale.ROOT, so it does not depend on the device locale.
     */
    public static final String SQL_TABLE_CREATE = new StringBuilder()
	.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
	.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
	.append(ACCOUNT).append(" TEXT,")
	.append(NICKNAME).append(" TEXT,")
	.append(FREE_PP_ID).append(" TEXT,")
	.append(AVATAR).append(" TEXT,")
	.append(BIND_MOBILE).append(" TEXT,")
	.append(BIND_EMAIL).append(" TEXT,")
	.append(NICKNAME_KEY).append(" TEXT,")
	.append(EXCOL_1).append(" TEXT,")
	.append(EXCOL_2).append(" TEXT,")
	.append(EXCOL_3).append(" TEXT")
	.append(")").toString().toLowerCase(Locale.ROOT);
}
