/*
 * Shows one received invitation. It reads the invitation id from the "id" extra, fetches the
 * details with HttpManager.getReceiveInvitationDetail, fills in address, time and message, and
 * draws the id itself as a QR code. Tapping the address opens the visit location in the first of
 * two map apps that is installed, with a URI built by MapUriUtils from the detail's coordinates.
 * The loading dialog shown before the request is dismissed on every response path.
 */
package com.jaltaren.ihome.ui.activity.invite;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.invita.ReceiceInviDetailBean;
import com.jaltaren.ihome.beans.invita.ReceiveInviDetailBaseBean;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.utils.EncodingHandler;
import com.jaltaren.ihome.utils.MapUriUtils;
import com.google.zxing.WriterException;

import java.util.HashMap;

public class ReceviceInviteDetailActivity extends BaseActivity {

    private ImageView ivQRCode;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvMessage;
    private String id;
    /**
     * Null until a response with data arrives; weatherHasMap does nothing while it is null.
     */
    private ReceiceInviDetailBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_recevicedetail);
        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        setupTitle(true, 0, true, getToString(R.string.title_invite_detail));
        setupRight(false, 0);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weatherHasMap();
            }
        });
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
        // Serves both as the request parameter and as the QR code content.
        id = getIntent().getStringExtra("id");
        initData();
    }

    private void initData() {
        showProgess(this, "正在加载...");
        HttpManager<BaseData<ReceiveInviDetailBaseBean>> httpManager = new HttpManager<>();
        HashMap<String, Object> sendMaps = new HashMap<>();
        sendMaps.put("id", id);
        httpManager.getReceiveInvitationDetail(this, sendMaps, new Respone<BaseData<ReceiveInviDetailBaseBean>>() {
            @Override
            public void success(BaseData<ReceiveInviDetailBaseBean> inviDetailBaseBeanBaseData, String json) {
                dialog.dismiss();
                // A response without data leaves the views empty and detailBean null.
                if (inviDetailBaseBeanBaseData != null && inviDetailBaseBeanBaseData.data != null) {
                    detailBean = inviDetailBaseBeanBaseData.data.detail;
                    tvAddress.setText(detailBean.visitAddress);
                    tvTime.setText(detailBean.visitTime);
                    tvMessage.setText(detailBean.message);
                    try {
                        // Sized to the ImageView's width as read when the response arrives.
                        Bitmap qrCode = EncodingHandler.createQRCode(id, ivQRCode.getWidth());
                        ivQRCode.setImageBitmap(qrCode);
                    } catch (WriterException e) {
                        // An encoding failure is only logged; the text fields are already filled
                        // and the image stays empty.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void wrong(BaseData baseData) {
                // Both error paths only close the dialog and show nothing else.
                dialog.dismiss();
            }

            @Override
            public void failure(String msg) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检测手机是否安装地图软件
     */
    protected void weatherHasMap() {
        // 详情未加载成功时没有坐标
        if (detailBean == null) {
            return;
        }
        // Both packages are checked first; when both are installed, the first one is used.
        boolean gaodemap = isPkgInstalled("com.autonavi.minimap");
        boolean baidumap = isPkgInstalled("com.baidu.BaiduMap");
        if (gaodemap) {        //高德地图
            // The app's launch intent fixes the target app; its action and data are then replaced
            // so that app opens the map URI instead of its start screen.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.autonavi.minimap");
            // The true flag picks the first app's URI format with an empty label; the other branch
            // passes false and the visit address as the label.
            Uri uri = Uri.parse(MapUriUtils.getMapUri(true, detailBean.lantitude, detailBean.longitude, ""));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        } else if (baidumap) {   //百度地图
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.baidu.BaiduMap");
            intent.setAction(Intent.ACTION_VIEW);
            String mapUri = MapUriUtils.getMapUri(false, detailBean.lantitude, detailBean.longitude, detailBean.visitAddress + "");
            Uri uri = Uri.parse(mapUri);
            intent.setData(uri);
            startActivity(intent);
        } else {
            // No map app found, so only a short toast is shown.
            Toast.makeText(getApplicationContext(), "您未安装地图软件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测是否安装app
     *
     * @param pkgName
     * @return true 安装，false 未安装
     */
    private boolean isPkgInstalled(String pkgName) {
        // The package counts as installed exactly when getPackageInfo finds it;
        // NameNotFoundException means it is absent and is logged.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
