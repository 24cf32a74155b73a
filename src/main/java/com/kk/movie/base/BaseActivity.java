/*
 * Template for activities: onCreate sets the layout the subclass names and only then calls
 * initView, so views already exist when initView looks them up.
 */
package com.kk.movie.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public abstract String getPostId();

    public abstract void initView();
}
