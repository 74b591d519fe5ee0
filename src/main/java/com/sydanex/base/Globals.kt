/*
 * String key names for the riddle and fracture tables; three fracture keys share the exact text of
 * their riddle counterparts, such as "pack_id".
 */
package com.sydanex.base

object Globals {

    const val riddles_table = "riddles_table"
    const val fractures_table = "fractures_table"

    const val riddle_number = "riddle_number"
    const val riddle_pack_id = "pack_id"
    const val riddle_level_number = "level_number"

    const val fracture_numbers = "fracture_numbers"
    const val fracture_riddle_number = "riddle_number"
    const val fracture_level_number = "level_number"
    const val fracture_pack_id = "pack_id"

}
