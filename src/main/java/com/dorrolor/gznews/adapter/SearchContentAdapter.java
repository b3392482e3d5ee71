/*
 * Builds search result rows in which the first occurrence of the search keyword in the title and
 * subtitle is coloured with the default_color resource. Both texts arrive as HTML and are
 * flattened to plain text before the match is searched; the tag label is hidden when empty. Each
 * call inflates a new row.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.utils.ReadModeConstant;

import java.util.List;

public class SearchContentAdapter extends BaseAdapter {
    private Context mcontext;
    List<NewsEntity> mDatas;

    int itemLayoutId;

    private SharedPreferences sharedPreferences;

    int readMode;

    String keyword;

    public SearchContentAdapter(Context context, List<NewsEntity> mDatas, int itemLayoutId, String keyword) {
        this.mcontext = context;
        this.mDatas = mDatas;
        this.itemLayoutId = itemLayoutId;
        this.keyword = keyword;
        sharedPreferences = mcontext.getSharedPreferences(
                ReadModeConstant.READ_MODE, Context.MODE_PRIVATE);
        readMode = sharedPreferences.getInt(ReadModeConstant.READ_MODE, ReadModeConstant.ALL);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    NewsEntity item;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        item = mDatas.get(position);

        String address = "http://img.news.example:10001/news/440_213/" + item.getPicurl();

        LayoutInflater cinflater = LayoutInflater.from(mcontext);
        View cview = cinflater.inflate(itemLayoutId, null);


        TextView title = (TextView) cview.findViewById(R.id.title_tv);
        highlightKeyword(title, item.getTitle());


        TextView subtitle = (TextView) cview.findViewById(R.id.context_tv);
        highlightKeyword(subtitle, item.getSubtitle());

        TextView sectionName_tv = (TextView) cview.findViewById(R.id.sectionName_tv);
        sectionName_tv.setText(item.getTag());
        if (TextUtils.isEmpty(item.getTag())) {
            // For an empty or null tag only the label view itself is hidden.
            sectionName_tv.setVisibility(View.GONE);
        }

        return cview;
    }

    /**
     * Reused by every highlightKeyword call and holds only the last parsed text.
     */
    CharSequence charSequence;

    // Highlights the first occurrence of the keyword in the given HTML text
    public void highlightKeyword(TextView textView, String html) {
        // Parsing the HTML and appending "" flattens tags and entities to plain text, so the match
        // index refers to what is shown and any markup styling is dropped.
        charSequence = Html.fromHtml(html);
        String content = charSequence + "";
        ForegroundColorSpan span = new ForegroundColorSpan(mcontext.getResources().getColor(R.color.default_color));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

        // indexOf is case-sensitive and finds only the first match: keyword "ab" in "xabyab"
        // colours indexes 1 and 2, since the span end of 1 + 2 = 3 is exclusive, and the second
        // "ab" stays plain.
        int start = content.indexOf(keyword);
        if (start != -1) {
            spannableString.setSpan(span, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            // Without a match the flattened text is set, so markup reaches the view in neither
            // branch.
            textView.setText(content);
        }

    }

}
