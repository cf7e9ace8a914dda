/*
 * Robolectric tests that walk through opening an escrow account, activating it and binding an
 * email, changing the login password, editing the member profile, uploading a head photo and the
 * about page. Each flow starts on the screen a user taps from and moves on through each screen
 * that screen starts, while the stub server from ServerTest answers. started drains the shadow's
 * queue of started intents up to the wanted class, and next builds that screen from the captured
 * intent, so its extras arrive as the app sent them. pick drives a wheel dialog, and
 * passEscrowPage runs the escrow web page and returns its result to the caller. Most steps after a
 * request use waitFor, because replies arrive asynchronously.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.MyWealthFragment;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.widget.wheelView.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import stubserver.State;

/** 开户、账户激活与邮箱、登录密码、会员资料、头像、关于我们：从用户打开它们的页面做起，由替代服务器作答 */
public class ProfileAndSettingsScreensTest extends ServerTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until a screen of that class is started, passing over the other starts, and returns its start. */
    private static ShadowActivity.IntentForResult started(final Activity from, final Class<?> screen) throws Exception {
        // Peeking leaves the head of the queue in place; every non-matching start, including one
        // with no component, is removed so that the next peek sees the following start. Returning
        // false lets waitFor poll again.
        waitFor(() -> {
            for (ShadowActivity.IntentForResult i; (i = shadowOf(from).peekNextStartedActivityForResult()) != null; ) {
                if (i.intent.getComponent() != null && screen.getName().equals(i.intent.getComponent().getClassName())) {
                    return true;
                }
                shadowOf(from).getNextStartedActivityForResult();
            }
            return false;
        });
        // Once the wait ends the matching start is at the head of the queue, so this call removes
        // and returns exactly it.
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Opens the screen of that class that the activity starts next. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // Building from the captured intent passes the caller's extras on, as a real start would.
        return Robolectric.buildActivity(screen, started(from, screen).intent).setup().get();
    }

    /** Turns the wheel of the wheel dialog shown last to the item and confirms it. */
    private static void pick(int item) throws Exception {
        Dialog dialog = dialogWith(R.id.wv_single);
        ((WheelView) dialog.findViewById(R.id.wv_single)).setCurrentItem(item);
        // The confirm button applies the wheel's current item to the row that opened the dialog.
        dialog.findViewById(R.id.btn_myinfo_sure).performClick();
    }

    /** Plays the escrow bank's page that the activity opened, and hands its result back to the activity. */
    private static void passEscrowPage(final Activity from) throws Exception {
        ShadowActivity.IntentForResult page = started(from, WebViewActivity.class);
        // The escrow page must be started for a result with request code 102.
        assertEquals(102, page.requestCode);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        submitEscrowPage(web);
        // Feeding the web activity's result code and data back runs the caller's result handling,
        // as returning from the page would.
        shadowOf(from).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    /** The my-wealth tab of the main screen, with tester logged in and shown. */
    private static MyWealthFragment myWealth(MainActivity main) throws Exception {
        BaseApplication.getInstance().setUserId("1");
        main.findViewById(R.id.main_tab_more).performClick();
        // Running the main looper lets the fragment transaction from the tab click complete, so
        // the fragment can be found by its tag "3".
        shadowOf(Looper.getMainLooper()).idle();
        final MyWealthFragment tab = (MyWealthFragment) main.getSupportFragmentManager().findFragmentByTag("3");
        // memberInfo is filled by a server reply; callers need it loaded before they use the tab.
        waitFor(() -> tab.memberInfo != null);
        return tab;
    }

    @Test
    public void openingTheEscrowAccountNamesTheUserAndAsksForAGesturePassword() throws Exception {
        BaseApplication.getInstance().setUserId("2");
        final PersonalInformation info = Robolectric.buildActivity(PersonalInformation.class).setup().get();
        // The open-account row must first show the not-opened label before a tap leads to the
        // form.
        waitFor(() -> "未开户".equals(text(info, R.id.open_account_txt)));
        info.findViewById(R.id.open_account_layout).performClick();
        final OpenAccountActivity open = next(info, OpenAccountActivity.class);

        open.findViewById(R.id.ed_pay_bank).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_item1))
                .performItemClick(null, 0, 0);
        open.findViewById(R.id.my_button_click).performClick();
        ((ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0))
                .getChildAt(1).performClick();
        assertEquals("北京市", text(open, R.id.my_text_city1));
        type(open, R.id.ed_account_name, "newbie01");
        type(open, R.id.ed_username, "王小明");
        type(open, R.id.ID_number, "110101199505051234");
        type(open, R.id.ed_Card_Number, "6222020200998877665");
        type(open, R.id.ed_PhoneNumber, "13800000002");
        open.findViewById(R.id.verification_code).performClick();
        waitFor(() -> !open.findViewById(R.id.verification_code).isEnabled());
        // The SMS code comes from the stub server's state for this phone number, so it is only
        // known after the code request above.
        type(open, R.id.ed_identifying_code, State.smsCode("13800000002"));
        open.findViewById(R.id.next_step).performClick();
        passEscrowPage(open);

        // A successful escrow result moves the form on to the result screen.
        ResultDetailsActivity result = next(open, ResultDetailsActivity.class);
        assertEquals("开户成功！", text(result, R.id.result_info));
        result.findViewById(R.id.title_right_layout).performClick();
        // The title's right-hand button must lead to creating a gesture password.
        started(result, CreateGesturePasswordActivity.class);
        final PersonalInformation again = Robolectric.buildActivity(PersonalInformation.class).setup().get();
        waitFor(() -> "newbie01".equals(text(again, R.id.open_account_txt)));
        assertEquals("王小明", text(again, R.id.reality_name_txt));
        // The card number is masked keeping the first 4 and the last 7 digits: 6222020200998877665
        // has 19 digits, so 8 stars go between 6222 and 8877665.
        assertEquals("6222********8877665", text(again, R.id.card_txt));
    }

    @Test
    public void anOpenedAccountIsActivatedAndThenBindsAnEmail() throws Exception {
        BaseApplication.getInstance().setUserId("5");
        ActivityController<PersonalInformation> controller = Robolectric.buildActivity(PersonalInformation.class).setup();
        final PersonalInformation info = controller.get();
        // User 5 has an account that is not yet activated, so the email row is refused until
        // activation.
        waitFor(() -> "未开通".equals(text(info, R.id.open_account_txt)));
        info.findViewById(R.id.email_layout).performClick();
        assertEquals("请先激活", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.open_account_layout).performClick();
        passEscrowPage(info);
        // The page only shows the activated account after pause and resume make it ask again.
        controller.pause().resume();
        waitFor(() -> "hf13800000005".equals(text(info, R.id.open_account_txt)));
        info.findViewById(R.id.email_layout).performClick();
        final BindingEmailActivity bind = next(info, BindingEmailActivity.class);
        // an empty field is refused and the page stays
        bind.findViewById(R.id.title_right_layout).performClick();
        waitFor(() -> ShadowToast.showedToast("邮箱格式不正确"));
        assertFalse(bind.isFinishing());
        type(bind, R.id.modify_content_edt, "zhaoliu@example.com");
        bind.findViewById(R.id.title_right_layout).performClick();
        // The email is sent to the result screen with type bindingEmail.
        assertEquals("bindingEmail", started(bind, ResultDetailsActivity.class).intent.getStringExtra("type"));
        controller.pause().resume();
        waitFor(() -> "zhaoliu@example.com".equals(text(info, R.id.email_txt)));
    }

    /** The new password must be typed twice alike and the old one must be right; then it is the one to log in with. */
    @Test
    public void theLoginPasswordChangesWithTheRightOldOne() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        PersonalInformation info = Robolectric.buildActivity(PersonalInformation.class).setup().get();
        info.findViewById(R.id.reset_password).performClick();
        final ModifyPwdActivity modify = next(info, ModifyPwdActivity.class);
        type(modify, R.id.old_pwd_edt, "111111");
        type(modify, R.id.new_pwd_edt, "654321");
        type(modify, R.id.confirm_pwd_edt, "654320");
        modify.findViewById(R.id.modify_pwd_btn).performClick();
        // A mismatched confirmation is caught before any request is sent, so the toast is checked
        // at once without waiting.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.confirm_pwd_edt, "654321");
        modify.findViewById(R.id.modify_pwd_btn).performClick();
        // A wrong old password is only known from the server's reply, hence the wait.
        waitFor(() -> ShadowToast.showedToast("原密码错误"));
        type(modify, R.id.old_pwd_edt, "123456");
        modify.findViewById(R.id.modify_pwd_btn).performClick();
        waitFor(modify::isFinishing);

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account_edt, "13800000001");
        type(login, R.id.login_pwd_edt, "654321");
        login.findViewById(R.id.login_btn).performClick();
        // Logging in with the new password closes the login screen, which shows the change was
        // stored.
        waitFor(login::isFinishing);
    }

    @Test
    public void theMemberProfileIsEditedAndSaved() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        PersonalInformation personal = Robolectric.buildActivity(PersonalInformation.class).setup().get();
        personal.findViewById(R.id.re_more).performClick();
        final MemberInfoActivity info = next(personal, MemberInfoActivity.class);
        // Both rows are filled from the server's reply, so the edits must wait until they show.
        waitFor(() -> "本科".equals(text(info, R.id.education_txt)) && "北京市".equals(text(info, R.id.relationship_city)));
        assertEquals("示例科技有限公司", text(info, R.id.other_contact_name));

        info.findViewById(R.id.education_layout).performClick();
        // Item 3 on the education wheel is later read back as 硕士及以上.
        pick(3);
        // the province list (256) comes in on its own; nothing shows it before the row is tapped
        waitFor(() -> ReflectionHelpers.getField(info, "provinces") != null);
        info.findViewById(R.id.relationship_economize).performClick();
        // Picking a new province clears the city row back to 请选择, so a city has to be picked
        // again.
        pick(2);
        waitFor(() -> "请选择".equals(text(info, R.id.relationship_city)));
        info.findViewById(R.id.relationship_city_proper).performClick();
        pick(1);
        // City item 1 under province item 2 is 深圳市, and the province is read back later as 广东.
        assertEquals("深圳市", text(info, R.id.relationship_city));
        for (int row : new int[]{R.id.other_work_unit, R.id.registered_capitalt}) {
            info.findViewById(row).performClick();
            // Each row opens its own edit screen for a result; the typed text comes back through
            // that result.
            Intent edit = started(info, ModifyContactInfoActivity.class).intent;
            ModifyContactInfoActivity modify = Robolectric.buildActivity(ModifyContactInfoActivity.class, edit).setup().get();
            type(modify, R.id.modify_content_edt, row == R.id.other_work_unit ? "示例贸易公司" : "800万");
            modify.findViewById(R.id.title_right_layout).performClick();
            shadowOf(info).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        }
        info.findViewById(R.id.registered_founding_time).performClick();
        // The dialog's content holds a layout whose child 1 is the row of wheels (year, then
        // month) and whose child 0 holds the buttons, with the confirm button as child 1.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2018);
        ((NumberPicker) wheels.getChildAt(1)).setValue(6);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        // Saving finishes the screen once the server accepts it; a new screen then reloads
        // everything to confirm it was stored.
        info.findViewById(R.id.title_right_layout).performClick();
        waitFor(info::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));

        final MemberInfoActivity again = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        waitFor(() -> "硕士及以上".equals(text(again, R.id.education_txt)));
        assertEquals("广东", text(again, R.id.tv_economize));
        assertEquals("深圳市", text(again, R.id.relationship_city));
        assertEquals("示例贸易公司", text(again, R.id.other_contact_name));
        assertEquals("800万", text(again, R.id.other_re_capitalt));
        // Only year and month were set, and the founding date is read back with day 01.
        assertEquals("2018-06-01", text(again, R.id.other_founding_time));
    }

    /**
     * Rows and save wait for the member data; a province picked anew needs its city; a refused save keeps the screen;
     * empty rows aren't saved as their placeholder.
     */
    @Test
    public void theMemberProfileWaitsForItsDataAndSavesNoPlaceholder() throws Exception {
        // An empty user id means nobody is logged in; the screen still loads its lists, but
        // neither an education tap nor save may finish it.
        BaseApplication.getInstance().setUserId("");
        final MemberInfoActivity none = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        waitFor(() -> ReflectionHelpers.getField(none, "education") != null);
        none.findViewById(R.id.education_layout).performClick();
        none.findViewById(R.id.title_right_layout).performClick();
        assertFalse(none.isFinishing());

        // a user with no profile yet
        BaseApplication.getInstance().setUserId("3");
        final MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        waitFor(() -> ReflectionHelpers.getField(info, "provinces") != null && ReflectionHelpers.getField(info, "userInfo") != null);
        info.findViewById(R.id.relationship_economize).performClick();
        pick(2);
        waitForReplies();
        info.findViewById(R.id.title_right_layout).performClick();
        // A province picked with no city yet is refused locally with a toast.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.relationship_city_proper).performClick();
        pick(1);
        info.findViewById(R.id.relationship_economize).performClick();
        pick(1);
        info.findViewById(R.id.title_right_layout).performClick();
        waitForReplies();
        // Changing the province again after a city was picked clears the city, so this save is
        // refused too and the screen stays open.
        assertFalse(info.isFinishing());
        info.findViewById(R.id.relationship_city_proper).performClick();
        pick(0);
        // a refused save (the session lost meanwhile) keeps the screen and its edits
        BaseApplication.getInstance().setUserId("");
        info.findViewById(R.id.title_right_layout).performClick();
        waitFor(() -> ShadowToast.showedToast("请先登录"));
        assertFalse(info.isFinishing());
        BaseApplication.getInstance().setUserId("3");
        info.findViewById(R.id.title_right_layout).performClick();
        waitFor(info::isFinishing);
        // the seed's one profile is tester's; this user's comes next
        JSONObject saved = serverData().getJSONArray("profiles").getJSONObject(1);
        // Rows never filled must be saved as empty strings and not as their placeholder text.
        assertEquals("", saved.getString("work_unit"));
        assertEquals("", saved.getString("registered_fund"));
    }

    @Test
    public void aPickedHeadPhotoIsUploadedAndBecomesTheUsersPhoto() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MyWealthFragment tab = myWealth(main);
        // Tapping the head image shows a dialog whose photo button asks for a picture from the
        // gallery.
        tab.getView().findViewById(R.id.persion_img).performClick();
        dialogWith(R.id.photo_btn).findViewById(R.id.photo_btn).performClick();
        Intent pick;
        // Other starts may come before the gallery pick, so they are discarded until the
        // ACTION_PICK intent appears.
        do {
            pick = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(pick.getAction()));
        File photo = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 PNG written to a temp file serves as the picked image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's URI with RESULT_OK runs the app's upload path.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the app only logs the reply of 255
        waitFor(() -> ShadowLog.getLogsForTag("sp2p").stream().anyMatch(l -> l.msg.contains("头像已更新")));

        final String old = tab.memberInfo.photo;
        // A pull to refresh reloads the member data; once the photo path changes, the uploaded
        // image is being served.
        tab.onPullDownToRefresh(null);
        waitFor(() -> !old.equals(tab.memberInfo.photo));
        byte[] uploaded = Files.readAllBytes(new File(main.getCacheDir(), "head_upload.jpg").toPath());
        // Reading exactly as many bytes as were uploaded, then expecting end of stream, shows the
        // served file is neither shorter nor longer.
        byte[] served = new byte[uploaded.length];
        try (DataInputStream in = new DataInputStream(new URL(ServiceConfig.getRootUrl() + tab.memberInfo.photo).openStream())) {
            in.readFully(served);
            assertEquals(-1, in.read());
        }
        assertArrayEquals(uploaded, served);
    }

    @Test
    public void aboutUsShowsTheVersionTheContactsAndTheAboutPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myWealth(main).getView().findViewById(R.id.about_us_layout).performClick();
        final ActivitySetUp about = next(main, ActivitySetUp.class);
        // The version label and the contact number arrive separately, so each one is waited for.
        waitFor(() -> "示例平台V2.2.7".equals(text(about, R.id.version_txt)));
        waitFor(() -> "400-000-0000".equals(text(about, R.id.tv_weixin_number1_1)));

        about.findViewById(R.id.about_us_layout).performClick();
        // The about row opens the web view screen and passes the page address as the url extra.
        Intent page = started(about, CommonWebViewActivity.class).intent;
        try (Scanner in = new Scanner(new URL(page.getStringExtra("url")).openStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole response as one token, so the check
            // covers the full page.
            assertTrue(in.useDelimiter("\\A").next().contains("<h3>关于我们</h3>"));
        }
    }
}
