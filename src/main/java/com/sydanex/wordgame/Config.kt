/*
 * Holds constants for the in-app purchase setup.
 */
package com.sydanex.wordgame

object Config {

    // Sku constants
    const val ALL_SKU = "com.all_packages.esport"

    const val INAPP_BASE64_KEY = "YOUR_INAPP_BASE64_KEY"

}
