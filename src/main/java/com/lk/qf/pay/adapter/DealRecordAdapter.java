/*
 * Binds a list of TradeBean records into list rows and offers two buttons on eligible rows: one
 * quotes a withdrawal fee and one starts a withdrawal. getView maps order type and state codes to
 * labels and decides button visibility from the row and the global User.Tswitch and User.cardNum.
 * Accepting the withdraw dialog calls next(), which posts a whitelist check. It then either posts
 * the withdrawal itself through initwithfrew() or opens WithdrawDepositActivity with the row's
 * data. All three requests cast the Context to BaseActivity to show and dismiss a loading dialog
 * around each call.
 */
package com.lk.qf.pay.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lk.qf.pay.activity.BaseActivity;
import com.lk.qf.pay.activity.RealTimeAccountActivity;
import com.lk.qf.pay.activity.ShowMsgActivity;
import com.lk.qf.pay.activity.WithdrawDepositActivity;
import com.lk.qf.pay.beans.BasicResponse;
import com.lk.qf.pay.beans.TradeBean;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.Logger;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.lk.qf.pay.utils.AmountUtils;
import com.lk.qf.pay.utils.ResponseUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DealRecordAdapter extends BaseAdapter {
	private String ordamt;
	private String prdordno;
	/**
	 * Backing rows, replaced wholesale by refreshValues and read by position in getView and
	 * getfee.
	 */
	private List<TradeBean> list;
	private Context c;
	/**
	 * Request parameters, rebuilt by next() and again by initwithfrew(), so the second call
	 * replaces the map the first one sent.
	 */
	private HashMap<String, String> params;
	/**
	 * Sent as custId by next() and initwithfrew(), and passed to WithdrawDepositActivity as an
	 * extra.
	 */
	private String custId;
	private String bankCardNo;
	private TradeBean detail;
	private String casstatus;
	/**
	 * Fixed at construction and compared with equals against each row's getTime(), so its format
	 * must match exactly; a row that differs only in formatting loses its buttons.
	 */
	private String date;
	/**
	 * Fee from the last successful fee query, shown in the quote dialog.
	 */
	private String tfee;
	/**
	 * The list reference is kept as given, not copied. date must be non-null, since getView calls
	 * equals on it for successful rows when Tswitch is 0.
	 */
	public DealRecordAdapter(Context c,List<TradeBean> list,String date) {
		this.c = c;
		this.list = list;
		this.date =date;
	}
	public int getCount() {
		return list.size();
	}
	
	//刷新数据
	public void refreshValues(List<TradeBean> val) {
		list = val;
	}
	
	public Object getItem(int position) {
		return list.get(position);
	}
	
	/**
	 * The position doubles as the id, so ids are not stable across refreshValues.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Rows are recycled, so the two buttons start hidden on every bind and only a branch below
	 * shows them. Later blocks override earlier ones: order type, then the
	 * Tswitch/casstatus block, then the cardNum check, which always has the last word.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			// A recycled row brings its holder in the tag, so findViewById runs only once per
			// inflated row.
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(
					R.layout.deal_record_item, null);
			holder.orderName = (TextView) convertView
					.findViewById(R.id.tv_deal_record_name);
			holder.orderAmt = (TextView) convertView
					.findViewById(R.id.tv_deal_record_amount);
			holder.orderDate = (TextView) convertView
					.findViewById(R.id.tv_deal_record_date);
			holder.orderStatus = (TextView) convertView
					.findViewById(R.id.tv_deal_record_status);
			holder.withdraw =(Button) convertView.findViewById(R.id.btn_my_account_withdraw);
			holder.my_fee_withdraw =(Button) convertView.findViewById(R.id.btn_my_fee_withdraw);
			holder.type =(TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		}
		
		// custId and casstatus are fields overwritten on every bind. The withdraw button sets
		// custId again from its own row before next() sends it.
		custId =toS(list.get(position).getAgentId());
		casstatus =toS(list.get(position).getCasstatus());
		System.out.println("--------prdordno------------->>>"+prdordno);
		
		final TradeBean bean = list.get(position);
		holder.withdraw.setVisibility(View.INVISIBLE);
		holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
		list.get(position).getTranState();
		// Shows the raw getTranAmt string followed by the yuan unit, with no formatting.
		holder.orderAmt.setText(list.get(position).getTranAmt()+" " + "元");
		holder.orderDate.setText(bean.getTarnTime());
		// SK and TX rows share state codes but map them to different labels. Any other order type,
		// or an unlisted state, leaves the status text the recycled row had before. getOrdertype
		// and getTranState must be non-null, since equals is called on them.
		if(bean.getOrdertype().equals("SK")){		//收款类型为sk
			if(bean.getTranState().equals("00")){		//准备交易
				holder.orderStatus.setText("未交易");
				 holder.withdraw.setVisibility(View.INVISIBLE);
				 holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(bean.getTranState().equals("01")){	//交易成功
				holder.orderStatus.setText("成功");
				if(bean.getRate().equals("0.5")){
					holder.withdraw.setVisibility(View.INVISIBLE);
					holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
				}
			}else if(bean.getTranState().equals("02")){	//交易失败
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
				holder.orderStatus.setText("失败");
			}else if(bean.getTranState().equals("03")){
				// States that only set the text keep the buttons hidden by the reset above.
				holder.orderStatus.setText("可疑");
			}else if(bean.getTranState().equals("04")){	//处理中
				holder.orderStatus.setText("处理中");
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(bean.getTranState().equals("05")){
				holder.orderStatus.setText("已取消");
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(bean.getTranState().equals("06")){
				holder.orderStatus.setText("未支付");
			}else if(bean.getTranState().equals("07")){
				holder.orderStatus.setText("已退货");
			}else if(bean.getTranState().equals("08")){
				holder.orderStatus.setText("退货中");
			}else if(bean.getTranState().equals("09")){
				holder.orderStatus.setText("部分退货");
			}
		}else if(bean.getOrdertype().equals("TX")){	 //提现类型为tx
			if(bean.getTranState().equals("00")){		//准备提现
				holder.orderStatus.setText("未处理");
				holder.withdraw.setVisibility(View.INVISIBLE);
                holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(bean.getTranState().equals("01")){
				holder.orderStatus.setText("待结算");
			}else if(bean.getTranState().equals("02")){
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
				holder.orderStatus.setText("--");
			}else if(bean.getTranState().equals("03")){
				holder.orderStatus.setText("可疑");
			}else if(bean.getTranState().equals("04")){	//处理中
				holder.orderStatus.setText("处理中");
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(bean.getTranState().equals("05")){
				holder.orderStatus.setText("关闭");
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(bean.getTranState().equals("06")){
				holder.orderStatus.setText("清算中");
			}else if(bean.getTranState().equals("07")){
				holder.orderStatus.setText("提现成功");
			}else if(bean.getTranState().equals("08")){
				holder.orderStatus.setText("提现失败");
			}else if(bean.getTranState().equals("09")){
				holder.orderStatus.setText("--");
			}
		}
	
		// For TX rows both buttons are always hidden here before the Tswitch block runs. The type
		// label shows the key, or nothing when the key is empty.
		String type = bean.getOrdertype(); //交易类型
		if(type.equals("SK")){
			holder.orderName.setText("收款");
			holder.type.setText("");
		}else if(type.equals("TX")){
			holder.orderName.setText("提现");
			holder.withdraw.setVisibility(View.INVISIBLE);
			holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			if(bean.getKey()!=null && !bean.getKey().equals("")){
				holder.type.setText(bean.getKey()); //交易类型
			}else{
				holder.type.setText("");
			}
		}
		
		// With Tswitch 0, only successful ("01") rows whose getTime() equals the adapter's date
		// can offer withdrawal. Of those, only casstatus "00" (not yet T0) and "03" (T0 refused)
		// show the buttons. Unknown casstatus values leave them hidden.
		if(User.Tswitch==0&&bean.getTranState().equals("01")){
			// Rows from any other day are excluded first, before casstatus is checked.
			if(!date.equals(list.get(position).getTime())){
				System.out.println("====="+"time"+"========>>"+list.get(position).getTime());
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(casstatus.equals("00")){
				holder.type.setText("未T0提现 ");
				 holder.withdraw.setVisibility(View.VISIBLE);
				 holder.my_fee_withdraw.setVisibility(View.VISIBLE);
			}else if(casstatus.equals("01")){
				holder.type.setText("T0提现中 ");
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(casstatus.equals("02")){
				holder.type.setText("T0提现完成 ");
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(casstatus.equals("03")){
				holder.type.setText("T0提现拒绝 ");
				holder.withdraw.setVisibility(View.VISIBLE);
				holder.my_fee_withdraw.setVisibility(View.VISIBLE);
			}else if(casstatus.equals("10")){
				holder.type.setText("T1提现中 ");
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}else if(casstatus.equals("11")){
				holder.type.setText("T1提现完成 ");
				holder.withdraw.setVisibility(View.INVISIBLE);
				holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
			}
		}else if(User.Tswitch==1){
			holder.withdraw.setVisibility(View.INVISIBLE);
			holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
		}
		if(User.cardNum==0){
			holder.withdraw.setVisibility(View.INVISIBLE);
			holder.my_fee_withdraw.setVisibility(View.INVISIBLE);
		}
		convertView.setMinimumHeight(70);
		// A new listener is set on every bind, so it captures this row's bean rather than the row
		// the recycled view showed before.
		holder.withdraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(c);
				builder.setTitle("快速提现交易规则");
				builder.setMessage("一、基本规则\n1.支持单笔提现；\n2.T+1交易成功后可选择发起T+0提现(交易金额超过15元才能发起T+0提现)；\n3.T+0提现失败后，默认T+1到账。\n"+
						"二、T+0提现时间\n周一至周日：06:00-22:30\n提现时间若有变动，会另行通知，"+"请留意客户端公告。\n" +
						"三、审核资料（上传照片）\nT+0提现需要上传以下照片：\n1.交易银行卡（消费时所刷的银行卡）的正面照片\n"+
						"2.交易银行卡持卡人本人手持身份证正面半身照片（面部及身份证正面必须露出）\n3.交易银行卡持卡人身份证正面照片\n"+
						"四、客户服务热线\n客服电话：4000000000\n"+
						"五、法律声明\n样例支付有权修改以上交易规则，请关注；\n最终解释权归样例科技所有。\n");
				builder.setPositiveButton("同意",
					new DialogInterface.OnClickListener() {
					   	@Override
						public void onClick(DialogInterface dialog, int which) {
					   		  dialog.cancel();
					   	    custId =toS(bean.getAgentId());
					   	    // The card number, order numbers and amount all come from the captured
					   	    // bean and go straight into the two-step request chain.
					   	    next(bean.getBankCardNo(),bean.getPrdOrdNO(),bean.getTranAmt(),bean.getPay_payOrdNo());
						}
					});
				builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
					   	@Override
						public void onClick(DialogInterface dialog, int which) {
					   		dialog.cancel();
							
						}
					});
				final AlertDialog dialog = builder.create();
				dialog.show();
				
			}
		});
		
		// Passes the position, not the bean, so getfee reads the list at click time. A
		// refreshValues between bind and click can change which row's amount is quoted.
		holder.my_fee_withdraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				getfee(position);
			}
		});
		
		return convertView;
	}
	
	/**
	 * null becomes an empty string, so the equals checks on custId and casstatus cannot throw.
	 */
	private String toS(Object str){
		return str==null?"":str.toString();
	}
	
	private void getfee(final int position) {
		HashMap<String, String> params=new HashMap<String, String>();
		// The amount goes through AmountUtils.changeY2F before being sent as txamt. casType is 1
		// here, unlike the 00 that initwithfrew sends.
		String Amt = AmountUtils.changeY2F(list.get(position).getTranAmt());
		params.put("txamt", Amt);
		params.put("casType", "1");
		System.out.println(params+"===================params");
		MyHttpClient.post(c, Urls.CALC_FEE, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.json(responseBody);
				System.out.println("-----------风飞沙---------到这了");
				try {
					// Every field is read from the REP_BODY object. A missing REP_BODY or RSPCOD
					// throws JSONException, which the catch below turns into a failure toast.
					JSONObject json = new JSONObject(new String(responseBody)).getJSONObject("REP_BODY");
				    System.out.println("--------------------到这了");
				    if(json.getString("RSPCOD").equals("000000")){
				    	// optString means a missing fee field shows an empty amount instead of
				    	// failing.
				    	tfee = json.optString("fee");
				    	AlertDialog.Builder builder = new AlertDialog.Builder(c);
						builder.setTitle("提示：");
						builder.setMessage("提现手续费：" + tfee + "元");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
				    }else if (json.getString("RSPCOD").equals("888888") || json.getString("RSPCOD").equals("888889") ||
							json.getString("RSPCOD").equals("900001")) {
						// These three codes are handed to ResponseUtil. Any other non-success code
						// toasts the server's RSPMSG.
						ResponseUtil.response(c, json.getString("RSPCOD"));
					}else{
						T.ss(json.optString("RSPMSG"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.ss("请求失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A transport failure shows the error's message in a long toast. The loading
				// dialog is still dismissed in onFinish.
				T.sl("网络错误:" + error.getMessage());
			}

			@Override
			public void onStart() {
				// The loading dialog shown here is dismissed in onFinish, which runs after either
				// success or failure.
				super.onStart();
				((BaseActivity) c).showLoadingDialog();
			}

			@Override
			public void onFinish() {
				((BaseActivity) c).dismissLoadingDialog();
			}

		});
	}
	/**
	 * First step of a withdrawal: posts custId and the card number to the whitelist URL. A
	 * successful result withdraws directly through initwithfrew, passing the app label as appName.
	 * Any other result opens WithdrawDepositActivity with the same values as extras, so the user
	 * continues there.
	 */
	private void next(final String cardNo,final String prdordno,final String ordamt,final String pay_payOrdNo){
		System.err.println("--------------PrdOrdNO----------------->>>>>"+prdordno);
		 params = new HashMap<String, String>();
		 params.put("custId", custId);
		 params.put("cardNO", cardNo);
		 MyHttpClient.post(c, Urls.WITHFRAWBAWHITELIST, params, new AsyncHttpResponseHandler(){
			
			 @Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				try {
					BasicResponse r = new BasicResponse(responseBody,c)
							.getResult();
			      if(r.isSuccess()){
			    	  System.out.println("获取白名单成功");
			    	  PackageInfo pkg=null;
			  		try {
						// Looks up the app's own package so its label can be sent as the request's
						// source.
						pkg = c.getPackageManager().getPackageInfo(((Activity)c).getApplication().getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
			  		String appName=pkg.applicationInfo.loadLabel(c.getPackageManager()).toString();
				    initwithfrew(cardNo,prdordno, ordamt, pay_payOrdNo, appName);
					
			      }else{
			    	  System.out.println("获取白名单失败");
			    	   Intent in = new Intent(c,WithdrawDepositActivity.class);
			    	   in.putExtra("custId", custId);
					   in.putExtra("cardNO", cardNo);
					   in.putExtra("PrdOrdNO", prdordno);
					   in.putExtra("TranAmt", ordamt);
					   in.putExtra("pay_payOrdNo",pay_payOrdNo);
					   c.startActivity(in);
			      }
			       
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onStart() {
				((BaseActivity)c).showLoadingDialog();
			}

			@Override
			public void onFinish() {
				((BaseActivity)c).dismissLoadingDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				((BaseActivity)c).networkError(statusCode, error);
			}
		 });
	}
	
	/**
	 * Second step: posts the full withdrawal with settlement card type 00. The result leads to one
	 * of four outcomes. Success opens ShowMsgActivity with action WITHFRAWADD and the server
	 * message. Codes 000240 or 000250 show the dialog_erro layout, whose button opens
	 * RealTimeAccountActivity. 000235 shows a fixed toast, and any other code toasts the server
	 * message.
	 */
	private void initwithfrew(String cardNo,String prdordno,String ordamt,String pay_payOrdNo,String appName){
		 params = new HashMap<String, String>();
		 params.put("custId",custId);  							  //用户id
		 params.put("cardNO", cardNo);								// 卡号
		 params.put("prdOrdNO", prdordno);							//交易单号
		 params.put("txamt", ordamt);								//金额
		 params.put("casType", "00");								//结算卡类型 默认00
		 params.put("pay_payOrdNo", pay_payOrdNo);					//商户系统订单号
		 params.put("appName",appName);								//来源

		 System.out.println("--------------------------------->>>"+params.toString());
		 MyHttpClient.post(c, Urls.WITHFRAWADD, params, new AsyncHttpResponseHandler(){
			 @Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					System.out.println("提现"+responseBody);
					String response = new String(responseBody);
					try {
						// RSPCOD is read raw before BasicResponse parses the same body. If either
						// parse throws, the catch skips every outcome and the user sees nothing.
						String msgcod= new JSONObject(response).getJSONObject("REP_BODY").getString("RSPCOD");
						BasicResponse re = new BasicResponse(responseBody,c)
						.getResult();
						if (re.isSuccess()) {
							Intent in = new Intent(c,ShowMsgActivity.class);
							in.putExtra("msg", re.getMsg());
							in.putExtra("code", true);
							in.setAction("WITHFRAWADD");
							c.startActivity(in);
						}else if (msgcod.equals("000240") || msgcod.equals("000250")) {
							final AlertDialog alertDialog = new AlertDialog.Builder(c)
									.create();
							// show() runs before setContentView, so the custom layout replaces the
							// content AlertDialog installs when it is first shown.
							alertDialog.show();
							Window window = alertDialog.getWindow();
							window.setContentView(R.layout.dialog_erro);
							window.findViewById(R.id.bt_erro).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									Intent inten=new Intent(c,RealTimeAccountActivity.class);
									c.startActivity(inten);
								}
							});
							TextView tv_erro=(TextView) window.findViewById(R.id.tv_erro_msg);
							// The error layout's text is the message from BasicResponse, not a
							// fixed string.
							tv_erro.setText(re.getMsg());
						}else if (msgcod.equals("000235")) {
							T.ss("当前为非秒到时间，如须提现，请于次日06：00后交易");
						}else {

							T.ss(re.getMsg());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStart() {
					((BaseActivity)c).showLoadingDialog();
				}

				@Override
				public void onFinish() {
					((BaseActivity)c).dismissLoadingDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					((BaseActivity)c).networkError(statusCode, error);
				}
		 });
	}
	/**
	 * Caches a row's views in the row's tag. type shows the TX key or the T0/T1 status label set
	 * in getView.
	 */
	class ViewHolder {
		TextView orderName;// 交易种类 	
		TextView orderAmt;// 交易金额
		TextView orderDate;// 下单日期
		TextView orderStatus;// 订单状态
		Button withdraw;	// 马上提现
		Button my_fee_withdraw; // 查询提现手续费
		TextView type;
	}
}
