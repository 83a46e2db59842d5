/*
 * Backs a list of novel rows by keeping its own list of NovelItem entries, which setBooks,
 * addBooks and clear change before each calls notifyDataSetChanged so the list redraws. getView
 * inflates or recycles a row and fills in its cover, title, tag, status badge, summary and an
 * optional special line. It then reports an impression and wires a click that logs an event and
 * routes to the book's link. The type passed to setBooks decides whether the special line shows.
 */
package com.apps.tens.find.adapter;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.model.NovelItem;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BookClassificationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter owns this list, and addAll copies the elements in, so later changes to a
	 * caller's list show up here only after another setBooks or addBooks.
	 */
	ArrayList<NovelItem> books = new ArrayList<NovelItem>();
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Stays 0 until setBooks runs, and 0 is one of the types that shows the special line.
	 */
	private int type;

	public BookClassificationAdapter(Context ctx) {
		this.context = ctx;
	}

	// Timestamp is in seconds; dates in the current year are shown without the year
	private String formatTime(long timestamp) {
		// Seconds become milliseconds, so 90 becomes 90000.
		Date date = new Date(timestamp * 1000);
		// Only the year is compared, so any date in the current calendar year takes the short form
		// without a year, whatever its month or day.
		if (date.getYear() == new Date().getYear())
			return dateTimeFormat.format(date);
		return dateFormat.format(date);
	}

	public void clear() {
		books.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookClassificationViewHolder vh;
		// A null convertView means nothing can be recycled, so the row is inflated once and its
		// holder is stored as the tag for later binds.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.book_classification_item, parent, false);
			vh = new BookClassificationViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (BookClassificationViewHolder) convertView.getTag();
		}

		// This is final so the anonymous listener can capture it, and each bind replaces the
		// listener, so a recycled row always routes to the book it currently shows.
		final NovelItem book = books.get(position);

		ImageLoader.displayImage(vh.coverImage, book.pic, R.drawable.common_image_not_loaded_70_90);
        vh.name.setText(book.title);
        vh.tag.setText(book.tag);
        // Only the exact string "1" counts as finished, and exactly one of the done and doing
        // badges is visible after this.
        if (book.isDone.equals("1")){
        	vh.done.setVisibility(View.VISIBLE);
        	vh.doing.setVisibility(View.GONE);
		}else {
        	vh.done.setVisibility(View.GONE);
        	vh.doing.setVisibility(View.VISIBLE);
		}
        vh.info.setText(book.summary);
        // Types 0, 1, 3 and 4 show the special line and any other, such as 2, hides it; the
        // explicit GONE also clears a line left visible on a recycled row.
        if (type==0||type==1||type==3||type==4) {
			vh.special.setVisibility(View.VISIBLE);
			vh.special.setText(book.special);
		}else {
			vh.special.setVisibility(View.GONE);
		}
		// This runs on every bind, so a row scrolled off and back on is reported again.
		AnalyticsTracker.reportImpression(book.link);
		convertView.setOnClickListener(new OnNoRepeatClickListener() {
			@Override
			public void onNoRepeatClick(View v) {
				MobclickAgent.onEvent(context, "BOOK_CLASSIFICATION_BOOK_DETAIL");
				PushRouter.dispatch(context, book.link);
			}
		});
		return convertView;
	}

	/**
	 * Appends after the current rows and keeps the type from the last setBooks.
	 */
	public void addBooks(ArrayList<NovelItem> books) {
		this.books.addAll(books);
		notifyDataSetChanged();
	}

	/**
	 * The type is stored before notifyDataSetChanged so the redraw already uses it for every row.
	 */
	public void setBooks(ArrayList<NovelItem> books, int type) {
		this.type = type;
		this.books.clear();
		this.books.addAll(books);
		notifyDataSetChanged();
	}

	/**
	 * Looks up each widget once per inflated row so rebinding a recycled row skips findViewById.
	 */
	public class BookClassificationViewHolder {
		ImageView coverImage;
		TextView name;
		TextView tag;
		TextView done;
		TextView doing;
		TextView special;
		TextView info;

		public BookClassificationViewHolder(View convertView) {
			coverImage = (ImageView) convertView.findViewById(R.id.novel_cover_image_view);
			name = (TextView) convertView.findViewById(R.id.tv_name);
			tag = convertView.findViewById(R.id.tv_tag);
			done = (TextView) convertView.findViewById(R.id.tv_done);
			doing = (TextView) convertView.findViewById(R.id.tv_doing);
			special = (TextView) convertView.findViewById(R.id.tv_special);
			info = (TextView) convertView.findViewById(R.id.tv_info);
		}
	}
}
