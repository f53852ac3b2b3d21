/*
 * List adapter that shows each AppInfo as a bank-card row with the issuer name, a masked card
 * number and an issuer logo. Rows are inflated once and then reused through a ViewHolder kept in
 * the view's tag. The list passed in is held as given, not copied, so getCount and getItem read
 * its current contents.
 */
package com.lk.qf.pay.activity.quickpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zc.wallet.pay.R;

import java.util.List;

public class BankAdapter extends BaseAdapter {
    List<AppInfo> appInfo;
    private Context context;

    /**
     * 构造方法
     */
    public BankAdapter(Context context, List<AppInfo> list) {
        this.context = context;
        this.appInfo = list;
    }

    @Override
    public int getCount() {

        return appInfo.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return appInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free to reuse, so one is inflated and its holder
        // stored in the tag; reused rows get their holder back from that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quickpay_bank_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppInfo app = getItem(position);

        String cardnob = app.getBankCarsNo();
        // Numbers longer than 13 characters have indices 7 to 12 replaced by '*'. For example,
        // 6222021234567890 becomes 6222021******890. Numbers of 13 characters or fewer are shown
        // unmasked.
        if (!TextUtils.isEmpty(cardnob)) {
            StringBuilder sb = new StringBuilder();
            if (cardnob.length() > 13) {
                for (int i = 0; i < cardnob.length(); i++) {
                    char b = cardnob.charAt(i);
                    if (i >= 7 && i <= 12) {
                        sb.append('*');
                    } else {
                        sb.append(b);
                    }
                }
                cardnob = sb.toString();
            }


        }

        holder.tv_bankname.setText(app.getCardlssuers());
        holder.tv_banknumb.setText(cardnob);

        String bankname = app.getCardlssuers();
        // The check mark is made visible only when the list holds exactly one card.
        if (appInfo.size() == 1) {
            holder.img_isclick.setVisibility(View.VISIBLE);
        }
        // The logo is chosen by exact match of the issuer name against thirteen fixed names, each
        // with its own drawable; any other name gets default_bank.
        if (bankname.equals("邮政储蓄银行")) {
            holder.img_bank.setImageResource(R.drawable.psbc);

        } else if (bankname.equals("招商银行")) {
            holder.img_bank.setImageResource(R.drawable.cmb);
        } else if (bankname.equals("建设银行")) {
            holder.img_bank.setImageResource(R.drawable.ccb);
        } else if (bankname.equals("农业银行")) {
            holder.img_bank.setImageResource(R.drawable.abc);
        } else if (bankname.equals("工商银行")) {
            holder.img_bank.setImageResource(R.drawable.icbc);
        } else if (bankname.equals("中国银行")) {
            holder.img_bank.setImageResource(R.drawable.boc);
        } else if (bankname.equals("交通银行")) {
            holder.img_bank.setImageResource(R.drawable.bcm);
        } else if (bankname.equals("民生银行")) {
            holder.img_bank.setImageResource(R.drawable.cmbc);
        } else if (bankname.equals("华夏银行")) {
            holder.img_bank.setImageResource(R.drawable.hxb);
        } else if (bankname.equals("北京银行")) {
            holder.img_bank.setImageResource(R.drawable.bob);
        } else if (bankname.equals("兴业银行")) {
            holder.img_bank.setImageResource(R.drawable.cib);
        } else if (bankname.equals("光大银行")) {
            holder.img_bank.setImageResource(R.drawable.ceb);
        } else if (bankname.equals("平安银行")) {
            holder.img_bank.setImageResource(R.drawable.pab);
        } else {

            holder.img_bank.setImageResource(R.drawable.default_bank);
        }


        return convertView;
    }

    /**
     * 优化布局
     */
    class ViewHolder {
        ImageView img_bank;
        ImageView img_isclick;
        TextView tv_bankname;
        TextView tv_banknumb;

        /**
         * Looks up the four row views once per inflated row, so reused rows skip findViewById.
         */
        public ViewHolder(View convertView) {
            img_bank = (ImageView) convertView.findViewById(R.id.img_bank);
            img_isclick = (ImageView) convertView.findViewById(R.id.img_isclick);
            tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);
            tv_banknumb = (TextView) convertView.findViewById(R.id.tv_banknumb);
        }
    }


}
