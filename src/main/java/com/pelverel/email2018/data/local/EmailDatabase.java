package com.pelverel.email2018.data.local;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelverel.email2018.BaseApplication;

public abstract class EmailDatabase extends RoomDatabase {
    private static volatile EmailDatabase instance;

    /**
     * This is a double-checked lazy singleton. The volatile field makes other threads see the
     * fully built instance, and the application context must already be available on the first
     * call.
     */
    public static EmailDatabase getInstance() {
        if (instance == null) {
            synchronized (EmailDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder<EmailDatabase> databaseBuilder = Room.databaseBuilder(
                            BaseApplication.getAppContext(),
                            EmailDatabase.class,
                            "email.db");
                    // Both migrations are registered, so a version 1 database upgrades through 2
                    // to 3 in order.
                    databaseBuilder.addMigrations(MIGRATION_1_2);
                    databaseBuilder.addMigrations(MIGRATION_2_3);
                    instance = databaseBuilder.build();
                }
            }
        }
        return instance;
    }

    private static final Migration MIGRATION_1_2 = new Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // An added NOT NULL column needs a default, so existing accounts get 1.
            database.execSQL("ALTER TABLE Account  ADD COLUMN isStartTls INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2,3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS RecentSearch (searchString TEXT NOT NULL, time INTEGER NOT NULL, PRIMARY KEY(searchString))");
            // These columns are nullable, so existing emails keep NULL in them until rewritten.
            database.execSQL("ALTER TABLE Email  ADD COLUMN subjectRemoveAccent TEXT");
            database.execSQL("ALTER TABLE Email  ADD COLUMN fromNameRemoveAccent TEXT");
            database.execSQL("ALTER TABLE Email  ADD COLUMN snippetRemoveAccent TEXT");
        }
    };

    public abstract AccountDao getAccountDao();

    public abstract EmailDao getEmailDao();

    public abstract ContactDao getContactDao();
}
