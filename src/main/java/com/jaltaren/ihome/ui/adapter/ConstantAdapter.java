/*
 * Shows Contacts names grouped by the first character of each contact's pinyin. That character
 * appears as a header only on the first row of each group. The persons list is held without
 * copying and must be sorted by pinyin for each group to be contiguous.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.utils.ViewHolder;
import com.jaltaren.ihome.utils.pinying.Contacts;

import java.util.ArrayList;

public class ConstantAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Contacts> persons;

	public ConstantAdapter(Context context, ArrayList<Contacts> persons) {
		this.context = context;
		this.persons = persons;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_constant, null);
		}
		TextView tvIndex = (TextView) ViewHolder.get(convertView, R.id.tv_index);
		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		Contacts contacts = persons.get(position);

		// Only the first character is used, so each contact's pinyin must be non-null and
		// non-empty or charAt throws. For example, pinyin values "li" and "liu" both fall under
		// "l".
		String currentLetter = contacts.getPinyin().charAt(0) + "";
		String indexStr = null;
		if (position == 0) {
			indexStr = currentLetter;
		} else {
			String preLetter = persons.get(position - 1).getPinyin().charAt(0) + "";
			if (!TextUtils.equals(currentLetter, preLetter)) {
				indexStr = currentLetter;
			}
		}
		// Set on every bind so that a recycled row which had a header loses it.
		tvIndex.setVisibility(indexStr == null ? View.GONE : View.VISIBLE);
		tvIndex.setText(indexStr);
		tvName.setText(contacts.getName());

		return convertView;
	}

}
