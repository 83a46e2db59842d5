/*
 * Tests picking a picture through the media picker: for the avatar on the profile and profile
 * settings screens, and for a feedback picture. It also checks that the picker offers the camera
 * when the gallery is empty. galleryHoldsAPicture writes one PNG under external storage's DCIM and
 * grants read permission before the app starts, and pickThePicture checks and confirms that one
 * item. Results are read back from server.store(): the user's headimgurl, or the last feedback
 * entry, whose URLs must contain /cover/upload-.
 */
package com.apps.tens.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures from the phone's gallery through the media picker: the avatar (profile, profile settings), a feedback picture. */
public class AvatarTest extends AppHost {

    /** The phone holds one picture, which the person lets the app read. */
    private static void galleryHoldsAPicture() throws Exception {
        // One blank 40 by 40 ARGB_8888 bitmap is written as PNG at quality 100. mkdirs creates
        // DCIM first so the stream can open.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted before startApp, so the picker can read the file when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        galleryHoldsAPicture();
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header);
        tap(R.id.ri_photo);
        steps(10);
        pickThePicture();
        // After the confirm, the picker has closed and the profile screen is current, with the
        // upload toast shown.
        assertEquals(PersonActivity.class, current().getClass());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String url = server.store().users.get("10001").getString("headimgurl");
        assertTrue(url, url.contains("/cover/upload-"));
        // The server's new URL must also reach the local account's user info, not only the server.
        assertEquals(url, AccountManager.getInstance().getUserInfo().headImgUrl);
    }

    @Test
    public void pickerOnAPhoneWithNoPicturesOffersTheCamera() throws Exception {
        // Read permission is granted but no file is written, so the picker has no pictures and
        // must show its capture container.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header);
        tap(R.id.ri_photo);
        steps(10);
        assertTrue(shownView(current().getWindow().getDecorView(), R.id.v_mp_capture_container) != null);
    }

    /** In the media picker: the one picture checked, then confirmed. */
    private void pickThePicture() throws Exception {
        // The steps before the taps let the picker list the picture. The steps after let the
        // upload finish.
        steps(10);
        tap(R.id.cb_mp_media_item_check);
        tap(R.id.tv_mp_media_picker_confirm);
        steps(10);
    }

    @Test
    public void settingsAvatarIsSavedWithTheProfile() throws Exception {
        galleryHoldsAPicture();
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header);
        tap(R.id.im_setting);
        tap(R.id.ri_photo);
        pickThePicture();
        assertEquals(PersonSettingActivity.class, current().getClass());
        // On the settings screen the picked picture is saved by the title bar's right button, and
        // headimgurl is read after that.
        tap(R.id.common_title_bar_right_text_view);
        steps(10);
        String url = server.store().users.get("10001").getString("headimgurl");
        assertTrue(url, url.contains("/cover/upload-"));
    }

    @Test
    public void feedbackPictureIsSent() throws Exception {
        galleryHoldsAPicture();
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header_feedback);
        tap(R.id.btn_photo);
        pickThePicture();
        assertEquals(TalksActivity.class, current().getClass());
        // The newest feedback is the last entry of the store's feedback array. Its pic.url must
        // point at an upload.
        com.alibaba.fastjson.JSONObject sent = server.store().feedback.getJSONObject(server.store().feedback.size() - 1);
        assertTrue(sent.toString(), sent.getJSONObject("pic").getString("url").contains("/cover/upload-"));
        // Reopening feedback must show the sent picture as a right-side chat item.
        back();
        tap(R.id.rl_mine_header_feedback);
        steps(10);
        assertTrue(shownView(current().getWindow().getDecorView(), R.id.iv_talk_item_right) != null);
    }
}
