/*
 * Opens SQLite databases through the platform open helper and keeps one helper per database name
 * in a static map, so callers asking for the same name share one helper. The creation and upgrade
 * hooks are empty, so tables must be made by callers.
 */
package com.ellanor.uichat.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static Map<String, DatabaseHelper> dbMaps = new HashMap<String, DatabaseHelper>();

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * A cached name returns the stored helper, and the context and version given are ignored.
     */
    public static DatabaseHelper getInstance(Context context, String dbName, int version) {
        DatabaseHelper dh = dbMaps.get(dbName);
        if (null == dh) {
            dh = new DatabaseHelper(context, dbName, null, version);
        }
        dbMaps.put(dbName, dh);
        return dh;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
