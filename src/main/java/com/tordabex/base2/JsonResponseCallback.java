/*
 * Turns replies into Listener calls. c decrypts the reply's "data" field with the app key, parses
 * it as an ApiResponse and routes on its error code, while b reports failures as -2 when the
 * network is up or -5 when it is not. Code -10 marks an empty or unreadable reply.
 */
package com.tordabex.base2;

import android.text.TextUtils;

import com.tordabex.home.ad.ConfigKeys;
import com.tordabex.util.DesUtils;
import com.tordabex.util.NetworkUtils;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ResourceUtils;
import com.privacy.vault.R;

import com.alibaba.fastjson.JSON;
import e.i.a.d.c_2;
import e.i.a.k.d_2;

public class JsonResponseCallback extends c_2 {


	public interface Listener {
		void onSuccess(ApiResponse response);
		void onError(int errCode, String data);
	}

	private Listener listener;
	public JsonResponseCallback(Listener listener){
		this.listener = listener;
	}

	@Override
	public void b(d_2<String> response) {
		if (listener != null) {
			if (response != null) {
				// A null response, as passed by HttpHelper.checkNetwork, adds the no-network text;
				// otherwise the message is empty.
				listener.onError(NetworkUtils.isNetworkConnected() ? -2 : -5, "");
			} else {
				listener.onError(NetworkUtils.isNetworkConnected() ? -2 : -5, ResourceUtils.getString(R.string.no_network));
			}
		} else {
			listener.onError(-5, ResourceUtils.getString(R.string.no_network));
		}
	}

	@Override
	public void c(d_2<String> response) {
		if (listener != null && response != null) {

			if (!TextUtils.isEmpty(response.a())) {
				try {
					// Reverses HttpHelper.buildRequestBody: it reads the outer "data" hex string,
					// decrypts it with ConfigKeys.getAppKey(), then parses the plaintext into
					// ApiResponse.
					ApiResponse baseBean = JSON.parseObject(DesUtils.decryptDes(JSON.parseObject(response.a()).getString("data"), ConfigKeys.getAppKey()),ApiResponse.class);
					if (ObjectUtils.isNotNull(baseBean)) {
						switch (baseBean.getError()) {
							case 0:
								listener.onSuccess(baseBean);
								return;
							case 2:
								listener.onError(baseBean.getError(), baseBean.getMessage());
								return;
							case 4:
							case 5:
								// Codes 4 and 5 reach the listener without their message; other
								// non-zero codes fall through with both code and message.
								notifyServerError(baseBean.getMessage());
								listener.onError(baseBean.getError(),"");
								return;
						}
					}
					listener.onError(baseBean.getError(), baseBean.getMessage());
				} catch (Exception ex) {
					listener.onError(-10, ex.getMessage() + "");
				}

			} else {
				listener.onError(-10, "");
			}
		} else {
			listener.onError(-5, ResourceUtils.getString(R.string.no_network));
		}
	}

	private void notifyServerError(String msg) {

	}
}
