/*
 * Opens the SQLite file "NumbersGame.db" at schema version 2, with five per-mode tables that each
 * hold an id, a text and a status column. A fresh install runs onCreate, which creates all five _2
 * tables. Opening a version-1 file runs onUpgrade, which creates the _2 tables first, because the
 * copies below need them, and then copies every old row into them. Downgrades go through the same
 * path, so they change nothing unless the old version is 1.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDatabaseHelper extends SQLiteOpenHelper {
    public static String tableName;
    public static String idColumn;
    public static String textColumn;
    public static String statusColumn;
    public static String modeTable;
    public String createMode118Sql = "CREATE TABLE MODE118_2 (MODE118ID INTEGER PRIMARY KEY, MODE118TEXT TEXT,MODE118STATUS INTEGER );";
    public String createMode119Sql = "CREATE TABLE MODE119_2 (MODE119ID INTEGER PRIMARY KEY, MODE119TEXT TEXT,MODE119STATUS INTEGER );";
    public String createModeBonusSql = "CREATE TABLE MODEBONUS_2 (MODEBONUSID INTEGER PRIMARY KEY, MODEBONUSTEXT TEXT,MODEBONUSSTATUS INTEGER );";
    public String createModeQuickSql = "CREATE TABLE MODEQUICK_2 (MODEQUICKID INTEGER PRIMARY KEY, MODEQUICKTEXT TEXT,MODEQUICKSTATUS INTEGER );";
    public String createModeColumnSql = "CREATE TABLE MODECOLUMN_2 (MODECOLUMNID INTEGER PRIMARY KEY, MODECOLUMNTEXT TEXT,MODECOLUMNSTATUS INTEGER );";
    /**
     * These strings are joined when each helper is constructed, so they hold the static table and
     * column names current at that moment; later changes to the statics don't reach them.
     */
    private String dropTableSql = "DROP TABLE IF EXISTS " + tableName;
    public String insertOrReplaceSql = "INSERT OR REPLACE INTO "
            + tableName + " (" + idColumn + ", "
            + textColumn + ", " + statusColumn + ") VALUES (?, ?, ?);";
    /**
     * Passing null for the INTEGER PRIMARY KEY makes SQLite assign a fresh id to each copied row,
     * so only the text and status carry over.
     */
    public String copyMode118Sql = "INSERT INTO MODE118_2 (MODE118ID, MODE118TEXT, MODE118STATUS) SELECT null, MODE118TEXT, MODE118STATUS FROM MODE118;";
    public String copyMode119Sql = "INSERT INTO MODE119_2 (MODE119ID, MODE119TEXT, MODE119STATUS) SELECT null, MODE119TEXT, MODE119STATUS FROM MODE119;";
    public String copyModeBonusSql = "INSERT INTO MODEBONUS_2 (MODEBONUSID, MODEBONUSTEXT, MODEBONUSSTATUS) SELECT null, MODEBONUSTEXT, MODEBONUSSTATUS FROM MODEBONUS;";
    public String copyModeQuickSql = "INSERT INTO MODEQUICK_2 (MODEQUICKID, MODEQUICKTEXT, MODEQUICKSTATUS) SELECT null, MODEQUICKTEXT, MODEQUICKSTATUS FROM MODEQUICK;";
    public String copyModeColumnSql = "INSERT INTO MODECOLUMN_2 (MODECOLUMNID, MODECOLUMNTEXT, MODECOLUMNSTATUS) SELECT null, MODECOLUMNTEXT, MODECOLUMNSTATUS FROM MODECOLUMN;";

    public GameDatabaseHelper(Context context)
    {
        // Version 2 is what makes SQLiteOpenHelper call onUpgrade for files still at version 1.
        super(context, "NumbersGame.db", null, 2);

    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(createMode118Sql);
        db.execSQL(createMode119Sql);
        db.execSQL(createModeBonusSql);
        db.execSQL(createModeQuickSql);
        db.execSQL(createModeColumnSql);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if(oldVersion == 1)
        switch(oldVersion)
                {
                    case 1:
                        // create the new tables and copy over the rows of the old ones
                        db.execSQL(createMode118Sql);
                        db.execSQL(createMode119Sql);
                        db.execSQL(createModeBonusSql);
                        db.execSQL(createModeQuickSql);
                        db.execSQL(createModeColumnSql);
                        db.execSQL(copyMode118Sql);
                        db.execSQL(copyMode119Sql);
                        db.execSQL(copyModeBonusSql);
                        db.execSQL(copyModeColumnSql);
                        db.execSQL(copyModeQuickSql);
                        break;
                }
    }
}
