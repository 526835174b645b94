/*
 * Uploads image files through EasyHttp POSTs and reports the parsed reply to the caller's
 * CallBack. Each upload wraps the path in a File, URL-encodes its name with encodeFileName, and
 * attaches it under an endpoint-specific form field together with the shared progressCallBack,
 * with setUpload and timeStamp enabled. Replies are wrapped in BaseResult keyed on "url", except
 * the Alipay QR code upload, which uses ResultsWrapper<String>. None of them checks isSuccess, so
 * server failures arrive in onSuccess.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.body.UIProgressResponseCallBack;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UploadFileAPI {


	private static final String TAG = "UploadFileSource";

	/**
	 * One static listener is shared by every upload and only logs. Multiplying by 100 before
	 * dividing keeps integer precision: 512 of 2048 bytes gives 51200 / 2048 = 25%, whereas 512 /
	 * 2048 * 100 would give 0.
	 */
	public static final UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
		@Override
		public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
			Log.d(TAG, "== onUIResponseProgress: " + (int) ((100 * bytesRead) / contentLength) + "% ==");
		}
	};

	/**
	 * URL-encodes the bare file name in UTF-8, e.g. "my pic.jpg" becomes "my+pic.jpg"; the catch
	 * keeps the raw name if the charset were refused, which Java's guaranteed UTF-8 support rules
	 * out.
	 */
	public static String encodeFileName(File file){
		String fileName;
		try {
			fileName = URLEncoder.encode(file.getName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			fileName = file.getName();
		}

		return fileName;
	}

	/**
	 * 上传单张图片
	 * */
	public static void uploadASinglePicture(String picFilePath, final CallBack<BaseResult> callback){

		HttpParams params = new HttpParams();
		File picFile = new File(picFilePath);
		String fileName = encodeFileName(picFile);
		params.put("file",picFile,fileName,progressCallBack);
		// Unlike the other uploads in this class, this request does not enable the accessToken
		// option.
		PostRequest<String> request = EasyHttp.post("/appfile/uploadFile").setUpload(true).params(params).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "===onError== code = " + e + "==");
				callback.onError(e);
			}

			@Override
			public void onSuccess(String encryptedStr) {
				// Keyed on "url", as the avatar, background and group uploads are; data is logged
				// next to data_json.
				BaseResult response = new BaseResult("url",encryptedStr);
				Log.i(TAG, "===onSuccess==" + encryptedStr+"==\n 解密后数据：" + response.data_json+ "\n limit_str: "+response.data);

				callback.onSuccess(response);
			}
		});

	}


	/**
	 * 上传支付宝二维码
	 * */
	public static void uploadAlipayQRCode(String qrCodeFilePath, final CallBack<ResultsWrapper<String>> callBack){

		HttpParams params = new HttpParams();
		File picFile = new File(qrCodeFilePath);
		String fileName = encodeFileName(picFile);
		// The file goes under the zhifubao field; the reply is a list wrapper rather than a
		// BaseResult.
		params.put("zhifubao",picFile,fileName,progressCallBack);
		PostRequest<String> request = EasyHttp.post("/appuser/uploadZhiFuBao").setUpload(true).params(params).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "uploadAlipayQRCode===onError== code = " + e + "==");
				callBack.onError(e);
			}

			@Override
			public void onSuccess(String encryptedStr) {
				// The anonymous subclass keeps String as the element type at runtime, as in the
				// list calls of PaymentAPI.
				ResultsWrapper<String> response = new ResultsWrapper<String>(){}.obtain(encryptedStr);
				Log.i(TAG, "uploadAlipayQRCode===onSuccess==" + encryptedStr+"==\n 解密后数据：" + response.data_json);

				callBack.onSuccess(response);
			}
		});

	}

	/**
	 * 上传用户头像
	 * */
	public static void uploadUserAvatar(String avatarFilePath, final CallBack<BaseResult> callback){

		HttpParams params = new HttpParams();
		File headImgFile = new File(avatarFilePath);
		String fileName = encodeFileName(headImgFile);
		// The avatar is attached under the touxiang field with the same encoded name and progress
		// listener.
		params.put("touxiang",headImgFile,fileName,progressCallBack);
		PostRequest<String> request = EasyHttp.post("/appuser/updatetouxiang").setUpload(true).params(params).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "===onError== code = " + e + "==");
				callback.onError(e);
			}

			@Override
			public void onSuccess(String encryptedStr) {
				BaseResult response = new BaseResult("url",encryptedStr);
				Log.i(TAG, "===onSuccess==" + encryptedStr+"==\n 解密后数据：" + response.data_json+ "\n limit_str: "+response.data);

				callback.onSuccess(response);
			}
		});

	}

	/**
	 * 上传动态背景图
	 * */
	public static void uploadDynamicBg(String picFilePath, final CallBack<BaseResult> callback){

		HttpParams params = new HttpParams();
		File picFile = new File(picFilePath);
		String fileName = encodeFileName(picFile);
		// The background image is attached under the beijingtu field.
		params.put("beijingtu",picFile,fileName,progressCallBack);
		PostRequest<String> request = EasyHttp.post("/appuser/updateDongTaiBeiJing").setUpload(true).params(params).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "uploadDynamicBg===onError== code = " + e + "==");
				callback.onError(e);
			}

			@Override
			public void onSuccess(String encryptedStr) {
				BaseResult response = new BaseResult("url",encryptedStr);
				Log.i(TAG, "uploadDynamicBg===onSuccess==" + encryptedStr+"==\n 解密后数据：" + response.data_json+ "\n limit_str: "+response.data);

				callback.onSuccess(response);
			}
		});

	}

	/**
	上传群头像
	 * */
	public static void upLoadGroupImage(String groupId, String picFilePath, final CallBack<BaseResult> callback){

		HttpParams params = new HttpParams();
		// The group id goes as a plain form field beside the file, so the endpoint knows which
		// group's picture to replace.
		params.put("qunid",groupId);
		File picFile = new File(picFilePath);
		params.put("qunpic",picFile,encodeFileName(picFile),progressCallBack);
		PostRequest<String> request = EasyHttp.post("/appqun/updatePic").setUpload(true).params(params).accessToken(true).timeStamp(true);

		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Log.e(TAG, "===onError== code = " + e + "==");
				callback.onError(e);
			}

			@Override
			public void onSuccess(String encryptedStr) {
				BaseResult response = new BaseResult("url",encryptedStr);
				Log.i(TAG, "===onSuccess==" + encryptedStr+"==\n 解密后数据：" + response.data_json+ "\n limit_str: "+response.data);

				callback.onSuccess(response);
			}
		});

	}

}
