/*
 * Shows a ranking screen with a week tab and a month tab, each a WeekMonthFragement, inside a
 * ViewPager driven by a MagicIndicator tab strip. onCreate reads the intent extras and builds both
 * fragments in initData, then wires the pager, adapter and tab strip in initViews; that order
 * matters because initViews reads the title and the lists that initData fills. tabTitles and
 * fragements share indexes, with week at 0 and month at 1, and the navigator, the page listener
 * and the starting-tab choice all rely on that order.
 */
package com.apps.tens.find

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.apps.tens.R
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.uibase.BaseFragment
import com.apps.tens.find.adapter.SellUpdatePageAdapter
import com.apps.tens.find.fragment.WeekMonthFragement
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 排行榜（销量榜和更新榜）
 */
class HSellUpdatesActivity : BaseActivity() {

    private lateinit var adapter: SellUpdatePageAdapter
    private lateinit var viewPager: ViewPager
    private lateinit var magicIndicator: MagicIndicator

    /**
     * Filled from intent extras in initData; a missing extra becomes an empty string rather than
     * null.
     */
    private var showName: String = ""
    private var type: String = ""
    private var from: String = ""

    /**
     * Parallel lists: index 0 is the week tab and index 1 the month tab. Both are filled in
     * initData and handed to the adapter.
     */
    private val tabTitles = ArrayList<String>()
    private val fragements = ArrayList<BaseFragment>()

    companion object {

        // Values sent to each fragment under the "weekOrMonth" key.
        var WEEK = "week"
        var MONTH = "month"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sell_updates_h)

        initData()
        initViews()

        // This must run after initViews has set the adapter. A type of "2" opens on index 1, the
        // month tab. Any other value, including "" when the extra is absent, leaves the pager on
        // the week tab at index 0.
        if ("2" == type) {
            viewPager.currentItem = 1
        }
    }

    private fun initData() {
        tabTitles.add("周榜")
        tabTitles.add("月榜")

        showName = intent.getStringExtra("showName") ?: ""
        // The "sellOrUpdate" extra is passed unchanged to both fragments, so both pages get the
        // same list kind for different periods.
        from = intent.getStringExtra("sellOrUpdate") ?: ""
        type = intent.getStringExtra("type") ?: ""

        val w = WeekMonthFragement()
        val bundle1 = Bundle()
        bundle1.putString("weekOrMonth", WEEK)
        bundle1.putString("sellOrUpdate", from)
        // Only the week fragment starts flagged as showing, matching the pager's default first
        // page; the month fragment gets the flag later from onPageSelected.
        bundle1.putBoolean("isShowing", true)
        w.arguments = bundle1

        val m = WeekMonthFragement()
        val bundle2 = Bundle()
        bundle2.putString("weekOrMonth", MONTH)
        bundle2.putString("sellOrUpdate", from)
        bundle2.putBoolean("isShowing", false)
        m.arguments = bundle2

        fragements.add(w)
        fragements.add(m)
    }

    private fun initViews() {
        findViewById<TextView>(R.id.common_title_bar_title_text_view).text = showName//标题
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener { finish() }//返回键的点击事件

        viewPager = findViewById(R.id.view_pager)
        magicIndicator = findViewById(R.id.tab_layout)

        // Titles and fragments go in the same order, so page index and tab index match.
        adapter = SellUpdatePageAdapter(supportFragmentManager)
        adapter.setTabList(tabTitles)
        adapter.setFragements(fragements)
        viewPager.adapter = adapter

        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            // Fixed at 2. This must equal the sizes of tabTitles and fragements, or
            // tabTitles[index] in getTitleView would go out of range.
            override fun getCount(): Int {
                return 2
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.text = tabTitles[index]
                titleView.normalColor = resources.getColor(R.color.c_666666)
                titleView.selectedColor = resources.getColor(R.color.c_ef3a3a)
                // Tapping a title moves the pager, and the indicator then follows through the
                // binding below.
                titleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.setColors(resources.getColor(R.color.c_ef3a3a))
                return linePagerIndicator
            }
        })
        magicIndicator.navigator = commonNavigator
        // Feeds the pager's scroll and selection events to the indicator, so the line and the
        // title colors track swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Flags the newly selected fragment as showing, for example the month fragment when
            // position 1 is first reached; the type check guards the cast below.
            override fun onPageSelected(position: Int) {
                if (fragements[position] is WeekMonthFragement) {
                    (fragements[position] as WeekMonthFragement).setShowing(
                        true
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
