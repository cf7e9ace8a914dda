/*
 * Robolectric tests for the message board: the list of threads, posting a message with a picture,
 * replies, filtering to the user's own threads, paging and search, all run against the stub server
 * behind ServerTest. Screens are chained by taking the intent the previous activity started and
 * building the next activity from it. List contents are read through the HeaderViewListAdapter
 * that the pull-to-refresh list wraps around MessageBoardAdpater. post() writes to the server
 * directly through the service URL, so a test can change the data under a screen that is already
 * open. pullUp() calls the list's refresh listener by reflection to load the next page. Several
 * tests pass a row view back into getView to check that a reused row is reset for the thread it
 * now shows.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.adapter.MessageBoardAdpater;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.LeaveWordImg;
import com.dalbelix.sp2p.entites.LeaveWords;
import com.dalbelix.sp2p.entites.MessageBoard;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class MessageBoardTest extends ServerTest {

    /** The threads a board or search screen shows, once its list has loaded. */
    private static List<MessageBoard> threads(Activity screen, int listId, int count) throws Exception {
        final ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        // The count is taken from the wrapped adapter, so the header view is not counted. The test
        // polls until the board holds exactly count threads, and getData then returns that
        // adapter's list.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count);
        return ((MessageBoardAdpater) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData();
    }

    /** Opens the screen the activity started last. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the activity's next started intent and sets up the given screen with it.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theBoardLoadsAndOpensItsNewMessageAndSearchScreens() throws Exception {
        final ActivityMessageBoard board = Robolectric.buildActivity(ActivityMessageBoard.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) board.findViewById(R.id.finacial_PullToRefreshListViews);
        // An empty board shows the blank layout and never gets rows, so either outcome ends the
        // wait.
        waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 0
                || board.findViewById(R.id.blank_layout).getVisibility() == View.VISIBLE);

        // The save button opens the new-message screen. Its button text "发布" marks the publish
        // mode, as opposed to the reply mode used in another test.
        board.findViewById(R.id.save).performClick();
        ActivityNewMessage publish = Robolectric.buildActivity(ActivityNewMessage.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        assertEquals("发布", ((TextView) publish.findViewById(R.id.register_txt)).getText().toString());
        assertNotNull(publish.findViewById(R.id.recyclerView));

        // The search button opens ActivitySearch. Having its pull-to-refresh list is enough to
        // show the screen was set up.
        board.findViewById(R.id.s_search).performClick();
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        assertNotNull(search.findViewById(R.id.app_pulltorefreshlistView));
    }

    @Test
    public void aPostWithAPictureTopsTheBoardAndItsPictureShowsWhole() throws Exception {
        // User 1 is logged in before the post screen is built.
        BaseApplication.getInstance().setUserId("1");
        final ActivityNewMessage post = Robolectric.buildActivity(ActivityNewMessage.class).setup().get();
        RecyclerView pictures = post.findViewById(R.id.recyclerView);
        // Clicking the first cell of the picture grid opens a dialog whose content child 0 is a
        // ListView. Choosing position 1 in it starts the picker, whose result is faked below.
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        ListView choices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        choices.performItemClick(null, 1, 1);
        // A real 40×30 PNG is written to disk so the upload sends actual bytes. Its length is
        // later compared with what the server returns.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(photo.getPath()));
        // The picker's result is delivered with request code 1004 and a list of ImageItem under
        // extra_result_items.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), 1004,
                new Intent().putExtra("extra_result_items", picked));
        ((EditText) post.findViewById(R.id.et_context)).setText("标的满标后多久计息？");
        // Sending uploads the picture and then the message. The board screen is started only after
        // that, and its start ends the wait.
        post.findViewById(R.id.register_txt).performClick();
        waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);

        ActivityMessageBoard board = next(post, ActivityMessageBoard.class);
        // The board now holds 4 threads: the 3 seeded ones plus the new one at index 0.
        MessageBoard mine = threads(board, R.id.finacial_PullToRefreshListViews, 4).get(0);
        assertEquals("标的满标后多久计息？", mine.getContent());
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.finacial_PullToRefreshListViews)).getRefreshableView();
        // List position 1 is the first thread because position 0 is the header. Clicking the first
        // cell of its photo wall starts PictureDisplayActivity.
        GridView wall = list.getAdapter().getView(1, null, list).findViewById(R.id.photo_wall);
        wall.performItemClick(wall.getAdapter().getView(0, null, wall), 0, 0);
        PictureDisplayActivity picture = next(board, PictureDisplayActivity.class);
        assertEquals(1, ((ViewPager) picture.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The extra is read as a serialized list of LeaveWordImg, and its first name must match
        // the picture stored with the new thread.
        String name = ((List<LeaveWordImg>) picture.getIntent().getSerializableExtra("leaveWrdImg")).get(0).getImg_name();
        assertEquals(mine.getLeaveWordImg().get(0).getImg_name(), name);
        // the server keeps the picture as it was sent
        assertEquals(photo.length(), new URL(ServiceConfig.getRootUrl() + name).openConnection().getContentLengthLong());

        // sent again, the message carries only the picture uploaded this time
        post.findViewById(R.id.register_txt).performClick();
        // After the second send the board has 5 threads. The newest holds exactly one picture, so
        // the first upload is not carried over.
        waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
        assertEquals(1, threads(next(post, ActivityMessageBoard.class), R.id.finacial_PullToRefreshListViews, 5).get(0).getLeaveWordImg().size());
        // an upload that fails closes its progress dialog and says so
        StubServer.stop();
        post.findViewById(R.id.register_txt).performClick();
        waitFor(() -> ShadowToast.showedToast("图片上传失败"));
        assertNull(ReflectionHelpers.getStaticField(NetWorkUtil.class, "dialog"));
    }

    /** Posts a message of user 1 straight to the server, as another phone would. */
    private static void post(String content) throws Exception {
        // The userId parameter is EncryptUtil.addSign(1, "user"), URL-encoded, and OPT picks the
        // service. Opening and closing the stream sends the request and ignores the body.
        new URL(ServiceConfig.getRootUrl() + "/app/services?OPT=1302&userId=" + URLEncoder.encode(EncryptUtil.addSign(1, "user"), "UTF-8")
                + "&content=" + URLEncoder.encode(content, "UTF-8")).openStream().close();
    }

    /** Pulls the list up, which the user can do while it offers more. */
    private static void pullUp(PullToRefreshListView pull) {
        // Mode.BOTH is the mode in which the list still offers more pages, so this check keeps a
        // test from pulling at the end of the list. The listener is taken by reflection and called
        // directly, skipping touch handling.
        assertEquals(PullToRefreshBase.Mode.BOTH, ReflectionHelpers.getField(pull, "mMode"));
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "mOnRefreshListener2").onPullUpToRefresh(pull);
    }

    @Test
    public void anEmptyBoardShowsItsFirstMessageOnReturnAndInTheOtherFilter() throws Exception {
        // Clearing leaveWords leaves no threads at all, so both boards open on the blank layout.
        BaseApplication.getInstance().setUserId("1");
        serverData().getJSONArray("leaveWords").clear();
        // Both boards are built before the post. One sees the new message through a reload, the
        // other through the filter.
        ActivityMessageBoard returned = Robolectric.buildActivity(ActivityMessageBoard.class).setup().get();
        ActivityMessageBoard filtered = Robolectric.buildActivity(ActivityMessageBoard.class).setup().get();
        waitForReplies();
        assertEquals(View.VISIBLE, returned.findViewById(R.id.blank_layout).getVisibility());
        // The message is posted after both boards have loaded, so neither shows it until it asks
        // the server again.
        post("第一条留言");
        // Result code 1 makes the board load page 1 again.
        returned.onActivityResult(0, 1, null);
        assertEquals("第一条留言", threads(returned, R.id.finacial_PullToRefreshListViews, 1).get(0).getContent());
        // The drop-down opens a popup, and its pop_mine entry narrows the board to the logged-in
        // user's threads.
        filtered.findViewById(R.id.tv_drop_down).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_mine).performClick();
        assertEquals("第一条留言", threads(filtered, R.id.finacial_PullToRefreshListViews, 1).get(0).getContent());
    }

    /** Two full pages: an empty third keeps the rows, and a reload or the other filter pages on from page 1. */
    @Test
    public void theBoardPagesOnFromPageOneAfterAReloadOrAFilter() throws Exception {
        // The 3 seeded threads plus 9 posts make 12 threads, which is two full pages of 6.
        BaseApplication.getInstance().setUserId("1");
        for (int i = 0; i < 9; i++) {
            post("留言" + i);
        }
        ActivityMessageBoard board = Robolectric.buildActivity(ActivityMessageBoard.class).setup().get();
        PullToRefreshListView pull = board.findViewById(R.id.finacial_PullToRefreshListViews);
        // Page 1 gives 6 threads and the first pull gives 12. The second pull fetches an empty
        // page 3, so the mode falls back to PULL_FROM_START while the list stays visible with its
        // 12 rows.
        threads(board, R.id.finacial_PullToRefreshListViews, 6);
        pullUp(pull);
        threads(board, R.id.finacial_PullToRefreshListViews, 12);
        pullUp(pull);
        waitFor(() -> ReflectionHelpers.getField(pull, "mMode") == PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(View.VISIBLE, pull.getVisibility());

        // After the reload there are 6 threads on page 1, and one pull reaches 12. A page number
        // that was not reset would have fetched the empty page 3 and stayed at 6.
        board.onActivityResult(0, 1, null);
        threads(board, R.id.finacial_PullToRefreshListViews, 6);
        pullUp(pull);
        threads(board, R.id.finacial_PullToRefreshListViews, 12);
        // ten of them are mine
        board.findViewById(R.id.tv_drop_down).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_mine).performClick();
        // The filter loads page 1 of the user's own threads, which gives 6 of the 10.
        threads(board, R.id.finacial_PullToRefreshListViews, 6);
    }

    @Test
    public void onlyTheOwnerAnswersTheServicesReplyAndOnlyOnce() throws Exception {
        // User 2 looks at thread 1, which holds the service's reply to user 1. The reply button is
        // hidden for someone who does not own the thread.
        BaseApplication.getInstance().setUserId("2");
        ActivityMessageBoard board = Robolectric.buildActivity(ActivityMessageBoard.class).setup().get();
        assertEquals("新手标可以投几次？", threads(board, R.id.finacial_PullToRefreshListViews, 3).get(1).getContent());
        ListView replies = replies(board);
        assertEquals(View.GONE, replies.getAdapter().getView(0, null, replies).findViewById(R.id.ms_Reply_or_delete).getVisibility());
        // Only the user id changes and the screen is not rebuilt. getView still shows the button
        // for the owner on the next bind.
        BaseApplication.getInstance().setUserId("1");
        View reply = replies.getAdapter().getView(0, null, replies).findViewById(R.id.ms_Reply_or_delete);
        assertEquals(View.VISIBLE, reply.getVisibility());
        // The reply button opens ActivityNewMessage in reply mode, which the "回复" button text
        // confirms.
        reply.performClick();
        final ActivityNewMessage answer = next(board, ActivityNewMessage.class);
        assertEquals("回复", ((TextView) answer.findViewById(R.id.register_txt)).getText().toString());
        ((EditText) answer.findViewById(R.id.et_context)).setText("明白了，谢谢");
        answer.findViewById(R.id.register_txt).performClick();
        waitFor(() -> shadowOf(answer).peekNextStartedActivity() != null);

        // After the answer the thread holds 2 replies. The service's reply no longer offers the
        // button, so it can be answered only once.
        board = next(answer, ActivityMessageBoard.class);
        threads(board, R.id.finacial_PullToRefreshListViews, 3);
        replies = replies(board);
        assertEquals(2, replies.getAdapter().getCount());
        assertEquals(View.GONE, replies.getAdapter().getView(0, null, replies).findViewById(R.id.ms_Reply_or_delete).getVisibility());
        assertEquals("明白了，谢谢", ((TextView) replies.getAdapter().getView(1, null, replies).findViewById(R.id.ms_content)).getText());
    }

    @Test
    public void aReusedRowShowsItsOwnThreadsStatusRepliesAndPictures() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        ActivityMessageBoard board = Robolectric.buildActivity(ActivityMessageBoard.class).setup().get();
        List<MessageBoard> threads = threads(board, R.id.finacial_PullToRefreshListViews, 3);
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.finacial_PullToRefreshListViews)).getRefreshableView();
        // someone else's closed thread, then mine (audited) in the same row
        View row = list.getAdapter().getView(1, null, list);
        // Passing row as the convertView makes the adapter rebind the same view. Any state left
        // over from the first thread and not reset would still show here.
        list.getAdapter().getView(2, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ms_Reply_or_delete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ms_pending).getVisibility());

        // the service's reply with a picture, awaiting my answer; its row reused once it is audited and has none
        ListView replies = row.findViewById(R.id.bill_list);
        // The service's reply borrows the picture list of thread 2, so its row has pictures while
        // it still waits for an answer.
        LeaveWords reply = (LeaveWords) replies.getAdapter().getItem(0);
        reply.setLeaveWordImg(threads.get(2).getLeaveWordImg());
        View replyRow = replies.getAdapter().getView(0, null, replies);
        assertEquals(View.VISIBLE, replyRow.findViewById(R.id.ms_Reply_or_delete).getVisibility());
        // Once marked AUDIT and stripped of pictures, the reply row is rebound in place. The
        // button has to hide and the grid has to lose its adapter.
        reply.setIs_audit("AUDIT");
        reply.setLeaveWordImg(null);
        replies.getAdapter().getView(0, replyRow, replies);
        assertEquals(View.GONE, replyRow.findViewById(R.id.ms_Reply_or_delete).getVisibility());
        assertNull(((GridView) replyRow.findViewById(R.id.photo_wall)).getAdapter());

        // a thread with a reply and a picture, then one sent without either
        threads.get(0).setLeaveWords(null);
        threads.get(0).setLeaveWordImg(null);
        list.getAdapter().getView(3, row, list);
        list.getAdapter().getView(1, row, list);
        assertEquals("已关闭", ((TextView) row.findViewById(R.id.ms_pending)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ms_pending).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_s).getVisibility());
        assertNull(replies.getAdapter());
        assertNull(((GridView) row.findViewById(R.id.photo_wall)).getAdapter());
    }

    /** The replies under the second thread of the board. */
    private static ListView replies(ActivityMessageBoard board) {
        // Position 2 shows thread 1 because position 0 is the header, and that row's bill_list
        // holds the thread's replies.
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.finacial_PullToRefreshListViews)).getRefreshableView();
        return list.getAdapter().getView(2, null, list).findViewById(R.id.bill_list);
    }

    @Test
    public void theBoardNarrowsToMineAndSearchFindsByContent() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        ActivityMessageBoard board = Robolectric.buildActivity(ActivityMessageBoard.class).setup().get();
        threads(board, R.id.finacial_PullToRefreshListViews, 3);
        // For user 1 the mine filter leaves a single thread.
        board.findViewById(R.id.tv_drop_down).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_mine).performClick();
        assertEquals("新手标可以投几次？", threads(board, R.id.finacial_PullToRefreshListViews, 1).get(0).getContent());

        // The search screen is built directly. Typing alone does not search; idling the main
        // looper for a second lets the delayed search run.
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ((EditText) search.findViewById(R.id.et_context)).setText("提现");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请问提现多久到账？", threads(search, R.id.app_pulltorefreshlistView, 1).get(0).getContent());
        // a new text searches once, from page 1
        ((EditText) search.findViewById(R.id.et_context)).setText("新手");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The earlier search's replies are awaited too, so the list holds only the result for the
        // new text.
        waitForReplies();
        assertEquals("新手标可以投几次？", threads(search, R.id.app_pulltorefreshlistView, 1).get(0).getContent());
    }
}
