/*
 * Describes a book as the server returns it: names, covers, author, tags, counts, pricing,
 * purchase and shelf state, comments, chapters, rankings, recommendations and ads. Most keys are
 * mapped through fastjson names. Lists and nested objects mostly start non-null, but
 * newestParagraph, relatedRec and shareContent start null. paragraphMap is a transient SparseArray
 * kept beside the paragraphs list, and the custom readObject recreates it after Java
 * deserialization. extraFlag through extraTip, bookmarkStatus and schedules carry no JSON name
 * annotation.
 */
package com.apps.tens.ainannt;

import android.util.SparseArray;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class NovelInfo implements Serializable{
	@JSONField(name = "is_done")
	public String isDone;

	@JSONField(name = "score")
	public float score;

	@JSONField(name = "paragraph_num")
	public int paragraphNum;

	@JSONField(name = "last_read_order_num")
	public int lastReadOrderNum;

	@JSONField(name = "update_info")
	public String updateInfo = "";

	@JSONField(name = "read_btn")
	public String readBtn = "";

	/**
	 * Each constant carries an int value, 1 for Novel and 2 for Comic. The novelType field is a
	 * plain int, so a comparison goes through NovelType.value.
	 */
	public enum NovelType {

		Novel(1),
		Comic(2);

		NovelType(int value) {
			this.value = value;
		}

		public int value;
	}

	@JSONField(name = "schema")
	public String schema = "";

	@JSONField(name = "novel_id")
	public String novelId = "";

	@JSONField(name = "novel_name")
	public String novelName = "";

	@JSONField(name = "link")
	public String link = "";

	@JSONField(name = "pic")
	public String pic = "";

	@JSONField(name = "bg_pic")
	public String bgPic = "";

	@JSONField(name = "pic_bottom_text")
	public String picBottomText = "";

	@JSONField(name = "summary")
	public String summary = "";

	@JSONField(name = "author_name")
	public String authorName = "";

	@JSONField(name = "tag_name")
	public String tagName = "";

	@JSONField(name = "in_bookshelf")
	public int inBookshelf;

	@JSONField(name = "background_pic")
	public String backgroundPic = "";

	@JSONField(name = "comment_num")
	public int commentNum;

	@JSONField(name = "column_third_text")
	public String columnThirdText = "";

	@JSONField(name = "hot_comments")
	public ArrayList<Comment> hotComments = new ArrayList<>();

	@JSONField(name = "novel_type")
	public int novelType;

	@JSONField(name = "words_num")
	public int wordsNum;

	@JSONField(name = "read_num")
	public long readNum;

	@JSONField(name = "price")
	public String price = "";

	@JSONField(name = "is_buy")
	public int isBuy;

	@JSONField(name = "is_honor")
	public int isHonor;

	@JSONField(name = "paragraphs")
	public ArrayList<ChapterPayInfo> paragraphs = new ArrayList<>();

	@JSONField(name = "is_honor_hint")
	public String honorHint = "";

	@JSONField(name = "start_time")
	public long startTime;

	@JSONField(name = "end_time")
	public long endTime;

	@JSONField(name = "reward_ranking")
	public RewardRanking rewardRanking = new RewardRanking();

	@JSONField(name = "rec")
	public ArrayList<OperationSlot> recBooks = new ArrayList<>();

	@JSONField(name = "copyright")
	public String copyright = "";

	@JSONField(name = "newest_paragraph")
	public ChapterPayInfo newestParagraph;

	@JSONField(name = "related_rec")
	public ArrayList<NovelInfo> relatedRec;

	@JSONField(name = "advertisement")
	public Advertisement advertisement = new Advertisement();

	/**
	 * SparseArray is not Serializable, so this field is transient and Java serialization skips it.
	 * It starts empty, and nothing in this class fills it from paragraphs.
	 */
	public transient SparseArray<ChapterPayInfo> paragraphMap = new SparseArray<>();

	@JSONField(name = "short_comment")
	public String shortComment = "";

	@JSONField(name = "long_comment")
	public String longComment = ""; 

	@JSONField(name = "utime")
	public long utime;

	@JSONField(name = "future_has_audio")
	public int futureHasAudio;

	@JSONField(name = "free_type")
	public int freeType;

    public int extraFlag;
    public int extraCount;
    public int extraType;
    public String extraNote = "";
    public String extraTip = "";


	@JSONField(name = "share")
	public ShareContent shareContent;

	public int bookmarkStatus;

	public ArrayList<ScheduleList.ScheduleItem> schedules = new ArrayList<>();

	@JSONField(name = "original_price")
	public String originalPrice = "";

	@JSONField(name = "discount_price")
	public String discountPrice = "";

	/**
	 * The JSON key is spelled disconut_schema and must keep that spelling to match the payload;
	 * only the field name uses the usual spelling.
	 */
	@JSONField(name = "disconut_schema")
	public String discountSchema = "";

	@JSONField(name = "open_remind")
	public int openRemind;

	/**
	 * Java deserialization does not run this class's field initializers, so the transient
	 * paragraphMap would come back null. Rebuilding it after defaultReadObject gives an empty map
	 * that needs no null check, but entries held before serialization are lost.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		paragraphMap = new SparseArray<>();
	}

	/**
	 * Wraps the ad image list under key list, which starts empty.
	 */
	public static class Advertisement implements Serializable {
		@JSONField(name = "list")
		public ArrayList<com.apps.tens.ainannt.AdImage> list = new ArrayList<>();
	}
}
