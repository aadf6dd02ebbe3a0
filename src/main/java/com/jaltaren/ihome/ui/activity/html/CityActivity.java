/*
 * Lists the cities from the application-wide list and lets the side letter index scroll to the
 * first city with a matching pinyin. While the user types, the list is replaced with name matches.
 * Tapping the search label swaps it for the edit box. Filtering builds a new result list for the
 * adapter, and the index bar scans whatever list the adapter is currently showing.
 */
package com.jaltaren.ihome.ui.activity.html;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.address.CityInfo;
import com.jaltaren.ihome.ui.adapter.CityAdapter;
import com.poplar.fancy.FancyIndexer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CityActivity extends BaseActivity {

	private ListView lvCity;

	private FancyIndexer fyIndexer;
	private TextView tvSearch;
	private EditText etSearch;

	private CityAdapter adapter;
	private List<CityInfo> citys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constant);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setupTitle(true, 0, true, getToString(R.string.title_city));
		setupRight(false, 0);
		lvCity = (ListView) findViewById(R.id.lv_constant_list);
		fyIndexer = (FancyIndexer) findViewById(R.id.fy_index_bar);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		etSearch = (EditText) findViewById(R.id.et_search);

		citys = BaseApplication.getInstance().citys;
		adapter = new CityAdapter(this, citys);
		lvCity.setAdapter(adapter);

		tvSearch.setOnClickListener(this);

		fyIndexer.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
			@Override
			public void onTouchLetterChanged(String pinyin) {
				// Scans adapter.list, so after a search it jumps within the results only; the
				// letter "#" jumps to the first entry whose pinyin contains "热".
				for (int i = 0; i < adapter.list.size(); i++) {
					CityInfo c = adapter.list.get(i);
					String p = c.pinyin;
					if (TextUtils.equals(p, pinyin)) {
						lvCity.setSelection(i);
						return;
					} else if (pinyin.equals("#") && p.contains("热")) {
						lvCity.setSelection(i);
						return;
					}
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getCitys(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_search:
			tvSearch.setVisibility(View.GONE);
			etSearch.setVisibility(View.VISIBLE);
			etSearch.setFocusable(true);
			break;
		}
	}

	private void getCitys(String cityName) {
		// An empty query, including clearing the box, restores the full list.
		if (TextUtils.isEmpty(cityName)) {
			adapter.initList(citys);
		} else {
			List<CityInfo> list = new ArrayList<CityInfo>();
			// A HashSet drops repeated names, e.g. two matching entries both named "南京" give one
			// result; results follow the set's iteration order, not the original order.
			Set<String> names = new HashSet<String>();
			for (CityInfo c : citys) {
				if (c.name.contains(cityName)) {
					names.add(c.name);
				}
			}
			Iterator<String> its = names.iterator();
			while (its.hasNext()) {
				// Results are new CityInfo objects built from the name and the fixed second
				// argument "搜索结果", not the original entries.
				list.add(new CityInfo(its.next(), "搜索结果"));
			}
			adapter.initList(list);
		}
	}

}
