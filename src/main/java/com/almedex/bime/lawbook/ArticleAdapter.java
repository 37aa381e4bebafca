/*
 * Binds list rows in one of three modes fixed at construction: "ghavanin" rows show a title and an
 * image picked from the item number, "notes" rows show a title, the number and a delete image, and
 * any other mode shows a title and the number. getView inflates the mode's layout once per row
 * view and caches its child views in a holder kept in the view's tag, so recycled rows skip the
 * lookups. Titles come from the list passed in and are indexed by the same position as the
 * adapter's integer items.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltarex.adapters.ItemAdapter;

import java.util.List;

public class ArticleAdapter extends ItemAdapter<Integer> {
	
	/**
	 * Holds the caller's list itself, not a copy, so the deletion in notes mode also shrinks the
	 * caller's list.
	 */
	private final List<String> titles;
	private final Context context;
	private String mode;
	
	ArticleAdapter(Context c,List<String> titles,String mode){
		context = c;
		this.titles = titles;
		this.mode=mode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ArticleViewHolder holder;
		View result = convertView;
		
		// In this class mode is set only in the constructor, so a recycled row always has the
		// layout and holder fields that the branches below expect.
		if (result==null){
			
			if (mode.contentEquals("ghavanin"))
			{
				result =
					    LayoutInflater.from(context).inflate(
					    	R.layout.b_page4, parent,false);
				holder = new ArticleViewHolder();
				holder.titleView=(TextView)result.findViewById(R.id.tvt1);
				holder.imageView=(ImageView)result.findViewById(R.id.imageView4);
				result.setTag(holder);
			}
			else if (mode.contentEquals("notes"))
			{
				result =
					    LayoutInflater.from(context).inflate(
					    	R.layout.b_page3, parent,false);
				holder = new ArticleViewHolder();
				holder.titleView=(TextView)result.findViewById(R.id.tvt1);
				holder.numberView=(TextView)result.findViewById(R.id.articleNumberTextView);
				holder.imageView=(ImageView)result.findViewById(R.id.imageView1);
				result.setTag(holder);
			}
			else
			{
				result =
					    LayoutInflater.from(context).inflate(
					    	R.layout.b_page2, parent,false);
				holder = new ArticleViewHolder();
				holder.titleView=(TextView)result.findViewById(R.id.tvt1);
				holder.numberView=(TextView)result.findViewById(R.id.articleNumberTextView);
				result.setTag(holder);
			}
			
		}
		else {
			
			holder = (ArticleViewHolder) result.getTag();
			
		}
		// Returning false leaves the touch unconsumed, so other touch handling still runs after
		// the title is marked selected.
		holder.titleView.setOnTouchListener(new View.OnTouchListener() 
		{
		    public boolean onTouch(View v, MotionEvent event) 
		    {
		        holder.titleView.setSelected(true);
		        return false;
		    }
		});
		
		holder.titleView.setText(titles.get(position));
		if (mode.contentEquals("ghavanin"))
		{
			// The item number picks the image: for example item 3 shows article3, and any number
			// outside 1 to 12, such as 0 or 13, falls to the default image.
			switch (getItem(position)){
			case 1:holder.imageView.setImageResource(R.drawable.article1);break;
			case 2:holder.imageView.setImageResource(R.drawable.article2);break;
			case 3:holder.imageView.setImageResource(R.drawable.article3);break;
			case 4:holder.imageView.setImageResource(R.drawable.article4);break;
			case 5:holder.imageView.setImageResource(R.drawable.article5);break;
			case 6:holder.imageView.setImageResource(R.drawable.article6);break;
			case 7:holder.imageView.setImageResource(R.drawable.article7);break;
			case 8:holder.imageView.setImageResource(R.drawable.article8);break;
			case 9:holder.imageView.setImageResource(R.drawable.article9);break;
			case 10:holder.imageView.setImageResource(R.drawable.article10);break;
			case 11:holder.imageView.setImageResource(R.drawable.article11);break;
			case 12:holder.imageView.setImageResource(R.drawable.article12);break;
			default:holder.imageView.setImageResource(R.drawable.main_ghavanin);break;
			}
		}
		else if (mode.contentEquals("notes"))
		{
			holder.numberView.setText(Integer.toString(getItem(position)));
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Deletes the note keyed by this row's item number as text, opening and
					// closing a helper just for this one call.
					TaminDbHelper mDbHelper = new TaminDbHelper(context);
					
					mDbHelper.openDatabase();
					
					mDbHelper.deleteNote(Integer.toString(getItem(position)));
										
					mDbHelper.close();
					
					// The title and the item are removed at the same position so titles stays
					// indexed like the items; notifyDataSetChanged then has the list rebind its
					// rows.
					titles.remove(position);
					removeItem(position);
					
					notifyDataSetChanged();
				}
			});
		}
		else
		{
		holder.numberView.setText(Integer.toString(getItem(position)));
		}

		return result;

	}
	
	private static class ArticleViewHolder {

		TextView titleView;
		TextView numberView;
		ImageView imageView;
		
	}
	
}
