/*
 * Fills a list with bank cards, one row each. Each row shows the bank name, a masked card number,
 * review-status text and a bank logo. The adapter holds the caller's list reference, and the
 * caller can swap it through refreshValues. Tapping a row's delete text passes that row's position
 * to the Callbackbci given at construction.
 */
package com.lk.qf.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lk.qf.pay.beans.BankCardIdentifyInfo;
import com.zc.wallet.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡认证状态列表适配器
 */
public class BankCardIdentifyAdapter extends BaseAdapter {

    protected static final String BUNDLE_KEY_LIDATA = "lidata";
    public static final int CLICK_TEXT_DELETE = 0;
    private Context context;
    private List<BankCardIdentifyInfo> arrayBCI;
    private Callbackbci callback;

    /**
     * Keeps the caller's list and callback as given. Later changes to that list appear only when
     * the list view redraws.
     */
    public BankCardIdentifyAdapter(Context context,List<BankCardIdentifyInfo> arrayBCI,Callbackbci callback) {
        this.context=context;
        this.arrayBCI=arrayBCI;
        this.callback=callback;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        return arrayBCI == null ? 0 : arrayBCI.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayBCI.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row view is inflated only when there is no recycled view to reuse. Its child views are
        // looked up once, stored in a ViewHolder and attached as the tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_certified_cards, null);
            vh.iv_bank=(ImageView) convertView.findViewById(R.id.bank_picture);
            vh.tvbank_name = (TextView) convertView
                    .findViewById(R.id.bank_name);
            vh.tvcard_number = (TextView) convertView
                    .findViewById(R.id.card_number);
            vh.tvcertified_status = (TextView) convertView.findViewById(R.id.certified_status);
            vh.tvdelete = (TextView)convertView.findViewById(R.id.delete_card);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String bank_name = arrayBCI.get(position).getIssNam(); //银行名称
        String certified_status = arrayBCI.get(position).getIdentifyStatus(); //认证状态

        vh.tvbank_name.setText(bank_name);
        vh.tvcard_number.setText(hidNum(arrayBCI.get(position).getBankCardNo()));// 隐藏部分卡号
        vh.tvcertified_status.setText(statustotext(certified_status));// 不同状态显示文字不同

        vh.iv_bank.setImageResource(getResourse(bank_name));

        vh.tvdelete.setText("删除");
        // A new listener is set on every bind. This makes the captured position match the row
        // shown now, not the row this recycled view first held.
        vh.tvdelete.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 callback.itemBtClick(position);
             }
         });

        return convertView;
    }

    /**
     * Maps status codes to labels: "1" under review, "2" certified, "3" rejected. Any other
     * non-null value shows uncertified. A null status fails on equals, so callers must supply a
     * value.
     */
    private String statustotext(String certified_status) {
        String text;
        if (certified_status.equals("1")) {
            text = "(审核中)";
        } else if (certified_status.equals("2")) {
            text = "(已认证)";
        } else if (certified_status.equals("3")) {
            text = "(审核不通过)";
        } else {
            text = "(未认证)";
        }
        return text;
    }

    /**
     *  银行卡号倒数第五到第八位用****代替
     *
     * @param num
     * @return
     */
    private String hidNum(String num) {
        // Keeps all but the last 8 characters, then "****", then the last 4. For example, the
        // 19-digit "6222021234567890123" becomes "62220212345****0123". Numbers shorter than 8
        // characters throw from substring.
        StringBuffer sb = new StringBuffer();
        sb.append(num.substring(0, num.length() - 8));
        sb.append("****");
        sb.append(num.subSequence(num.length() - 4, num.length()));
        return sb.toString();
    }

    /**
     * 替换列表数据
     *
     * @param array
     */
    public void refreshValues(ArrayList<BankCardIdentifyInfo> array) {
        // Only swaps the reference. Call notifyDataSetChanged afterwards so the list redraws with
        // the new data.
        arrayBCI = array;
    }

    /**
     * 根据银行名称显示不同的卡图片不配置默认
     *
     * @param bankName
     * @return
     */
    private int getResourse(String bankName) {
        // The default image is used when no keyword matches. Checks run in order and the first
        // match wins, so "中国农业银行" gets the abc image before the broader "农村" check is reached.
        int id = R.drawable.default_card;
        if (bankName.contains("农业银行")) {
            id = R.drawable.abc;
        } else if (bankName.contains("交通银行")) {
            id = R.drawable.bcm;
        } else if (bankName.contains("北京银行")) {
            id = R.drawable.bob;
        } else if (bankName.contains("中国银行")) {
            id = R.drawable.boc;
        } else if (bankName.contains("建设银行")) {
            id = R.drawable.ccb;
        } else if (bankName.contains("招商银行")) {
            id = R.drawable.cmb;
        } else if (bankName.contains("工商银行")) {
            id = R.drawable.icbc;
        } else if (bankName.contains("邮政储蓄银行")) {
            id = R.drawable.psbc;
        } else if (bankName.contains("农村")) {
            id = R.drawable.rcu;
        } else if (bankName.contains("民生银行")) {
            id = R.drawable.cmbc;
        } else if (bankName.contains("华夏银行")) {
            id = R.drawable.hxb;
        } else if (bankName.contains("上海银行")) {
            id = R.drawable.shb;
        } else if (bankName.contains("浦发银行")) {
            id = R.drawable.spdb;
        } else if (bankName.contains("光大银行")) {
            id = R.drawable.ceb;
        } else if (bankName.contains("中信银行")) {
            id = R.drawable.cncb;
        } else if (bankName.contains("兴业银行")) {
            id = R.drawable.cib;
        } else if (bankName.contains("广发银行")) {
            id = R.drawable.gdb;
        } else if (bankName.contains("汇丰")) {
            id = R.drawable.hsbc;
        }

        return id;
    }

    /**
     * Cached child views of one row, stored in the row's tag.
     */
    class ViewHolder {
        ImageView iv_bank;
        TextView tvbank_name;
        TextView tvcard_number;
        TextView tvcertified_status;
        TextView tvdelete;
    }

    /**
     * Implemented by the host to handle delete taps. It receives the adapter position of the
     * tapped row.
     */
    public interface Callbackbci
    {
        void itemBtClick(int position);
    }

}
