package com.google.inapputils

/** Test-only switches of the billing stand-in; the app itself can't reach them. */
object Billing {
    fun reset() {
        IabHelper.purchased.clear()
        IabHelper.setupResponse = 0
        IabHelper.purchaseFlows.clear()
    }

    fun setPaid(sku: String) {
        IabHelper.purchased.add(sku)
    }

    fun failSetup(response: Int) {
        IabHelper.setupResponse = response
    }

    fun purchaseFlows(): List<String> = IabHelper.purchaseFlows
}
