package com.lanvafen.locker.mvp.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface VSCommonItem$FieldKey {
	// A comma-separated list registers the field under each listed JSON key.
	String key() default "";

	// The String default keeps the value's text unchanged.
	VSCommonItem$FieldKey$Type type() default VSCommonItem$FieldKey$Type.String;
}
