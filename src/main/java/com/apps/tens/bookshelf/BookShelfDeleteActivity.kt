/*
 * Shows bookshelf novels three per row so the user can mark several and delete them together. The
 * novel list and one preselected position come in through the launching Intent. A parallel list of
 * flags holds the marked state, one flag per novel at the same index. Tapping a slot flips its
 * flag, and the bottom button and the select-all label are redrawn from those flags. After a
 * delete succeeds on the server, the chosen novels are dropped from the cache, the adapter's list
 * and the flag list, so the two lists stay the same length.
 */
package com.apps.tens.bookshelf

import android.app.AlertDialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.apps.tens.R
import com.apps.tens.bookshelf.bean.NovelItem
import com.apps.tens.common.OnNoRepeatClickListener
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.CacheUtil
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.common.widget.roundedimageview.RoundCornerImageView

import platform.http.handler.EmptyBodyHandler

class BookShelfDeleteActivity : BaseActivity() {
    var fblBookshelf: ListView? = null
    var rlHead: View? = null
    var btnConfirm: View? = null
    var btnAll: TextView? = null
    var btnFinish: TextView? = null
    var btnDelText: TextView? = null
    /**
     * One flag per entry of adapter.lists at the same index, true when that novel is marked for
     * deletion; every index lookup here depends on the two lists being the same length.
     */
    var seldatalist = ArrayList<Boolean>()
    val adapter = ListAdapter()
    /**
     * Calling overridePendingTransition(0, 0) right after finish() closes the screen with no exit
     * animation; the back key and the finish button both come here.
     */
    fun exitActivity() {
        finish()
        overridePendingTransition(0, 0)
    }
    /**
     * Counts the true flags to build the delete label. With 3 marked, the count is appended in
     * parentheses and the red colour is used; with none marked, the plain label shows in grey. The
     * select-all button is shown only when more than one novel is listed.
     */
    fun updateUI() {
        var cnt = 0
        for (iter in seldatalist)
            if (iter == true)
                cnt++
        if (cnt > 0) {
            btnDelText?.text = "删除(" + cnt + ")"
            btnDelText?.setTextColor(getResources().getColor(R.color.c_ef3a3a))
        } else {
            btnDelText?.text = "删除"
            btnDelText?.setTextColor(getResources().getColor(R.color.c_999999))
        }
        if (adapter.lists.size > 1) {
            btnAll?.visibility = View.VISIBLE
        } else {
            btnAll?.visibility = View.INVISIBLE
        }
    }

    override fun onBackPressed() {
        exitActivity()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_shelf_del)
        setSwipeBackEnabled(
            false
        )
        // Both extras come from the Intent that opened this screen. When "selectedPos" is missing
        // it becomes -1, so no index matches it and every novel starts unmarked.
        var arrayList = getIntent().getSerializableExtra("BookshelfList") as ArrayList<NovelItem>
        var selectedPos = getIntent().getIntExtra("selectedPos", -1)

        // Builds one flag per novel. Only the index equal to selectedPos starts as true.
        for (index in 0..arrayList.size - 1 step 1) {
            if (index == selectedPos)
                seldatalist.add(true)
            else
                seldatalist.add(false)
        }

        fblBookshelf = findViewById(R.id.fbl_bookshelf)
        rlHead = findViewById(R.id.rl_bookshelf_head)
        btnConfirm = findViewById(R.id.rl_bottom_btn)
        btnAll = findViewById(R.id.tv_all)
        btnFinish = findViewById(R.id.tv_finish)
        btnDelText = findViewById(R.id.tv_bottom_btn_text)
        adapter.setItems(arrayList)
        fblBookshelf?.adapter = adapter

        btnConfirm!!.setOnClickListener(object :
            OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                var cnt = 0
                for (iter in seldatalist) {
                    if (iter == true)
                        cnt++
                }
                // Nothing is marked, so the confirmation dialog is not shown.
                if (cnt == 0)
                    return
                AlertDialog.Builder(this@BookShelfDeleteActivity)
                    .setMessage("是否确认删除？")
                    .setPositiveButton(android.R.string.ok
                    ) { di, i ->
                        var bookshelfList = ArrayList<NovelItem>()
                        // Collects the marked novels in list order. Only these are sent to the
                        // repository.
                        for (index in 0..(adapter.lists.size - 1)
                            step 1) {
                            if (seldatalist.get(index) == true)
                                bookshelfList.add(adapter.lists.get(index))
                        }

                        val bookshelfRepository = BookshelfRepository

                        bookshelfRepository.deleteBooks(bookshelfList, object : EmptyBodyHandler() {
                            override fun onSuccess() {
                                ToastUtil.showToast("删除成功。")
                                de.greenrobot.event.EventBus.getDefault().post(com.apps.tens.bookshelf.event.BookshelfChangedEvent())
                                // The iterator is taken here, but it is only walked after the
                                // cache step below, once the indices have been recorded.
                                val it = adapter.lists.iterator()
                                val idxes = ArrayList<Int>()
                                var idx = 0
                                // Marked indices are recorded before any removal. Removing items
                                // shifts every later position, so adapter.lists.get(index) would
                                // point at the wrong novel if it ran after the removal.
                                for(i in 0..(adapter.lists.size - 1)){
                                    if(seldatalist[i] == true) {
                                        idxes.add(i)
                                    }
                                }
                                for(index in idxes){
                                    CacheUtil.removeCachedNovel(adapter.lists.get(index).novelId.toString())
                                }
                                // Walks the list and the flags together. idx counts original
                                // positions, so it goes up after every next() whether or not the
                                // item is removed. With flags [F,T,T,F], items 1 and 2 are removed
                                // and items 0 and 3 stay.
                                while (it.hasNext()) {
                                    it.next()
                                    if (seldatalist.get(idx) == true)
                                        it.remove()
                                    idx++
                                }
                                // Rebuilds the flags to match the shortened list, all unmarked, so
                                // later taps and binds index within range.
                                seldatalist.clear()
                                for (iter in adapter.lists) {
                                    seldatalist.add(false)
                                }
                                // The label is redrawn first, then notifyDataSetChanged regroups
                                // the shorter list into rows.
                                updateUI()
                                adapter.notifyDataSetChanged()
                            }
                        })
                    }.setNegativeButton(android.R.string.cancel, null)
                    .create()
                    .show()
            }
        })

        btnAll!!.setOnClickListener(object : OnNoRepeatClickListener(){
            override fun onNoRepeatClick(v: View?) {
                // The label text decides the branch. In the first branch every flag is set and the
                // label text changes, so the next tap clears all flags and restores the label.
                if (btnAll?.text?.equals("全选")!!) {
                    for (idx in 0..(seldatalist.size - 1) step 1)
                        seldatalist[idx] = true
                    // the last entry always stays unselected
                    seldatalist[seldatalist.size - 1] = false
                    btnAll?.text = "取消"
                } else {
                    for (idx in 0..(seldatalist.size - 1) step 1)
                        seldatalist[idx] = false
                    btnAll?.text = "全选"
                }
                // Rebinding the rows updates each check icon, and updateUI then recounts the flags
                // for the delete label.
                adapter.notifyDataSetChanged()
                updateUI()
            }

        })
        btnFinish!!.setOnClickListener { exitActivity() }

        updateUI()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Image span that centres its drawable vertically on the text line instead of sitting it on
     * the baseline.
     */
    inner class CenteredImageSpan(context: Context, resourceId: Int) :
        ImageSpan(context, resourceId) {
        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val drawable = drawable
            val fm = paint.fontMetricsInt
            // Centres the drawable between the ascent and descent around baseline y. Example:
            // y=40, ascent=-30, descent=8 gives (48+10)/2=29; with a drawable whose bounds.bottom
            // is 20, that is 29-10=19.
            val transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.bounds.bottom / 2
            canvas.save()
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Presents the flat novel list as rows of three. Row p holds list indices 3p, 3p+1 and 3p+2,
     * and flags are read with the same arithmetic.
     */
    inner class ListAdapter : BaseAdapter() {
        var lists: ArrayList<NovelItem> = ArrayList<NovelItem>()
        fun setItems(lists: ArrayList<NovelItem>) {
            // Keeps a reference to the passed list rather than a copy; the delete handler removes
            // items from this same list.
            this.lists = lists
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            // Row count is size divided by 3, rounded up. Example: 7 novels give 7/3+1 = 3 rows,
            // and 6 novels give exactly 2.
            return if (lists.size % 3 == 0) (lists.size) / 3 else lists.size / 3 + 1
        }

        override fun getItem(position: Int): Array<NovelItem?> {

            // Decides how many slots the last row fills. With 7 novels, row 2 gives 9-7=2, so only
            // index 6 is returned and the other two slots are null. With 8 novels the result is 1,
            // so two novels are returned. Full rows give a result of 0 or less and return three
            // novels.
            if ((position + 1) * 3 - lists.size == 2) {
                return arrayOf<NovelItem?>(lists.get(position * 3), null, null);
            } else if ((position + 1) * 3 - lists.size == 1) {
                return arrayOf(
                    lists.get(position * 3), lists.get(position * 3 + 1), null
                )
            } else {
                return arrayOf(
                    lists.get(position * 3), lists.get(
                        position * 3 + 1
                    ), lists.get(position * 3 + 2)
                )
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var holder: Holder
            var convertViewResult = convertView
            // A newly inflated row gets a Holder stored in its tag. Recycled rows reuse that
            // Holder, so the findViewById lookups run once per row view.
            if (convertView == null) {
                convertViewResult = LayoutInflater.from(this@BookShelfDeleteActivity)
                    .inflate(R.layout.bookshelf_list_item, null)
                holder = Holder(convertViewResult)
                convertViewResult.tag = holder
            } else {
                holder = convertView.tag as Holder
            }
            holder.setData(getItem(position), position)
            return convertViewResult!!
        }

        /**
         * Holds the views for the three slots of one row. Each list is indexed 0 to 2 by slot, in
         * the order initItem is called.
         */
        inner class Holder(rootView: View) {

            var nameText: ArrayList<TextView> = ArrayList<TextView>()
            var fl: ArrayList<View> = ArrayList<View>()
            var ll: ArrayList<View> = ArrayList<View>()
            var pic: ArrayList<RoundCornerImageView> = ArrayList<RoundCornerImageView>()
            var addBook: ArrayList<RoundCornerImageView> = ArrayList<RoundCornerImageView>()
            var bookSel: ArrayList<ImageView> = ArrayList<ImageView>()

            var tvAux: ArrayList<TextView> = ArrayList<TextView>()
            var recommendIm: ArrayList<ImageView> = ArrayList<ImageView>()
            var updateIm: ArrayList<ImageView> = ArrayList<ImageView>()
            var isDownLoad: ArrayList<TextView> = ArrayList<TextView>()

            /**
             * Appends one slot's views to every list at the same moment. This keeps index idx in
             * each list pointing at the same slot.
             */
            private fun initItem(view: View) {
                ll.add(view)
                pic.add(view.findViewById(R.id.iv_bookshelf_item_pic) as RoundCornerImageView)
                nameText.add(view.findViewById(R.id.tv_bookshelf_item_name) as TextView)
                updateIm.add(view.findViewById(R.id.im_update) as ImageView)
                recommendIm.add(view.findViewById(R.id.im_recommend) as ImageView)
                tvAux.add(view.findViewById(R.id.tv_aux) as TextView)
                fl.add(view.findViewById(R.id.fl_bookshelf_item_pic) as View)
                addBook.add(view.findViewById(R.id.im_add_book) as RoundCornerImageView)
                isDownLoad.add(view.findViewById(R.id.tv_isDownLoad) as TextView)
                bookSel.add(view.findViewById(R.id.iv_book_sel) as ImageView)
            }

            init {
                var ll1: LinearLayout = rootView.findViewById(R.id.ll_bookshelf_item_1) as LinearLayout
                var ll2: LinearLayout = rootView.findViewById(R.id.ll_bookshelf_item_2) as LinearLayout
                var ll3: LinearLayout = rootView.findViewById(R.id.ll_bookshelf_item_3) as LinearLayout
                initItem(ll1)
                initItem(ll2)
                initItem(ll3)
            }

            fun setData(novelList: Array<NovelItem?>, position: Int) {

                // A null slot, present only at the end of the last row, is made invisible rather
                // than gone, so the filled slots keep their column positions.
                for (idx in 0..2 step 1) {
                    if (novelList.get(idx) == null) {
                        ll.get(idx).visibility = View.INVISIBLE
                        continue
                    } else {
                        ll.get(idx).visibility = View.VISIBLE
                    }

                    // entries with id -10 show no book content
                    if (novelList.get(idx) != null && novelList.get(idx)?.novelId == -10L) {
                       pic[idx].visibility = View.INVISIBLE
                       nameText[idx].visibility = View.INVISIBLE
                       fl[idx].visibility = View.GONE
                       updateIm[idx].visibility = View.GONE
                       addBook[idx].visibility = View.GONE
                       bookSel[idx].visibility = View.GONE
                       isDownLoad[idx].visibility = View.GONE
                       // This branch removes the click listener, so tapping that slot does not
                       // change any flag.
                       ll[idx].setOnClickListener(null)
                    } else {
                        pic[idx].visibility = View.VISIBLE
                        nameText[idx].visibility = View.VISIBLE
                        fl[idx].visibility = View.VISIBLE
                        addBook[idx].visibility = View.GONE

                        // The old image is cleared before loading. Without this, a recycled row
                        // could briefly show the previous novel's cover.
                        pic[idx].setImageDrawable(null)
                        ImageLoader.displayImage(
                            pic[idx],
                            novelList.get(idx)?.pic,
                            R.drawable.common_image_not_loaded_90_120
                        )
                        if (novelList.get(idx)?.update == 1) {
                            updateIm[idx].visibility = View.VISIBLE
                        } else {
                            updateIm[idx].visibility = View.GONE
                        }
                        if (!TextUtils.isEmpty(novelList.get(idx)?.dailyFree)) {
                            tvAux[idx].visibility = (View.VISIBLE)
                            tvAux[idx].text = (novelList.get(idx)?.dailyFree)
                        } else {
                            tvAux[idx].visibility = (View.GONE)
                        }
                        if (CacheUtil.isDownloaded(novelList.get(idx)?.novelId.toString())) {
                            isDownLoad[idx].visibility = View.VISIBLE
                        } else {
                            isDownLoad[idx].visibility = View.GONE
                        }
                        if (novelList.get(idx)?.recommend == 1) {
                            recommendIm[idx].visibility = View.VISIBLE
                        } else {
                            recommendIm[idx].visibility = View.GONE
                        }
                        nameText[idx].text = (novelList.get(idx)?.novelName)
                        bookSel[idx].visibility = View.VISIBLE
                        // Reads the flag for the absolute list index: row position times three
                        // plus the slot.
                        if (seldatalist.get(position * 3 + idx) == true)
                            bookSel[idx].setImageResource(R.drawable.icon_shelf_delete_sel)
                        else
                            bookSel[idx].setImageResource(R.drawable.icon_shelf_delete_nor)

                        // The absolute index is captured once per bind. Because rows are recycled,
                        // the listener is reassigned on every bind so it flips the flag of the
                        // novel shown now.
                        var idx2 = position * 3 + idx
                        ll[idx].setOnClickListener(object  :
                            OnNoRepeatClickListener() {
                            override fun onNoRepeatClick(v: View?) {
                                // Toggles just this novel's flag. The rows are then rebound to
                                // update the check icon, and updateUI refreshes the delete count.
                                seldatalist[idx2] = !seldatalist[idx2]
                                this@ListAdapter.notifyDataSetChanged()
                                updateUI()
                            }
                    })
                    }
                }
            }
        }
    }

}
