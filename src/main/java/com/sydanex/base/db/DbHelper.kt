/*
 * Defines a version-3 SQLite schema with two tables whose text columns are pack_id, level_number
 * and riddle_number; fractures_table adds a fracture_numbers text column. open() fetches the
 * writable database and keeps that handle, and close() closes it, so open() must run before
 * close() has anything to close.
 */
package com.sydanex.base.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbHelper(context: Context, dbName: String) : SQLiteOpenHelper(context, dbName, null, 3) {

    private val createRiddlesTable = "create table if not exists riddles_table( " +
            "pack_id TEXT," +
            "level_number TEXT ," +
            "riddle_number TEXT );"

    private val createFracturesTable = "create table if not exists fractures_table( " +
            "pack_id TEXT," +
            "level_number TEXT ," +
            "riddle_number TEXT ," +
            "fracture_numbers TEXT );"

    /**
     * Handle from the last open(); it stays null until open() has succeeded.
     */
    private var db: SQLiteDatabase? = null

    fun open(): SQLiteDatabase? {
        this.db = writableDatabase
        return this.db
    }

    override fun close() {
        if (db != null)
            db!!.close()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createRiddlesTable)
        db.execSQL(createFracturesTable)
    }

    /**
     * Any version change drops both tables and recreates them empty, so stored rows are discarded
     * rather than migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS riddles_table")
        db.execSQL("DROP TABLE IF EXISTS fractures_table")
        onCreate(db)
    }
}
