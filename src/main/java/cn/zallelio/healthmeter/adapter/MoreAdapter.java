/*
 * Feeds a list of menu rows, each built from a string resource ID and a drawable ID at the same
 * position. getView inflates or reuses a row view, then binds the text, the icon and a black text
 * colour.
 */
package cn.zallelio.healthmeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;

/** MORE界面的 */
public class MoreAdapter extends BaseAdapter {
	private LayoutInflater mInflater; 
	private Context context;

	private int layoutID; 
	private int[] texts;
	private int textViewID; 
	private TextView textViews;
	private int[] img;

	public MoreAdapter(Context context, int layoutID, int[] texts, int textViewID, int[] img) {
		super(); 
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.texts = texts;
		this.textViewID = textViewID;
		this.img = img;
	}

	public int getCount() {
		return texts.length;
	}

	public Object getItem(int position) {
		return texts[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutID, null);
		}
		// A textViewID of 0 leaves rows unbound. The img array must be at least as long as texts,
		// since both are indexed by the same position, and the row layout must contain item_icon1.
		if (this.getCount() > 0 && textViewID != 0) {
			textViews = (TextView) convertView.findViewById(textViewID);
			textViews.setText(texts[position]);
			ImageView iv= (ImageView) convertView.findViewById(R.id.item_icon1);
			iv.setBackgroundResource(img[position]);
			textViews.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
