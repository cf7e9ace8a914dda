package com.dalbelix.sp2p.ui;

import com.dalbelix.sp2p.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.entites.LeaveWordImg;
import com.dalbelix.sp2p.entites.MoreInfoEntity;
import com.dalbelix.sp2p.ui.mywealth.EvenFragment;
import com.dalbelix.sp2p.ui.mywealth.ExchangeResultActivity;
import com.dalbelix.sp2p.ui.mywealth.FinancialClassActivity;
import com.dalbelix.sp2p.ui.mywealth.MineCashTicketActivity;
import com.dalbelix.sp2p.ui.mywealth.MineCouponTicketActivity;
import com.dalbelix.sp2p.ui.mywealth.MineRedpkgActivity;
import com.dalbelix.sp2p.ui.mywealth.PlatformDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The content screens open the way their starters open them, with their views in place. No server runs here: what a
 * screen shows of the server's answers belongs to the tests of its job.
 */
public class ContentScreensTest extends AppTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_txt)).getText().toString();
    }

    @Test
    public void theFaqShowsItsFourColumnsUnderTheirTabs() {
        FQuestionsActivity faq = open(FQuestionsActivity.class);
        assertEquals("常见问题", title(faq));
        TabLayout tabs = faq.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        tabs.getTabAt(3).select();
        assertEquals(3, ((ViewPager) faq.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("常见问题", tabs.getTabAt(3).getText());
        assertEquals(4, faq.getSupportFragmentManager().getFragments().size());
        for (Fragment column : faq.getSupportFragmentManager().getFragments()) {
            assertNotNull(column.getView().findViewById(R.id.pullEl_common));
        }
        assertTrue(faq.getSupportFragmentManager().getFragments().get(3) instanceof EvenFragment);
    }

    @Test
    public void theDisclosureScreensShowReportsDataAndSafety() {
        TheDisclosureActivity disclosure = open(TheDisclosureActivity.class);
        assertEquals(3, ((TabLayout) disclosure.findViewById(R.id.tabs)).getTabCount());
        disclosure.findViewById(R.id.cun_image_3).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        assertNotNull(report.findViewById(R.id.cun_t_2));
        assertNotNull(disclosure.findViewById(R.id.finacial_PullToRefreshListViews));
        assertEquals(3, ((ListView) disclosure.findViewById(R.id.ls)).getAdapter().getCount());

        assertNotNull(open(PlatformDataActivity.class).findViewById(R.id.finacial_PullToRefreshListViews));
        SecurityAssuranceActivity safety = open(SecurityAssuranceActivity.class);
        assertEquals(3, ((ListView) safety.findViewById(R.id.ls)).getAdapter().getCount());
    }

    @Test
    public void theArticleListsOpenUnderTheirTitles() {
        Activity announcements = open(AnnouncementActivity.class);
        assertEquals("网站公告", title(announcements));
        assertNotNull(announcements.findViewById(R.id.finacial_PullToRefreshListViews));
        assertEquals("新闻动态", title(open(RressReleaseActivity.class)));
        assertNotNull(open(FinancialClassActivity.class).findViewById(R.id.blank_layout));
    }

    @Test
    public void helpAndCustomerServiceShowTheHotline() {
        assertNotNull(open(HelpCenterActivity.class).findViewById(R.id.pullEl_common));
        MoreInfoEntity info = new MoreInfoEntity();
        info.tel = "400-123-4567";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class).putExtra("customer", info);
        CustomerServiceActivity service = open(CustomerServiceActivity.class, intent);
        assertEquals("400-123-4567", ((TextView) service.findViewById(R.id.customer_service_hotline_txt)).getText().toString());
    }

    @Test
    public void thePointsScreensShowTheirRules() {
        SignInActivity signIn = open(SignInActivity.class);
        assertNotNull(signIn.findViewById(R.id.cd_datapick));
        signIn.findViewById(R.id.iv_rule).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ActivityRalnbow record = open(ActivityRalnbow.class);
        record.findViewById(R.id.title_right_layout).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        rules.findViewById(R.id.btn_setting).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void theStoreGoodsAndAddressScreensOpen() {
        AppStoreActivity store = open(AppStoreActivity.class);
        assertNotNull(store.findViewById(R.id.rc_entity_good));
        Intent goods = new Intent(store, ProductDetailsActivity.class).putExtra("goodsId", "1").putExtra("type", "1");
        ProductDetailsActivity details = open(ProductDetailsActivity.class, goods);
        details.findViewById(R.id.btn_conversion).performClick();
        assertEquals("请输入兑换数量", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.rl_user_address_container).performClick();
        Intent choose = shadowOf(details).getNextStartedActivity();
        AddressActivity address = open(AddressActivity.class, choose);
        address.findViewById(R.id.btn_add_address).performClick();
        AddAddressActivity add = open(AddAddressActivity.class, shadowOf(address).getNextStartedActivity());
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTicketTabsNameTheListTheyShow() {
        for (Class<? extends Activity> tickets : new Class[]{MineCouponTicketActivity.class, MineCashTicketActivity.class}) {
            Activity activity = open(tickets);
            // page 0 is the "unused" list
            assertEquals("未使用", ((RadioButton) activity.findViewById(R.id.rb_used)).getText().toString());
            ((RadioButton) activity.findViewById(R.id.rb_due)).setChecked(true);
            assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        }
        MineRedpkgActivity redPackets = open(MineRedpkgActivity.class);
        assertEquals("我的红包", title(redPackets));
        assertTrue(((RadioButton) redPackets.findViewById(R.id.rb_unused)).isChecked());
        assertNotNull(redPackets.findViewById(R.id.redpkg_pl));
    }

    @Test
    public void theShareExperienceAndPictureScreensOpen() {
        assertNotNull(open(ActivityShare.class).findViewById(R.id.test_name));
        assertNotNull(open(ExperienceGold.class).findViewById(R.id.tv_type));
        assertEquals("兑换结果", title(open(ExchangeResultActivity.class)));
        ArrayList<LeaveWordImg> images = new ArrayList<>();
        for (String name : new String[]{"/a.png", "/b.png"}) {
            LeaveWordImg image = new LeaveWordImg();
            image.setImg_name(name);
            images.add(image);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDisplayActivity.class)
                .putExtra("leaveWrdImg", images).putExtra("positon", "1");
        ViewPager pager = open(PictureDisplayActivity.class, intent).findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
