package com.norsato.selfiecamera.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The home screen's second grid; its cells are those of CustomAdapter.
 */
public class CustomAdapter1 extends CustomAdapter {

    public CustomAdapter1(Context context, ArrayList<String> names, ArrayList<Integer> images) {
        super(context, names, images);
    }
}
