/*
 * Stores and reads one fracture_numbers string for each pack, level and riddle triple in
 * fractures_table, and each call gets the shared database from DbCore. addFracture asks
 * hasFractureSaved first and inserts only when no row matches, so the first string saved for a
 * triple is kept and later ones are ignored. Both reads catch any error, print its stack trace and
 * return their default.
 */
package com.sydanex.base.db

import android.content.ContentValues
import android.content.Context

object FracturesDbHandler {

    /**
     * Returns fracture_numbers from the first matching row, or null when no row matches or the
     * query throws.
     */
    fun getSolvedFracturesForRiddle(
        context: Context,
        packId: String,
        levelNumber: String,
        riddleNumber: String
    ): String? {
        val db = DbCore.getDb(context)
        var answer: String? = null
        try {
            val dbCursor = db!!.query(
                "fractures_table",
                null,
                "pack_id =? AND level_number =? AND riddle_number =?",
                arrayOf(packId, levelNumber, riddleNumber),
                null,
                null,
                null,
                null
            )
            // moveToFirst is false on an empty result, which leaves answer at null.
            if (dbCursor != null && dbCursor.moveToFirst()) {
                answer = dbCursor.getString(dbCursor.getColumnIndex("fracture_numbers"))
            }
            if (dbCursor != null && !dbCursor.isClosed) {
                dbCursor.close()
            }
        } catch (err: Throwable) {
            err.printStackTrace()
        }
        return answer
    }

    /**
     * True when at least one row matches all three values; false when none does or the query
     * throws.
     */
    fun hasFractureSaved(
        context: Context,
        packId: String,
        levelNumber: String,
        riddleNumber: String
    ): Boolean {
        val db = DbCore.getDb(context)
        var answer = false
        try {
            val dbCursor = db!!.query(
                "fractures_table",
                null,
                "pack_id =? AND level_number =? AND riddle_number =?",
                arrayOf(packId, levelNumber, riddleNumber),
                null,
                null,
                null,
                null
            )
            if (dbCursor != null && dbCursor.moveToFirst()) {
                answer = true
            }
            if (dbCursor != null && !dbCursor.isClosed) {
                dbCursor.close()
            }
        } catch (err: Throwable) {
            err.printStackTrace()
        }
        return answer
    }

    fun addFracture(
        context: Context,
        packId: String,
        levelNumber: String,
        riddleNumber: String,
        numbers: String
    ) {
        // When every insert goes through here, each triple has at most one row, so an earlier
        // numbers string stays and the new one is dropped.
        if (hasFractureSaved(context, packId, levelNumber, riddleNumber)) {
            return
        }
        val db = DbCore.getDb(context)
        // Keys are stored exactly as given, so later lookups must pass the same strings, e.g. "5"
        // and not "05".
        val contentValues = ContentValues()
        contentValues.put("pack_id", packId)
        contentValues.put("level_number", levelNumber)
        contentValues.put("riddle_number", riddleNumber)
        contentValues.put("fracture_numbers", numbers)
        db!!.insert("fractures_table", null, contentValues)
    }

}
