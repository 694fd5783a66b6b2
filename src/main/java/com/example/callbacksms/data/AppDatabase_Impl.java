/*
 * Concrete Room database for callback_sms.db. It builds its open helper from SentMessagesSchema,
 * tracks changes to the sent_messages table and declares no auto-migrations or migration specs.
 * Its PaymentRepository is created lazily on the first call to messageDao() and then reused.
 */
package com.example.callbacksms.data;

import kotlin.jvm.internal.Intrinsics;

import repository.PaymentRepository;

import app.billing2.PurchaseManager;

import android.content.Context;

import app.prefs.SettingsStore;

import room.DatabaseConfiguration;
import room.InvalidationTracker;
import room.OpenDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sqlite.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile PaymentRepository messageDao;

    @Override // com.example.callbacksms.data.AppDatabase
    public final PaymentRepository messageDao() {
        PaymentRepository messageDao;
        // Same double-checked pattern as AppDatabase.getInstance, but locking on this database.
        // The result is at most one PaymentRepository per database instance.
        if (this.messageDao != null) {
            return this.messageDao;
        }
        synchronized (this) {
            if (this.messageDao == null) {
                this.messageDao = new PaymentRepository(this);
            }
            messageDao = this.messageDao;
        }
        return messageDao;
    }

    @Override // room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // Only the sent_messages table name is given; both maps are passed empty.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "sent_messages");
    }

    @Override // room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // SentMessagesSchema reaches the open helper through this delegate, together with the
        // configuration.
        OpenDelegate openDelegate = new OpenDelegate(databaseConfiguration, new SentMessagesSchema(this));
        Context context = databaseConfiguration.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // The helper comes from the factory in the configuration
        // (FrameworkSQLiteOpenHelperFactory, as AppDatabase.getInstance sets it) and uses the
        // configuration's database name.
        return databaseConfiguration.sqliteOpenHelperFactory.create(new PurchaseManager(context, databaseConfiguration.name, openDelegate, false, false));
    }

    @Override // room.RoomDatabase
    public final List getAutoMigrations(LinkedHashMap linkedHashMap) {
        // An empty list, so no automatic migrations are defined.
        return new ArrayList();
    }

    @Override // room.RoomDatabase
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // room.RoomDatabase
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // PaymentRepository is registered with an empty list, meaning it needs no type converters.
        map.put(PaymentRepository.class, Collections.EMPTY_LIST);
        return map;
    }
}
