package com.sydanex.base

import com.sydanex.base.db.DbCore

/** DbCore keeps its database open across tests; each test starts from a fresh one. */
fun resetDb() {
    DbCore.close()
    DbCore::class.java.getDeclaredField("db").apply { isAccessible = true }.set(null, null)
}
