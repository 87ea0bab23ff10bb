/*
 * Empty AppCompatActivity subclass that adds no behavior of its own.
 */
package com.lanvafen.locker.activity.base;

import android.support.v7.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {
}
