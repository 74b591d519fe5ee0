/*
 * Runs one puzzle level, loading a package and level from assets by the ids in the launching
 * intent and building a column of riddle rows, a search bar and a grid of fracture buttons,
 * coloured from the package's colours. Tapping a fracture appends its text to the search field and
 * hides it. The search button then compares the assembled text with each riddle's uppercase
 * solution. Solved riddles and the fracture indexes used for each are saved through two database
 * handlers and replayed on start by searchSolution(true). The riddles list and fracturesLayout
 * must be built before searchSolution or showSolution runs.
 */
package com.sydanex.base.activity

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tortefen.lazyfinder.LazyFinder
import com.sydanex.base.GameApp
import com.sydanex.base.R
import com.sydanex.base.db.FracturesDbHandler
import com.sydanex.base.db.RiddlesDbHandler
import com.sydanex.base.models.Level
import com.sydanex.base.models.Package
import com.sydanex.base.models.Riddle
import com.sydanex.base.utils.DataLoader

class GameActivity : AppCompatActivity() {

    private lateinit var fracturesLayout: LinearLayout
    private lateinit var content: LinearLayout
    /**
     * Grid indexes, as strings, of the fractures tapped since the last search; cleared after every
     * search.
     */
    private var fractures: ArrayList<String>? = null
    /**
     * One inflated row per riddle, in the same order as level.riddles, so position i in both lists
     * refers to the same riddle.
     */
    private var riddles: ArrayList<RelativeLayout>? = null
    /**
     * Fracture views hidden during the current attempt, made visible again if the attempt matches
     * no riddle.
     */
    private var searchViews: ArrayList<View>? = null
    private lateinit var searchText: TextView
    private lateinit var solved: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var layout: LinearLayout
    private var pack: Package? = null
    private var level: Level? = null
    private var levelNumber: Int = 0
    /**
     * Flipped by the search menu item; while true, solved riddles show their solution instead of
     * their question.
     */
    private var solutionShowed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        LazyFinder.findAll(this)
        intent?.let {
            val selectedPackId = intent.getStringExtra("selectedPackId")
            // Zero-based; the toolbar title adds one, so position 0 shows as "- 1".
            levelNumber = intent.getIntExtra("selectedPosition", 0)

            pack = DataLoader.readPackageFromAsset(this, selectedPackId)
            level = DataLoader.readLevelFromAsset(this, selectedPackId, levelNumber)

            GameApp.app.trackScreenView("Game_" + pack + "_" + level)
        }
        // If either asset failed to load, no views are built and the screen keeps only the bare
        // layout.
        if (pack != null && level != null) {
            toolbar.title = "${pack!!.name} - ${levelNumber + 1}"
            // At least three colour strings are needed; Color.parseColor throws on a malformed
            // one.
            val colors = pack!!.colors!!
            toolbar.setBackgroundColor(Color.parseColor(colors[0]))
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.parseColor(colors[0])
            }
            layout.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                    Color.parseColor(colors[0]),
                    Color.parseColor(colors[1]),
                    Color.parseColor(colors[2])))
            toolbar.setNavigationOnClickListener { finish() }
            addRiddles()
            addSearch()
            addFractures()
            solved = LayoutInflater.from(this).inflate(R.layout.view_game_solved, null) as ImageView
            content.addView(solved)
            solved.visibility = View.GONE
            // Created before any click can reach onClickListener, which dereferences both lists
            // with !!.
            searchViews = ArrayList()
            fractures = ArrayList()
            // Replays stored progress so that earlier solves and used fractures appear as they
            // were left.
            searchSolution(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                solutionShowed = !solutionShowed
                showSolution(solutionShowed)
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Updates every riddle row in place; an unsolved riddle shows "???" rather than its solution,
     * and hiding restores the uppercase question.
     */
    private fun showSolution(show : Boolean) {
        for (i in 0 until riddles!!.size) {
            val riddleLayout: RelativeLayout = riddles!![i]
            val textView: TextView = riddleLayout.getChildAt(1) as TextView
            val riddle = level!!.riddles!![i]
            if (show) {
                // Ids are passed as strings, so level 3 and riddle 0 become "3" and "0".
                if (RiddlesDbHandler.hasRiddle(this, pack!!.id, "" + levelNumber, "" + i)) {
                    textView.text = riddle.solution.toUpperCase()
                } else {
                    textView.text = "???"
                }
            } else {
                textView.text = riddle.question.toUpperCase()
            }
        }
    }

    /**
     * With checkSolved true it restores saved state; with false it checks the current search text
     * against the riddles.
     */
    private fun searchSolution(checkSolved: Boolean) {
        if (checkSolved) {
            // When the stored solved count for this level equals 8, every row is struck through
            // and the fracture grid is replaced by the solved image.
            if (RiddlesDbHandler.getSolvedRiddlesForLevel(this, pack!!.id, "" + levelNumber) == 8) {
                fracturesLayout.visibility = View.GONE
                solved.visibility = View.VISIBLE
                for (i in 0 until riddles!!.size) {
                    val riddleLayout: RelativeLayout = riddles!![i]
                    val view: TextView = riddleLayout.getChildAt(1) as TextView
                    view.setTextColor(ContextCompat.getColor(this, R.color.grey))
                    view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    riddleLayout.getChildAt(2).visibility = View.INVISIBLE
                    riddleLayout.getChildAt(0).visibility = View.VISIBLE
                }
            } else {
                for (i in 0 until riddles!!.size) {
                    if (RiddlesDbHandler.hasRiddle(this, pack!!.id, "" + levelNumber, "" + i)) {
                        val riddleLayout: RelativeLayout = riddles!![i]
                        val view: TextView = riddleLayout.getChildAt(1) as TextView
                        view.setTextColor(ContextCompat.getColor(this, R.color.grey))
                        view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        riddleLayout.getChildAt(2).visibility = View.INVISIBLE
                        riddleLayout.getChildAt(0).visibility = View.VISIBLE

                        val storedFractures = FracturesDbHandler.getSolvedFracturesForRiddle(this, pack!!.id, "" + levelNumber, "" + i)
                        if (storedFractures != null) {
                            // The stored string looks like "3, 7, 12"; split on commas with
                            // trailing empty parts dropped, an empty string yields an empty array
                            // and is skipped below.
                            val fracturesArray = storedFractures.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (fracturesArray.isNotEmpty()) {
                                // Trimming is needed because the stored list has a space after
                                // each comma.
                                val fractureIndexes = fracturesArray.map { Integer.parseInt(it.trim { it <= ' ' }) }
                                for (fractureIndex in fractureIndexes) {
                                    // Grid rows hold five views, so index 7 is row 7 / 5 = 1 and
                                    // column 7 % 5 = 2, the same mapping addFractures uses.
                                    val linearLayout: LinearLayout = fracturesLayout.getChildAt(fractureIndex / 5) as LinearLayout
                                    linearLayout.getChildAt(fractureIndex % 5).visibility = View.INVISIBLE
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (i in 0 until riddles!!.size) {
                val riddleLayout: RelativeLayout = riddles!![i]
                // The tag is the uppercase solution set in addRiddles; fracture text is uppercased
                // too, so an exact, case-sensitive match works.
                val solution = riddleLayout.tag as String
                if (solution == searchText.text.toString()) {
                    // On success the tapped fractures stay hidden, so the list is cleared without
                    // restoring their visibility.
                    searchViews!!.clear()
                    // The list's toString gives "[3, 7]", and removing the brackets stores "3, 7",
                    // the format parsed at start-up.
                    val solvedFractures = fractures.toString().replace("[", "").replace("]", "")
                    fractures!!.clear()
                    searchText.text = ""
                    val textView: TextView = riddleLayout.getChildAt(1) as TextView
                    textView.setTextColor(ContextCompat.getColor(this, R.color.grey))
                    textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    riddleLayout.getChildAt(2).visibility = View.INVISIBLE
                    riddleLayout.getChildAt(0).visibility = View.VISIBLE
                    RiddlesDbHandler.addRiddle(this, pack!!.id, "" + levelNumber, "" + i)
                    FracturesDbHandler.addFracture(this, pack!!.id, "" + levelNumber, "" + i, solvedFractures)
                    // While solutions are being shown, the newly solved row switches from its
                    // question to its solution.
                    if (solutionShowed) {
                        val solution = level!!.riddles!![i].solution
                        textView.text = solution.toUpperCase()
                    }
                    if (RiddlesDbHandler.getSolvedRiddlesForLevel(this, pack!!.id, "" + levelNumber) == 8) {
                        fracturesLayout.visibility = View.GONE
                        solved.visibility = View.VISIBLE
                    }
                    // Stops at the first riddle whose solution matches.
                    return
                }
            }
            // No riddle matched: every fracture used in the attempt becomes tappable again and the
            // search is reset.
            for (view: View in searchViews!!) {
                view.visibility = View.VISIBLE
            }
            searchViews!!.clear()
            fractures!!.clear()
            searchText.text = ""
        }
    }

    /**
     * The number label shows the solution's length, so the solution "CAT" displays 3.
     */
    private fun addRiddles() {
        riddles = ArrayList()
        for (riddle: Riddle in level!!.riddles!!) {
            val riddleItem: RelativeLayout = LayoutInflater.from(this).inflate(R.layout.view_game_riddle_item, null) as RelativeLayout
            val txtRiddle: TextView = riddleItem.findViewById(R.id.riddleText)
            val txtNumber: TextView = riddleItem.findViewById(R.id.riddleNumber)
            txtRiddle.text = riddle.question.toUpperCase()
            txtNumber.text = riddle.solution.length.toString()
            content.addView(riddleItem)
            riddleItem.tag = riddle.solution.toUpperCase()
            riddles!!.add(riddleItem)
        }
    }

    private fun addSearch() {
        val searchItem: RelativeLayout = LayoutInflater.from(this).inflate(R.layout.view_game_search_item, null) as RelativeLayout
        val searchButton: Button = searchItem.findViewById(R.id.searchButton)
        searchText = searchItem.findViewById(R.id.searchText)
        content.addView(searchItem)
        searchButton.setOnClickListener(onClickListener)
    }

    private fun addFractures() {
        // Fractures are laid out in rows of five, with index i at row i / 5 and column i % 5.
        fracturesLayout = LinearLayout(this)
        fracturesLayout.orientation = LinearLayout.VERTICAL
        val fractures: ArrayList<String> = level!!.fractures!!
        val fractureCount = fractures.size
        var index: Int
        // With 12 fractures, rows start at j = 0, 5 and 10, and the last row fills only columns 0
        // and 1; its other columns keep the visibility set by the row layout.
        var j = 0
        // five fractures per line
        while (j < fractureCount) {
            val fracturesItem: LinearLayout = LayoutInflater.from(this).inflate(R.layout.view_game_fracture_line_item, null) as LinearLayout
            index = j
            if (index < fractureCount) {
                addOneFracture(fractures[index], fracturesItem.getChildAt(0) as TextView, index)
            }
            index = j + 1
            if (index < fractureCount) {
                addOneFracture(fractures[index], fracturesItem.getChildAt(1) as TextView, index)
            }
            index = j + 2
            if (index < fractureCount) {
                addOneFracture(fractures[index], fracturesItem.getChildAt(2) as TextView, index)
            }
            index = j + 3
            if (index < fractureCount) {
                addOneFracture(fractures[index], fracturesItem.getChildAt(3) as TextView, index)
            }
            index = j + 4
            if (index < fractureCount) {
                addOneFracture(fractures[index], fracturesItem.getChildAt(4) as TextView, index)
            }
            fracturesLayout.addView(fracturesItem)
            j += 5
        }
        content.addView(fracturesLayout)
    }

    private fun addOneFracture(fracture: String, view: TextView, i: Int) {
        view.text = fracture.toUpperCase()
        // The tag is the uppercase text, an underscore and the grid index, for example "AB_7"; the
        // click listener splits it back into these two parts.
        view.tag = fracture.toUpperCase() + "_" + i
        view.setOnClickListener(onClickListener)
        view.visibility = View.VISIBLE
    }

    /**
     * One listener serves both the search button and every fracture view, distinguished by the
     * view's id.
     */
    private val onClickListener = View.OnClickListener { v ->
        if (v.id == R.id.searchButton) {
            // Runs the search mode of searchSolution with whatever text has been assembled.
            searchText.text?.let { searchSolution(false) }
        } else {
            val tag = v.tag as String
            val item = tag.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // item[0] is the fracture text and item[1] its grid index, stored for saving if the
            // attempt succeeds.
            searchText.append(item[0])
            fractures!!.add(item[1])
            v.visibility = View.INVISIBLE
            searchViews!!.add(v)
        }
    }
}
