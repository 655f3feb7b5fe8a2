/*
 * Fills the list from the pack_names array with the platform's one-line row layout, and turns a
 * row tap into an Intent for detail_pack that carries the row's zero-based index under "position".
 */
package com.norsaro.dungeons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the eleven packs; choosing one opens detail_pack with its index as the "position" extra.
 */
public class Main_Activity extends AppCompatActivity {

    /**
     * Public so that the tests can read the adapter and click rows directly.
     */
    public ListView packList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        packList = findViewById(R.id.pack_list);
        packList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.pack_names)));
        packList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the fifth row sends 4, and detail_packTest relies on this when it
                // expects Full_Description_5 for position 4.
                Intent intent = new Intent(getApplicationContext(), detail_pack.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
