/*
 * Turns a JSON object from the update server into a BaseResponse by copying its status, msg and
 * data members as raw JSON text; UpgradeHttpClient registers it with Gson for BaseResponse and its
 * subclasses.
 */
package com.ry.upgrade.core.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ry.upgrade.entity.BaseResponse;

import java.lang.reflect.Type;

/**
 * Gson 自定义Json解析器<br>
 * 
 * 与 BaseResponse 是个pair
 */
public class BaseResponseDeserializer implements JsonDeserializer<BaseResponse> {

	@Override
	public BaseResponse deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		JsonObject resultObject = json.getAsJsonObject();
		
		JsonElement stateElement = resultObject.get("status");
		JsonElement msgElement = resultObject.get("msg");
		JsonElement dataElement = resultObject.get("data");
		
		BaseResponse result = new BaseResponse();
		// status and data must be present, since a missing member is null here and toString would
		// throw; toString keeps JSON form, so a string value keeps its quotes.
		result.setData(dataElement.toString());
		
		// A missing msg becomes the empty string, not null.
		String msg = msgElement == null ? "" : msgElement.toString();
		result.setMsg(msg);
		
		result.setState(stateElement.toString());
		
		return result;
	}

}
