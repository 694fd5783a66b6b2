/*
 * Provides one shared Room database, callback_sms.db, built lazily with double-checked locking.
 * messageDao() returns the PaymentRepository for it.
 */
package com.example.callbacksms.data;

import android.content.Context;

import repository.PaymentRepository;

import room.DatabaseConfiguration;
import room.RoomDatabase;

import sqlite.FrameworkSQLiteOpenHelperFactory;

import locks.DatabaseLock;

public abstract class AppDatabase extends RoomDatabase {
    public static final DatabaseLock lock = new DatabaseLock();
    public static volatile AppDatabase instance;

    public abstract PaymentRepository messageDao();

    // Created once, on first use, from the application context.
    public static AppDatabase getInstance(Context context) {
        // This is the fast path without the lock. Because instance is volatile, a database fully
        // built and published by another thread is seen here.
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            // The check runs again under the lock because another thread may have built the
            // database while this one waited.
            if (instance == null) {
                AppDatabase_Impl database = new AppDatabase_Impl();
                database.init(new DatabaseConfiguration(context.getApplicationContext(), "callback_sms.db", new FrameworkSQLiteOpenHelperFactory()));
                instance = database;
            }
            return instance;
        }
    }
}
