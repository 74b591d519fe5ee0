/*
 * Records riddle rows per pack and level in riddles_table and counts them.
 * getSolvedLevelsForPackage calls getSolvedRiddlesForLevel once for each level "0" to "29", which
 * makes thirty queries, and counts the levels holding exactly 8 rows. addRiddle checks hasRiddle
 * first, so each triple is inserted once. Query errors are swallowed without logging, so reads
 * fall back to 0 or false.
 */
package com.sydanex.base.db

import android.content.ContentValues
import android.content.Context

object RiddlesDbHandler {

    fun getSolvedLevelsForPackage(context: Context, packId: String): Int {
        val answerList = ArrayList<Int>()
        // Levels are queried as plain decimal strings, e.g. level 5 as "5", so only rows stored
        // with that same text are counted.
        for (i in 0..29)
            answerList.add(getSolvedRiddlesForLevel(context, packId, "" + i))

        var count = 0
        // Only an exact count of 8 is counted: per-level counts 8, 3, 8 and 9 with the rest 0 give
        // 2, and the level with 9 rows is not included.
        answerList
            .filter { it == 8 }
            .forEach { count++ }
        return count
    }

    /**
     * Returns the number of rows for this pack and level; it is 0 when none match or the query
     * throws.
     */
    fun getSolvedRiddlesForLevel(context: Context, packId: String, levelNumber: String): Int {
        val db = DbCore.getDb(context)
        var answer = 0
        try {
            val dbCursor = db!!.query(
                "riddles_table",
                null,
                "pack_id =? AND level_number =?",
                arrayOf(packId, levelNumber),
                null,
                null,
                null,
                null
            )
            // An empty cursor fails moveToFirst, so answer stays 0, which matches its count
            // anyway.
            if (dbCursor != null && dbCursor.moveToFirst()) {
                answer = dbCursor.count
            }
            if (dbCursor != null && !dbCursor.isClosed) {
                dbCursor.close()
            }
        } catch (err: Throwable) {}
        return answer
    }


    fun hasRiddle(
        context: Context,
        packId: String,
        levelNumber: String,
        riddleNumber: String
    ): Boolean {
        val db = DbCore.getDb(context)
        var answer = false
        try {
            val dbCursor = db!!.query(
                "riddles_table",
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
        } catch (err: Throwable) {}
        return answer
    }

    /**
     * Skipping existing triples keeps each riddle number counted once in getSolvedRiddlesForLevel.
     */
    fun addRiddle(context: Context, packId: String, levelNumber: String, riddleNumber: String) {
        if (hasRiddle(context, packId, levelNumber, riddleNumber)) {
            return
        }
        val db = DbCore.getDb(context)
        val contentValues = ContentValues()
        contentValues.put("pack_id", packId)
        contentValues.put("level_number", levelNumber)
        contentValues.put("riddle_number", riddleNumber)
        db!!.insert("riddles_table", null, contentValues)
    }

}
