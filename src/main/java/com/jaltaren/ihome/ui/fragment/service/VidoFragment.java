/*
 * Shows a category list and a content list for the chosen category. After the activity is created,
 * initView binds both lists to their adapters and getType then requests the categories. On success
 * getType stores them in types, fills the type adapter and loads the first category's items.
 * Tapping a category marks it as chosen and calls getVido with its id. getVido shows a progress
 * dialog and replaces the content adapter's data. The types field is shared between the request
 * callback and the click listener, which looks up ids by row position.
 */
package com.jaltaren.ihome.ui.fragment.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseV4Fragment;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.vido.Type;
import com.jaltaren.ihome.beans.vido.TypeBean;
import com.jaltaren.ihome.beans.vido.VidoBean;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.adapter.TypeAdapter;
import com.jaltaren.ihome.ui.adapter.VidoAdapter;

import java.util.HashMap;
import java.util.List;

public class VidoFragment extends BaseV4Fragment {

    private ListView lvType;
    private ListView lvContent;
    private TypeAdapter typeAdapter;
    private VidoAdapter vidoAdapter;
    private List<Type> types;
    /**
     * Puts num into the fragment arguments under the key "num".
     */
    public static VidoFragment newInstance(int num) {
        VidoFragment vidoFragment = new VidoFragment();
        Bundle data = new Bundle();
        data.putInt("num", num);
        vidoFragment.setArguments(data);
        return vidoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null root means the container's layout params are not applied here, and the fragment
        // manager attaches the returned view itself.
        return View.inflate(getActivity(), R.layout.fragment_vido,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first because getType's success callback writes into typeAdapter,
        // which only initView creates.
        initView();
        getType();
    }

    @Override
    public void initView() {
        // getView() is available here because onCreateView has already returned the inflated
        // layout.
        lvType = (ListView)getView().findViewById(R.id.lv_type);
        lvContent = (ListView)getView().findViewById(R.id.lv_content);
        typeAdapter = new TypeAdapter(getActivity());
        vidoAdapter = new VidoAdapter(getActivity());
        lvType.setAdapter(typeAdapter);
        lvContent.setAdapter(vidoAdapter);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes types, the same list handed to typeAdapter, so a
                // row and its id stay matched.
                typeAdapter.choice(position);
                getVido(types.get(position).id);
            }
        });
    }

    private void getType(){
        HashMap<String,Object> params = new HashMap<>();
        HttpManager<BaseData<TypeBean>> httpManager = new HttpManager<>();
        httpManager.getVidoType(getActivity(),params,new Respone<BaseData<TypeBean>>() {
            @Override
            public void success(BaseData<TypeBean> baseData, String result) {
                // If either data or modules is null, the category list stays unfilled and no
                // content request is made.
                if(baseData.data != null && baseData.data.modules != null){
                    types = baseData.data.modules;
                    typeAdapter.initDate(types);
                    // An empty module list loads nothing; otherwise the category at index 0 is
                    // shown by default.
                    if(types.size()>0){
                        getVido(types.get(0).id);
                    }
                }
            }

            @Override
            public void wrong(BaseData baseData) {

            }

            @Override
            public void failure(String error) {

            }
        });
    }

    private void getVido(int moduleId){
        // Each of the three callbacks dismisses this dialog, so success, a wrong response and a
        // failure all close it.
        showProgess(getActivity(),"正在加载...");
        HashMap<String,Object> params = new HashMap<>();
        params.put("moduleId",moduleId);
        HttpManager<BaseData<VidoBean>> httpManager = new HttpManager<>();
        httpManager.getVido(getActivity(),params,new Respone<BaseData<VidoBean>>() {
            @Override
            public void success(BaseData<VidoBean> baseData, String result) {
                dialog.dismiss();
                // When lives is null, the content list keeps whatever it showed before.
                if(baseData.data != null && baseData.data.lives != null){
                    vidoAdapter.initData(baseData.data.lives);
                }
            }

            @Override
            public void wrong(BaseData baseData) {
                dialog.dismiss();
            }

            @Override
            public void failure(String error) {
                dialog.dismiss();
            }
        });
    }
}
