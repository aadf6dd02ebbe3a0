/*
 * Shows one album's photos in a grid and lets the user toggle their selection up to a limit taken
 * from the "count" extra. Selection flags live on the album's items, and the three lists track the
 * same picks in parallel. The confirm button returns the selected paths under "paths" with result
 * code 1003.
 */
package com.jaltaren.ihome.ui.activity.aibum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;

import java.util.ArrayList;

public class PhotoActivity extends BaseActivity {

    private int count = 0;
    /**
     * selectedItems, paths and ids are always added to and removed from together for the same photo.
     */
    private ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();
    private ArrayList<String> paths = new ArrayList<String>();
    private ArrayList<String> ids = new ArrayList<String>();

    private GridView gv;
    private PhotoAibum aibum;
    private PhotoAdappter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum_gridview);
        initView();
        setupTitle(true, 0, true, getToString(R.string.text_aibum));
        setupRight(true, getToString(R.string.text_sure));

        // With no "count" extra the limit is 0, so every attempt to select hits the limit toast.
        count = getIntent().getIntExtra("count", 0);
        aibum = (PhotoAibum) getIntent().getExtras().get("aibum");

        gv = (GridView) findViewById(R.id.photo_gridview);
        adapter = new PhotoAdappter(this, aibum, null);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(gvItemClickListener);

    }

    private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Deselecting removes the item from all three lists by value. The photo ID is compared
            // as a string, the same form used when it was added.
            if (aibum.getBitList().get(position).isSelect()) {
                aibum.getBitList().get(position).setSelect(false);
                paths.remove(aibum.getBitList().get(position).getPath());
                ids.remove("" + aibum.getBitList().get(position).getPhotoID());
                selectedItems.remove(aibum.getBitList().get(position));
            } else {
                // The limit applies only to adding. For example, with count 3 and three photos
                // selected, a tap on a fourth shows the toast and changes nothing.
                if (selectedItems.size() >= count) {
                    Toast.makeText(PhotoActivity.this, getToString(R.string.tip_photo), Toast.LENGTH_SHORT).show();
                    return;
                }
                aibum.getBitList().get(position).setSelect(true);
                ids.add("" + aibum.getBitList().get(position).getPhotoID());
                paths.add(aibum.getBitList().get(position).getPath());
                selectedItems.add(aibum.getBitList().get(position));
            }
            // Refreshes the grid after the selection flag changes.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // Reuses the launching intent, so the result also carries the original extras,
                // such as count and the album, alongside paths.
                Intent intent = getIntent();
                // Only paths is returned; ids and selectedItems stay inside this activity.
                intent.putExtra("paths", paths);
                // The result code is 1003, not RESULT_OK, so the caller has to check for 1003.
                setResult(1003, intent);

                finish();
                break;
        }
    }
}
