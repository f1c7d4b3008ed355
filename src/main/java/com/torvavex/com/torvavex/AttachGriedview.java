package com.torvavex.com.torvavex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AttachGriedview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attach_griedview);


    }
}
