/*
 * Tests the profile screen: showing the saved user, editing nick and name, choosing sex from a
 * popup, and replacing the head photo. A photo may come from the camera or the album and goes
 * through a crop and a preview dialog. It also checks that the phone's QR code is made once and
 * reused. me() puts a user on the server before logging in, so the login reply carries that
 * profile. Checks compare the server's user, the UserCache copy and the screen. Activity results
 * are handed back with receiveResult, because no real activity returns them in these tests.
 */
package com.jaltaren.ihome.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.photo.PickAndCropTest;
import com.jaltaren.ihome.stub.StubServer;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.user.InfoActivity;
import com.jaltaren.ihome.ui.activity.user.MotifyActivity;
import com.jaltaren.ihome.window.TipDialog;
import com.jaltaren.ihome.window.WindowHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends AppCase {
    static final String PHONE = "13900001111";

    /** A server user with a full profile, logged in through the login screen. */
    StubServer.User me() {
        StubServer.User u = new StubServer.User();
        u.id = 77;
        u.phoneNum = PHONE;
        u.nickName = "小李";
        u.userName = "李明";
        u.sex = "2";
        server.users.add(u);
        login(PHONE);
        return u;
    }


    /**
     * Gives the URI ImageLoader holds for the view; tests compare it only by prefix.
     */
    static String loading(Activity a, int id) {
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(id));
    }

    static UserCache cache() {
        return UserCache.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsSavedUser() {
        me().headImg = StubServer.BASE + "files/9.jpg";
        // headImg is changed after me() has logged in, so a second login brings the new picture
        // into the cache.
        login(PHONE);
        InfoActivity a = start(InfoActivity.class);
        assertEquals("李明", text(a, R.id.tv_info_name));
        assertEquals("小李", text(a, R.id.tv_info_nick));
        assertEquals(PHONE, text(a, R.id.tv_info_phone));
        assertEquals("女", text(a, R.id.tv_info_sex));
        assertTrue(loading(a, R.id.iv_info_head).startsWith(StubServer.BASE + "files/9.jpg"));
    }

    /** Opens the editor from a profile row, types, saves and hands the result back. */
    MotifyActivity edit(InfoActivity info, int row, String value) {
        info.findViewById(row).performClick();
        // The row starts the editor for a result; its intent is needed to hand the result back.
        Intent in = shadowOf(info).getNextStartedActivityForResult().intent;
        MotifyActivity m = start(MotifyActivity.class, in);
        ((EditText) m.findViewById(R.id.et_motify_content)).setText(value);
        m.findViewById(R.id.tv_more).performClick();
        // An empty value is refused with a toast and the editor stays open, so waiting for it to
        // finish would never end and there is no result to pass.
        if (!value.isEmpty()) {
            until(m::isFinishing);
            // Passes the editor's result code and intent back to the profile screen, which then
            // updates its row.
            shadowOf(info).receiveResult(in, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        }
        return m;
    }

    @Test
    public void editsNickAndName() {
        StubServer.User u = me();
        InfoActivity info = start(InfoActivity.class);
        MotifyActivity m = edit(info, R.id.rl_info_nick, "");
        assertEquals("请填写信息", toast());
        assertFalse(m.isFinishing());
        edit(info, R.id.rl_info_nick, "老李");
        assertEquals("老李", u.nickName);
        assertEquals("老李", cache().getUserCache().nickName);
        assertEquals("老李", text(info, R.id.tv_info_nick));
        edit(info, R.id.rl_info_name, "李强");
        assertEquals("李强", u.userName);
        assertEquals("李强", cache().getUserCache().userName);
        assertEquals("李强", text(info, R.id.tv_info_name));
        // Saving the name must not touch the nick set before.
        assertEquals("老李", u.nickName);
    }

    @Test
    public void changesSex() {
        StubServer.User u = me();
        InfoActivity info = start(InfoActivity.class);
        info.findViewById(R.id.rl_info_sex).performClick();
        // In the sex popup tv_pick_up means 男, as the next line checks.
        WindowHelper.getInstance().pop.getContentView().findViewById(R.id.tv_pick_up).performClick();
        assertEquals("男", text(info, R.id.tv_info_sex));
        // The label is checked at once, but the cache and server copy only after waiting.
        until(() -> "1".equals(cache().getUserCache().sex));
        assertEquals("1", u.sex);
    }

    @Test
    public void changesHeadPhoto() {
        StubServer.User u = me();
        PickAndCropTest.Media.register();
        InfoActivity info = start(InfoActivity.class);
        info.findViewById(R.id.rl_info_head).performClick();
        // In the photo popup tv_pick_up opens the camera and tv_pick_down the album.
        WindowHelper.getInstance().pop.getContentView().findViewById(R.id.tv_pick_up).performClick();
        Intent cam = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        shadowOf(info).receiveResult(cam, Activity.RESULT_CANCELED, null);
        // A cancelled shot starts no crop.
        assertNotEquals("com.android.camera.action.CROP", shadowOf(info).peekNextStartedActivity().getAction()); // no shot, no crop
        // RESULT_OK with no data is enough: the crop opens on the file at Media.path rather than
        // on returned data.
        shadowOf(info).receiveResult(cam, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(PickAndCropTest.Media.path, crop.getData().getPath());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView show = (ImageView) TipDialog.dialog.findViewById(R.id.iv_load_show);
        // The preview shows the same Bitmap object the crop returned.
        assertSame(photo, ((BitmapDrawable) show.getDrawable()).getBitmap());
        TipDialog.dialog.findViewById(R.id.tv_load_sure).performClick();
        // Confirming uploads the photo. The wait ends only when the server user's headImg is
        // non-empty and equals the cached one.
        until(() -> !u.headImg.isEmpty() && u.headImg.equals(cache().getUserCache().headImg));
        // The stored file's key is headImg without the BASE prefix.
        assertTrue(server.files.containsKey(u.headImg.substring(StubServer.BASE.length())));
        // Closing the preview sets TipDialog.dialog back to null.
        assertNull(TipDialog.dialog);
        assertTrue(loading(info, R.id.iv_info_head).startsWith(u.headImg));
        // the Me tab, not made visible: on this host the swinging lock icon keeps the frames busy for minutes
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().get();
        assertTrue(loading(main, R.id.iv_info_head).startsWith(u.headImg));

        // album: the picked picture goes to the crop
        info.findViewById(R.id.rl_info_head).performClick();
        WindowHelper.getInstance().pop.getContentView().findViewById(R.id.tv_pick_down).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // The picked album URI becomes the crop's data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(info).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void showsCachedQrCodeOfPhone() throws Exception {
        me();
        InfoActivity info = start(InfoActivity.class);
        info.findViewById(R.id.rl_info_ercode).performClick();
        Bitmap qr = ((BitmapDrawable) ((ImageView) TipDialog.dialog.findViewById(R.id.iv_dialog_show)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        qr.getPixels(px, 0, w, 0, 0, w, h);
        // ZXing reads the dialog's bitmap by its ARGB pixels, binarizes it and decodes the QR
        // code, whose text must be the phone.
        assertEquals(PHONE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
        TipDialog.dialog.findViewById(R.id.iv_dialog_delete).performClick();
        assertNull(TipDialog.dialog);
        info.findViewById(R.id.rl_info_ercode).performClick();
        // The second opening shows the same Bitmap object, so the code is kept and not drawn
        // again.
        assertSame(qr, ((BitmapDrawable) ((ImageView) TipDialog.dialog.findViewById(R.id.iv_dialog_show)).getDrawable()).getBitmap());
    }
}
