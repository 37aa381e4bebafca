/*
 * Overrides the cursor adapter's row building with its own getView, which moves the cursor kept
 * from construction to the row position and reads its "description" column. That text is shown as
 * is and is also parsed as an integer that picks one of a set of fixed titles.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestCursorAdapter extends SimpleCursorAdapter {
 
	private final Context context;
	/**
	 * The cursor passed to the constructor; getView reads it directly rather than through the base
	 * adapter.
	 */
	Cursor cursor;


	TestCursorAdapter(Context context,
                            int layout,
                            Cursor c,
                            String[] from,
                            int[] to,
                            int flags) {
        // The from and to mapping goes to the base class, but getView below does not call super,
        // so that mapping is not applied to rows built here.
        super(context, layout, c, from, to, flags);
        this.context = context;
        this.cursor = c;
}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final CursorViewHolder holder;
			View result = convertView;
			if (result==null){
				result =
					    LayoutInflater.from(context).inflate(
					    	R.layout.b_page5, parent,false);
				holder = new CursorViewHolder();
				holder.titleView=(TextView)result.findViewById(R.id.tvt2);
				holder.descriptionView=(TextView)result.findViewById(R.id.tvt1);
				result.setTag(holder);
				}
			else {
				holder = (CursorViewHolder) result.getTag();
				}
			// Positioning before each read is needed because the shared cursor stays wherever the
			// last bound row left it.
			cursor.moveToPosition(position);
			holder.descriptionView.setText(cursor.getString(cursor.getColumnIndex("description")));
			// A description that is not an integer makes Integer.valueOf throw
			// NumberFormatException. Values 1 to 16 each have their own title, and any other
			// value, such as 0 or 17, gets the default title.
			int examNumber=Integer.valueOf(cursor.getString(cursor.getColumnIndex("description")));
			switch (examNumber)
			{
			case 1:holder.titleView.setText("آزمون وکالت 1379");break;
			case 2:holder.titleView.setText("آزمون وکالت 1380");break;
			case 3:holder.titleView.setText("آزمون وکالت 1381");break;
			case 4:holder.titleView.setText("آزمون وکالت 1382");break;
			case 5:holder.titleView.setText("آزمون وکالت 1383");break;
			case 6:holder.titleView.setText("آزمون وکالت 1384");break;
			case 7:holder.titleView.setText("آزمون وکالت 1385");break;
			case 8:holder.titleView.setText("آزمون وکالت 1386");break;
			case 9:holder.titleView.setText("آزمون وکالت 1387");break;
			case 10:holder.titleView.setText("آزمون وکالت 1388");break;
			case 11:holder.titleView.setText("آزمون وکالت 1389");break;
			case 12:holder.titleView.setText("آزمون وکالت 1390");break;
			case 13:holder.titleView.setText("آزمون وکالت 1390 (گیلان)");break;
			case 14:holder.titleView.setText("آزمون وکالت 1391");break;
			case 15:holder.titleView.setText("آزمون وکالت 1392");break;
			case 16:holder.titleView.setText("آزمون وکالت 1393");break;
			default:holder.titleView.setText("آزمون وکالت 1394");break;
			}
			
			return result;
		}
	
	private static class CursorViewHolder {

		TextView titleView;
		TextView descriptionView;
		
	}
	
}
