/*
 * Lists content packages read from a bundled JSON asset and lets the user open a pack or buy it
 * through in-app billing. onCreate parses the asset into packages and packageSkus, then starts
 * billing setup. On success, an inventory query fills in prices and owned flags; otherwise
 * ownership comes from SKUs saved in preferences. Purchases update the same packages list and
 * ownedSkus. After each of these paths the adapter is refilled from packages, so the asset must be
 * read before billing setup begins.
 */
package com.sydanex.base.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.tortefen.lazyfinder.LazyFinder
import com.tortefen.slimadapter.SlimAdapter
import com.tortefen.slimadapter.SlimItemClickListener
import com.tortefen.variousutils.Dialogs
import com.tortefen.variousutils.Intents
import com.tortefen.variousutils.Prefs
import com.google.inapputils.IabHelper
import com.google.inapputils.IabResult
import com.google.inapputils.Purchase
import com.sydanex.base.GameApp
import com.sydanex.base.R
import com.sydanex.base.models.Package
import com.sydanex.base.viewholders.PackageViewHolder
import org.json.JSONArray

/**
 * Serves as its own billing setup listener and list click listener, so setup results arrive in
 * onIabSetupFinished and taps arrive in onItemClicked.
 */
class PackagesActivity : AppCompatActivity(), IabHelper.OnIabSetupFinishedListener, SlimItemClickListener {

    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView

    private var mHelper: IabHelper? = null
    /**
     * Keeps the order of the JSON array; the fallback paths address entries 0 and 1 by position.
     */
    private var packages: ArrayList<Package>? = null
    /**
     * Holds only the non-null SKUs, in asset order, and is the list passed to the inventory query.
     */
    private var packageSkus: ArrayList<String>? = null
    /**
     * Stays null until the first inventory callback, so checkAllItemOwned does nothing before
     * then.
     */
    private var ownedSkus: ArrayList<String>? = null
    private var adapter: SlimAdapter? = null
    /**
     * Becomes true only after a successful setup and gates both getInventory and startPurchase.
     */
    private var setupDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_packages)
        // Has to run before toolbar and recyclerView are touched, because those lateinit fields
        // are read right after.
        LazyFinder.findAll(this)

        GameApp.app.trackScreenView("Packages")
        toolbar.title = getString(R.string.packages_title)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // A span count of 1 makes the grid a single-column vertical list.
        recyclerView.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
        adapter = SlimAdapter(this, R.layout.view_package_item, PackageViewHolder::class.java)
        adapter!!.setRecyclerView(recyclerView)
        adapter!!.setOnItemClickListener(this)
        recyclerView.adapter = adapter

        // Runs before startSetup because the setup callback goes on to getInventory or the
        // fallback, and both read packages.
        readPackagesFromAsset()

        mHelper = IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY")
        if (mHelper != null) {
            mHelper!!.startSetup(this)
        } else {
            checkOfflineOrNoInventory()
        }
    }

    /**
     * A paid pack that is not owned starts the purchase flow; a free or owned pack opens
     * LevelsActivity with its id under "selectedPackId".
     */
    override fun onItemClicked(position: Int, item: Any?) {
        val p = item as Package
        if (!p.free && !p.owned) {
            startPurchase(p.sku)
        } else {
            Intents.set(this, LevelsActivity::class.java).data("selectedPackId", p.id).go()
        }
    }

    override fun onIabSetupFinished(result: IabResult?) {
        if (result!!.isSuccess) {
            setupDone = true
            getInventory()
        } else {
            checkOfflineOrNoInventory()
            // 3: billing unavailable
            if (result.response == 3) {
                Dialogs.create().setText(getString(R.string.in_app_error)).showDialog(this)
            }
        }
    }

    /**
     * Returns silently until setup has succeeded and the SKU list exists. For each SKU, the price
     * is copied to every package whose SKU matches exactly, and a purchase marks that package
     * owned. For example, with SKUs [a, b] and a purchase only for b, package b becomes owned and
     * ownedSkus becomes [b].
     */
    private fun getInventory() {
        if (!setupDone || mHelper == null || packageSkus == null) {
            return
        }
        try {
            mHelper!!.queryInventoryAsync(true, packageSkus) { result, inventory ->
                ownedSkus = ArrayList()
                if (inventory == null) {
                    checkOfflineOrNoInventory()
                } else {
                    val purchases = ArrayList<Purchase>()
                    packageSkus!!.indices
                            .map { packageSkus!![it] }
                            .forEach { currentSku ->
                                val skuDetails = inventory.getSkuDetails(currentSku)
                                val purchase = inventory.getPurchase(currentSku)
                                packages!!.indices.forEach { j ->
                                    if (skuDetails != null && packages!![j].sku != null && packages!![j].sku!!.equals(currentSku, ignoreCase = false)) {
                                        packages!![j].price = skuDetails.price
                                    }
                                    if (purchase != null && packages!![j].sku != null && packages!![j].sku!!.equals(currentSku, ignoreCase = false)) {
                                        packages!![j].owned = true
                                        purchases.add(purchase)
                                        ownedSkus!!.add(currentSku)
                                    }
                                }
                            }

                    // The whole list is handed over only after all prices and owned flags have
                    // been set.
                    adapter!!.addItems(packages!!)
                    checkAllItemOwned()
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            checkOfflineOrNoInventory()
            Dialogs.create().setText(getString(R.string.in_app_error)).showDialog(this)
        }

    }

    /**
     * A null SKU is ignored without feedback. Request code 10001 comes back through
     * onActivityResult, where the helper consumes it.
     */
    private fun startPurchase(currentSku: String?) {
        if (mHelper == null || currentSku == null) {
            return
        }
        if (!setupDone) {
            Dialogs.create().setText(getString(R.string.in_app_error)).showDialog(this)
            return
        }

        try {
            // A failed or cancelled result changes nothing; a matching purchase marks only the
            // first package with that SKU.
            mHelper!!.launchPurchaseFlow(this, currentSku, 10001) { result, purchase ->
                if (result.isFailure) {
                    return@launchPurchaseFlow
                }
                if (purchase.sku == currentSku) {
                    ownedSkus!!.add(currentSku)
                    for (j in packages!!.indices) {
                        if (packages!![j].sku != null && packages!![j].sku!!.equals(currentSku, ignoreCase = false)) {
                            packages!![j].owned = true
                            break
                        }
                    }

                    adapter!!.addItems(packages!!)
                    checkAllItemOwned()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Joins the owned SKUs with commas and trims the trailing one, so [a, b] becomes "a,b" and an
     * empty list saves "".
     */
    private fun checkAllItemOwned() {
        if (ownedSkus == null) {
            return
        }
        var skustring = ""
        for (sku in ownedSkus!!) {
            skustring += sku + ","
        }
        if (skustring.isNotEmpty()) {
            skustring = skustring.substring(0, skustring.length - 1)
        }
        Prefs.get(this).setString("savedOwnedSkus", skustring)

        // Everything counts as owned when the bundle SKU is owned or when the owned count equals
        // the package count minus 2. For example, with 6 packages and 4 owned SKUs, every package
        // is marked owned and the entry at index 1 is removed.
        if (ownedSkus!!.contains("com.all_packages.esport") || ownedSkus!!.size == packages!!.size - 2) {
            for (j in packages!!.indices) {
                packages!![j].owned = true
            }
            packages!!.removeAt(1)
            adapter!!.addItems(packages!!)
        }
    }

    /**
     * With no saved string, or an empty one, only the first package is shown.
     */
    private fun checkOfflineOrNoInventory() {
        val savedSkus = Prefs.get(this).getString("savedOwnedSkus", null)
        if (savedSkus == null || savedSkus.isEmpty()) {
            val items = ArrayList<Package>()
            items.add(packages!![0])
            adapter!!.addItems(items)
            return
        }
        // dropLastWhile discards trailing empty pieces before the SKUs are counted.
        val offlineSkus = savedSkus.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Applies the same full-ownership rule as checkAllItemOwned, but tests the bundle SKU
        // against the raw saved string.
        if (savedSkus.contains("com.all_packages.esport") || offlineSkus.size == packages!!.size - 2) {
            for (j in packages!!.indices) {
                packages!![j].owned = true
            }
            packages!!.removeAt(1)
            adapter!!.addItems(packages!!)
            return
        }
        for (sku in offlineSkus) {
            for (i in packages!!.indices) {
                // A package without a SKU never matches, because the nullable equals returns false
                // when the receiver is null and the saved SKU is not.
                if (packages!![i].sku.equals(sku, ignoreCase = false)) {
                    packages!![i].owned = true
                    break
                }
            }
        }
        // The entry at index 1 is dropped here as well, just as in the full-ownership branch.
        packages!!.removeAt(1)
        adapter!!.addItems(packages!!)
    }

    /**
     * The billing helper gets the first chance at each result; only results it does not handle
     * reach the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!mHelper!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Failures during dispose are caught so they do not propagate out of teardown.
        try {
            if (mHelper != null) {
                mHelper!!.dispose()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        if (adapter != null) {
            // Rebinds the visible rows from the current Package objects, whose owned flags may
            // have changed while the activity was in the background.
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as UTF-8 and turns
     * each array element into a Package. On any error the stack trace is printed and both lists
     * keep whatever was parsed up to that point.
     */
    private fun readPackagesFromAsset() {
        packageSkus = ArrayList()
        packages = ArrayList()

        try {
            val inputStream = assets.open("packages.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, charset("UTF-8"))
            val list = JSONArray(json)
            for (i in 0 until list.length()) {
                val p = Package(list.getJSONObject(i))
                if (p.sku != null) {
                    packageSkus!!.add(p.sku!!)
                }
                packages!!.add(p)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
