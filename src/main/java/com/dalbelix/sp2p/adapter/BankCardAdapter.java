/*
 * Lists bank cards with the bank name, a masked account number and a status. A "set default" label
 * appears on every card except the one with status 1. Tapping the label sends a request with the
 * card id. The response callback then marks that card as the only default in the local list and
 * redraws.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BankCardAdapter extends BaseP2pAdapter{

	public BankCardAdapter(Context ct, List<BankCardInfo> list) {
		super(ct, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final BankCardInfo bankCardInfo=(BankCardInfo) list.get(position);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_my_wealth_bank_card, null);
		}
		TextView bankNameTxt= ViewHolderUtil.get(convertView, R.id.bank_name);
		TextView bankAccountTxt= ViewHolderUtil.get(convertView, R.id.bank_account);
		TextView bankStatusTxt= ViewHolderUtil.get(convertView, R.id.bank_status_txt);
		TextView settingDefaultTxt= ViewHolderUtil.get(convertView, R.id.setting_default_txt);
		if (bankCardInfo!=null) {
			bankNameTxt.setText(bankCardInfo.getBankName());
			String account=bankCardInfo.getAccount();
			// Keeps the first 4 characters and everything from index 12 onward, so the account
			// needs at least 12 characters. For example, "1234567890123456" becomes
			// "1234********3456".
			String maskNumber=account.substring(0, 4)+"********"+account.substring(12,account.length());			
			bankAccountTxt.setText(maskNumber);
			bankStatusTxt.setText(bankCardInfo.getStatusStr());
			// Status 1 marks the default card, the same value the click handler assigns below, so
			// that card hides the label.
			settingDefaultTxt.setVisibility(bankCardInfo.getStatus()==1?View.GONE:View.VISIBLE);
		}
		
		settingDefaultTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, String> map=new HashMap<String, String>();
				map.put("OPT", "223");
				map.put("userId", BaseApplication.getInstance().getUserId_2());
				map.put("bankCardId", bankCardInfo.getId()+"");
				NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject object) {
						// The response content is not read. Every card is reset to status 2 with
						// the text "正常", and then the tapped card gets status 1 with "默认", which
						// leaves exactly one default card in the local list.
						for(int i=0;i<list.size();i++){
							BankCardInfo info =(BankCardInfo)list.get(i);
							info.setStatusStr("正常");
							info.setStatus(2);
						}
						bankCardInfo.setStatusStr("默认");
						bankCardInfo.setStatus(1);
						BankCardAdapter.this.notifyDataSetChanged();
					}
				}, null);
			}
		});
		return convertView;
	}

}
