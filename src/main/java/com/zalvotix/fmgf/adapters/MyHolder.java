package com.zalvotix.fmgf.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's RecyclerView holders. Subclasses that take taps register themselves with
 * v.setOnClickListener(this) and override onClick; the default does nothing. Written in Java so
 * Kotlin subclasses may override onClick with either View or View?.
 */
public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public MyHolder(View v) {
        super(v);
    }

    @Override
    public void onClick(View v) {
    }
}
