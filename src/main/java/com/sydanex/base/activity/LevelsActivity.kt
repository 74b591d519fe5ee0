/*
 * Shows the levels of one pack in a five-column grid. The pack id comes from the launching intent,
 * is saved to preferences, and is used to load the pack and its levels from assets. The pack's
 * first three colors tint the toolbar, the status bar and a vertical gradient background, and
 * tapping a level starts GameActivity with the pack id and position.
 */
package com.sydanex.base.activity

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import com.tortefen.lazyfinder.LazyFinder
import com.tortefen.slimadapter.SlimAdapter
import com.tortefen.slimadapter.SlimItemClickListener
import com.tortefen.variousutils.Intents
import com.tortefen.variousutils.Prefs
import com.sydanex.base.GameApp
import com.sydanex.base.R
import com.sydanex.base.utils.DataLoader
import com.sydanex.base.viewholders.LevelViewHolder
import com.sydanex.base.models.Package

class LevelsActivity : AppCompatActivity(), SlimItemClickListener {

    private var pack: Package? = null
    private var adapter: SlimAdapter? = null

    private lateinit var toolbar: Toolbar
    private lateinit var layout: LinearLayout
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_levels)
        LazyFinder.findAll(this)

        val packId = intent.getStringExtra("selectedPackId")
        // If this yields null, every pack!! below throws, so the activity depends on a valid
        // selectedPackId extra.
        pack = DataLoader.readPackageFromAsset(this, packId)

        Prefs.get(this).setString("selectedPackId", packId)
        GameApp.app.trackScreenView("Levels_" + packId)

        toolbar.title = pack!!.name
        // colors holds strings for Color.parseColor; index 0 colors the toolbar and status bar,
        // and indices 0 to 2 are the gradient stops, so at least three entries are needed.
        toolbar.setBackgroundColor(Color.parseColor(pack!!.colors!![0]))
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        // The status bar color can only be set from Lollipop on, and it needs the
        // system-bar-background flag to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(pack!!.colors!![0])
        }

        val backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                Color.parseColor(pack!!.colors!![0]),
                Color.parseColor(pack!!.colors!![1]),
                Color.parseColor(pack!!.colors!![2])))
        layout.background = backgroundDrawable

        toolbar.setNavigationOnClickListener { finish() }

        recyclerView.layoutManager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)
        adapter = SlimAdapter(this, R.layout.view_level_item, LevelViewHolder::class.java)
        adapter!!.setRecyclerView(recyclerView)
        adapter!!.setOnItemClickListener(this)
        recyclerView.addItemDecoration(DividerItemDecoration())
        recyclerView.adapter = adapter
        adapter!!.addItems(DataLoader.readLevelsFromAsset(this, pack!!.id))
    }

    /**
     * Each item gets the full padding above it and half the padding on each side, so neighbouring
     * items sit one full padding apart; with a padding of 16px an item gets top 16, left 8 and
     * right 8.
     */
    private inner class DividerItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
            outRect.top = resources.getDimensionPixelSize(R.dimen.level_item_padding)
            outRect.right = outRect.top / 2
            outRect.left = outRect.right
            outRect.bottom = 0
        }
    }

    /**
     * position is the adapter index of the tapped level, sent along with the pack id under the
     * same extra key this activity reads.
     */
    override fun onItemClicked(position: Int, item: Any?) {
        Intents.set(this, GameActivity::class.java)
                .data("selectedPackId", pack!!.id)
                .data("selectedPosition", position)
                .go()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the visible rows each time the screen returns to the foreground, for example
        // after GameActivity finishes.
        if(adapter != null)
            adapter!!.notifyDataSetChanged()
    }
}
