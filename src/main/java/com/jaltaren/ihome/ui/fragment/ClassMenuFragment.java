/*
 * Shows one of two category menus, chosen by the fragment arguments: a title, a description and a
 * grid whose items each open a web page. initView runs from onActivityCreated and reads the int
 * arguments "title" and "titleExplain" as string resource ids. "state" equal to 1 selects the live
 * menu and split image; any other value selects the service ones. A click rebuilds the matching
 * web bean list and passes the entry at the clicked position to WebV2Activity under "resBean".
 */
package com.jaltaren.ihome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.ui.activity.html.WebV2Activity;
import com.jaltaren.ihome.ui.adapter.MainMenuAdapter;
import com.jaltaren.ihome.utils.ResUtils;
import com.jaltaren.ihome.views.MyGridView;

public class ClassMenuFragment extends Fragment {
	
	private ImageView ivSplit;
	private TextView tvTitle,tvTitleExplain;

	private MyGridView gvMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_class_menu,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
	}
	
	
	public void initView() {
		ivSplit = (ImageView)getView().findViewById(R.id.ivSplit);
		tvTitle = (TextView)getView().findViewById(R.id.tvTitle);
		tvTitleExplain = (TextView)getView().findViewById(R.id.tvTitleExplain);
		
		// The argument values go straight to setText(int) as string resource ids. Because
		// getArguments() is used without a check, the fragment must be created with an arguments
		// Bundle.
		tvTitle.setText(getArguments().getInt("title"));
		tvTitleExplain.setText(getArguments().getInt("titleExplain"));
		gvMenu = (MyGridView)getView().findViewById(R.id.gvMenu);
		// A missing "state" reads as 0, so the service menu is shown.
		if(getArguments().getInt("state")==1){
			ivSplit.setImageResource(R.drawable.split_live);
			
			gvMenu.setAdapter(new MainMenuAdapter(getActivity(), ResUtils.getClassLiveMenuList(getActivity())));
			gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),WebV2Activity.class);
					Bundle bundle = new Bundle();
					// The clicked position indexes a list built from the class_live title and url
					// arrays. That list must follow the same order as getClassLiveMenuList, or a
					// click opens the wrong page.
					bundle.putSerializable("resBean", ResUtils.getWebBeanList(getActivity(),R.array.class_live_title,R.array.class_live_url).get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
		}else{
			ivSplit.setImageResource(R.drawable.split_service);
			gvMenu.setAdapter(new MainMenuAdapter(getActivity(), ResUtils.getClassServiceMenuList(getActivity())));
			gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),WebV2Activity.class);
					Bundle bundle = new Bundle();
					// Same rule as the live menu: the class_service arrays must line up with
					// getClassServiceMenuList, position by position.
					bundle.putSerializable("resBean", ResUtils.getWebBeanList(getActivity(),R.array.class_service_title,R.array.class_service_url).get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			

		}
		

	}
	

	
}
