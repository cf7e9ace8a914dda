/*
 * Form for publishing an investment's debt for transfer. initView reads investId from the intent,
 * builds the period choices and requests the debt details with a signed id; an accepted reply is
 * parsed into entity and its amounts are displayed. choosePeriod fills the period field from a
 * wheel dialog. The publish button checks title, period and price in that order, then, only if
 * entity exists, sends the publish request. On the reply it opens the result screen, posts
 * BusPubTransfer and finishes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusPubTransfer;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PubTransferActivity extends BaseActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_transfer_pub;
    }

    @Bind(R.id.edtTitle)
    EditText edtTitle;
    @Bind(R.id.edtPrice)
    TextView edtPrice;
    @Bind(R.id.tvPeriod)
    TextView tvPeriod;
    @Bind(R.id.btnPub)
    Button btnPub;
    @Bind(R.id.tvTransferAmt)
    TextView tvTransferAmt;
    @Bind(R.id.tvCorpus)
    TextView tvCorpus;
    @Bind(R.id.tvInterest)
    TextView tvInterest;
    @Bind(R.id.tvPeriodSum)
    TextView tvPeriodSum;

    private BankWheelDialog dialog;
    /**
     * Filled in initView only when an investId is present; choosePeriod reads its first entry as
     * the dialog default.
     */
    private List<String> periodList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.transfer_apply);

        String investId = getIntent().getStringExtra("investId");
        if (!StringUtils.isEmpty(investId)) {
            // Builds seven choices, from "1" plus the exp_day unit up to "7" plus the unit.
            for (int i = 0; i < 7; i++) {
                periodList.add((i + 1) + getString(R.string.exp_day));
            }
            Map<String, String> _map = new HashMap<>();
            _map.put("OPT", "2313");
            // The raw id is a decimal string turned into a Long and signed with the "invest" key
            // before being sent.
            _map.put("investId", EncryptUtil.addSign(Long.valueOf(investId), "invest"));
            NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // fastjson fills investId through setInvestId, which decodes the signed id
                    // from the response. A refused reply shows its msg and leaves no entity.
                    if (obj.optInt("code") != 1) {
                        T.showToast(context, obj.optString("msg"));
                        return;
                    }
                    entity = JSON.parseObject(obj.toString(), PubTransferEntity.class);
                    if (entity != null) {
                        tvTransferAmt.setText(entity.debtAmount + getString(R.string.yuan_unit));
                        tvCorpus.setText(entity.debtPrincipal + getString(R.string.yuan_unit));
                        tvInterest.setText(entity.debtInterest + getString(R.string.yuan_unit));
                        tvPeriodSum.setText(entity.period + getString(R.string.period_unit));
                    }
                }
            }, null);
        }

    }

    @OnClick(R.id.btnPub)
    void click() {
        // Checks run in a fixed order and show one toast, for the first empty field only.
        if (StringUtils.isEmpty(edtTitle.getText().toString())) {
            T.showToast(context, getString(R.string.transfer_title));
        } else if (StringUtils.isEmpty(tvPeriod.getText().toString())) {
            T.showToast(context, getString(R.string.please_choose_period));
        } else if (StringUtils.isEmpty(edtPrice.getText().toString())) {
            T.showToast(context, getString(R.string.transfer_base_price));
        } else if (entity != null) {
            Map<String, String> _map = new HashMap<>();
            _map.put("OPT", "2314");
            _map.put("title", edtTitle.getText().toString());
            // Strips the unit suffix to send just the number; for example, "3" plus exp_day is
            // sent as "3".
            _map.put("period", tvPeriod.getText().toString().replace(getString(R.string.exp_day), ""));
            _map.put("transferPrice", edtPrice.getText().toString());
            // entity comes from an accepted detail response; until then a tap sends nothing.
            // getInvestId re-signs the stored id for this request.
            _map.put("investId", entity.getInvestId());
            _map.put("userId", BaseApplication.getInstance().getUserId_2());
            NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // The result screen reads type "pubTransfer"; the event lets other subscribed
                    // screens react to the new transfer before this one closes.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", "pubTransfer");
                    UiManager.switcher(context, map, ResultDetailsActivity.class);
                    EventBus.getDefault().post(new BusPubTransfer());
                    finish();
                }
            }, null);
        }
    }

    @OnClick(R.id.llPeriod)
    void choosePeriod() {
        // A new dialog is created on each tap, with the first period preselected.
        dialog = new BankWheelDialog(this, periodList, periodList.get(0));
        dialog.show();
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String data) {
                tvPeriod.setText(data);
            }
        });
    }

    /**
     * fastjson fills this from the detail reply by key name; amounts stay strings and are shown
     * with a unit appended.
     */
    static class PubTransferEntity {
        private String investId;
        public String debtAmount;
        public String debtPrincipal;
        public String debtInterest;
        public int period;

        public String getInvestId() {
            return EncryptUtil.addSign(Long.valueOf(investId), "invest");
        }

        public void setInvestId(String investId) {
            // Stores the decoded id as a string, so getInvestId can parse it back to a Long and
            // sign it again.
            this.investId = "" + EncryptUtil.decodeSign(investId, "invest");
        }


    }

    /**
     * Set only by an accepted detail reply (code 1); while it is null, the publish button does
     * nothing after its field checks.
     */
    PubTransferEntity entity;
}
