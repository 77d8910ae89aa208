/*
 * Robolectric tests of the preview screen that opens after an image is saved. Before each test,
 * saveImage writes a 30 by 20 PNG to external storage and points the static
 * AppConstants.IMAGE_PATH at it. Each test then opens Save_PreView_Activity, which reads that path
 * as it is created. The tests check the shown image, the four app share buttons, the any-app
 * share, Back and Up, the toolbar menu intents and the banner. Started activities and toasts are
 * read back through Robolectric's shadows of the shared application.
 */
package com.evtavia.anniversarydualphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Native graphics let Bitmap really encode and decode the PNG, so the preview keeps its 30 by 20
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Save_PreView_ActivityTest {

    /**
     * The shadows of this application record started activities and hold the package manager and
     * content resolver used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File image;

    @Before
    public void saveImage() throws Exception {
        // FileProvider keeps its roots across tests, while each test gets a new external storage.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so reflection opens it and get(null) reads it;
        // once it is cleared, the next URI is built against this test's storage directory.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        image = new File(Environment.getExternalStorageDirectory(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // These 30 by 20 pixels are what the preview test checks; PNG is lossless, so the
            // quality of 100 has no effect.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before any open(), since the activity reads the path only when it is created.
        AppConstants.IMAGE_PATH = image.getPath();
    }

    /**
     * setupActivity runs creation through resume, so views and the toolbar menu exist when this
     * returns.
     */
    private Save_PreView_Activity open() {
        return Robolectric.setupActivity(Save_PreView_Activity.class);
    }

    @Test
    public void opensThePreviewOfTheSavedImage() {
        Save_PreView_Activity activity = open();
        Bitmap shown = shownImage(activity);
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
        assertEquals(image.getPath(), ((TextView) activity.findViewById(R.id.ic_path)).getText().toString());
        assertNull(activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // A path to no file still gives a BitmapDrawable, but one with a null bitmap, and the path
        // text is shown anyway.
        AppConstants.IMAGE_PATH = new File(image.getParent(), "missing.png").getPath();
        activity = open();
        assertNull(shownImage(activity));
        assertEquals(AppConstants.IMAGE_PATH, ((TextView) activity.findViewById(R.id.ic_path)).getText().toString());
    }

    private Bitmap shownImage(Save_PreView_Activity activity) {
        // The cast assumes the image view always holds a BitmapDrawable, which holds for both the
        // saved and the missing file.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.PreviewImagView)).getDrawable()).getBitmap();
    }

    @Test
    public void sharesToEachAppOnlyWhenItIsInstalled() throws Exception {
        // Each pair is a target package and the exact toast text shown while it is absent.
        String[][] buttons = {
                {"com.whatsapp", "Please Install Whastapp"},
                {"com.instagram.android", "Please Install Instagram"},
                {"com.facebook.katana", "Please Install Facebook"},
                {"com.twitter.android", "Please Install Twitter"}};
        // In the same order as the packages above, so index i pairs a button with its package.
        int[] ids = {R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_facebook, R.id.iv_Twitter};
        Save_PreView_Activity activity = open();
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(buttons[i][1], ShadowToast.getTextOfLatestToast());
            // Nothing is installed yet, so the click only toasts; getNextStartedActivity also
            // removes what it returns, so each check sees only the latest start.
            assertNull(shadowOf(app).getNextStartedActivity());

            PackageInfo info = new PackageInfo();
            info.packageName = buttons[i][0];
            // Once the package is installed, the same button starts a send aimed at it.
            shadowOf(app.getPackageManager()).installPackage(info);
            activity.findViewById(ids[i]).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(buttons[i][0], sent.getPackage());
            assertSharesTheImage(sent);
        }
    }

    @Test
    public void sharesToAnyApp() throws Exception {
        open().findViewById(R.id.iv_Share_More).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        // No package is set, so any app that accepts the send may receive it.
        assertNull(sent.getPackage());
        assertSharesTheImage(sent);
    }

    private void assertSharesTheImage(Intent sent) throws Exception {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(AppConstants.APP_NAME + " Create By : " + AppConstants.APP_URL, sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is that of the app's FileProvider, which turns the saved file into a
        // content URI.
        assertEquals("com.evtavia.anniversarydualphoto.provider", uri.getAuthority());
        // Reading through the content resolver shows the URI maps back to the very file saved in
        // setup, byte for byte.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(image.toPath()), in.readAllBytes()));
        }
    }

    @Test
    public void backAndUpLeadToTheMainScreen() {
        Save_PreView_Activity activity = open();
        activity.onBackPressed();
        // Back starts the main screen explicitly and finishes the preview.
        assertEquals(Main_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = open();
        // The home item is the Up arrow enabled on the action bar.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Main_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuItemsStartTheirIntents() {
        Save_PreView_Activity activity = open();
        // The toolbar carries four items: share, contact, more apps and rate.
        assertEquals(4, ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        assertEquals(AppConstants.SHARE_TEXT + AppConstants.APP_URL, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.contact);
        // Contact starts a chooser, and the email intent rides inside it as EXTRA_INTENT.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(AppConstants.SUPPORT_EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        shadowOf(activity).clickMenuItem(R.id.moreapp);
        assertEquals(Uri.parse(AppConstants.MORE_APPS_URL), shadowOf(app).getNextStartedActivity().getData());
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(Uri.parse(AppConstants.APP_URL), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void menuItemsWithNoAppToHandleThem() {
        Save_PreView_Activity activity = open();
        // With activity checks on, a start that no installed activity can resolve fails.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.contact);
        // Contact shows no toast in this case, while more apps and rate show the market message.
        assertNull(ShadowToast.getLatestToast());
        for (int id : new int[]{R.id.moreapp, R.id.rate}) {
            // Cleared each round so the toast checked is the one from this click.
            ShadowToast.reset();
            shadowOf(activity).clickMenuItem(id);
            assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bannerShowsOnceTheAdHasLoaded() {
        Save_PreView_Activity activity = open();
        // Idling runs the load callback that AdView posts to the main thread; the activity shows
        // the banner from that callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
    }
}
