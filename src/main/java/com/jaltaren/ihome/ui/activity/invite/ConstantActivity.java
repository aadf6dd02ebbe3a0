/*
 * Lets the user pick a phone number from the contacts in ContactChache, which are copied into a
 * list and sorted by their natural order. A FancyIndexer letter bar scrolls the list to the first
 * contact whose pinyin starts with the touched letter. Tapping a row returns that contact's phone
 * under the "phone" extra with RESULT_OK and closes. showLetter flashes a centered letter overlay
 * and hides it after 800 ms.
 */
package com.jaltaren.ihome.ui.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.cache.ContactChache;
import com.jaltaren.ihome.ui.adapter.ConstantAdapter;
import com.jaltaren.ihome.utils.pinying.Contacts;
import com.poplar.fancy.FancyIndexer;

import java.util.ArrayList;
import java.util.Collections;

public class ConstantActivity extends BaseActivity {

    private ListView lvConstantList;
    private FancyIndexer fyIndexBar;
    /**
     * Shared by the adapter, the letter listener and the item click handler; list positions index
     * this list directly, so its order must not change after the adapter is set.
     */
    private ArrayList<Contacts> persons;
    /**
     * Used by showLetter to schedule hiding the letter overlay.
     */
    private Handler mHandler = new Handler();
    private TextView tv_index_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_constant);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setupTitle(true, 0, true, getToString(R.string.title_constant));
        setupRight(false, 0);
        persons = new ArrayList<>();
        // Filled and sorted before the adapter is built, so the adapter starts with the full
        // ordered list.
        fillAndSortData(persons);
        lvConstantList = (ListView) findViewById(R.id.lv_constant_list);
        fyIndexBar = (FancyIndexer) findViewById(R.id.fy_index_bar);
        tv_index_center = (TextView) findViewById(R.id.tv_index_center);
        fyIndexBar.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {

            @Override
            public void onTouchLetterChanged(String s) {
                // Linear scan for the first contact whose pinyin's first character, as a
                // one-character string, equals the touched letter; for pinyins starting A, A, B,
                // touching "B" selects row 2. If nothing matches, the list does not move.
                for(int i=0;i<persons.size();i++){
                    Contacts contacts = persons.get(i);
                    String initial=""+contacts.getPinyin().charAt(0);
                    if(TextUtils.equals(initial,s)){
                        lvConstantList.setSelection(i);
                        break;
                    }
                }
            }
        });
        lvConstantList.setAdapter(new ConstantAdapter(this, persons));
        lvConstantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes persons directly because the adapter was built on this same
                // list.
                intent.putExtra("phone", persons.get(position).getPhone());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }


    protected void showLetter(String s) {
        tv_index_center.setVisibility(View.VISIBLE);
        tv_index_center.setText(s);
        // Drops any pending hide, so with quick letter changes only the last call hides the
        // overlay, 800 ms after it.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv_index_center.setVisibility(View.GONE);
            }
        }, 800);
    }

    /**
     * 获取联系人列表，并且排序。
     *
     * @param persons
     */
    private void fillAndSortData(ArrayList<Contacts> persons) {

        getResources().getConfiguration().locale.getCountry().equals("CN");
        // 获取联系人。
        persons.addAll(ContactChache.getInstance(this).getConstacts());
        // Uses Contacts' own compareTo; the letter lookup above depends on this order putting
        // contacts with the same initial together.
        Collections.sort(persons);
    }
}
