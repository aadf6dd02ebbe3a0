/*
 * Parses JSON text into objects with one Gson instance, built in the constructor with custom Date
 * adapters. getObject parses into a plain class, or, when a second class is given, builds a
 * parameterized type with type() so Gson fills the generic field.
 */
package com.jaltaren.ihome.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

/**
 *
 *json解析
 *
 **/
public class JsonUtils<T> {

	public Gson gson;
	private T t;

	public JsonUtils() {
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class,
						new DateDeserializerUtils())
				.registerTypeAdapter(Date.class, new DateSerializerUtils())
				.enableComplexMapKeySerialization().setDateFormat(DateFormat.LONG).create();
	}

	public T getObject(String json, Class<?> clazz, Class<?> subClazz) {

		if (subClazz != null) {// 带泛型
			// For a generic wrapper W and a payload P, type(W, P) stands for W<P>. Without it,
			// Gson would fill the generic field in its default map form instead of with P.
			return t = gson.fromJson(json, type(clazz, subClazz));
		} else {
			return t = (T) gson.fromJson(json, clazz);
		}
	}


	static ParameterizedType type(final Class<?> raw, final Type... args) {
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

}
