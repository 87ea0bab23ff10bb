package com.lanvafen.locker.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only marker for the from value. It is not kept at runtime and restricts no values.
 */
@Retention(RetentionPolicy.SOURCE)
@interface From{}
