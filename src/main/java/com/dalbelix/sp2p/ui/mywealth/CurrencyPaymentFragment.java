/*
 * Builds the online-bank recharge form. The bank list is parsed from the bank.xml asset into
 * mBanks, and its names feed the spinner, so spinner positions line up one to one with mBanks
 * entries. A click on the recharge button checks that an amount was typed, looks up the bank at
 * the selected position and passes the amount and that bank's code name to
 * MyRecharge.currencyPayment.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.Bank;
import com.dalbelix.sp2p.entites.ParserBySAX;
import com.dalbelix.sp2p.manager.MyRecharge;
import com.dalbelix.sp2p.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 网银充值：输入金额、选择银行（assets/bank.xml），以银行代码提交（OPT 211 tradeType 0），随后打开网银页面
 */
public class CurrencyPaymentFragment extends BaseFragment implements View.OnClickListener {

    private EditText mMoneyEdt;
    private Spinner mBankSpinner;
    /**
     * Filled in onCreateView in the same order as the spinner's names.
     */
    private List<Bank> mBanks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_currency_payment, container, false);
        mMoneyEdt = find(R.id.currency_money, layout);
        mBankSpinner = find(R.id.currency_bank, layout);
        List<String> names = new ArrayList<String>();
        try {
            mBanks = ParserBySAX.readXML(ac.getAssets().open("bank.xml"));
            for (Bank bank : mBanks) {
                names.add(bank.getBankName());
            }
        } catch (Exception e) {
            // A failure while reading or parsing the asset is only logged. The spinner then shows
            // whatever names were added before the failure.
            e.printStackTrace();
        }
        mBankSpinner.setAdapter(new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_dropdown_item, names));
        find(R.id.currency_recharge_btn, layout).setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        String amount = mMoneyEdt.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            T.show(ac, "请输入金额", 3);
            return;
        }
        // The selected spinner position indexes mBanks directly, which works because the names
        // were added in list order.
        Bank bank = mBanks.get(mBankSpinner.getSelectedItemPosition());
        MyRecharge.currencyPayment(getActivity(), amount, bank.getCodeName(), null);
    }
}
