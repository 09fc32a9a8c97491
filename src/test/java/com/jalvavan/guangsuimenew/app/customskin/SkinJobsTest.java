package com.jalvavan.guangsuimenew.app.customskin;

import static com.jalvavan.JobHelpers.await;
import static com.jalvavan.JobHelpers.flick;
import static com.jalvavan.JobHelpers.holdAt;
import static com.jalvavan.JobHelpers.resetSingletons;
import static com.jalvavan.JobHelpers.slide;
import static com.jalvavan.JobHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvavan.JobHelpers.QueryProvider;
import com.jalvavan.JobHelpers.ServerRule;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.db.CustomSkinDao;
import com.jalvavan.guangsuimenew.app.db.DownloadSkinDao;
import com.jalvavan.guangsuimenew.ime.ImeHost;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import stubs.server.ContentServer;

/**
 * The skin jobs as the app joins them: preview and switch, a custom skin from a photo, the skin
 * manager's local and online tabs and the more-skins screen, against the content-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SkinJobsTest.AndroidTabHost.class, SkinJobsTest.AndroidTabSpec.class})
public class SkinJobsTest {
    private static final String CONTENT = "http://content.keyboard-app.example";
    /** The text colour of key style 0 in the "blue" skin.xml that skin 1 carries. */
    private static final int BLUE_LABEL = Color.parseColor("#1A202C");
    // Being both a class rule and a rule, the same server wraps the whole class and each test as
    // well; JUnit needs the class rule public and static.
    @ClassRule
    @Rule
    public static ServerRule server = new ServerRule();
    private Context app;

    @Before
    public void setUp() {
        // Every skin singleton is rebuilt per test, so a skin applied in one test cannot show in
        // the next.
        resetSingletons("app.customskin.SkinPreferences", "ime.KeyboardSkin", "ime.ImeLayoutMetrics",
                "ime.listener.HeightManager", "ime.settings.SundriesSettings");
        // A static field that resetSingletons does not cover, so it is cleared by hand.
        CustomSkin.currentSkin = "";
        // Gallery results resolve through this provider; without it the content URI in the gallery
        // test has no DATA to read.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        app = RuntimeEnvironment.getApplication();
        // The skin screens open from the keyboard, which has laid out its metrics by then.
        ImeLayoutMetrics.getInstance(app).updateLayout(app.getResources().getConfiguration(), app);
    }

    @Test
    public void previewListsDefaultCustomAndDownloadedSkinsAndAppliesTheChosenOne() throws Exception {
        saveCustomSkin(80, 3);
        saveDownloadedSkin(1, "天空蓝");
        SkinPreviewActivity preview = Robolectric.buildActivity(SkinPreviewActivity.class).setup().get();
        // default, select photo, the custom skin, the downloaded skin, "+"
        assertEquals(5, preview.skinGrid.getAdapter().getCount());

        use(preview, 2);
        KeyboardSkin skin = KeyboardSkin.getInstance(app);
        assertTrue(skin.isCustomSkin());
        // Skin style follows the saved key alpha, here 80.
        assertEquals(80, skin.getSkinStyle());
        // Text colour 3 is checked against the red custom text colour.
        assertEquals(app.getResources().getColor(R.color.skb_custom_textColor_red), skin.getTextColor(0));
        assertNotNull(skin.loadCustomBitmap());

        use(preview, 3);
        assertTrue(skin.isDownloadSkin());
        assertEquals(BLUE_LABEL, skin.getKeyStyles()[0].getTextColor());
        // The skin name is the title, "_" and the skin's id: title 天空蓝 and id 1 give "天空蓝_1".
        assertEquals("天空蓝_1", SkinPreferences.getInstance(app).getSkinName());

        use(preview, 0);
        assertFalse(skin.isCustomSkin() || skin.isDownloadSkin());
    }

    @Test
    public void cameraPhotoIsCroppedTunedAndSavedAsCustomSkin() throws Exception {
        SkinPreviewActivity preview = Robolectric.buildActivity(SkinPreviewActivity.class).setup().get();
        // Cell 1 is "select photo"; its dialog's first row starts the camera.
        tap(preview.skinGrid.getChildAt(1));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        Intent camera = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The image goes where the camera was told to write, before the result is delivered.
        writeImage(new File(output.getPath()), 640, 480, Color.rgb(200, 120, 40));
        shadowOf(preview).receiveResult(camera, Activity.RESULT_OK, null);

        Intent cropIntent = shadowOf(preview).getNextStartedActivity();
        assertEquals(output.getPath(), cropIntent.getStringExtra("image_path"));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        tap(crop.findViewById(R.id.skin_chioce));
        Intent tuneIntent = shadowOf(crop).getNextStartedActivity();
        // cropped to the keyboard's shape at 70%
        Bitmap cropped = BitmapFactory.decodeFile(tuneIntent.getStringExtra("image_path"));
        ImeLayoutMetrics metrics = ImeLayoutMetrics.getInstance(app);
        // Both sides are 70% of the keyboard, truncated: a 1080-pixel screen width gives a
        // 756-pixel crop.
        assertEquals((int) (0.7 * metrics.getScreenWidth()), cropped.getWidth());
        assertEquals((int) (0.7 * metrics.getTotalHeight()), cropped.getHeight());

        CustomSkinSettingAcitivity tune = Robolectric.buildActivity(CustomSkinSettingAcitivity.class, tuneIntent).setup().get();
        ImageView previewView = tune.findViewById(R.id.skin_custom_preview);
        Bitmap before = ((BitmapDrawable) previewView.getDrawable()).getBitmap();
        slide(tune.findViewById(R.id.sb_skin_key_alpha), 40);
        slide(tune.findViewById(R.id.sb_skin_bg_brightness), 200);
        tap(tune.findViewById(R.id.skin_custom_text_color_white));
        Bitmap after = ((BitmapDrawable) previewView.getDrawable()).getBitmap();
        // Each change redraws the preview, so the bitmap differs.
        assertFalse(before.sameAs(after));

        tap(tune.findViewById(R.id.skin_use));
        // The save and the finish are checked only after 400 ms of main-looper clock, so work
        // posted with a shorter delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(tune.isFinishing());
        List<?> saved = new CustomSkinDao(app).getAllSkins(null);
        assertEquals(1, saved.size());
        CustomSkin skin = (CustomSkin) saved.get(0);
        assertEquals(40, skin.getKeyAlpha());
        assertEquals(200, skin.getBrightness());
        assertEquals(2, skin.getTextColor());
        assertFalse(skin.isCustom());

        // Back on the preview, the new skin is offered and applied.
        Robolectric.buildActivity(SkinPreviewActivity.class).setup();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(skin.getPreviewPath(), SkinPreferences.getInstance(app).getSkinName());
        assertTrue(KeyboardSkin.getInstance(app).isCustomSkin());
        assertEquals(40, KeyboardSkin.getInstance(app).getSkinStyle());
    }

    @Test
    public void galleryPhotoGoesToCropping() throws Exception {
        File photo = new File(StorageUtils.getStoragePath(), "DCIM/p.jpg");
        writeImage(photo, 300, 200, Color.GREEN);
        CustomSkinActivity custom = Robolectric.buildActivity(CustomSkinActivity.class).setup().get();
        tap(custom.findViewById(R.id.skin_select_photo));
        Intent gallery = shadowOf(custom).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(custom).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7?" + photo)));
        assertEquals(photo.getPath(), shadowOf(custom).getNextStartedActivity().getStringExtra("image_path"));
    }

    @Test
    public void cropPageWithoutAnImageTurnsNothing() {
        // No intent extras, so no image path and no source bitmap; the rotate buttons must do
        // nothing.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        tap(crop.findViewById(R.id.leftRotateImage));
        tap(crop.findViewById(R.id.rightRotateImage));
        assertNull(crop.sourceBitmap);
    }

    @Test
    public void deletingTheAppliedSkinGivesTheRunningKeyboardTheDefaultSkin() throws Exception {
        saveCustomSkin(80, 2);
        // A downloaded skin whose file is gone drops out, not the custom skin of the same id.
        saveDownloadedSkin(1, "天空蓝");
        // With its zip gone the downloaded skin is not listed, and the DAO then answers null, not
        // an empty list.
        new File(new DownloadSkinDao(app).getSkinById(1).getPath()).delete();
        ImeHost keyboard = new ImeHost();
        // Started before any skin is applied, so the first drawing is the default skin.
        keyboard.start(InputType.TYPE_CLASS_TEXT, 0);
        Bitmap defaultSkin = drawKeyboard(keyboard);
        SkinPreviewActivity preview = Robolectric.buildActivity(SkinPreviewActivity.class).setup().get();
        assertNull(new DownloadSkinDao(app).getAllSkins());
        // Default, select photo, the custom skin and "+".
        assertEquals(4, preview.skinGrid.getAdapter().getCount());
        tap(preview.skinGrid.getChildAt(2));
        tap(preview.useButton);
        assertFalse(drawKeyboard(keyboard).sameAs(defaultSkin));

        View cell = preview.skinGrid.getChildAt(2);
        // A one-second hold on the cell's centre asks to delete it; the positive button confirms.
        holdAt(cell, cell.getWidth() / 2f, cell.getHeight() / 2f, 1000);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(drawKeyboard(keyboard).sameAs(defaultSkin));
    }

    @Test
    public void localTabAppliesEditsAndDeletesCustomSkins() throws Exception {
        saveCustomSkin(60, 1);
        SkinManageActivity manage = openLocalTab();
        GridView grid = manage.findViewById(R.id.grid_local);
        assertEquals(2, grid.getAdapter().getCount());
        longPressAndChoose(grid, 0);
        assertTrue(KeyboardSkin.getInstance(app).isCustomSkin());
        assertEquals(60, KeyboardSkin.getInstance(app).getSkinStyle());

        tap(grid.getChildAt(0));
        Intent edit = shadowOf(manage).getNextStartedActivity();
        CustomSkinSettingAcitivity tune = Robolectric.buildActivity(CustomSkinSettingAcitivity.class, edit).setup().get();
        assertEquals(60, tune.keyAlpha);
        slide(tune.findViewById(R.id.sb_skin_key_alpha), 90);
        tap(tune.findViewById(R.id.skin_use));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        List<?> skins = new CustomSkinDao(app).getAllSkins(null);
        // Editing replaces the skin in place; no second record is added.
        assertEquals(1, skins.size());
        assertEquals(90, ((CustomSkin) skins.get(0)).getKeyAlpha());

        manage = openLocalTab();
        longPressAndChoose((GridView) manage.findViewById(R.id.grid_local), 1);
        // The applied skin deleted, the DAO is empty and the keyboard leaves the custom skin.
        assertNull(new CustomSkinDao(app).getAllSkins(null));
        assertFalse(KeyboardSkin.getInstance(app).isCustomSkin());
    }

    @Test
    public void localTabMarksOnlyTheSkinInUseAsTheGridScrolls() {
        // Key alpha names each skin's folder and preview file, so every skin here needs its own
        // value.
        for (int i = 1; i <= 11; i++) {
            saveCustomSkin(i, 1);
        }
        GridView grid = openLocalTab().findViewById(R.id.grid_local);
        // the second skin is applied; scrolled away, its cell comes back further down
        View cell = grid.getChildAt(1);
        holdAt(cell, cell.getWidth() / 2f, cell.getHeight() / 2f, 1000);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        String inUse = SkinPreferences.getInstance(app).getSkinName();
        // Scrolling recycles cells, so each visible cell must again show "use" only for the skin
        // in use.
        flick(grid, -400);
        for (int i = 0; i < grid.getChildCount(); i++) {
            CustomSkin skin = (CustomSkin) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
            assertEquals(inUse.equals(skin.getPreviewPath()), grid.getChildAt(i).findViewById(R.id.use).isShown());
        }
    }

    @Test
    public void onlineTabShowsFeaturedSkinsDownloadsAppliesAndOpensMore() throws Exception {
        SkinManageActivity manage = Robolectric.buildActivity(SkinManageActivity.class).setup().get();
        // Featured skins load in the background.
        await(() -> manage.downloadedSkins.size() > 0);
        // A row for each category with its first two skins; category 2 has only one.
        assertEquals(3, manage.downloadedSkins.size());
        // Category 2 has one skin, so its row has no second.
        assertNull(manage.downloadedSkins.get(1).getSecond());
        DownloadSkin left = manage.downloadedSkins.get(0).getFirst();
        assertEquals(1, left.getType());
        XListView list = manage.findViewById(R.id.download_skin_XListView);
        // Positions count the header, so list position 2 is row index 1, category 2, which has
        // only a left skin.
        assertEquals("深海", ((TextView) row(list, 2).findViewById(R.id.skin_manager_left_skin_name)).getText().toString());
        assertFalse(row(list, 2).findViewById(R.id.skin_manager_right_relative).isShown());

        // Row 1, left, is skin 1 in category 1; tapping downloads and applies it.
        tap(row(list, 1).findViewById(R.id.skin_manager_left_relative));
        await(() -> KeyboardSkin.getInstance(app).isDownloadSkin());
        assertNotNull(new DownloadSkinDao(app).getSkinById(1));
        assertDrawsBlueSkin();
        // The list then marks the skin in use, and its skins can still be chosen.
        assertTrue(row(list, 1).findViewById(R.id.skin_manager_left_use).isShown());
        tap(row(list, 1).findViewById(R.id.skin_manager_right_relative));
        // The right skin of the first row is id 2, so its name ends in "_2".
        await(() -> "湖水绿_2".equals(SkinPreferences.getInstance(app).getSkinName()));

        tap(row(list, 1).findViewById(R.id.skin_manager_right_skin_more));
        Intent more = shadowOf(manage).getNextStartedActivity();
        DownloadSkin category = more.getParcelableExtra("download_skin");
        assertEquals(1, category.getId());
    }

    @Test
    public void moreSkinsPagesAndDownloads() throws Exception {
        DownloadSkin category = new DownloadSkin();
        category.setId(1);
        category.setTitle("清新");
        Intent intent = new Intent(app, MoreDownloadSkinActivity.class).putExtra("download_skin", category);
        MoreDownloadSkinActivity more = Robolectric.buildActivity(MoreDownloadSkinActivity.class, intent).setup().get();
        // Ten skins on the first page at two a row make 5 rows; page two adds skin 11 as a sixth
        // row with one skin.
        await(() -> more.skins.size() == 5);
        // the footer asks for the next page: 11 skins in all, 10 a page
        XListView list = more.skinListView;
        // At most ten flicks, stopping once the footer is in view.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            flick(list, -300);
        }
        // The last child is the footer; its first child asks for the next page.
        tap(((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0));
        await(() -> more.skins.size() == 6);
        // Page numbers count from 1, so loading the second page makes it 2.
        assertEquals(2, more.currentPage);
        DownloadSkin last = more.skins.get(5).getFirst();
        assertEquals(11, last.getType());

        // With the header counted, position 6 is the sixth row, which holds skin 11 alone.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < 6; i++) {
            flick(list, -300);
        }
        // the last row holds one skin
        assertFalse(row(list, 6).findViewById(R.id.ll_right_Layout).isShown());
        tap(row(list, 6).findViewById(R.id.ll_left_Layout));
        // The use dialog appears only once the download is done.
        await(() -> ShadowDialog.getLatestDialog() instanceof UseSkinDialog);
        // downloaded: the loading dialog is gone
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof InstallSkinDialog && d.isShowing()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.enabled_skin_btn));
        assertTrue(KeyboardSkin.getInstance(app).isDownloadSkin());
        assertEquals(last.getPreviewPath() + "_11", SkinPreferences.getInstance(app).getSkinName());
        assertNotNull(new DownloadSkinDao(app).getSkinById(11));
    }

    @Test
    public void truncatedSkinArchiveIsReportedAsFailedDownload() throws Exception {
        // The zip header signature with nothing after it, placed where skin 1 downloads to. The
        // test expects this file to be used as it stands, so unpacking fails instead of a good
        // archive being fetched.
        String zip = new DownloadSkin().getDownloadPath(CONTENT + "/download/skin/1.zip");
        Files.write(new File(zip).toPath(), new byte[] {'P', 'K', 3, 4});
        SkinManageActivity manage = Robolectric.buildActivity(SkinManageActivity.class).setup().get();
        await(() -> manage.downloadedSkins.size() > 0);
        tap(row(manage.findViewById(R.id.download_skin_XListView), 1).findViewById(R.id.skin_manager_left_relative));
        assertFailedDownload();

        DownloadSkin category = new DownloadSkin();
        category.setId(1);
        Intent intent = new Intent(app, MoreDownloadSkinActivity.class).putExtra("download_skin", category);
        MoreDownloadSkinActivity more = Robolectric.buildActivity(MoreDownloadSkinActivity.class, intent).setup().get();
        await(() -> more.skins.size() == 5);
        // Cleared so the check below sees the toast from this second download, not the first.
        ShadowToast.reset();
        tap(row(more.skinListView, 1).findViewById(R.id.ll_left_Layout));
        assertFailedDownload();
    }

    /** A failure toast, and no success dialog left up. */
    private void assertFailedDownload() {
        assertEquals(app.getString(R.string.downloadFail), ShadowToast.getTextOfLatestToast());
        // Needs some dialog to have been shown, or getLatestDialog gives null.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The view of a list's row, header counted. */
    private static View row(XListView list, int position) {
        // Only rows on screen have a child, so a position scrolled out of view gives null; callers
        // flick the list first.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The key and candidate art and the colours come from the blue skin's zip. */
    private void assertDrawsBlueSkin() throws Exception {
        KeyboardSkin skin = KeyboardSkin.getInstance(app);
        assertEquals(BLUE_LABEL, skin.getKeyStyles()[0].getTextColor());
        assertEquals(Color.parseColor("#DCEBFA"), skin.getBgColor(0));
        Bitmap key = ((BitmapDrawable) skin.getKeyStyles()[0].getNormalBackground()).getBitmap();
        File keyPng = new File(ContentServer.defaultDataDir(), "skins/blue/key_bg.png");
        Bitmap expected = BitmapFactory.decodeFile(keyPng.getPath());
        // Only the centre pixel is compared, so a loaded bitmap of a different size still matches.
        assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
                key.getPixel(key.getWidth() / 2, key.getHeight() / 2));
        assertNotNull(skin.getScaledBackground());
    }

    private void use(SkinPreviewActivity preview, int position) {
        tap(preview.skinGrid.getChildAt(position));
        // A chosen cell enables the use button.
        assertTrue(preview.useButton.isEnabled());
        tap(preview.useButton);
    }

    /** The running keyboard shown again on its field, as when the user comes back from the app, as drawn. */
    private static Bitmap drawKeyboard(ImeHost keyboard) {
        // Starting the input view again makes the keyboard read the current skin; idling lets
        // layout run, since createBitmap rejects a zero width or height.
        keyboard.ime.onStartInputView(ImeHost.startInput(keyboard.ime, keyboard.field), false);
        shadowOf(Looper.getMainLooper()).idle();
        View view = keyboard.inputView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private SkinManageActivity openLocalTab() {
        SkinManageActivity manage = Robolectric.buildActivity(SkinManageActivity.class).setup().get();
        // Tab 0 is the local tab.
        tap(((TabHost) manage.findViewById(R.id.tabHostheader)).getTabWidget().getChildTabViewAt(0));
        return manage;
    }

    private static void longPressAndChoose(GridView grid, int item) {
        // Always the first cell; item picks the dialog row, where 0 applies and 1 deletes.
        View cell = grid.getChildAt(0);
        holdAt(cell, cell.getWidth() / 2f, cell.getHeight() / 2f, 1000);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(item));
    }

    /** A user's drag: the listener gets the value with fromUser set, after the 300 ms throttle. */
    private void saveCustomSkin(int keyAlpha, int textColor) {
        // Folder and file names derive from key alpha, so two skins with the same key alpha share
        // files.
        String dir = StorageUtils.getStoragePath() + "/GuangSu/skin/customSkin/" + keyAlpha + "/";
        writeImage(new File(dir, keyAlpha + "_custom_background_src.jpg"), 320, 240, Color.BLUE);
        writeImage(new File(dir, "cutom_preview.jpg"), 224, 100, Color.BLUE);
        writeImage(new File(dir, "custom_background_portrait.jpg"), 224, 40, Color.BLUE);
        CustomSkin skin = new CustomSkin();
        skin.setPreviewPath(keyAlpha + "_custom_background_src.jpg");
        skin.setPath(dir);
        skin.setKeyAlpha(keyAlpha);
        skin.setBrightness(127);
        skin.setTextColor(textColor);
        skin.setSkinId(2);
        assertTrue(new CustomSkinDao(app).saveSkin(skin));
    }

    private void saveDownloadedSkin(int id, String title) throws Exception {
        DownloadSkin skin = new DownloadSkin();
        skin.setType(id);
        skin.setPreviewPath(title);
        skin.setName(CONTENT + "/download/preview/" + id + ".png");
        String url = CONTENT + "/download/skin/" + id + ".zip";
        skin.setPath(skin.getDownloadPath(url));
        // The zip is fetched from the server the rule runs and written to the skin's download
        // path.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(skin.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(new DownloadSkinDao(app).saveSkin(skin));
    }

    private static void writeImage(File file, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // saveBitmap gives null on failure, which stops the test here.
        assertNotNull(StorageUtils.saveBitmap(bitmap, file.getParent(), file.getName()));
    }

    /** Android's own TabHost and tabs: Robolectric's stand-ins draw no tab to touch and hide no tab's page. */
    @Implements(TabHost.class)
    public static class AndroidTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class AndroidTabSpec {
    }

    /** The device's media store: it scans a file to its own URI and answers DATA with the path in the query. */
    public static class MediaStoreProvider extends QueryProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Scanning a file answers with the file's own URI.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // One row whatever the projection or selection; a URI with no query gives a null path.
            cursor.addRow(new Object[] {uri.getQuery()});
            return cursor;
        }
    }
}
