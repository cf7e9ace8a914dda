package com.dalbelix.sp2p.ui.mywealth;

import com.dalbelix.sp2p.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ui.ActivityRegisteredFund;
import com.dalbelix.sp2p.ui.ActivityWorkUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 会员资料、修改密码与设置页：按调用方给的 extra 打开（不连服务器，页面只看自身） */
public class ProfileAndSettingsScreensTest extends AppTest {

    @Before
    public void logIn() {
        BaseApplication.getInstance().setUserId("1");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The work-unit row of the member details is edited in ModifyContactInfoActivity and shows the text it returns. */
    @Test
    public void theWorkUnitIsEditedInModifyContactInfo() {
        MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        info.findViewById(R.id.other_work_unit).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals("workUnit", edit.getStringExtra("type"));

        ModifyContactInfoActivity modify = Robolectric.buildActivity(ModifyContactInfoActivity.class, edit).setup().get();
        assertEquals("工作单位", text(modify, R.id.title_txt));
        ((EditText) modify.findViewById(R.id.modify_content_edt)).setText("示例公司");
        modify.findViewById(R.id.title_right_layout).performClick();
        assertTrue(modify.isFinishing());
        shadowOf(info).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("示例公司", text(info, R.id.other_contact_name));
    }

    @Test
    public void aNewPasswordMustBeTypedTwiceAlike() {
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.old_pwd_edt)).setText("123456");
        ((EditText) modify.findViewById(R.id.new_pwd_edt)).setText("654321");
        ((EditText) modify.findViewById(R.id.confirm_pwd_edt)).setText("654320");
        modify.findViewById(R.id.modify_pwd_btn).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(modify).getNextStartedActivity());
    }

    /** Settings (MyWealthFragment's 设置 row) hold the first commit's MoreFragment, with a way back and the logout row. */
    @Test
    public void theSettingsAndAboutPagesOpen() {
        ActivitySetH settings = Robolectric.buildActivity(ActivitySetH.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.log_out_layout).getVisibility());
        assertNotNull(settings.findViewById(R.id.help_center_layout));
        settings.findViewById(R.id.title_left_layout).performClick();
        assertTrue(settings.isFinishing());

        ActivitySetUp about = Robolectric.buildActivity(ActivitySetUp.class).setup().get();
        assertEquals("关于我们", text(about, R.id.title_txt));
        assertNotNull(about.findViewById(R.id.version_txt));
        assertNotNull(Robolectric.buildActivity(ActivityWorkUnit.class).setup().get().findViewById(R.id.modify_content_edt));
        assertNotNull(Robolectric.buildActivity(ActivityRegisteredFund.class).setup().get());
    }
}
