package com.lanvafen.locker.mvp.data;

/**
 * How the converter coerces a JSON value. Double falls to the default case and converts to null.
 */
public enum VSCommonItem$FieldKey$Type {
	Long, Int, Bool, String, Float, Double, Array
}
