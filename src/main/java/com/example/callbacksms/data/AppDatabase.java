package com.example.callbacksms.data;

import repository.PaymentRepository;

import room.RoomDatabase;

import locks.DatabaseLock;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Lock and volatile holder for a single shared database instance.
     */
    public static final DatabaseLock lock = new DatabaseLock();
    public static volatile AppDatabase instance;

    public abstract PaymentRepository messageDao();
}
