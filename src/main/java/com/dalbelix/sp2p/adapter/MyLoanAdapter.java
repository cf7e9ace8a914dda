/*
 * Binds each of the user's loans to a row showing its terms, status and a contract link, plus a
 * foldable list of its repayment bills. getView fills the row, relabels the amount as a loan
 * amount and wires its handlers; tapping the fold bar runs LayoutOnClickListener, which flips the
 * row's entry in openMap and, when billMap has no bills for that position, calls loadingLoanBill.
 * Both maps are shared by all rows and keyed by list position, so fold state and fetched bills
 * survive view recycling but stay tied to positions. Tapping a bill opens its details screen.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.LoanBillInfo;
import com.dalbelix.sp2p.entites.MyLoanInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.LoanBillDetailsActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 资产管理--借款管理 */
public class MyLoanAdapter extends BaseP2pAdapter {
    /** 展开账单和收起账单的集合 key为position */
    private Map<Integer, Boolean> openMap;
    /** 账单的集合 key为position */
    private Map<Integer, List<LoanBillInfo>> billMap;

    /**
     * Both maps start empty. openMap fills on first bind and billMap only after a reply for that
     * position parses into a list.
     */
    public MyLoanAdapter(Context ct, List<?> assertList) {
        super(ct, assertList);
        this.openMap = new HashMap<Integer, Boolean>();
        this.billMap = new HashMap<Integer, List<LoanBillInfo>>();
    }

    /**
     * Sets all texts, the bill adapter, the visibility and the listeners on every call, so nothing
     * from a recycled row's previous binding remains.
     */
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final MyLoanInfo myLoanInfo = (MyLoanInfo) this.list.get(position);

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_assert_management, null);
        }

        TextView amountType = ViewHolderUtil.get(convertView, R.id.amount_type_txt);
        // The shared layout's amount label is set to the loan-amount string on every bind, since
        // this layout is inflated for both adapters.
        amountType.setText(ct.getResources().getString(R.string.loan_amount));

        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
        TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
        TextView repaymentTypeTxt = ViewHolderUtil.get(convertView, R.id.repayment_type_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
        TextView statusTxt = ViewHolderUtil.get(convertView, R.id.status_txt);
        TextView contractTxt = ViewHolderUtil.get(convertView, R.id.contract_txt);
        MyListView expandList = ViewHolderUtil.get(convertView, R.id.bill_list);
        LinearLayout openBillLayout = ViewHolderUtil.get(convertView, R.id.expand_the_bill_layout);
        final ImageView isOpenBillImg = ViewHolderUtil.get(convertView, R.id.open_bill_img);

        titleTxt.setText(myLoanInfo.getBidNo() + " " + myLoanInfo.getTitle());
        amountTxt.setText(StringUtils.setAmount(myLoanInfo.getAmount()));
        aprTxt.setText(StringUtils.formatDouble2(myLoanInfo.getApr()) + "%");
        // Number and unit are joined directly, so a period of 6 shows as "6" followed by the unit
        // string.
        periodTxt.setText(myLoanInfo.getPeriod() + myLoanInfo.getPeriodUnit());
        repaymentTypeTxt.setText(myLoanInfo.getRepaymentType());

        // A release time of 0 shows a dash placeholder instead of a formatted date.
        timeTxt.setText(
                (myLoanInfo.getReleaseTime() == 0L) ? "- - - -" : TimeUtils.getTime(myLoanInfo.getReleaseTime()));
        statusTxt.setText(myLoanInfo.getStatusStr());
        // The contract link is enabled only for statuses 4 and 5, though its click listener is set
        // for every row.
        contractTxt.setEnabled((myLoanInfo.getStatus() == 4) || (myLoanInfo.getStatus() == 5));

        // A position starts folded on its first bind, and later binds keep the last toggled state.
        if (!this.openMap.containsKey(position)) {
            this.openMap.put(position, false);
        }

        // Reattaches bills already fetched for this position without a new request; a recycled
        // view drops the bills of the row it showed before. The tag tells a late reply which
        // position the list now shows.
        expandList.setTag(position);
        if (this.billMap.containsKey(position)) {
            LoanBillAdapter adapter = new LoanBillAdapter(this.ct, this.billMap.get(position));
            expandList.setAdapter(adapter);
        } else {
            expandList.setAdapter(null);
        }

        // The bill list shows only while the row is expanded.
        expandList.setVisibility(this.openMap.get(position) ? View.VISIBLE : View.GONE);

        // The arrow points down while folded and up while expanded.
        isOpenBillImg.setBackgroundResource(
                !this.openMap.get(position) ? R.drawable.down_arrow : R.drawable.up_arrow);

        // A fresh listener captures this bind's position and views, and replaces the one the
        // recycled view carried.
        openBillLayout.setOnClickListener(new LayoutOnClickListener(position, isOpenBillImg, expandList));

        contractTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The web screen receives the localized contract title and this loan's bidId.
                map.put("title", BaseApplication.getInstance().getResources().getString(R.string.contract));
                map.put("bidId", myLoanInfo.getBidId());
                UiManager.switcher(MyLoanAdapter.this.ct, map, WebView2Activity.class);
            }
        });

        expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int subPosition, long id) {
                // The list has items only once billMap holds this position, so the lookup matches
                // the tapped item. A null entry in the parsed list is skipped instead of opening a
                // screen.
                LoanBillInfo loanBillInfo = MyLoanAdapter.this.billMap.get(position).get(subPosition);
                if (loanBillInfo != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("billIdSign", loanBillInfo.getBillIdSign());
                    map.put("bidId", loanBillInfo.getBidId());
                    // The details screen is given the bill's billIdSign and bidId.
                    UiManager.switcher(MyLoanAdapter.this.ct, map, LoanBillDetailsActivity.class);
                }
            }
        });

        return convertView;
    }

    /**
     * Toggles one loan row's bill list and starts the first fetch of its bills.
     */
    class LayoutOnClickListener implements View.OnClickListener {
        MyListView myListView;
        ImageView myImageView;
        int position;

        private LayoutOnClickListener(int position, ImageView myImageView, MyListView myListView) {
            this.myListView = myListView;
            this.myImageView = myImageView;
            this.position = position;
        }

        /**
         * Both visibility and arrow use the value before the flip. With false stored, the list
         * becomes VISIBLE, the arrow points up and true is stored; a second tap reverses them.
         */
        public void onClick(View v) {
            this.myListView.setVisibility(MyLoanAdapter.this.openMap.get(this.position) ? View.GONE
                    : View.VISIBLE);
            this.myImageView.setBackgroundResource(
                    MyLoanAdapter.this.openMap.get(this.position) ? R.drawable.down_arrow
                            : R.drawable.up_arrow);
            MyLoanAdapter.this.openMap.put(this.position,
                    !MyLoanAdapter.this.openMap.get(this.position));
            // Fetches whenever nothing is cached, on fold as well as unfold, so a tap after a
            // reply that cached nothing tries again.
            if (!MyLoanAdapter.this.billMap.containsKey(this.position)) {
                MyLoanAdapter.this.loadingLoanBill(this.position, this.myListView);
            }
        }
    }

    /**
     * Requests one loan's bills with operation "234", its bidId and the user id, then caches them
     * under the position and shows them in the given list while it still shows that position.
     */
    private void loadingLoanBill(final int position, final MyListView expandList) {
        // The item is read when the request is made, and the reply is cached under the position,
        // not the item.
        MyLoanInfo myLoanInfo = (MyLoanInfo) this.list.get(position);

        LoginManager.isLogin(this.ct);
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "234");
        // The loan's bidId is sent as it is, without signing.
        map.put("bidId", myLoanInfo.getBidId());
        map.put("userId", BaseApplication.getInstance().getUserId_2());

        NetWorkUtil.volleyHttpGet(this.ct, map, new NetWorkUtil.ResponseCallBack() {
            public void response(JSONObject obj) {

                // Bills come from the "records" array. A reply without it, or one FastJsonUtils
                // can't turn into a list, caches nothing.
                JSONArray array = obj.optJSONArray("records");
                if (array != null) {
                    List<LoanBillInfo> assertBillList = FastJsonUtils.getBeans(array.toString(), LoanBillInfo.class);
                    if (assertBillList != null) {
                        MyLoanAdapter.this.billMap.put(position, assertBillList);
                        // A list recycled for another row meanwhile gets these bills when this row
                        // is bound again.
                        if (Integer.valueOf(position).equals(expandList.getTag())) {
                            LoanBillAdapter adapter = new LoanBillAdapter(MyLoanAdapter.this.ct,
                                    MyLoanAdapter.this.billMap.get(position));
                            expandList.setAdapter(adapter);
                        }
                    }
                }
            }
        }, null);
    }
}
