/*
 * Shows a paged message board fetched from the server: pulling down reloads page 1 and pulling up
 * fetches the next page. loadingData sends the page, page size, user id and filter flag, and its
 * callback passes the JSON reply to updateView. updateView creates the list and adapter from the
 * first non-empty page and hands later pages to the adapter. currPage, mtype and listMessageBoard
 * are shared state, so pull-down, a filter switch in the drop-down popup and result code 1 from a
 * started activity all reset currPage to 1 and clear the list before loading. Back and the top
 * icon both open the main screen on its wealth tab.
 */
package com.dalbelix.sp2p.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MessageBoardAdpater;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MessageBoard;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMessageBoard extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    private ListView mListView;
    private Dialog mDialog;
    private PullToRefreshListView pullToRefreshListView;
    private MessageBoardAdpater mMessageBoardAdpater;
    private RelativeLayout mResearch, tv_drop_down;
    /**
     * Stays null until a non-empty page arrives; updateView uses null to choose between creating
     * the adapter and appending to it.
     */
    private List<MessageBoard> listMessageBoard;

    private PopupWindow popWindow;

    /**
     * One-based page number sent to the server; pull-up increments it, and every reload path sets
     * it back to 1.
     */
    private int currPage = 1;
    /**
     * Rows asked for per page; a reply with at least this many rows turns on pull-up paging.
     */
    private int pageSize = 6;

    /**
     * Filter chosen in the popup, 1 for pop_mine and 0 for pop_whole; loadingData turns type 1
     * into isAll 1 and anything else into isAll 0.
     */
    private int mtype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_board);
        setupView();
        // The list is still null at this point, so each creation loads page 1 with filter 0.
        if (listMessageBoard == null) {
            loadingData(currPage, mtype);
        }
    }

    private void setupView() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        find(R.id.image_icon).setOnClickListener(this);

        tv_drop_down = (RelativeLayout) find(R.id.tv_drop_down);
         tv_drop_down.setOnClickListener(this);

        find(R.id.save).setOnClickListener(this);
        find(R.id.s_search).setOnClickListener(this);
        mResearch = ((RelativeLayout) find(R.id.re_search));
        pullToRefreshListView = (PullToRefreshListView) find(R.id.finacial_PullToRefreshListViews);
        mListView = pullToRefreshListView.getRefreshableView();
        // The first adapter wraps a null list; updateView replaces it once the first non-empty
        // page is parsed.
        pullToRefreshListView.setAdapter(new MessageBoardAdpater(context, listMessageBoard));
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(false);
            }
        });
    }

    /**
     * Both directions keep the current filter: pull-down starts again from page 1 with an empty
     * list, and pull-up asks for the page after currPage.
     */
    private void pullUpdateData(boolean isDown) {
        if (isDown) {
            if (listMessageBoard != null) {
                listMessageBoard.clear();
            }
            currPage = 1;
        } else {
            currPage += 1;
        }
        if (mtype == 0) {
            loadingData(currPage, mtype);
        }else{
            loadingData(currPage, mtype);
        }
    }

    /**
     * 更新UI
     *
     * @param obj
     * @throws JSONException
     */
    private void updateView(JSONObject obj) throws JSONException {
        // Rows are read from the "page" array inside "leaveWordPage".
        JSONArray array = obj.optJSONObject("leaveWordPage").optJSONArray("page");
        // With pageSize 6, a reply of 6 rows sets BOTH so pull-up can fetch page 2, while 4 rows
        // sets PULL_FROM_START and that page is treated as the last.
        pullToRefreshListView.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        RelativeLayout mRelativeLayout = (RelativeLayout) find(R.id.blank_layout);
        // An empty or absent first page shows the blank layout and hides the list and the search bar.
        if (array != null && array.length() != 0) {
            mResearch.setVisibility(View.VISIBLE);
            mRelativeLayout.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            // First non-empty page: the parsed rows become the list and a new adapter is built on
            // them, and later pages go to this adapter.
            if (listMessageBoard == null) {
                listMessageBoard = FastJsonUtils.getBeans(array.toString(), MessageBoard.class);
                if (listMessageBoard != null) {
                    mMessageBoardAdpater = new MessageBoardAdpater(context, listMessageBoard);
                    pullToRefreshListView.setAdapter(mMessageBoardAdpater);
                }
            } else {
                // Later pages are passed to the adapter through addData, not added to
                // listMessageBoard here.
                final List<MessageBoard> mData = FastJsonUtils.getBeans(array.toString(), MessageBoard.class);
                if (mData != null) {
                    mMessageBoardAdpater.addData(mData);
                }
            }

            // Also covers a parse that yields null or no rows, which leaves the blank layout
            // showing.
            if (listMessageBoard == null || listMessageBoard.size() == 0) {
                mRelativeLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        } else if (listMessageBoard == null || listMessageBoard.size() == 0) {
            // An empty later page keeps the rows already shown.
            mRelativeLayout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
            mResearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_icon:
                MainActivity.startMainWithTab(context, MainActivity.TAB_MYWEALTH);
                break;
            case R.id.tv_drop_down:
                // Builds the filter popup; clicks on its two items come back to this method.
                upPopwindow();
                break;
            case R.id.save://发布新留言
                UiManager.switcher(this, ActivityNewMessage.class);
                break;
            case R.id.s_search://搜索留言
                UiManager.switcher(this, ActivitySearch.class);
                break;
            case R.id.pop_mine://我的留言
                mtype = 1;
                // A non-null list implies the adapter exists, since both are created together in
                // updateView. The other filter starts again at page 1, also after an empty board.
                if (listMessageBoard != null) {
                    listMessageBoard.clear();
                    mMessageBoardAdpater.clearAdapter();
                    mMessageBoardAdpater.notifyDataSetChanged();
                }
                // Assigning inside the call resets currPage, so later pull-ups continue from page
                // 1 of the new filter.
                loadingData(currPage = 1, mtype);
                // popWindow is set here because pop_mine and pop_whole exist only in the view
                // built by upPopwindow.
                popWindow.dismiss();//关闭下拉框
                break;
            case R.id.pop_whole://全部留言
                mtype = 0;
                if (listMessageBoard != null) {
                    listMessageBoard.clear();
                    mMessageBoardAdpater.clearAdapter();
                    mMessageBoardAdpater.notifyDataSetChanged();
                }
                loadingData(currPage = 1, mtype);
                popWindow.dismiss();//关闭下拉框
                break;
            case R.id.t_search:
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The request is a GET built from the map, with "OPT" set to "1301", the page, pageSize, the
     * user id from app and the isAll flag taken from type.
     */
    public void loadingData(int currentPage, int type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "1301");
        map.put("currPage", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("userId", app.getUserId_2());
        if (type == 1) {
            map.put("isAll", String.valueOf(1));
        } else {
            map.put("isAll", String.valueOf(0));
        }
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

                    @Override
                    public void response(JSONObject obj) {
                        // The refresh indicator is stopped before parsing, so it also stops when
                        // updateView throws JSONException.
                        pullToRefreshListView.onRefreshComplete();
                        try {
                            updateView(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    private void upPopwindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_up, null);

        // Fixed 380 by 400 pixel popup; popupWidth below reads this width.
        popWindow = new PopupWindow(contentView, 380, 400);
        popWindow.setAnimationStyle(R.style.anim);
        // A background together with setOutsideTouchable lets a touch outside the popup dismiss
        // it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);

        contentView.findViewById(R.id.pop_mine).setOnClickListener(this);
        contentView.findViewById(R.id.pop_whole).setOnClickListener(this);

        // The x offset centres the popup under the anchor: an anchor 500 px wide and a popup 380
        // px wide give (500 - 380) / 2 = 60.
        int popupWidth = popWindow.getWidth();
        int width = tv_drop_down.getWidth();

        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is dimmed to half opacity while the popup shows, and the dismiss listener
        // restores it to 1.
        lp.alpha = 0.5f;
        window.setAttributes(lp);

        popWindow.showAsDropDown(tv_drop_down, (width - popupWidth) / 2, 0);

        // Runs on every dismiss, from an item click or an outside touch, so the dimming is always
        // undone.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });
    }
    
    
	@Override
    public void onBackPressed() {
		super.onBackPressed();
		// The main screen is started on the wealth tab after the default back handling, as the top
		// icon does.
		MainActivity.startMainWithTab(context, MainActivity.TAB_MYWEALTH);
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 reloads page 1 of the current filter, also when the board was empty, and
		// paging starts again from there.
		if(resultCode == 1){//清空集合 重新加载数据
			// Only the list is cleared here; the adapter is not cleared before the reload.
			if(listMessageBoard != null){
				listMessageBoard.clear();
			}
			if (mtype == 0) {
				loadingData(currPage = 1, mtype);
			}else{
				loadingData(currPage = 1, mtype);
			}
		}
		
	}
}
