/*
 * Sets up a local SQLite store for contacts: the first time the database is opened, onCreate
 * creates one virtual_contact table with an autoincrementing id and name, phone number and type
 * text columns.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class ContactDatabaseHelper extends SQLiteOpenHelper {

    public ContactDatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createTable = "create table virtual_contact (" +
                "id integer primary key autoincrement," +
                "name varchar(100)," +
                "phonenumber varchar(100)," +
                "type varchar(100)" +
                ")";
        sqLiteDatabase.execSQL(createTable);
    }

    /**
     * Does nothing, so raising the version number leaves any existing table and its rows
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
