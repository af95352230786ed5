/*
 * Binds news rows with time, teaser and headline. news_time is parsed as yyyy-MM-dd HH:mm:ss and
 * compared with the current time through TimeUtil.isIn30Day. When it falls within 30 days, the
 * headline is rendered through Html with an inline red icon in front of it.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.home.News;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.TimeUtil;

import java.util.Calendar;
import java.util.List;

public class NewsAdapter extends BaseRecyclerAdapter<News> {

    public NewsAdapter(Context context, List<News> list) {
        super(context, list, R.layout.item_news);
    }

    @Override
    protected void convert(BaseViewHolder holder, final News news, int position, List payloads) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvContent = holder.getView(R.id.tv_content);

        tvTime.setText(news.news_time);
        tvContent.setText(news.teaser);

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(System.currentTimeMillis());
        //将发布时间转换为Calendar对象
        Calendar calendarNews = Calendar.getInstance();
        long newsTime = TimeUtil.parse(news.news_time, "yyyy-MM-dd HH:mm:ss");
        calendarNews.setTimeInMillis(newsTime);
        //判断发布时间与当前时间的差值是否不大于30天
        if (TimeUtil.isIn30Day(calendarNow, calendarNews)) {
            // The src attribute carries the drawable resource id as a decimal string, which the
            // ImageGetter below turns back into an id with Integer.parseInt. The two must stay in
            // step, so src must remain a plain integer. The headline is escaped, so its own text
            // is shown as it is and never read as markup.
            String html = "<img src='" + R.mipmap.new_red_icon + "'>" + Html.escapeHtml(StringUtil.getString(news.headline));
            Spanned span = Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    //根据id从资源文件中获取图片对象
                    Drawable drawable = getContext().getResources().getDrawable(id, null);
                    // A drawable's bounds start empty, so without this the icon would take up no
                    // space in the text.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            }, null);
            tvName.setText(span);
        } else {
            // Older news shows the headline as plain text with no icon.
            tvName.setText(StringUtil.getString(news.headline));
        }
    }
}
