/*
 * Shows the string list passed in the "list" extra as a grid through AttachmentGriedviewAdapter;
 * if the extra is missing, the adapter receives null.
 */
package com.torvavex.com.torvavex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.torvavex.com.torvavex.Customadapter.AttachmentGriedviewAdapter;

public class AttachGriedview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attach_griedview);
        GridView gridView = findViewById(R.id.gridview);
        gridView.setAdapter(new AttachmentGriedviewAdapter(this, getIntent().getStringArrayListExtra("list")));


    }
}
