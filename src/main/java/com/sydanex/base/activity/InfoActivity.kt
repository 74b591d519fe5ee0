/*
 * Shows the rules text: it binds its views, logs an "Info" screen view, sets up a toolbar whose
 * back arrow closes the activity, and fills three text views, the second underlined and opening a
 * link through a chooser.
 */
package com.sydanex.base.activity

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.tortefen.lazyfinder.LazyFinder
import com.tortefen.variousutils.Dialogs
import com.sydanex.base.GameApp
import com.sydanex.base.R

class InfoActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var info: TextView
    private lateinit var info2: TextView
    private lateinit var info3: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        // The lateinit view fields are assigned nowhere else in this class, so this call must run
        // after setContentView and before any of them is read.
        LazyFinder.findAll(this)

        GameApp.app.trackScreenView("Info")

        toolbar.title = getString(R.string.main_rules)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        toolbar.setNavigationOnClickListener { finish() }

        info.text = getString(R.string.info_text_1)
        info2.text = getString(R.string.info_text_2)
        info2.paintFlags = info2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        info2.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(getString(R.string.fb_page_link))
                startActivity(Intent.createChooser(intent, getString(R.string.share_title)))
            } catch (t: Throwable) {
                t.printStackTrace()
                Dialogs.create()
                        .setText(getString(R.string.no_activity_error))
                        .showDialog(this)
            }
        }
        info3.text = getString(R.string.info_text_3)
    }
}
