package com.sydanex.base.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

object DbCore {
    private var helper: DbHelper? = null
    private var db: SQLiteDatabase? = null

    /**
     * Opens the database on the first call and returns the cached instance afterwards, until
     * close(), so the context is used only while nothing is cached.
     */
    fun getDb(context: Context): SQLiteDatabase? {
        if (db == null) {
            helper = DbHelper(context, "data")
            try {
                db = helper!!.open()
            } catch (err: Throwable) {
                err.printStackTrace()
                helper!!.close()
            } finally {
                // open again in any case, also after a failed first attempt
                db = helper!!.open()
            }

        }
        return db
    }

    fun close() {
        if (helper != null)
            helper!!.close()

        helper = null
        db = null
    }
}
