/*
 * Serves as the base for OkHttp callbacks that read the response body as a string and remove a
 * wrapper matched by regular expressions from HttpConstant. Subclasses then parse that text into
 * BaseHttpResult or BaseHttpListResult with a shared Gson. That Gson sends both result classes
 * through custom type adapters. A parse failure is passed to onError, which shows a toast, and the
 * parse method then returns null.
 */
package com.taltavik.sharp.entity.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.common.HttpConstant;
import com.taltavik.sharp.modle.BaseHttpListParseModel;
import com.taltavik.sharp.modle.BaseHttpParseModel;
import com.taltavik.sharp.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpCallback extends Callback<String>{
	
	/**
	 * Static, so every callback shares one instance. The registered adapters decide how both
	 * result classes are read, while toJson uses a plain Gson without them.
	 */
	private static Gson gson = new GsonBuilder().
	registerTypeAdapter(BaseHttpListResult.class, new BaseHttpListParseModel())
	.registerTypeAdapter(BaseHttpResult.class, new BaseHttpParseModel())
			.create();
	
	@Override
	public String parseNetworkResponse(Response response, int id) throws IOException {
		// An OkHttp body can be read only once, so the string is kept and all later steps work on
		// it.
		String result = response.body().string();

		// The body's first characters decide which pattern is removed. replaceAll deletes every
		// match in the body, not only the first.
		if(result.startsWith(HttpConstant.HTTP_CALLBACK_TAG_NULL)){
			result = result.replaceAll(HttpConstant.HTTP_CALLBACK_REGULAR_NULL, "");
		}else{
			result = result.replaceAll(HttpConstant.HTTP_CALLBACK_REGULAR, "");
		}

		return result;
	}

	//解析单个参数请求
	public BaseHttpResult parseResponse(String json, Class clazz, int id){
		// Builds the runtime type BaseHttpResult<clazz>, which a Class literal alone cannot
		// express, and passes it to the shared Gson.
		try {
			Type type = type(BaseHttpResult.class, clazz); //这里是关键
			return gson.fromJson(json, type);
		} catch (Exception e) {
			// onError gets a null Call here, and the method then returns null, so callers must
			// check the result for null.
			onError(null, e, id);
		}
		return null;
	}

	//解析列表参数请求
	public BaseHttpListResult parseListResponse(String json, Class clazz, int id){
		// Works like parseResponse, but builds BaseHttpListResult<clazz>. That class declares
		// returnData as a list of testlist whatever clazz is.
		try {
			Type type = type(BaseHttpListResult.class, clazz);
			return gson.fromJson(json, type);
		} catch (Exception e) {
			onError(null, e, id);
		}
		return null;
	}

	/**
	 * A minimal ParameterizedType with no owner. It does not override equals or hashCode, so each
	 * call yields a distinct type object.
	 */
	ParameterizedType type(final Class raw, final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}
			public Type[] getActualTypeArguments() {
				return args;
			}

			public Type getOwnerType() {
				return null;
			}
		};
	}

	public String toJson(BaseHttpResult result, Class clazz){
		// A new Gson without the adapters registered on the shared instance.
		Gson gson = new Gson();
		Type objectType = type(BaseHttpResult.class, clazz);
		return gson.toJson(result, objectType);
	}
	
	
	@Override
	public void onError(Call call, Exception e, int id) {
		
		// Shows the exception's message, or a fixed fallback text when e is null. The Call is not
		// used, so the null passed by the parse methods is accepted.
		ToastUtils.showShort(MyApplication.getInstance(), e != null ? e.getMessage() : "其他错误");
	}

}
