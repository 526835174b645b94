/*
 * Wraps the payment and wallet endpoints as static methods: each builds an EasyHttp POST with the
 * accessToken and timeStamp options, sends it asynchronously and hands the outcome to the caller's
 * CallBack. Transport errors always go straight to onError. On a reply, most methods wrap the raw
 * string in BaseResult, ResultWrapper or ResultsWrapper and forward it. Only four check isSuccess
 * first and turn an unsuccessful result into onError through failureCause, and getBillTypeList
 * parses and decrypts the reply by hand. Recharge and card binding are two-step flows where the
 * second call sends back an id (orderid, yinhangkaid) alongside a verification code; the class
 * keeps no state but its log tag.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.RxRetrofitHttp.utils.DES3Utils;
import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.RechargeAmountData;
import com.tencent.qcloud.tim.uikit.bean.ServiceFeeBean;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import app.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class PaymentAPI {

	private static final String TAG = "PaymentAPI";


	//充值参数列表
	public static void getRechargeParamsList(final CallBack<ResultsWrapper<RechargeAmountData>> callBack){

		// Sends no form parameters of its own; only the accessToken and timeStamp options are
		// enabled on the request.
		PostRequest<String> request = EasyHttp.post("/appchongzhi/canshu").accessToken(true).timeStamp(true);
		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "getRechargeParamsList===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				// The empty braces make an anonymous subclass, so the RechargeAmountData type
				// argument survives erasure in its generic superclass signature, where reflection
				// can read it.
				ResultsWrapper<RechargeAmountData> responseModel = new ResultsWrapper<RechargeAmountData>() {
				}.obtain(s);
				Log.i(TAG, "getRechargeParamsList===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				// Forwarded without an isSuccess check, so a reply the server marks as failed
				// still arrives in onSuccess and the caller must inspect the wrapper.
				callBack.onSuccess(responseModel);
			}
		});
	}

	public static void rechargeOneStep(int bankCardId,int rechargeId, final CallBack<BaseResult> callBack){
		HttpParams httpParams = new HttpParams();
		// Ids go out as strings through concatenation, e.g. 42 becomes "42".
		httpParams.put("yinhangkaid", bankCardId+"");
		httpParams.put("chongzhiid", rechargeId+"");
		PostRequest<String> request = EasyHttp.post("/appchongzhi/chongzhione")
				.params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "rechargeOneStep===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				// The first argument is the field name the result is built around; "orderid" is
				// the same name rechargeTwoStep sends as a parameter in the second step.
				BaseResult responseModel = new BaseResult("orderid",s);
				Log.i(TAG, "rechargeOneStep===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				// Unlike rechargeTwoStep there is no isSuccess gate here, so an unsuccessful first
				// step is still delivered to onSuccess.
				callBack.onSuccess(responseModel);
			}
		});

	}

	public static void rechargeTwoStep(String verifyCode, String orderId, final CallBack<BaseResult> callBack){
		HttpParams httpParams = new HttpParams();
		httpParams.put("yzmcode", verifyCode);
		// orderId is the order id from the first step, sent under the same "orderid" name that
		// rechargeOneStep's result is keyed on.
		httpParams.put("orderid", orderId);
		PostRequest<String> request = EasyHttp.post("/appchongzhi/chongzhitwo")
				.params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "rechargeTwoStep===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				BaseResult responseModel = new BaseResult(s);
				Log.i(TAG, "rechargeTwoStep===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				// A reply the server marks unsuccessful becomes an error, so onSuccess here only
				// ever sees successful results.
				if(responseModel.isSuccess()){
					callBack.onSuccess(responseModel);
				}else {
					callBack.onError(responseModel.failureCause());
				}

			}
		});
	}


	public static void verifyPayPwd(String password, final CallBack<BaseResult> callBack){
		HttpParams httpParams = new HttpParams();
		httpParams.put("yuanmima", password);

		// The password travels as the single form field yuanmima; nothing else identifies the
		// request beyond the accessToken and timeStamp options.
		PostRequest<String> request = EasyHttp.post("/appjiaoyipass/jiaoYanYuanMiMa")
				.params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "verifyPayPwd===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				BaseResult responseModel = new BaseResult(s);
				Log.i(TAG, "verifyPayPwd===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				// Same success gate as rechargeTwoStep: an unsuccessful result reaches onError
				// with failureCause instead of onSuccess.
				if(responseModel.isSuccess()){
					callBack.onSuccess(responseModel);
				}else {
					callBack.onError(responseModel.failureCause());
				}
			}
		});

	}


	//获取用户账单列表
	public static void getBillList(int typeId, int pageNo,final CallBack<ResultsWrapper<BillData>> callBack){

		HttpParams httpParams = new HttpParams();
		// Adds a key named "1" holding the current epoch milliseconds, so two otherwise identical
		// calls send different parameter sets.
		httpParams.put("1",System.currentTimeMillis());

		httpParams.put("type", typeId+"");
		// type is converted to a string before being put, while pageNo is passed as an int.
		httpParams.put("pageNo", pageNo);


		PostRequest<String> request = EasyHttp.post("/appshourumingxi/byTypeList")
				.params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "getBillList===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				// Same anonymous-subclass construction as getRechargeParamsList, here keeping
				// BillData as the element type.
				ResultsWrapper<BillData> responseModel = new ResultsWrapper<BillData>() {
				}.obtain(s);
				Log.i(TAG, "getBillList===onSuccess==  解密后数据：" + responseModel.data_json+" \ns: "+s);

				callBack.onSuccess(responseModel);
			}
		});

	}


	//获取账单类型列表
	public static void getBillTypeList(final CallBack<Map<String, String>> callBack){

		PostRequest<String> request = EasyHttp.post("/appshourumingxi/mingXiTypeList").accessToken(true).timeStamp(true);
		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "getBillTypeList===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String encryptedString) {
				try {
					// The reply is parsed by hand instead of through BaseResult: the outer JSON
					// carries code, msg and an encrypted data field.
					JSONObject jsonObject = new JSONObject(encryptedString);
					int code = jsonObject.optInt("code");
					// A failure code is the caller's error, with the server's message.
					if (code != 0) {
						callBack.onError(new ApiException(new Throwable(jsonObject.optString("msg")), code));
						return;
					}
					// data is only decoded with DES3Utils after code has been confirmed as 0; a
					// decode failure falls to the catch below.
					String decodedDataStr = DES3Utils.decode(jsonObject.optString("data"));

					Log.i(TAG, "getBillTypeList===onSuccess==" + encryptedString + "  \n解密后data: " + decodedDataStr+"==");

					// The decoded text must itself be a JSON object; only its "map" key is used.
					JSONObject dataJson = new JSONObject(decodedDataStr);
					if(dataJson.has("map")){
						// TypeToken's anonymous subclass keeps Map<String, String> at runtime so
						// Gson can build a string-to-string map.
						Type type = new TypeToken< Map<String, String>>(){}.getType();
						Map<String, String> map = GsonUtil.INSTANCE.fromJsonOrNullType(dataJson.getString("map"),type);

						callBack.onSuccess(map);
					} else {
						// code is always 0 at this point, so the missing-map error carries code 0
						// with the decoded text in its message.
						callBack.onError(new ApiException(new Throwable("no map in " + decodedDataStr), code));
					}


				}catch (Exception e){
					e.printStackTrace();
					Log.i(TAG, "getBillTypeList===onSuccess==异常"+ e.toString());
					callBack.onError(new ApiException(e, -1));
				}
			}
		});

	}


	//绑定银行卡步骤一
	public static void bindBankCardOneStep(String username, String idCardNo, String bankCardNum, String phone, final CallBack<BaseResult> callBack){
		HttpParams httpParams = new HttpParams();
		// The four identity fields are sent together; the reply is keyed on yinhangkaid, the name
		// bindBankCardTwoStep and unBindBank use for the card id.
		httpParams.put("yinhangkahao", bankCardNum);
		httpParams.put("phone", phone);
		httpParams.put("shenfenzhenghao", idCardNo);
		httpParams.put("xingming", username);
		PostRequest<String> request = EasyHttp.post("/appyinhangka/bangDingYinHang")
				.params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "bindBankCardOneStep===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				BaseResult responseModel = new BaseResult("yinhangkaid",s);
				Log.i(TAG, "bindBankCardOneStep===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				// Only this first binding step and the second one gate on isSuccess among the card
				// calls; unBindBank does not.
				if(responseModel.isSuccess()){
					callBack.onSuccess(responseModel);
				}else {
					callBack.onError(responseModel.failureCause());
				}

			}
		});
	}

	//绑定银行卡步骤二
	public static void bindBankCardTwoStep(String verifyCode, int bankCardId, final CallBack<BaseResult> callBack){
		HttpParams httpParams = new HttpParams();
		// The card id is put as an int here, while rechargeOneStep converts its ids to strings
		// first.
		httpParams.put("yinhangkaid", bankCardId);
		httpParams.put("yzmcode", verifyCode);
		PostRequest<String> request = EasyHttp.post("/appyinhangka/queRenBangDing").params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "bindBankCardTwoStep===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				BaseResult responseModel = new BaseResult(s);
				Log.i(TAG, "bindBankCardTwoStep===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				if(responseModel.isSuccess()){
					callBack.onSuccess(responseModel);
				}else {
					callBack.onError(responseModel.failureCause());
				}

			}
		});
	}

	//解绑银行卡
	public static void unBindBank(int bankCardId, final CallBack<BaseResult> callBack){
		HttpParams httpParams = new HttpParams();
		httpParams.put("yinhangkaid", bankCardId);
		PostRequest<String> request = EasyHttp.post("/appyinhangka/del").params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "unBindBank===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				BaseResult responseModel = new BaseResult(s);
				Log.i(TAG, "unBindBank===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				// No isSuccess check, so whether the deletion went through must be read from the
				// result by the caller.
				callBack.onSuccess(responseModel);
			}
		});
	}


	//获取银行卡绑定列表
	public static void getBankBindingList(final CallBack<ResultsWrapper<BankCard>> callBack){

		PostRequest<String> request = EasyHttp.post("/appyinhangka/list").accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "getBankBindingList===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				ResultsWrapper<BankCard> responseModel = new ResultsWrapper<BankCard>() {
				}.obtain(s);
				Log.i(TAG, "getBankBindingList===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				callBack.onSuccess(responseModel);
			}
		});

	}


	//提现手续费
	public static void getServiceFee(String withdrawCash, final CallBack<ResultWrapper<ServiceFeeBean>> callBack){
		HttpParams params = new HttpParams();
		// The amount is sent exactly as the caller's string; no parsing or rounding happens here.
		params.put("money", withdrawCash);
		PostRequest<String> request = EasyHttp.post("/apptixian/shouxvfei").params(params).timeStamp(true).accessToken(true);
		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				// ResultWrapper holds a single ServiceFeeBean, while the list calls use
				// ResultsWrapper.
				ResultWrapper<ServiceFeeBean> responseModel = new ResultWrapper<ServiceFeeBean>() {
				}.obtain(s);
				Log.i(TAG, "===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);


				callBack.onSuccess(responseModel);

			}
		});
	}


	//提现申请
	public static void makeWithdrawal(float cash, String payPassword, String withdrawType, final CallBack<BaseResult> callBack){

		// This overload and the String one below post to the same /apptixian/shenQing endpoint;
		// this one sends a leixing type and a float amount, the other a card id (yinhangkaid) and
		// a String amount.
		HttpParams httpParams = new HttpParams();
		// Same "1" field with the current epoch milliseconds as in getBillList.
		httpParams.put("1",System.currentTimeMillis());
		httpParams.put("leixing",withdrawType);
		httpParams.put("money", cash);
		httpParams.put("zhifumima",payPassword);
		PostRequest<String> request = EasyHttp.post("/apptixian/shenQing").params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				BaseResult responseModel = new BaseResult(s);
				Log.i(TAG, "===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				// Delivered without an isSuccess check, so a refused withdrawal still reaches
				// onSuccess.
				callBack.onSuccess(responseModel);

			}
		});
	}

	//银行卡提现
	public static void makeWithdrawal(String cash,String cardId,String payPassword, final CallBack<BaseResult> callBack){

		// No leixing and no "1" field here; the card id alone distinguishes this request.
		HttpParams httpParams = new HttpParams();
		httpParams.put("money", cash);
		httpParams.put("yinhangkaid",cardId);
		httpParams.put("zhifumima",payPassword);
		PostRequest<String> request = EasyHttp.post("/apptixian/shenQing").params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "makeWithdrawal银行卡提现===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				BaseResult responseModel = new BaseResult(s);
				Log.i(TAG, "makeWithdrawal银行卡提现===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				callBack.onSuccess(responseModel);

			}
		});
	}

	//绑定支付宝
	public static void bindAlipay(String realName, String accountNumber, String fileName, final CallBack<BaseResult> callBack){

		HttpParams httpParams = new HttpParams();
		httpParams.put("xingming",realName);
		httpParams.put("zhifubao",accountNumber);
		// Only the fileName string is sent under zhifubaoerweima; no file body is attached to this
		// request.
		httpParams.put("zhifubaoerweima",fileName);
		PostRequest<String> request = EasyHttp.post("/appuser/updateZhiFuBao").params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				BaseResult responseModel = new BaseResult(s);
				Log.i(TAG, "===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				// Forwarded without an isSuccess check, like the other account updates in this
				// class.
				callBack.onSuccess(responseModel);

			}
		});



	}


	//个人转账
	public static void transferCash(String userId, float cash, String payPassword, final CallBack<BaseResult> callBack){

		HttpParams httpParams = new HttpParams();
		// Same "1" epoch-milliseconds field as getBillList and the float makeWithdrawal.
		httpParams.put("1",System.currentTimeMillis());
		// haoyouid carries the receiving user's id as given by the caller.
		httpParams.put("haoyouid",userId);
		httpParams.put("money", cash);
		httpParams.put("zhifumima",payPassword);
		PostRequest<String> request = EasyHttp.post("/appzhuanzhang/zhuanzhang").params(httpParams).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "个人转账===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String s) {
				BaseResult responseModel = new BaseResult(s);
				Log.i(TAG, "个人转账===onSuccess==" + s+"==\n 解密后数据：" + responseModel.data_json);

				// No isSuccess gate, so the caller must check the result before treating the
				// transfer as done.
				callBack.onSuccess(responseModel);

			}
		});
	}

}
