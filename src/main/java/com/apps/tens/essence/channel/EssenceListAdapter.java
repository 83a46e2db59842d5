/*
 * Adapts a list of EssenceChannel sections into ListView rows, with one row layout and view holder
 * per template. templateTypes ties each template name to a view type: its index is the type, its
 * size the type count, and each index has a matching case in getView. setSections drops sections
 * with unknown templates, so every stored section maps to a case. getView reports a show event for
 * every row it binds and passes each holder a flag that allows impression reports. onClick handles
 * taps on views tagged with a NovelItem, logging a click event and routing to the item's link.
 */
package com.apps.tens.essence.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.apps.tens.R;
import com.apps.tens.model.NovelItem;
import com.apps.tens.common.ActivityStack;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseListAdapter;
import com.apps.tens.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 精选频道内容列表
 */
public class EssenceListAdapter extends BaseListAdapter
        implements View.OnClickListener {
    /**
     * Same list object that was passed to setSections, which filters it in place; null until the
     * first call.
     */
    private List<EssenceChannel> sections;
    private Context context;
    private String channelId;
    private String sectionType;
    /**
     * Set through setShowExposure; together with the top-activity check it decides whether holders
     * may report impressions.
     */
    private boolean showExposure;

    /**
     * Order matters: the position of each name is its view type and its case number in getView, so
     * banner is 0 and adv is 13. A new template must be appended here and given a case with the
     * same index; reordering would send rows to the wrong holders.
     */
    List<String> templateTypes = Arrays.asList("banner",
            "hot",
            "normal",
            "update",
            "selected_ad",
            "pag",
            "hot_comment",
            "ad_middle",
            "normal_six",
            "normal_e",
            "free_charge",
            "normal_six_new",
            "normal_three",
            "adv");

    public EssenceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list passed in is kept and mutated, so the caller's list loses the filtered entries too.
     */
    public void setSections(List<EssenceChannel> sections) {
        this.sections = sections;

        // Walks backwards so a removal never shifts an index not yet checked. For example,
        // templates banner, x, hot become banner, hot, since x is not in templateTypes.
        for (int i = sections.size() - 1; i >= 0; i--) {
            if (!templateTypes.contains(sections.get(i).template)) {
                sections.remove(i);
            }
        }

        notifyDataChanged();
    }

    /**
     * Called from the fragment before the adapter is set; channelId goes to banner adapters and
     * sectionType to analytics and remark.
     */
    public void setChannel(String channelId, String sectionType) {
        this.channelId = channelId;
        this.sectionType = sectionType;
    }

    @Override
    public int getCount() {
        // Zero before any sections arrive, so the list starts empty.
        return sections != null ? sections.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Fourteen types, one per template name; ListView recycles a convertView only into rows of
        // the same type.
        return templateTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        EssenceChannel section = getItem(position);
        // Never -1 for stored sections, since setSections removed any template not listed.
        return templateTypes.indexOf(section.template);
    }

    public List<EssenceChannel> getSections() {
        return sections;
    }

    @Override
    public EssenceChannel getItem(int position) {
        // Stamps this adapter's type name into the section on every access, so remark always
        // carries it when the section reaches a holder.
        sections.get(position).remark = sectionType;
        return sections.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A show event is sent every time a row is bound, including rebinding while scrolling. It
        // is labelled with the section title, or with the template name when the title is empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", sectionType);
        if (TextUtils.isEmpty(sections.get(position).title)) {
            map.put("template", sections.get(position).template);
        } else {
            map.put("template", sections.get(position).title);
        }

        MobclickAgent.onEvent(context, "ESSENCE_SHOW", map);

        // The cases follow templateTypes indexes. Each case inflates a layout and creates its
        // holder only when no recycled view is passed in, stores the holder in the view tag, and
        // then binds the current section.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater
                            .from(context)
                            .inflate(R.layout.essence_fragment_list_banner, parent, false);
                    ViewPager viewPager = (ViewPager) convertView;

                    // The new adapter is not kept here; the bind below gets it back through the
                    // ViewPager's getAdapter(), for recycled banner rows too.
                    new BannerPagerAdapter(
                            context,
                            channelId,
                            viewPager);
                }

                EssenceChannel channel = getItem(position);
                BannerPagerAdapter adapter = (BannerPagerAdapter) ((ViewPager) convertView).getAdapter();
                // Runs for new and recycled rows alike, so a reused banner row always shows this
                // section's banners.
                adapter.setBanners(channel.banners);

                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_hot_novels, parent, false);
                    HotNovelsHolder holder = new HotNovelsHolder(convertView);
                    // These listeners are set once, when the row view is first created. onClick
                    // acts only for views whose tag is a NovelItem.
                    holder.contentLayout.setOnClickListener(this);
                    convertView.setTag(holder);
                }

                HotNovelsHolder hotNovelsHolder = (HotNovelsHolder) convertView.getTag();
                // Holders get true only when exposure is on and this adapter's context is the top
                // activity, so a list behind another screen sends no impressions.
                hotNovelsHolder.bind(getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);

                break;
            case 2:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_channel_novels, parent, false);
                    NovelSectionViewHolder holder = new NovelSectionViewHolder(convertView);
                    // Only the hot, normal, update and free_charge rows register this adapter as a
                    // click listener; the other holders are never given a reference to it.
                    holder.firstItemLayout.setOnClickListener(this);
                    holder.secondItemLayout.setOnClickListener(this);
                    holder.thirdItemLayout.setOnClickListener(this);
                    holder.fourthItemLayout.setOnClickListener(this);
                    convertView.setTag(holder);
                }

                NovelSectionViewHolder novelHolder = (NovelSectionViewHolder) convertView.getTag();
                novelHolder.bind(getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            case 3:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_channel_update_novels, null);
                    NovelUpdateViewHolder holder = new NovelUpdateViewHolder(convertView);
                    holder.firstItemLayout.setOnClickListener(this);
                    holder.secondItemLayout.setOnClickListener(this);
                    holder.thirdItemLayout.setOnClickListener(this);
                    holder.fourthItemLayout.setOnClickListener(this);
                    convertView.setTag(holder);
                }

                NovelUpdateViewHolder updateHolder = (NovelUpdateViewHolder) convertView.getTag();
                updateHolder.bind(getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            case 4:
                if (convertView == null) {
                    // Same layout as ad_middle but a different holder class; the distinct view
                    // types keep the two from reusing each other's views.
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_ad, null);
                    AdBannerHolder holder = new AdBannerHolder(convertView);
                    convertView.setTag(holder);
                }

                AdBannerHolder adHolder = (AdBannerHolder) convertView.getTag();
                adHolder.bind(context, getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            case 5:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_pag, null);
                    EssencePagesHolder holder = new EssencePagesHolder(convertView);
                    convertView.setTag(holder);
                }

                EssencePagesHolder pagHolder = (EssencePagesHolder) convertView.getTag();
                pagHolder.bind(context, getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            case 6:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_reader_hot_comment, null);
                    HotCommentSection holder = new HotCommentSection(convertView);
                    convertView.setTag(holder);
                }

                HotCommentSection hotCommentHolder = (HotCommentSection) convertView.getTag();
                hotCommentHolder.bind(getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            case 7:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_ad, null);
                    AdViewHolder holder = new AdViewHolder(convertView);
                    convertView.setTag(holder);
                }

                AdViewHolder adMiddleHolder = (AdViewHolder) convertView.getTag();
                adMiddleHolder.bind(context, getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            case 8:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_6s, parent, false);
                    EssenceSixHolder holder = new EssenceSixHolder(convertView);
                    convertView.setTag(holder);
                }

                EssenceSixHolder sixBooksViewHolder = (EssenceSixHolder) convertView.getTag();
                sixBooksViewHolder.bind(getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            case 9:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_8s, parent, false);
                    FourBookViewHolder holder = new FourBookViewHolder(convertView);
                    convertView.setTag(holder);
                }

                FourBookViewHolder eightBooksViewHolder = (FourBookViewHolder) convertView.getTag();
                eightBooksViewHolder.bind(getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            case 10: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_limited_free_novels, parent, false);
                    LimitedFreeHolder holder = new LimitedFreeHolder(convertView);
                    holder.novel1Layout.setOnClickListener(this);
                    holder.novel2Layout.setOnClickListener(this);
                    holder.novel3Layout.setOnClickListener(this);
                    holder.novel4Layout.setOnClickListener(this);
                    convertView.setTag(holder);
                }

                LimitedFreeHolder holder = (LimitedFreeHolder) convertView.getTag();
                holder.bind(getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            }
            case 11: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_comic_6s, parent, false);
                    ChannelNovelsViewHolder comicSixHolder = new ChannelNovelsViewHolder(convertView);
                    convertView.setTag(comicSixHolder);
                }

                ChannelNovelsViewHolder comicHolder = (ChannelNovelsViewHolder) convertView.getTag();
                // This holder's entry point is refresh rather than bind; it gets the same section
                // and exposure flag.
                comicHolder.refresh(getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            }
            case 12: {
                if (convertView == null) {
                    // This inflates the same layout as the comic-six case. The separate view type
                    // keeps ChannelNovelsViewHolder and Comic3SViewHolder views from being recycled into
                    // each other.
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_comic_6s, parent, false);
                    Comic3SViewHolder comicViewHolder = new Comic3SViewHolder(convertView);
                    convertView.setTag(comicViewHolder);
                }

                Comic3SViewHolder holder = (Comic3SViewHolder) convertView.getTag();
                holder.bind(getItem(position), showExposure && context == ActivityStack.getTopActivity() ? true : false);
                break;
            }
            case 13: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_adv, parent, false);
                    BannerViewHolder comicViewHolder = new BannerViewHolder(convertView);
                    convertView.setTag(comicViewHolder);
                }

                BannerViewHolder holder = (BannerViewHolder) convertView.getTag();
                holder.bind(getItem(position), showExposure&& context == ActivityStack.getTopActivity() ? true : false);
                break;
            }
            default:
                // Reached only by a type index with no case, for example a template appended to
                // templateTypes without a new case.
                return null;
        }

        return convertView;
    }

    /**
     * 按钮执行跳转
     */
    @Override
    public void onClick(View view) {
        // Views without a tag, or with a tag other than a NovelItem, are ignored.
        if (view.getTag() == null) {
            return;
        }

        // Logs the click with the novel's extraNote as type and extraTip as template, then hands
        // its link to PushRouter.dispatch.
        if (NovelItem.class.isInstance(view.getTag())) {
            NovelItem novel = (NovelItem) view.getTag();
            HashMap<String, String> map = new HashMap<>();
            map.put("type", novel.extraNote);
            map.put("template", novel.extraTip);
            MobclickAgent.onEvent(context, "ESSENCE_CLICK", map);

            PushRouter.dispatch(context, novel.link);
        }

    }

    /**
     * Changes take effect as rows are next bound; rows already on screen are not rebound here.
     */
    public void setShowExposure(boolean showExposure) {
        this.showExposure = showExposure;
    }
}
