/*
 * Builds Package and Level from JSON literals and checks which fields ModelParser fills. Keys
 * missing from the JSON leave the model's declared defaults: a null sku, a false all and an empty
 * price. A riddle without a solution keeps an empty solution.
 */
package com.sydanex.base

import com.sydanex.base.models.Level
import com.sydanex.base.models.Package
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelParserTest {
    @Test
    fun packageTakesGivenKeysAndKeepsDefaultsForMissingOnes() {
        val pack = Package(JSONObject("""{"id": "2", "name": "Food", "free": true, "levels": 4, "colors": ["#111111", "#222222", "#333333"]}"""))
        assertEquals("2", pack.id)
        assertTrue(pack.free)
        assertEquals(4, pack.levels)
        assertEquals(listOf("#111111", "#222222", "#333333"), pack.colors)
        assertNull(pack.sku)
        assertFalse(pack.all)
        assertEquals("", pack.price)
    }

    @Test
    fun levelBuildsItsRiddlesFromNestedObjects() {
        // riddles holds nested objects, so each item is built through its JSONObject constructor,
        // while fractures holds plain strings.
        val level = Level(JSONObject("""{"riddles": [{"question": "barks", "solution": "dog"}, {"question": "meows"}], "fractures": ["do", "g"]}"""))
        assertEquals("dog", level.riddles!![0].solution)
        assertEquals("", level.riddles!![1].solution)
        assertEquals(listOf("do", "g"), level.fractures)
    }
}
