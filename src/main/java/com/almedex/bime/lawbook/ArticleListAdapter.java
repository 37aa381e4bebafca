package com.almedex.bime.lawbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltarex.adapters.ItemAdapter;

import java.util.List;

/**
 * Row i shows getItem(i) as its number, with texts.get(i) and titles.get(i). Both lists must cover
 * every item index in the same order.
 */
public class ArticleListAdapter extends ItemAdapter<Integer> {

    private final Context context;
    private String baseType;
    private final List<String> texts;
    private final List<String> titles;

    // texts and titles hold each row's text and label, by row index
    ArticleListAdapter(Context context, List<String> texts, List<String> titles, String baseType) {
        this.context = context;
        this.texts = texts;
        this.titles = titles;
        this.baseType = baseType;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup parent) {
        final ViewHolder h;
        //inflate layout if not inflated yet
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.b_page2, parent, false);
            h = new ViewHolder();
            h.textView = (TextView) view.findViewById(R.id.tvt1);
            h.numberView = (TextView) view.findViewById(R.id.articleNumberTextView);
            h.titleView = (TextView) view.findViewById(R.id.articleTitleTextView);
            view.setTag(h);
        } else {
            // A recycled row reuses the views cached in its tag instead of looking them up again.
            h = (ViewHolder)view.getTag();
        }

        //select the text view on touch so it can scroll like a marquee
        // Set on every bind, so a recycled row replaces its old listener. Returning false lets the
        // touch continue to normal scrolling and click handling.
        h.textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                h.textView.setSelected(true);
                return false;
            }
        });

        //set text and title, and the number from getItem(i)
        h.textView.setText(texts.get(i));
        h.titleView.setText(titles.get(i));
        h.numberView.setText(Integer.toString(getItem(i)));

        return view;
    }

    private static class ViewHolder {
        TextView textView;
        TextView titleView;
        TextView numberView;
    }
}
