/*
 * Shows a list of NovelRecordPage.RecordItem entries as rows, one inflated item_in_out_come layout
 * per entry. Callers set context and list before the adapter is used, and a null or empty list
 * yields zero rows. getView reuses recycled rows through a ViewHolder kept in the view's tag. It
 * then fills each row with a cover image or placeholder, the title, and HTML-rendered number,
 * label and time.
 */
package com.apps.tens.find.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.personalcenter.ntafff.NovelRecordPage

class InOutComeAdapter : BaseAdapter() {

    var context: Context? = null
    var list: ArrayList<NovelRecordPage.RecordItem>? = null

    override fun getCount(): Int {
        val items = list ?: return 0
        return if (items.size == 0) {
            0
        } else items.size
    }

    override fun getItem(position: Int): Any? {
        val items = list ?: return null
        return if (items.size == 0) null else items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {

        var convertView = view
        val holder: ViewHolder
        if (convertView == null) {
            // Inflated with no parent, so this call does not apply the row root's layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_in_out_come, null)
            holder = ViewHolder()
            holder.ivBookPhoto = convertView.findViewById(R.id.novel_img)
            holder.tvBookName = convertView.findViewById(R.id.tv_book_name)
            holder.tvTime = convertView.findViewById(R.id.tv_time)
            holder.tvInComeNum = convertView.findViewById(R.id.tv_in_out_num)
            holder.tvInComeDes = convertView.findViewById(R.id.tv_in_out_come_label)
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // The cast is safe only for positions below getCount; an empty list gives zero rows, so
        // this null case is not reached through normal use.
        val item = getItem(position) as NovelRecordPage.RecordItem

        if (TextUtils.isEmpty(item.pic)) {
            // A null or empty pic shows the placeholder directly, without calling ImageLoader.
            holder.ivBookPhoto.setImageResource(R.drawable.common_image_not_loaded_70_90)
        } else {
            ImageLoader.displayImage(holder.ivBookPhoto, item.pic, R.drawable.common_image_not_loaded_70_90)
        }

        holder.tvBookName.text = item.title

        setText(holder.tvInComeNum, item.textNum)

        setText(holder.tvInComeDes, item.textChar)

        setText(holder.tvTime, item.textTime)

        return convertView
    }

    /**
     * Its fields are assigned once when a row is inflated and reused afterwards.
     */
    open class ViewHolder {
        lateinit var ivBookPhoto: ImageView
        lateinit var tvBookName: TextView
        lateinit var tvTime: TextView
        lateinit var tvInComeNum: TextView
        lateinit var tvInComeDes: TextView
    }

    // Renders the text as HTML, or clears the view when it is empty
    fun setText(textView: TextView, text: String) {
        if (TextUtils.isEmpty(text)) {
            textView.text = ""
        } else {
            textView.text = Html.fromHtml(text)
        }
    }
}
