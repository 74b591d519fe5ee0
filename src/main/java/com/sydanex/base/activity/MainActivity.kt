/*
 * Home screen that wires each menu entry to another screen or an outside app, shows a version
 * line, and may prompt for a rating. setContentView must come before LazyFinder.findAll and before
 * the listeners, because every view field is lateinit and reading one that has not been assigned
 * throws. Two preferences keys, canShowRate and startNums, carry the rating state from one start
 * to the next.
 */
package com.sydanex.base.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.tortefen.lazyfinder.LazyFinder
import com.tortefen.variousutils.Dialogs
import com.tortefen.variousutils.Intents
import com.tortefen.variousutils.Prefs
import com.sydanex.base.GameApp
import com.sydanex.base.R

class MainActivity : AppCompatActivity() {

    /**
     * Kotlin's lateinit means these fields hold nothing at construction, so none may be touched
     * before the LazyFinder.findAll call in onCreate.
     */
    private lateinit var game: TextView
    private lateinit var rules: TextView
    private lateinit var social: TextView
    private lateinit var share: TextView
    private lateinit var games: TextView
    private lateinit var version: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        LazyFinder.findAll(this)

        GameApp.app.trackScreenView("Home")

        game.setOnClickListener { Intents.set(this, PackagesActivity::class.java).go() }
        rules.setOnClickListener { Intents.set(this, InfoActivity::class.java).go() }
        // A chooser always lists the handlers for the link, and any failure, such as no app able
        // to view it, is caught and reported in a dialog.
        social.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(getString(R.string.fb_page_link))
                startActivity(Intent.createChooser(intent, getString(R.string.share_title)))
            } catch (e: Throwable) {
                e.printStackTrace()
                Dialogs.create().setText(getString(R.string.no_activity_error)).showDialog(this)
            }
        }
        // Sends the share_url string as plain text, and a failed start is caught and shown as the
        // same error dialog.
        share.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url))
                startActivity(Intent.createChooser(intent, getString(R.string.share_title)))
            } catch (e: Throwable) {
                e.printStackTrace()
                Dialogs.create().setText(getString(R.string.no_activity_error)).showDialog(this)
            }
        }
        games.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://search?q=pub:Example+Developer")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // No chooser here, so the store app opens directly if one is installed.
                startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
                Dialogs.create().setText(getString(R.string.no_activity_error)).showDialog(this)
            }
        }

        version.text = String.format(getString(R.string.version), "1.01", 5)

        // Ask for a rating on every third start until the user answers yes or no
        if(Prefs[this].getBoolean("canShowRate", true)) {
            // The counter is raised and saved before the check, so starts 3, 6 and 9 show the
            // prompt while 1, 2, 4 and 5 do not.
            val startCount = Prefs[this].getInt("startNums", 0)+1
            Prefs[this].setInt("startNums", startCount)
            if(startCount%3 == 0) {
                // The dialog cannot be cancelled, so the user must press one of the three buttons.
                Dialogs.create()
                        .setCancelAble(false)
                        .setText(getString(R.string.rate_text))
                        .setButtonTextNegative(getString(R.string.rate_no))
                        .setButtonTextNeutral(getString(R.string.rate_later))
                        .setButtonTextPositive(getString(R.string.rate_yes))
                        .setButtonListener(object : Dialogs.ButtonListener {
                            override fun onPositive() {
                                // The flag is cleared before the store is opened, so even if
                                // opening fails the prompt never returns.
                                Prefs[this@MainActivity].setBoolean("canShowRate", false)
                                try {
                                    startActivity(Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=$packageName")))
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onNegative() {
                                Prefs[this@MainActivity].setBoolean("canShowRate", false)
                            }

                            // Leaves canShowRate true, so counting goes on and the prompt comes
                            // back three starts later.
                            override fun onNeutral() {

                            }
                        })
                        .showDialog(this)
            }
        }
    }

}
