package com.apps.tens.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures from the phone's gallery through the media picker: the avatar (profile, profile settings), a feedback picture. */
public class AvatarTest extends AppHost {

    /** The phone's gallery: one picture, which the person lets the app read. */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? picture.getPath() : "1";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void galleryHoldsAPicture() throws Exception {
        Gallery.picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/me.png");
        Gallery.picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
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
        assertEquals(PersonActivity.class, current().getClass());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String url = server.store().users.get("10001").getString("headimgurl");
        assertTrue(url, url.contains("/cover/upload-"));
        assertEquals(url, AccountManager.getInstance().getUserInfo().headImgUrl);
    }

    /** In the media picker: the one picture checked, then confirmed. */
    private void pickThePicture() throws Exception {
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
        com.alibaba.fastjson.JSONObject sent = server.store().feedback.getJSONObject(server.store().feedback.size() - 1);
        assertTrue(sent.toString(), sent.getJSONObject("pic").getString("url").contains("/cover/upload-"));
        back();
        tap(R.id.rl_mine_header_feedback);
        steps(10);
        assertTrue(shownView(current().getWindow().getDecorView(), R.id.iv_talk_item_right) != null);
    }
}
