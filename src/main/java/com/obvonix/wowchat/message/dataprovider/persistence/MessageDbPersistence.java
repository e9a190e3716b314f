/*
 * Abstract base for message persistence tasks. Its constructor first passes the context to
 * ContextTask, then takes the SQLite database from the message module's data provider and stores
 * it in sqlDB for subclasses to use.
 */
package com.obvonix.wowchat.message.dataprovider.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvonix.wowchat.message.MessageModule;

/**
 * <P>消息持久化基础类,给不同形態的数据持久化提供统一入口</p>
 *
 */
public abstract class MessageDbPersistence extends org.a.a.a.c.ContextTask {
    protected SQLiteDatabase sqlDB;

    public MessageDbPersistence(Context context) {
        super(context);
        sqlDB = MessageModule.getInstance().getDataProvider().getDatabase();
    }
}
