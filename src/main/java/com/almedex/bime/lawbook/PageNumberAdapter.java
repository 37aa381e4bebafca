/*
 * Binds each row to a title from the given list and the adapter's integer item at the same
 * position, using one row layout and a holder cached in the view's tag. Item number 119 is shown
 * as a fixed text label instead of its digits.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltarex.adapters.ItemAdapter;

import java.util.List;

public class PageNumberAdapter extends ItemAdapter<Integer> {
 
	private final List<String> titles;
	private final Context context;

	PageNumberAdapter(Context c,List<String> titles){
		context = c;
		this.titles = titles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PageViewHolder holder;
		View result = convertView;
		if (result==null){
			
			result =
				    LayoutInflater.from(context).inflate(
				    R.layout.b_page2, parent,false);
			
			holder = new PageViewHolder();
			holder.titleView=(TextView)result.findViewById(R.id.tvt1);
			holder.numberView=(TextView)result.findViewById(R.id.articleNumberTextView);
			
			result.setTag(holder);
			
		}
		else {
			
			holder = (PageViewHolder) result.getTag();
			
		}
		
		// Returning false leaves the touch unconsumed after the title is marked selected, so other
		// touch handling still runs.
		holder.titleView.setOnTouchListener(new View.OnTouchListener() 
		{
		    public boolean onTouch(View v, MotionEvent event) 
		    {
		        holder.titleView.setSelected(true);
		        return false;
		    }
		});
		
		holder.titleView.setText(titles.get(position));
		// For example item 118 shows "118", while item 119 shows the fixed label.
		if (getItem(position)==119)
		{
			holder.numberView.setText("پایانی");
		}
		else
		{
		holder.numberView.setText(Integer.toString(getItem(position)));
		}
		
		return result;
	}
	
	private static class PageViewHolder {

		TextView titleView;
		TextView numberView;
		
	}
	
}
